/*
 * Holds an in-memory script model: properties, preferences, named groups and packages, an ordered
 * command list and a lazily created server configuration. Methods that change the model set the
 * dirty flag and saved() clears it, so callers can detect unsaved edits. ScriptNaming supplies
 * names for groups and packages added without one, and toString renders everything as text.
 */
package com.ibm.edp.rfe.model

class Script {
	def name
	def properties = [:]
	def dirtyScript
	def scriptVersion
	def preferences = [:]
	def groups = [:]
	def commands = []
	def packages = [:]
	private def serverConfig

	public def getServerConfig() {
		// Creation goes through setServerConfig, so the first read of the config marks the script
		// dirty even without other edits.
		if (!this.serverConfig) {
			def sc = new ServerConfig(script: this)
			this.setServerConfig(sc)
		}
		return this.serverConfig
	}

	public def setServerConfig(sc) {
		this.serverConfig = sc
		return setDirty()
	}

	public def getNamedGroups() {
		return this.groups
	}

	public def getGroups() {
		return groups.collect { it.value }
	}

	public def addGroup(group) {
		def gname = ScriptNaming.createScriptName(this, group)
		return addGroup(gname, group)
	}

	public def addGroup(gname, group) {
		def found = false
		groups.each {
			if (it.value.getProperties() == group.getProperties()) {
				found = true
				return true
			}
		}
		// When a match is found nothing is stored and null is returned, leaving the dirty flag as
		// it was.
		if (!found) {
			groups.put(gname, group)
			return setDirty()
		}
	}

	public def getCommands() {
		return commands
	}

	public def addCommand(command) {
		commands.add(command)
		return setDirty()
	}

	public def getNamedPackages() {
		return this.packages
	}

	public def getPackages() {
		return packages.collect { it.value }
	}

	public def addPackage(pkg) {
		def pkgname = ScriptNaming.createScriptName(this, pkg)
		return addPackage(pkgname, pkg)
	}

	public def addPackage(pkgname, pkg) {
		// No duplicate check here; an existing name is overwritten.
		this.packages.put(pkgname, pkg)
		return setDirty()
	}

	public def getProp(name)
	{
		return this.getProp(name, null)
	}

	public def getProp(name, dflt)
	{
		def rc = properties.get(name)
		// Only a missing key or null value falls back to the default; false, 0 or empty values are
		// returned as stored.
		if (rc == null) {
			rc = dflt
		}
		return rc
	}


	public def getPref(name)
	{
		return this.getPref(name, null)
	}

	public def getPref(name, dflt)
	{
		def rc = preferences.get(name)
		if (rc == null) {
			rc = dflt
		}
		return rc
	}

	public def hasScriptVersion() {
		return this.scriptVersion != null
	}

	public def setScriptVersion(version) {
		// Changing the version does not mark the script dirty.
		this.scriptVersion = version
		return version
	}

	public def isDirty() {
		return dirtyScript
	}

	public def setDirty() {
		dirtyScript = true
		return true
	}

	public def saved() {
		dirtyScript = false
		return false
	}

	public def findName(obj) {
		return ScriptNaming.getScriptName(this, obj)
	}

	public String toString()
	{
		def sb = new StringBuffer()
		// The header precedes the class name only when a version is set, e.g. "rfe_script_version
		// = 2" then "Script demo {".
		if (this.scriptVersion != null) {
			sb.append('rfe_script_version = ')
			sb.append(this.scriptVersion)
			sb.append('\n')
		}

		sb.append(this.getClass().getSimpleName())
		if (this.name != null) {
			sb.append(' ')
			sb.append(this.name)
		}
		sb.append(' ')
		sb.append('{')
		sb.append('\n')
		sb.append('properties: ')
		sb.append('{')
		sb.append('\n')
		properties.each { sb.append('\t').append(it.toString()).append('\n') }
		sb.append('}')
		sb.append('\n')

		if (serverConfig != null) {
			sb.append(serverConfig).append('\n')
		}

		// Entries are appended back to back with no separators.
		preferences.each { sb.append(it.toString()) }
		groups.each { sb.append(it.toString()) }
		packages.each { sb.append(it.toString()) }
		commands.each { sb.append(it.toString()) }
		sb.append('}')
		sb.append('\n')
		return sb.toString()
	}
}
