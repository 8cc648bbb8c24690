/*
 * Builds the DSL's command object: clazz instantiates a bundle class, while invoke and session
 * create a GroovyCommand only when none exists, then register their closures under its constants.
 */
package com.ibm.edp.console.groovy

class GroovyCommandInstanceDelegate extends GroovyDelegate {
	
	GroovyCommandInstanceDelegate() {
		_delegateObject = null
	}
	
	def clazz(String clazz) {
		def c = GroovyOsgiHelper.loadBundleClass(clazz)
		def o = c.newInstance()
		_delegateObject = o
		return o
	}
    
	def invoke(Closure cl) {
		if (delegateObject() == null) {
			_delegateObject = new GroovyCommand()
		}
		
		// If clazz ran first, addClosure goes to that loaded object.
		return delegateObject().addClosure(GroovyCommand.INVOKE, cl)
	}
	
	def session(Closure cl) {
		if (delegateObject() == null) {
			_delegateObject = new GroovyCommand()
		}
		return delegateObject().addClosure(GroovyCommand.SESSION, cl)
	}


}
