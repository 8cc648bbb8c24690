/*
 * Describes a named profile with an install location and a property map, offering fallback lookups
 * and a braced multi-line text form.
 */
package com.ibm.edp.rfe.model

class Profile {

	def name
	def installLocation
	def properties = [:]
	
	def getProp(name, dflt = null) {
		def rc = properties.get(name)
		if (rc == null) {
			rc = dflt
		}
		return rc
	}
	
	
	public String toString() {
		def sb = new StringBuffer()
		sb.append(this.getClass().getSimpleName())
		
		if (name != null)
			sb.append(" ").append(name)
		if (installLocation != null)
			sb.append(" ").append(installLocation)
		
		sb.append(" ").append("{").append("\n")
		
		// Each map entry prints as key=value on its own tab-indented line.
		properties.each {
			sb.append("\t").append(it.toString()).append("\n")
		}
		sb.append("}").append("\n")
		
		return sb.toString()
	}
}
