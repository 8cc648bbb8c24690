/*
 * Pairs a package id with a version for display.
 */
package com.ibm.edp.rfe.model

class PackageIdentity {

	def id
	def version

	def setId( def packageId) {
		this.id= packageId
	}

	def setVersion( def ver) {
		version= ver
	}

	String toString() {
		def sb = new StringBuffer()
		if( id != null)
				sb.append( id)
		// The space is always added, so a null id with version 1.0 yields " 1.0".
		if( version != null)
				sb.append(' ').append( version)
		return sb.toString()
	}
}
