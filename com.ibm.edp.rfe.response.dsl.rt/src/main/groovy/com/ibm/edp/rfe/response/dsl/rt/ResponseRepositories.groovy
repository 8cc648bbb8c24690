/*
 * Wraps a script's server configuration for the response DSL, delegating to its property map and
 * forwarding added URLs to the configuration.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.model.Script

class ResponseRepositories extends DefaultGroovyResponse {
	def serverConfig 
	ResponseRepositories(Script nscript) {
		serverConfig = nscript.getServerConfig()
		_delegateObject = serverConfig.getProperties()
	}
	
	def addUrl( String surl) { serverConfig.addUrl( surl ) }
	
	/**
	 * Sets the flag directly in the same property map.
	 */
	def useServiceRepositories() { delegateObject()['useServiceRepositories'] = true }
}
