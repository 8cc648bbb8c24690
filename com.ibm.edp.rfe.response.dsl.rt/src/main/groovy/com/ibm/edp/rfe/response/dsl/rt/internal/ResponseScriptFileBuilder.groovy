/*
 * Renders a response script object as Groovy DSL text by driving a GroovyDSLBuilder that writes
 * into a StringWriter. Sections are emitted in a fixed order, separated by blank lines: script
 * version, repositories, properties, preferences, environment groups, packages and commands.
 * findDuplicateGroups runs before any group is written. Its result both skips groups listed as
 * duplicates and redirects commands from those groups to the base group's name. Property entries
 * keyed by a known platform become nested sub-environments through the createSubEnv overloads,
 * while non-map values stay on the enclosing block.
 */
package com.ibm.edp.rfe.response.dsl.rt.internal

import com.ibm.edp.rfe.response.dsl.rt.IResponse
import com.ibm.edp.rfe.response.dsl.rt.ResponseScript

public final class ResponseScriptFileBuilder {
	
	public static def createResponse(def script) {
		def writer = new StringWriter()
		def builder = new GroovyDSLBuilder(writer)


		/////////////////////////////////////////////////
		// script version
		/////////////////////////////////////////////////
		builder.call((IResponse.SCRIPT_VERSION_NAME): IResponse.SCRIPT_VERSION)
		builder.printNewLine()
		
		
		/////////////////////////////////////////////////
		// repositories
		/////////////////////////////////////////////////
		def serverConfig = script.getServerConfig()
		if (serverConfig) {
			def urls = serverConfig.getUrls()
			def props = serverConfig.getProperties()
			
			// The repositories block is written only when there is at least one URL or property.
			// Its closure adds each URL inside the builder's block.
			if (((urls.size() > 0)) || (props.size() > 0)) {

				builder.repositories(properties: props, { serverConfig.getUrls().each { url -> addUrl(url) } })
			}
	
		}




		/////////////////////////////////////////////////
		// properties
		/////////////////////////////////////////////////
		def scriptProps = script.getProperties()
		if (scriptProps.size() > 0) {
			builder.printNewLine()
			builder.call(properties:  scriptProps)
		}


		/////////////////////////////////////////////////
		// preferences
		/////////////////////////////////////////////////
		def scriptPrefs = script.getPreferences()
		if (scriptPrefs.size() > 0) {
			builder.printNewLine()
			builder.call(preferences: scriptPrefs )
		}


		/////////////////////////////////////////////////
		// groups
		/////////////////////////////////////////////////
		def groups = script.getNamedGroups()
		// This is null when checkGroups confirms no duplicate, which is why both later uses test
		// it for truth before calling count.
		def dupGroups = findDuplicateGroups(groups)

		
		groups.each { group ->
			def groupname = group.key
			def grp = group.value
			
		
			// Only groups named inside a duplicate set are skipped; the base group, which is the
			// map key, is still written. The return ends just this closure call, so iteration
			// moves on to the next group.
			if ((dupGroups && dupGroups.count { it.value.contains(groupname) } != 0)) {
				return
			} else {
			
			builder.printNewLine()
			def props = grp.getProperties()
			def prefs = grp.getPreferences()
			def attribs = [:]
			def simpleProps = [:]
			def simplePrefs = [:]
	
			// Example: props {win32:[installLocation:'C:/x'], foo:'bar'} gives attribs
			// {win32:[properties:[installLocation:'C:/x'], preferences:prefs['win32']]} and
			// simpleProps {foo:'bar'}.
			props.each {
				def platform = it.key.toString()
				if (checkPlatforms(platform)) {
					def platformProps =  it.value
					def platformPrefs =  prefs[platform]
						def tempAttribs = [:]
						tempAttribs.put('properties', platformProps)
						tempAttribs.put('preferences', platformPrefs)
						attribs.put(platform.toString(), tempAttribs)
				}else {
					simpleProps.put(it.key, it.value)
				}
			}
			
			//put leftover preferences in map
			prefs.each {
				def platform = it.key.toString()
				// These names match checkPlatforms. Platform-keyed preferences are written only
				// through attribs, which happens when the properties also carry that platform key.
				if (platform != 'win32' && platform != 'win32.vista' && platform != 'linux' && platform != 'sunos' && platform != 'aix' && platform != 'macos' && platform != 'test_x86_64' ) {
					if (platform != 'x86_64' && platform != 'macos_x86_64') {
						simplePrefs.put(it.key, it.value)
					}
				}
			}
	
			builder.env (name: groupname, properties: getSimpleProperties(simpleProps), preferences: getSimplePreferences(simplePrefs)) {
				createSubEnv(builder, attribs)
	
			}
			
		}
		}



		/////////////////////////////////////////////////
		// packages
		/////////////////////////////////////////////////
		
		
		script.getNamedPackages().each { pkg ->
			builder.printNewLine()
			def pkgname = pkg.key
			def pkgdata = pkg.value
			def identity = pkgdata.getIdentity()
			builder.pkg (name: pkgname, id: identity.getId(), version: identity.getVersion(), features: pkgdata.getFeatures(), languages: pkgdata.getLanguages(), properties: pkgdata.getProperties() ) { }
	
		}


		/////////////////////////////////////////////////
		// wrapup (commands)
		/////////////////////////////////////////////////
		script.getCommands().each {
			builder.printNewLine()
			def cmd = it
			def cmdname = cmd.getName()
			// Package objects are mapped back to their script names and joined with commas into
			// one argument string.
			def packages = cmd.getPackages().collect { builder.identifier(script.findName(it)) }.join(',')
			def group = builder.identifier(script.findName(cmd.getGroup()))
			
			 // group is a builder identifier, so it is compared as a string. A duplicate group is
			 // replaced by the key of its set, so the command names a group that was actually
			 // written.
			 if ((dupGroups && dupGroups.count { it.value.contains(group.toString()) } != 0)) {
				
				group = dupGroups.find{it.value.contains(group.toString())}.key
				
			}
					
			def proverb = ResponseScript.getResponseCommandProverb(cmd)
	
	
			// The whole command line becomes the name of a dynamically invoked, argument-less
			// builder method.
			builder."${cmdname} $packages ${proverb} $group"()
		}


		return writer.toString()
		}
	
	
	
	
	
	/**
	 * Non-map values become attributes, while map values are left to the named counterparts that
	 * build nested blocks.
	 */
	public static def getSimpleProperties(def props) {
		return props.findAll { it -> !(it.value instanceof Map) }
	}
	
	public static def getNamedProperties(def props) {
		return props.findAll { it -> it.value instanceof Map }
	}
	
	public static def getSimplePreferences(def prefs) {
		return prefs.findAll { it -> !(it.value instanceof Map) }
	}
	
	public static def getPreferences(def prefs) {
		return prefs.findAll { it -> it.value instanceof Map }
	}
	
	/**
	 * Each attribs entry is one platform. Its properties and preferences maps are merged into
	 * subProps and subPrefs, and a block named after the platform is emitted.
	 */
	public static def createSubEnv(def builder, def attribs) {
	
		return attribs.each {
			def subName = it.key
			def tempProps = it.value.findAll { it.key == 'properties' }
			def tempPrefs = it.value.findAll { it.key == 'preferences' }
			def subProps = [:]
			def subPrefs = [:]
			
			// convert list to map
			tempProps.each { subProps += it.value  }
			// preferences is null when the group has no preferences for this platform, and adding
			// null to a map would fail.
			if (tempPrefs['preferences'] != null) {
				tempPrefs.each { subPrefs += it.value  }
			}
	
			builder."${subName}" ( properties: getSimpleProperties(subProps), preferences: getSimplePreferences(subPrefs) ) {
				createSubEnv(builder, getNamedProperties(subProps), getPreferences(subPrefs))
			}
		}
	}
	
		
	/**
	 * Property maps yield blocks that carry only properties, and preference maps yield blocks that
	 * carry only preferences.
	 */
	public static def createSubEnv(def builder, def props, def prefs) {
		// create sub-env from env.foo
		props.each {
			def subName = it.key
			def subProps = it.value
	
			builder."${subName}" (properties: getSimpleProperties(subProps)) {
				createSubEnv(builder, getNamedProperties(subProps), [:])
			}
		}

		// create sub-env from env.preferences.foo
		prefs.each {
			def subName = it.key
			def subPrefs = it.value

			builder."${subName}" (preferences: getSimplePreferences(subPrefs)) {
				createSubEnv(builder, [:], getPreferences(subPrefs))
			}
		}
	}
	
	/**
	 * Maps each base group name to the names of other groups sharing an installLocation on one of
	 * its platforms. Example: A and B both have win32 installLocation 'C:/x'. A is seen first and
	 * gives {A:[B]}, then B is not added because it already appears in A's set. A group with no
	 * match still records an empty set.
	 */
	public static def findDuplicateGroups(def groups) {
		def compGroups = [:]
		groups.each {
			def group = it.value
			def groupName = it.key
			def props = group.getProperties()
			def prefs = group.getPreferences()
			def platforms = [:]
			props.each {
				def platform = it.key.toString()
				if (checkPlatforms(platform)) {
					def installLoc = it.value['installLocation']
					platforms.put(platform, installLoc)
				}
			}
			platforms.each {
				def key = it.key
				def value = it.value
				def result = groups.findAll { it.value.getProp(key) && it.value.getProp(key).get("installLocation") == value }
				def temp = result.findAll { it.key != groupName }
				def resKeys = [:]
				resKeys.put(groupName, temp.keySet())
				// With several platforms, only the first platform's matches are kept, because
				// later passes find the group name already present.
				if (compGroups.empty || compGroups.count { it.key == groupName|| it.value.contains(groupName)} == 0) {
					compGroups +=resKeys

				}
			}
		}
		// double check that install locations match in result, keeping only the confirmed pairs
		compGroups.each { base -> base.value = base.value.findAll { checkGroups(groups, [(base.key): [it]]) } }
		if (checkGroups(groups, compGroups)) {
			return compGroups
		}
		// Returns null unless checkGroups confirms at least one pair.
		return
	}
	
	/**
	 * Decides which property keys name a platform and therefore become sub-environments.
	 */
	public static def checkPlatforms(def platform) {
		if (platform == 'win32' || platform == 'win32.vista' || platform == 'linux' || platform == 'sunos' || platform == 'aix' || platform == 'macos' || platform == 'test_x86_64') {
			return true
		}
		else if (platform == 'x86_64' || platform == 'macos_x86_64') {
			return true
		}
		return false
	}
	
	/**
	 * True when some base and duplicate pair has an equal defaultProfile entry, identical platform
	 * key sets, and at least one platform whose installLocation matches.
	 */
	public static def checkGroups(def groups, def compGroups) {
		Boolean dupCheck = false
		compGroups.each {
			def baseGroupName = it.key
			def dupGroupNames = it.value
			def baseGroup = groups[baseGroupName]
			def baseGroupProps = baseGroup.getProperties()
			dupGroupNames.each {
				def compGroup = groups[it]
				def compGroupProps = compGroup.getProperties()
				if (baseGroup.getProperties().find{ it.key == 'defaultProfile' }  == 	compGroup.getProperties().find{ it.key == 'defaultProfile' } ) {
					def basePlatformsMap = baseGroupProps.findAll { checkPlatforms(it.key.toString()) }
					def compPlatformsMap = compGroupProps.findAll { checkPlatforms(it.key.toString()) }
					def basePlatforms = basePlatformsMap.keySet()
					def compPlatforms = compPlatformsMap.keySet()
					if (basePlatforms == compPlatforms) {
						basePlatformsMap.each {
							def key = it.key
							def value = it.value['installLocation']
							def compLoc = compPlatformsMap.get(key).get("installLocation")
							if (value == compLoc) {
								dupCheck = true
								// This return only ends the current closure call, but dupCheck
								// stays true once set.
								return (true)
							}
						}
					}
				}
			}
		}
		return dupCheck
	}

}
