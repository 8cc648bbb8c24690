/*
 * Lets a command argument get its value list from a named Groovy closure, run against the current
 * session, falling back to the inherited lookup when no closure is registered.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.command.core.ArgumentDefinition
import com.ibm.edp.console.command.core.ICommandSession

/**
 * ArgumentDefinition with additional capability to store closures
 */

public class GroovyArgument extends ArgumentDefinition {

	static def VALUES = "values"

	def clMap = [:]

	def addClosure(String name, Closure cl) {
		clMap.put(name, cl)
	}

	def getClosure(String name) {
		return clMap.get(name)
	}

	@Override
	List<String> getValues(ICommandSession session) {

		def clValues = this.getClosure(VALUES)
		if(clValues != null) {
			clValues.delegate = new GroovySessionDelegate(session)
			// Delegate-first makes unqualified names in the closure resolve on the session wrapper
			// before the closure's owner.
			clValues.resolveStrategy = Closure.DELEGATE_FIRST
			def ret = clValues.call()
			if (ret instanceof List) {
				return (List<String>) ret
			} else {
				return ["Argument values closure returned wrong type"]
			}
		} else {
			return super.getValues(session)
		}
	}

}
