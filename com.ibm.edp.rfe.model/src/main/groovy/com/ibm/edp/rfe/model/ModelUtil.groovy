/*
 * Static helpers that look up the script handler and model content provider as OSGi services
 * through the bundle context and pass calls on to them. When no service is found, each delegating
 * method prints a message and returns null. The overloads without a ServerConfig take it from the
 * current script in the ScriptList singleton, so a script must be selected first. The rest builds
 * display maps of versions, platforms, languages and features for one package, and writes the
 * user's space-delimited choices back onto a Package or PackageGroup. Nothing is cached, so each
 * call asks the provider again.
 */
package com.ibm.edp.rfe.model

import com.ibm.edp.rfe.model.internal.Activator

/**
 * Utility methods to consolidate use of IModel methods.
 */
class ModelUtil {

	/**
	 * Get reference to java script model handler
	 */
	static getScriptHandler() {
		def handler = null
		// getDefault() is falsy when there is no activator instance; the method then returns null
		// without touching the service registry.
		if (Activator.getDefault()) {
			// The null filter asks for every service registered under the interface name; OSGi
			// returns null rather than an empty array when there are none.
			def references = Activator.getDefault().getContext()
                    .getAllServiceReferences(IScriptHandler.getName(), null)
			if (references && references.length > 0) {
				// Only the first reference in the array is used; getService may still return null
				// if the service went away after the lookup.
				handler = Activator.getDefault().getContext().getService(references[0])
			}
		}
		return handler
	}

	/**
	 * Get reference to java model content handler
	 */
	static getModelContentProvider() {
		def handler = null
		if (Activator.getDefault()) {
			def references = Activator.getDefault().getContext()
                    .getAllServiceReferences(IModelContentProvider.getName(), null)
			// This explicit null check gives the same result as the Groovy truth test in
			// getScriptHandler.
			if (references != null && references.length > 0) {
				handler = Activator.getDefault().getContext().getService(references[0])
			}
		}
		return handler
	}

	/**
	 * Save script to file
	 *
	 * @param script  script instance to save
	 * @param file  file to save script to
	 */
	public static saveScript(script, file) throws Exception {
		def shdl = getScriptHandler()
		if (shdl) {
			return shdl.save(script, file)
		}
		// println yields null, so callers get null rather than an exception when no handler is
		// registered.
		println "Can not get reference to script model handler"
	}

	/**
	 * Load script from file
	 *
	 * @param file  file to load
	 */
	public static loadScript(file) throws Exception {
		def shdl = getScriptHandler()
		if (shdl) {
			return shdl.load(file)
		}
		println "Can not get reference to script model handler"
	}

	/**
	 * Retrieve packages from specified servers
	 *
	 * @param cfg  server configuration
	 */
	public static getPackages(ServerConfig cfg) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.getPackages(cfg)
		}
		println "Can not get reference to model content handler"
	}
	
	/**
	 * Open specified repository
	 *
	 * @param cfg  server configuration
	 * @param loc  repository location
	 */
	public static openRepository(ServerConfig cfg, loc) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.openRepository(cfg, loc)
		}
		println "Can not get reference to model content handler"
	}
	
	/**
	 * Close specified repository
	 *
	 * @param cfg  server configuration
	 * @param loc  repository location
	 */
	public static closeRepository(ServerConfig cfg, loc) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.closeRepository(cfg, loc)
		}
		println "Can not get reference to model content handler"
	}
	
	/**
	 * Retrieve features from specified server
	 *
	 * @param cfg  server configuration
	 * @param pkg  package to retrieve features for
	 */
	public static getFeatures(ServerConfig cfg, Package pkg) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.getFeatures(cfg, pkg)
		}
		println "Can not get reference to model content handler"
	}
	
	/**
	 * Retrieve features for current script
	 *
	 * @param pkg  package to retrieve features for
	 */
	public static getFeatures(Package pkg) throws Exception {
		// getCurrentScript() must not be null here, because its server config is read without a
		// check; getCurrentPackages is the only caller that allows a missing script.
		def script = getScriptList().getCurrentScript()
		def serverConfig = script.getServerConfig()
		getFeatures(serverConfig, pkg)
	}

	/**
	 * Retrieve languages for specified server
	 *
	 * @param cfg  server configuration
	 * @param pkg  package to retrieve languages for
	 */
	public static getLanguages(ServerConfig cfg, Package pkg) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.getLanguages(cfg, pkg)
		}
		println "Can not get reference to model content handler"
	}

	/**
	 * Retrieve languages for current script
	 *
	 * @param pkg  package to retrieve languages for
	 */
	public static getLanguages(Package pkg) throws Exception {
		def script = getScriptList().getCurrentScript()
		def serverConfig = script.getServerConfig()
		getLanguages(serverConfig, pkg)
	}

	/**
	 * Get the default PackageGroup for specified server
	 *
	 * @param cfg  server configuration
	 * @param pkg  package to get default PackageGroup for
	 */
	public static getDefaultPackageGroup(ServerConfig cfg, Package pkg) throws Exception {
		def mcp = getModelContentProvider()
		if (mcp) {
			return mcp.getDefaultPackageGroup(cfg, pkg)
		}
		println "Can not get reference to model content handler"
	}

	/**
	 * Complete user supplied feature IDs using the current server configuration
	 *
	 * @param pkg  package to retrieve features for
	 * @param features names of features to complete
	 */
	public static completeFeatures(Package pkg, features) {
		def script = getScriptList().getCurrentScript()
		def serverConfig = script.getServerConfig()

		def mcp = getModelContentProvider()
		if (mcp) {
			// The provider's result is used as a map by setFeatures, which keeps only its values
			// as full feature IDs.
			return mcp.completeFeatures(serverConfig, pkg, features)
		}
		println "Can not get reference to model content handler"
	}
	
	/**
	 * Get the default PackageGroup for specified server
	 *
	 * @param pkg  package to get default PackageGroup for
	 */
	public static getDefaultPackageGroup(Package pkg) throws Exception {
		def script = getScriptList().getCurrentScript()
		def serverConfig = script.getServerConfig()
		getDefaultPackageGroup(serverConfig, pkg)
	}

	/**
	 * Get reference to java model script list
	 */
	static getScriptList() {
		return ScriptList.getInstance()
	}

	/**
	 * Get packages for currently selected server
	 */
	static getCurrentPackages() {
		def script = getScriptList().getCurrentScript()
		if(script) {
			def serverConfig = script.getServerConfig()
			def pkgs = getPackages(serverConfig)
			// Names are normalized in place on the objects the provider returned, so later name
			// lookups compare normalized names.
			pkgs.each { it.name = ScriptNaming.normalizeScriptName(it.name) }
			return pkgs
		} else
			return [] // return empty list if no script present
	}

	/**
	 * Builds a map from package name to package id, with names unique and sorted. When several
	 * packages share a name (for example two versions), the id comes from the first match in
	 * provider order. The map keeps insertion order, so its keys stay sorted.
	 */
	static getPackageNames() {
		def result = [:]
		def pkgs = getCurrentPackages()
		pkgs.collect{it.getName()}.unique().sort().each {pkgname -> 
			def pkgid = pkgs.find {pkgname == it.getName()}.getIdentity().getId()
			result.put(pkgname, pkgid)
		}
		return result
	}

	/**
	 * Get latest version of a package given a package id
	 */
	public static getLatestVersion(packageId) {
        // removeLast on an empty list throws, so a package id with no versions ends in an exception
        // instead of null.
        getAllVersions(packageId).removeLast()
    }

	/**
	 * Get versions of a package (or all packages) from selected server(s)
	 */
	static getAllVersions(packageId) {
		def pkgs = getCurrentPackages()

        // Work only with specified package id
        if (packageId) {
            // A null or empty packageId falls through to the else branch and gathers versions of
            // all current packages.
            return pkgs.findAll { packageId == it.getIdentity().getId() }.collect { it.getIdentity().getVersion() }.unique().sort()
        } else {
            return pkgs.collect { it.getIdentity().getVersion() }.unique().sort()
        }
    }

	/**
	 * Get platforms for specified package id
	 */
	static getPlatforms(packageId, version) {
			
		// Default
		def platforms = ["All":"all"]

		// Work only with specified package id and version
		def pkgs = findPackagesById(packageId, version)
		// Only an exact single match counts; with a null version, a package present in two
		// versions yields two matches and only the default "All" entry is returned.
		if (pkgs.size() == 1) {

			// Form names of platforms from PackageGroup name
			def pgPlatforms = getPlatforms(getDefaultPackageGroup(pkgs[0]))
			// One platform drops "All": ["win32"] gives [win32:win32], while ["linux","win32"]
			// gives [All:all, linux:linux, win32:win32].
			if(pgPlatforms.size() == 1) {
				// Package only supports singe platform - do not display "All" options
				platforms.clear()
			}

			// Form names of platforms from PackageGroup name
			pgPlatforms.each {platforms.put(it,it)}

		} 
        return platforms
    }

	static getPlatforms(PackageGroup group) {
		// Only entries whose value is a nested map count as platforms; the key is the platform
		// name, and scalar properties are skipped.
		return group.getProperties().findAll{it.value instanceof Map}.collect{it.key}
	}

	/**
	 * Get languages for specified package id
	 */
	static getLanguages(packageId, version) {
		def languages = [:]

		// Work only with specified package id and version
		def pkgs = findPackagesById(packageId, version)
		if (pkgs.size() == 1) {
			// This calls the Package overload, so languages come from the current script's server;
			// the values are codes, and "en" is removed because English is always added.
			def pkgLanguages = getLanguages(pkgs[0]).findAll {it.value != "en"} // Exclude English

			// Default and All options
			switch(pkgLanguages.size()) {
				// With no other language, only "Default" is offered.
				case 0:
					languages.put("Default", "default"); break
				// A single language is offered alone, without "All" or "Default".
				case 1:
					break
				default:
					// Two or more languages get both "All" and "Default" ahead of the sorted
					// language names.
					languages.put("All", "all")
					languages.put("Default", "default")
			}

			// Form names for each language
			pkgLanguages.keySet().sort().each {languages.put(ScriptNaming.normalizeScriptName(it), pkgLanguages.get(it))} 
		}

		return languages
	}
	/**
	 * Adds language codes to the package from a space-separated choice string, where "default" is
	 * ignored. "all" adds every code from the provider, English included, in sorted order.
	 * Otherwise "en" goes first and the sorted choices follow, so "fr de" adds en, de, fr. A
	 * string of only "default" adds nothing.
	 */
	static setLanguages(Package pkg, languages) {
		// Convert string of languages to array
		languages = languages.split(VALUE_DELIMETER).findAll{it && it != "default"}

		// find returns the matched string "all", which Groovy treats as true.
		if(languages.find{it == "all"}) {
			getLanguages(pkg).collect{it.value}.sort().each {pkg.addLanguage(it) }
		} else if (languages.size() > 0) {
			// English first
			pkg.addLanguage("en")
			// ...and rest after it
			languages.sort().each {pkg.addLanguage(it) }
		}
	}

	/**
	 * Get features for specified package id
	 *
	 * Map of format [displayname: featurename]
	 */
	static getFeatures(packageId, version) {

		// Default
		def features = [:]

		// Work only with specified package id and version
		def pkgs = findPackagesById(packageId, version)
		if (pkgs.size() == 1) {
			def pkgFeatures = getFeatures(pkgs[0])

			// Default and All options
			switch(pkgFeatures.size()) {
				case 0:
				// Unlike languages, a single feature still gets "Default", and "All" is added only
				// for two or more.
				case 1:
					features.put("Default", "default")
					break
				default:
					features.put("All", "all")
					features.put("Default", "default")
			}

			// Form names for each feature
			pkgFeatures.keySet().sort().each {features.put(ScriptNaming.normalizeScriptName(it), pkgFeatures.get(it))}
		}

		return features
	}

	// Array for features i.e. "abc-feature def-feature hij-feature" (user selection)
	static setFeatures(Package pkg, features) {
		// Convert string of features to array
		features = features.split(VALUE_DELIMETER).findAll{it != "default"}

		if(features.find{it == "all"}) {
			// Choosing "all" replaces the package's features with every feature the provider
			// lists, instead of adding to them.
			pkg.setFeatures( getFeatures(pkg).collect { it.value } )
		} else if (features.size() > 0) {
			// Get full feature IDs
			features = completeFeatures(pkg, features).collect() { it.value }
			// Each name the user typed has been replaced by its full feature ID from
			// completeFeatures before it is added.
			features.each {pkg.addFeature(it) }
		}
	}

	static getPlatformProperty(packageId, version, platform, property) {
		// The empty string is returned when there is not exactly one match; a property missing
		// from a matched platform's map gives null.
		def result = ''
		def pkgs = findPackagesById(packageId, version)
		if (pkgs.size() == 1) {
			def group = getDefaultPackageGroup(pkgs[0])
			// Platform properties sit in a nested map under the platform name, the same layout
			// getPlatforms(PackageGroup) reads.
			def platformProps = group.getProperties()["$platform"]
			if(platformProps) {
				result = platformProps.get(property)
			}
		}
		return result
	}


	// Default install location for platform
	static getDefaultInstallLocation(packageId, version, platform) {
		return getPlatformProperty(packageId, version, platform, PackageGroup.INSTALL_LOCATION)
	}

	// Default shared resources location for platform
	static getDefaultSharedLocation(packageId, version, platform) {
		return getPlatformProperty(packageId, version, platform, PackageGroup.INSTALL_COMMON_LOCATION)
	}

	// Valid installation path length
	static getMaxInstallLocationLength(packageId, version, platform) {
		def max = getPlatformProperty(packageId, version, platform, PackageGroup.MAX_INSTALL_LOCATION)
		// A null or empty value means no limit, giving Integer.MAX_VALUE; "256" becomes 256, and a
		// non-numeric value throws when converted.
		return max ? (max as int) : Integer.MAX_VALUE
	}

	// Valid installation path length
	static getMaxInstallCommonLocationLength(packageId, version, platform) {
		def max = getPlatformProperty(packageId, version, platform, PackageGroup.MAX_INSTALL_COMMON_LOCATION)
		return max ? (max as int) : Integer.MAX_VALUE
	}

	// Package is not updated, only env
	static setPlatformProperty(Package pkg, PackageGroup env, platform, property, value) {
		if(platform) {
			// Get default PackageGroup for package
			def defaultEnv = getDefaultPackageGroup(pkg)
			def platformProps = defaultEnv.getProperties()["$platform"]

			// The platform's map is read from env, not from the default group.
			platformProps = env.getProperties()["$platform"]
			if(!platformProps) {
				platformProps = [:]
				// A new map must be stored back into env, or the following put would change only a
				// detached map.
				env.getProperties()["$platform"] = platformProps
			}
			platformProps.put(property, value)
		} else {
			// With no platform, the property goes into env's top-level map.
			env.getProperties().put(property, value)
		}
	}

	// Package is not updated, only env
	static setPlatformPreference(Package pkg, PackageGroup env, platform, preference, value) {
		if(platform) {
			// Get default PackageGroup for package
			def defaultEnv = getDefaultPackageGroup(pkg)
			def platformPreferences = defaultEnv.getPreferences()["$platform"]

			// As with properties, the platform's preference map comes from env and is created on
			// first use.
			platformPreferences = env.getPreferences()["$platform"]
			if(!platformPreferences) {
				platformPreferences = [:]
				env.getPreferences()["$platform"] = platformPreferences
			}
			platformPreferences.put(preference, value)
		} else {
			env.getPreferences().put(preference, value)
		}
	}

	// Package is not updated, only env
	static setInstallLocation(Package pkg, PackageGroup env, platform, value) {
		setPlatformProperty(pkg, env, platform, PackageGroup.INSTALL_LOCATION, value)
	}

	// Package is not updated, only env
	static setSharedLocation(Package pkg, PackageGroup env, platform, value) {
		// The COMMON_LOCATION is stored as a preference, not as a property.
		setPlatformPreference(pkg, env, platform, PackageGroup.INSTALL_COMMON_LOCATION, value)
	}

	// Package is not updated, only env
	static setDefaultProfile(Package pkg, PackageGroup env) {
		// The default profile is copied into env only when the default group has a non-empty
		// value; otherwise env stays unchanged.
		def defaultEnv = getDefaultPackageGroup(pkg)
		def defaultProfile = defaultEnv.getProp(PackageGroup.DEFAULT_PROFILE)
		if(defaultProfile) {
			env.getProperties().put(PackageGroup.DEFAULT_PROFILE, defaultProfile)
		}
	}

	static setUserData(pkg, key, value) {
		// Null values are skipped, so an existing entry is kept; empty strings are still stored.
		if(value != null) {
			pkg.getProperties().put(key, value)
		}
	}

	static setOfferingUserData(pkg, key, value) {
		// The key is made offering-specific by appending the package id, so "user.dir" becomes
		// "user.dir,<package id>".
		key = key.toString() + "," + pkg.getIdentity().getId()
		setUserData(pkg, key, value)
	}

    static encryptValue(val) throws Exception {
       // Passes a null passwordKey to the provider, leaving that case to its encryptValue.
       return encryptValue(val, null)
    }
    
    static encryptValue(val, passwordKey) throws Exception {
        def mcp = getModelContentProvider()
        if (mcp) {
            return mcp.encryptValue(val, passwordKey)
        }
        println "Can not get reference to model content handler"
    }

	static findPackages(pkgname, pkgver) {
		// A null or empty pkgver matches every version; otherwise the version must be equal. The
		// name compared is the normalized one set by getCurrentPackages.
		getCurrentPackages().findAll {it.getName() == pkgname && !(pkgver && it.getIdentity().getVersion() != pkgver)}
	}

	static findPackagesById(pkgid, pkgver) {
		getCurrentPackages().findAll {it.getIdentity().getId() == pkgid && !(pkgver && it.getIdentity().getVersion() != pkgver)}
	}

  static createPlatform(os) {
      // Builds a Platform with only the operating system set and arch left null.
      return createPlatform(os, null)
  }
  
  static createPlatform(os, arch) {
      new Platform(os: os, arch: arch)
  }

/**
 * Separator for the choice strings that setLanguages and setFeatures split; runs of spaces give
 * empty tokens, which pass the "default" filter.
 */
static final VALUE_DELIMETER =  " "
}
