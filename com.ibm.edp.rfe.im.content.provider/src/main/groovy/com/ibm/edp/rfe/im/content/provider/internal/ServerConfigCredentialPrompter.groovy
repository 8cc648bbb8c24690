/*
 * Answers credential prompts from a server configuration rather than interactively. Callers set
 * the configuration and location first, then askUserIdAndPassword looks up stored credentials, has
 * the validator check them, and writes them into the caller's array; reset clears both fields.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.cic.common.downloads.CredentialInfo
import com.ibm.cic.common.downloads.CredentialRequested
import com.ibm.cic.common.downloads.ICredentialPrompter
import com.ibm.cic.common.downloads.ICredentialValidator
import org.eclipse.core.runtime.IStatus
import org.eclipse.core.runtime.Status

class ServerConfigCredentialPrompter implements ICredentialPrompter{
	
	def serverConfig
	def serverLocation
	
	def setServerConfig(def cfg ) { 
		this.serverConfig = cfg
	}
	def setServerLocation(def loc ) {
		this.serverLocation = loc
	}
	def reset() {
		this.serverConfig = null
		this.serverLocation = null

	}
	public ServerConfigCredentialPrompter () { 
	}
	public IStatus askUserIdAndPassword(ICredentialValidator validator, String connectMessage, CredentialRequested requested, CredentialInfo prev,
			CredentialInfo... ret) {

		CredentialInfo tempCredentialInfo = new CredentialInfo()
		
		// Lookup key, e.g. host h, port 443, realm r gives "h:443/r".
		def authIdentity = "${requested.getHost()}:${requested.getPort()}/${requested.getRealm()}"
		def authScheme = "${requested.getScheme()}"
		
		def cfgCredentials = null
		if ( serverConfig) { 
			cfgCredentials = serverConfig.getCredentials(serverLocation, authIdentity, authScheme)
		}
		// With no configuration or no match, the empty credential still goes to the validator.
		if (cfgCredentials) {
			tempCredentialInfo.setUid(cfgCredentials.username)
			tempCredentialInfo.setPwd(cfgCredentials.password)
			tempCredentialInfo.setPersist(false)
		}

		if ( prev.isSomething() && prev.getUid().equals(tempCredentialInfo.getUid()) && prev.getPwd().equals(tempCredentialInfo.getPwd())) {
			// Credentials are the same as the last time we asked, the user hit cancel already
			return Status.CANCEL_STATUS
		}

		IStatus status = validator.validate(tempCredentialInfo)
		
		// Only an error severity stops here; warnings fall through to success.
		if (status.matches(IStatus.ERROR)) {
			return status
		}

		
		// The caller must pass at least one slot; it is filled only on success.
		ret[0] = tempCredentialInfo
		return Status.OK_STATUS

	}
	
}
