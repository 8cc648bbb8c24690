/*
 * Keeps the given command session in an untyped, publicly reachable session property.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.command.core.ICommandSession

class GroovySessionDelegate extends GroovyDelegate {
	def session

	GroovySessionDelegate(ICommandSession sess){
		session = sess
	}
	
}
