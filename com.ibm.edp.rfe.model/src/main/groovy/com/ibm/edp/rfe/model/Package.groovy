/*
 * Holds a package's name, identity, feature and language lists, and a map of contributed
 * properties. Features and languages are appended in call order, getProp reads properties with an
 * optional default, and toString renders identity, features and properties as a brace-delimited
 * multi-line block.
 */
package com.ibm.edp.rfe.model

class Package {
	def name
	def identity
	def features = []
	def languages = []
	def properties= [:] // package contributed properties
	
	def addLanguage( def lang) {
		languages.add( lang)
	}

	def addFeature( def feature) {
		features.add( feature)
	}
	
	def getProp( def name) {
		getProp( name, null)
	}
	/**
	 * A stored null counts as absent, so dflt is returned; for example, a missing key with dflt 5
	 * gives 5.
	 */
	def getProp( def name, dflt) {
		def rc = properties.get( name)
		if( rc == null)
			rc = dflt
		return rc
	}
	
	String toString() {
		def sb = new StringBuffer()
		sb.append( this.getClass().getSimpleName())
		sb.append(' ').append( name)
		sb.append(' ').append( '{').append('\n')
		sb.append( "identity:").append('\n')
		if( identity != null)
			sb.append('\t').append( identity).append('\n')
		sb.append( "features:").append('\n')
		features.each {
			sb.append( '\t').append( it.toString()).append('\n')
		}
		sb.append( "properties: ").append( '{').append('\n')
		// Each entry prints as key=value.
		properties.each {
			sb.append('\t').append( it.toString()).append('\n')
		}
		sb.append('}').append('\n')
		sb.append('}').append('\n')
		return sb.toString()
	}
}
