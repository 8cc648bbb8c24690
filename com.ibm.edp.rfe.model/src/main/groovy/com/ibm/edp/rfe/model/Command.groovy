/*
 * Holds one script command (its name, its packages, a group and a property map), reads properties
 * with a fallback, and renders the command as one text line.
 */
package com.ibm.edp.rfe.model

/**
 * A command within a script.
 *
 */
public class Command {
	/* command name */
	def name
	
	/* associated caya packages */
	def packages = []
	
	/* package group/ grouping */
	def group
	
	/* properties */
	def properties = [:]
	
	/**
	 * Constructor
	 */
	Command() {
	}

	/**
	 * Add a package to the command
	 */
	def addPackage(pkg) {
		return packages.add(pkg)
	}
	
	def getProp(name, dflt=null) {
		def rc = properties.get(name)
		
		// A key mapped to null also returns dflt, the same as a missing key.
		if(rc == null)
			rc = dflt
		return rc
	}

	/**
	 * to string
	 */
	String toString() {
		def sb = new StringBuffer()
		
		sb.append(' ').append(name)
		
		packages.eachWithIndex() {obj, i ->
			sb.append(' ').append(obj.name)
			// A comma follows every package but the last, so packages a and b give " a, b".
			if(i < (packages.size()-1))
				sb.append(',')
		}
			
		sb.append(' ').append("'using'")

		sb.append(' ').append(group?.name)
		sb.append("\n")
		return sb.toString()
	}
}
