/*
 * Keeps general properties and per-URL settings, and resolves login credentials for a URL.
 * Settings added through addUrl may carry a user id, password and optional prompter. When
 * getCredentials finds them, it replaces the keyring entry for the realm and scheme. URLs without
 * settings then read whatever that entry last received.
 */
package com.ibm.edp.rfe.model

import com.ibm.edp.rfe.model.security.AuthorizationDatabase

/**
 * ServerConfig holds configuration on a per server basis.
 * The server is determined by the URL. The configuration
 * contains URL specific properties.
 */
class ServerConfig {
	
	static final def KEYRING_NS_URI = new URL("http://com.ibm.cic.common.core.ProxyCredentials")
	
	static final def PROPERTY_PROMPTER = 'prompter'
	static final def PROPERTY_UID = 'uid'
	static final def PROPERTY_PWD = 'pwd'
	static final def PROPERTY_PERSIST = 'persist'
	
	def script
	def properties = [:]
	def urls = [:]	
	def keyring
	
	ServerConfig() {
		keyring = new AuthorizationDatabase()
	}
	
	/**
	 * Get the URLs for which settings have been added.
	 */
	def getUrls() {
		// Returns only the keys, in insertion order; code inside the class reads the field
		// directly and still sees the map.
		urls.collect { it.key }
	}
	
	@Override
	String toString() {
		StringBuffer sb = new StringBuffer()
		sb.append(this.getClass().getSimpleName()).append(' ').append('{').append('\n')
		urls.each { sb.append('\t').append(it).append('\n') }
		sb.append('properties: ').append('{').append('\n')
		properties.each { sb.append('\t').append(it.toString()).append('\n') }
		sb.append('}').append('\n')
		sb.append('}').append('\n')
		sb.toString()
	}
	
	def addUrl(url, props=null) {
		urls.put(url, props)
	}
	
	def getCredentials(url, realm, authScheme) {
		def info = null
		
		// Use the credentials configured for the URL, otherwise fall back to the keyring
		def props = urls.get(url)
		// By Groovy truth, null or an empty map falls through to the keyring, so addUrl(url) alone
		// acts like an unknown URL.
		if (props) {
			// Store the info in a hash map
			info = [:]
			info.put(PROPERTY_UID, props[PROPERTY_UID])
			info.put(PROPERTY_PWD, props[PROPERTY_PWD])
			info.put(PROPERTY_PERSIST, true)
			def prompter = props[PROPERTY_PROMPTER]
			
			// An optional prompter may fill in or change the info
			if (prompter)
				prompter.run(info)
			
			// Flushing first leaves only the newest info stored for this realm and scheme.
			keyring.flushAuthorizationInfo(KEYRING_NS_URI, realm, authScheme)
			keyring.addAuthorizationInfo(KEYRING_NS_URI, realm, authScheme, info)
		}
		else
			info = keyring.getAuthorizationInfo(KEYRING_NS_URI, realm, authScheme)
		
		if (info)
			return new Credentials(username:info[PROPERTY_UID], password:info[PROPERTY_PWD])
		
		// No credentials available
		return null
	}
	
	/**
	 * Read a configuration property, returning the default when it is not set.
	 */
	def getProp(name, dflt=null) {
		def rc = properties.get(name)
		// Uses an explicit null test, so stored false, 0 or empty values are returned instead of
		// the default.
		if (rc == null) {
			rc = dflt
		}
		return rc
	}

}
