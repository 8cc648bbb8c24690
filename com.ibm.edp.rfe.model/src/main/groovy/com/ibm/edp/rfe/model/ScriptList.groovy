/*
 * Keeps one lazily created, shared list of script objects, found by name, and a separately held
 * current script; main builds a sample script with two package groups, two packages and two
 * install commands, then prints it.
 */
package com.ibm.edp.rfe.model

/**
 * Holds the scripts of the application and tracks the current one.
 */
class ScriptList {
	/**
	 * Shared through getInstance and null until its first call.
	 */
	static def instance
	def name
	def scripts = []
	
	def script
	
	static getInstance() {
		if (instance == null) {
			// Created on first use with the name "global"; later calls return this same object.
			instance = new ScriptList(name:"global")
		}
		return instance
	}
	
	def getScript(name) {
		// Gives the first script whose getName() matches, or null when none does.
		return scripts.find{ return it.getName() == name }
	}
	
	def addScript(script) {
		return scripts.add(script)
	}
	
	def removeScript(script) {
		// Leaves the current script as it is, even when that script is removed.
		return scripts.remove(script)
	}
	
	def setCurrentScript(currentscript) {
		script = currentscript
		return currentscript
	}

	def getCurrentScript() {
		return  script
	}


	/**
	 * Lists the name of this list and all of its scripts
	 */
	public String toString() {
		def sb = new StringBuffer()
		sb.append(this.getClass().getSimpleName())
		if (name != null)
			sb.append(" ").append(name)
		sb.append(" ").append("{").append("\n")
		scripts.each() {
			// Each script's own toString supplies its text; no separator is added between scripts.
			sb.append(it.toString())
		}
		sb.append("}").append("\n")
		return sb.toString()
	}
	
	static void main(String... args) {
		def list = ScriptList.getInstance()
		def script1 = new Script(name:"untitled")
		list.addScript(script1)
		def pg1 = new PackageGroup(name:"pg1", properties:["installLocation":"/opt/PG_1"])
		script1.addGroup(pg1)
		def pg2 = new PackageGroup(name:"pg2", properties:["installLocation":"/opt/PG_2"])
		script1.addGroup(pg2)
		def p1 = new Package(name:"p1", identity:new PackageIdentity(id:"rad", version:"8.0.4"))
		script1.addPackage(p1)
		def p2 = new Package(name:"p2", identity:new PackageIdentity(id:"cc", version:"7.1.2"))
		script1.addPackage(p2)
		// Each command ties one package to one group.
		def cmd1 = new Command(name:"install", packages:[p1], group:pg1)
		script1.addCommand(cmd1)
		def cmd2 = new Command(name:"install", packages:[p2], group:pg2)
		script1.addCommand(cmd2)
		
		System.out.println(""+list)
	}
}
