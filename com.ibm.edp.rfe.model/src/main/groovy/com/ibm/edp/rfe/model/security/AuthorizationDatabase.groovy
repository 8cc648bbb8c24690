/*
 * Keeps authorization info (a map such as uid and pwd) per server URL, realm and authentication
 * scheme, and saves it to or loads it from a keyring file.
 */
package com.ibm.edp.rfe.model.security

class AuthorizationDatabase {

	def entries = [:]

	private static key(serverUrl, realm, authScheme) {
		"${serverUrl}|${realm}|${authScheme}".toString()
	}

	def addAuthorizationInfo(URL serverUrl, realm, authScheme, Map info) {
		entries.put(key(serverUrl, realm, authScheme), new HashMap(info))
	}

	def getAuthorizationInfo(URL serverUrl, realm, authScheme) {
		entries.get(key(serverUrl, realm, authScheme))
	}

	def flushAuthorizationInfo(URL serverUrl, realm, authScheme) {
		entries.remove(key(serverUrl, realm, authScheme))
	}

	boolean isEmpty() {
		entries.isEmpty()
	}

	def save(File file) {
		file.withObjectOutputStream { it.writeObject(new HashMap(entries)) }
	}

	def load(File file) {
		file.withObjectInputStream(getClass().classLoader) { entries.putAll(it.readObject()) }
	}
}
