/*
 * Stores preference values by name and looks them up with a caller-supplied fallback.
 */
package com.ibm.edp.rfe.model

class Preferences {
	static final INSTALL_COMMON_LOCATION = "com.ibm.cic.common.core.preferences.eclipseCache"
	def preferences = [:]
	
	def getPeferences(name, dflt) {
		def rc = preferences.get(name)
		// A key mapped to null also yields dflt, not only an absent key.
		if (rc == null) {
			rc = dflt
		}
		return rc
	}

	public String toString() {
		def sb = new StringBuffer()
		sb.append(this.getClass().getSimpleName())
		
		preferences.each {
			sb.append("\t").append(it.toString()).append("\n")
		}
		
		return sb.toString()
	}
}
