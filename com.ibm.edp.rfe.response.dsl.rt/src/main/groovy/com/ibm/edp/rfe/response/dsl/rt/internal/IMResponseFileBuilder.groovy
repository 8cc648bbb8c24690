/*
 * Builds an installer agent-input XML response, returned as a string, from a script and a list of
 * commands. The script supplies repository URLs and preferences. Each command supplies a group, a
 * profile and packages. Unless every command is an uninstall, it writes repositories, preferences
 * and one profile per command, then one action element per command listing its packages as
 * offerings. Profile names come from the install-location map in args, with a numeric suffix added
 * when another location already holds the name.
 */
package com.ibm.edp.rfe.response.dsl.rt.internal

import com.ibm.edp.rfe.model.PackageGroup
import com.ibm.edp.rfe.response.dsl.rt.IResponse
import groovy.xml.MarkupBuilder
import groovy.xml.MarkupBuilderHelper

/**
 * <p>
 * Builds IM response file
 * <p>
 */
final class IMResponseFileBuilder {

	/**
	 * Creates a response based on the script and the command specified. 
	 * 
	 * @param def script    script
	 * @param def cmd    	the IM command
	 * @param def args  other context arguments   	
	 */
	static createResponse(def script, def cmd, def args) {
		// A single command is wrapped in a one-element list so both entry points share the same
		// XML generation.
		createResponse(script, [cmd], args)
	}
		
	/**
	 * Creates a response based on the script and the commands specified.
	 * 
	 * @param def script    script
	 * @param List commands    configurations
	 * @param def args  other context arguments   	
	 */
	static createResponse(def script, List commands, def args) {

		def writer = new StringWriter()
		def xml = new MarkupBuilder(writer)
		// Together with the next line, this drops attributes such as a null installLocation or the
		// null features of uninstall offerings instead of writing them empty.
		xml.omitEmptyAttributes = true
		xml.omitNullAttributes = true
		def xmlHelper = new MarkupBuilderHelper( xml )
		xmlHelper.xmlDeclaration(version:"1.0", encoding:"UTF-8")

		// This is true when every command is an uninstall, and also for an empty list. It
		// suppresses the server, preference and profile sections and makes offerings use the plain
		// lookup.
		def uninstall = isUninstall(commands)
		isUpdate(commands)
		
		xml.'agent-input'(clean: true, temporary: true) {

			def scfg = script.getServerConfig()
			if (scfg != null && !uninstall) {
				server() {
					scfg.getUrls().each {
						repository(location: it)
					}
				}
			}
			if (!uninstall) {
				script.getProperties().each {
					preference(value: it.value, name: it.key)
				}

				commands.each {cmd->
					def env = cmd.getGroup()
					def prf = env.getProfile()
					def loc = prf.getInstallLocation()
					// The DEFAULT_PROFILE property wins when it is truthy; otherwise the group
					// name is the fallback profile name.
					def defaultProfile = env.getProp(PackageGroup.DEFAULT_PROFILE) ? env.getProp(PackageGroup.DEFAULT_PROFILE) : env.getName()
					// The install location is the lookup key; when it is empty, the default
					// profile name is used as the key instead.
					def profileName = getProfileName(loc ? loc : defaultProfile, defaultProfile, args)

					def preferences = env.getPlatformPreferences()
					preferences.each {
						preference(name: it.key, value: it.value)
					}

					profile(id:profileName,
							installLocation: loc
					) {
						def nlStr = getLanguagesStr(cmd)
						// The joined language string is empty, and so falsy, when no package
						// declares languages, so the selector entry is skipped.
						if (nlStr) data(key: 'cic.selector.nl', value:nlStr)
						prf.getProperties().each {
							// Keys beginning with '$' are not written as profile data.
							if(!it.key.startsWith('$'))
								data(key: it.key, value: it.value)
						}
						cmd.getPackages().each { pkg ->
							pkg.getProperties().each {
								if(!it.key.startsWith('$'))
									data(key: it.key, value: it.value)
							}
						}
					}
				}
			}
			commands.each {cmd->
				if ("${cmd.name}" == 'install' || "${cmd.name}" == 'update') {
					install() {
						cmd.getPackages().each { pkg->
							def pid = pkg.getIdentity()
							def env = cmd.getGroup()
							def prf = env.getProfile()
							def loc = prf.getInstallLocation()
							def defaultProfile = env.getProp(PackageGroup.DEFAULT_PROFILE) ? env.getProp(PackageGroup.DEFAULT_PROFILE) : env.getName()
							// For uninstall-only runs, the existing mapping is reused as found,
							// without the collision suffixing of getProfileName.
							def profileName = uninstall ? findProfileName(loc ? loc : defaultProfile, defaultProfile, args) : getProfileName(loc ? loc : defaultProfile, defaultProfile, args)
							offering(profile: profileName, id: pid.getId(), version: pid.getVersion(), features: getFeaturesStr(cmd, pkg))
						}
					}
				}
				else {
					"${cmd.name}"() {
						// The element is named after the command itself, so an uninstall command
						// yields an uninstall element.
						cmd.getPackages().each { pkg->
							def pid = pkg.getIdentity()
							def env = cmd.getGroup()
							def prf = env.getProfile()
							def loc = prf.getInstallLocation()
							def defaultProfile = env.getProp(PackageGroup.DEFAULT_PROFILE) ? env.getProp(PackageGroup.DEFAULT_PROFILE) : env.getName()
							def profileName = uninstall ? findProfileName(loc ? loc : defaultProfile, defaultProfile, args) : getProfileName(loc ? loc : defaultProfile, defaultProfile, args)
							offering(profile: profileName, id: pid.getId(), version: pid.getVersion(), features: getFeaturesStr(cmd, pkg))
						}
					}
				}
			}
		}
		return writer.toString()
	}

	/**
	 * returns true if all commands are uninstall commands
	 * @param def commands
	 * @return boolean
	 */
	static def isUninstall(def commands) {
		// Filtering keeps only uninstall commands, so equality holds only if none were dropped;
		// for example, [uninstall, install] filters to one element and is not equal.
		return commands == commands.findAll {it.getName() == 'uninstall'}
	}
	
	/**
	 * returns true if all commands are update commands
	 * @param def commands
	 * @return boolean
	 */
	static def isUpdate(def commands) {
		return commands == commands.findAll {it.getName() == 'update'}
	}
	
	/**
	 * returns the features string
	 * 
	 * @param def cmd cfg command
	 * @param def pkg package
	 * @return String, null if command is uninstall
	 */
	static def getFeaturesStr(def cmd, def pkg) {
		if (cmd.getName() != 'uninstall') {
			// For example, features [a, b] become "a,b".
			return pkg.getFeatures().join(',')
		}
		return null
	}
	
	/**
	 * The set of languages for all packages in this command without duplicates
	 * 
	 * @param def cmd configuration command
	 * @return String
	 */
	static def getLanguagesStr(def cmd) {
		List languages = []
		
		cmd.getPackages().each {pkg ->
			languages.addAll(pkg.getLanguages())
		}
		// For example, [fr, de, fr] becomes "de,fr".
		return languages.unique().sort().join(',')
	}
	
	/**
	 * Returns the profile name associated with the specified install location
	 * @param def loc
	 * @param def dflt
	 * @param def args
	 * @return String
	 */
	static def findProfileName(def loc, def dflt, def args) {
		def installLocations = args[IResponse.RT_INSTALL_LOCATIONS]
		// args must hold a map under RT_INSTALL_LOCATIONS from install location to profile name;
		// an unmapped location yields the default.
		def result = installLocations.get(loc)
		return result ? result : dflt
	}
	
	/**
	 * Returns the profile name associated with the specified install location, including any profiles
	 * associated within the session
	 * @param def loc
	 * @param def dflt
	 * @param def args
	 * @return String
	 */
	static def getProfileName(def loc, def dflt, def args) {
		return getProfileName(loc, dflt, 0, args)
	}
	
	/**
	 * Returns the profile name associated with the specified install location, including any profiles
	 * associated within the session
	 * @param def loc
	 * @param def dflt
	 * @param def cc counter appended to the default profile name
	 * @param def args
	 * @return String
	 */
	static def getProfileName(def loc, def dflt, def cc, def args) {
		def result = findProfileName(loc, dflt, args)
		def installLocations = args[IResponse.RT_INSTALL_LOCATIONS]
		// There is a collision when a different location already maps to the chosen name, unless
		// that name is this location's own.
		if (installLocations.get(loc) != result && installLocations.find{it.value == result && it.key != loc}) {
			loc = new File(loc).getAbsolutePath()
			cc = cc.next()
			// The suffix accumulates through recursion: default "grp" collides, so "grp_1" is
			// tried; if that also collides elsewhere, "grp_1_2" follows.
			result = getProfileName(loc, "${dflt}_${cc}", cc, args)
		}
		return result
	}
}
