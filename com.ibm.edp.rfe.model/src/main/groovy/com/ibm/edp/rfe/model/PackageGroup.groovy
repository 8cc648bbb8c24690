/*
 * Holds a named group's settings as nested maps, where a key equal to an OS or architecture name
 * holds a sub-map that refines the flat values. getProfile and getPlatformPreferences flatten
 * these maps for one Platform. Later layers overwrite earlier keys, and each value is then passed
 * through the platform's substitute. getProfile also moves the install location out of the map
 * into the returned Profile.
 */
package com.ibm.edp.rfe.model

/**
 * Abstracts multiple profiles.  Will return a properties suitable
 * for a profile
 *
 */
class PackageGroup {
    // attributes
    def name
    // properties
    def properties = [:]
    // preferences
    def preferences = [:]
    final static def DEFAULT_PROFILE = '$defaultProfile'
    final static def INSTALL_LOCATION = 'installLocation'
    final static def INSTALL_COMMON_LOCATION = 'com.ibm.cic.common.core.preferences.eclipseCache'
    final static def MAX_INSTALL_LOCATION = 'maxInstallLocation'
    final static def MAX_INSTALL_COMMON_LOCATION = 'maxInstallCommonLocation'


    /**
     * Get the specified property (no default)
     */
    def getProp(name) {
        return getProp(name, null)
    }

    /**
     * Get the specified property and return the default if
     * the property is not specified
     */
    def getProp(name, dflt) {
        def rc = properties.get(name)
        // A key stored with a null value is treated the same as a missing key, so the default is
        // returned.
        if (rc == null)
            rc = dflt
        return rc
    }

    /**
     * Get specified preference name
     */
    def getPrefs(name) {
        return getPrefs(name, null)
    }

    /**
     * Get specified preference by name and return default
     * when no corresponding preference is found
     */
    def getPrefs(name, dflt) {
        def rc = preferences.get(name)
        if (rc == null)
            rc = dflt
        return rc
    }


    /**
     * Get the preferences in affect for the current launched
     * environment
     */
    def getPlatformPreferences() {
		def platform = Platform.getDefault()
		def profilePreferences = [:]
		def globPrefs = getPreferences()
		// Preferences take no flat top-level entries, only those under the OS key and the
		// architecture key.
		def osPrefs = globPrefs[platform.getOs()]
		def archPrefs = null
		if (osPrefs != null) {
			profilePreferences.putAll(copyPreferences(osPrefs))
			archPrefs = osPrefs[platform.getArch()]
			profilePreferences.putAll(copyPreferences(archPrefs))
		} 
		// When no architecture map is nested under the OS, the top-level architecture map is
		// applied, then the OS entries again, so OS values win. For example, with linux:{a:2} and
		// x86:{a:4} on linux/x86, a ends as 2.
		if (archPrefs == null) {
			archPrefs = globPrefs[platform.getArch()]
			profilePreferences.putAll(copyPreferences(archPrefs))
			profilePreferences.putAll(copyPreferences(osPrefs))
		}
		// now perform any macro substitutions
		profilePreferences.each{
			// The copy helpers already drop map values, so this assertion holds for every merged
			// entry.
			assert (it.value instanceof Map) == false
			def o = platform.substitute(it.value)
			profilePreferences[it.key] = o
			return o
		}

		return profilePreferences
	}
	
	
	/**
     * Get profile based on default Platform
     */
    def getProfile() {
        // use the default platform
        return getProfile(Platform.getDefault())
    }

    /**
     * Get the profile attributes from the specified
     * platform
     */
    def getProfile(Platform platform) {

        // 1) global properties
        // 2) osProps
        // 3) archProps
        // global properties first
		println "Use platform: ${platform}"
		def profileProperties = [:]
        def globProps = getProperties()
        // Only leaf values from the top level go in first, so OS and architecture values can
        // override them. For example, {a:1, linux:{a:2, x86:{a:3}}} gives a=3 on linux/x86.
        profileProperties.putAll(copyProperties(globProps))
        def osProps = globProps[platform.getOs()]
        def archProps = null
        if (osProps != null) {
            profileProperties.putAll(copyProperties(osProps))
            archProps = osProps[platform.getArch()]
            profileProperties.putAll(copyProperties(archProps))
        } 
        if (archProps == null) {
            archProps = globProps[platform.getArch()]
            profileProperties.putAll(copyProperties(archProps))
            profileProperties.putAll(copyProperties(osProps))
        }
        // now perform any macro substitutions
        profileProperties.each{
            assert (it.value instanceof Map) == false
            def o = platform.substitute(it.value)
            profileProperties[it.key] = o
            return o
        }
		
		// the shared location is dropped; the install location goes to the Profile itself
		profileProperties.remove(INSTALL_COMMON_LOCATION)
		// remove returns null when no install location was set, so the Profile then gets a null
		// location.
		def loc = profileProperties.remove(INSTALL_LOCATION)
        return new Profile(name:getName(), installLocation: loc, properties:profileProperties)
    }


    /**
     * Copy properties, ignoring Map entries
     */
    static def copyProperties(props) {
        // findAll builds a new map of the non-map entries, and null input gives an empty map, so
        // callers can putAll without checking.
        return (props == null ? [:] : props).findAll{ !(it.value instanceof Map) }
    }

    /**
     * Copy preferences, ignoring Map entries
     */
    static def copyPreferences(prefs) {
        return (prefs == null ? [:] : prefs).findAll{ !(it.value instanceof Map) }
    }

    /**
     * To Readable String
     */
    String toString() {
        def sb = new StringBuffer()
        sb.append(getClass().getSimpleName())
        if (name != null)
            sb.append(' ').append(name)
        sb.append(' ').append('{').append('\n')
        // Only properties are listed, and nested OS or architecture maps are printed as they
        // stand.
        properties.each {
            sb.append('\t').append(it.toString()).append('\n')
        }
        sb.append("}").append('\n')
        return sb.toString()
    }

}
