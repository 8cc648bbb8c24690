/*
 * Builds a CommandDefinition from a Groovy DSL, running nested instance and arguments closures
 * against their own delegates and copying their results in.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.command.core.CommandDefinition

class GroovyCommandDefinitionDelegate extends GroovyDelegate {
	
	def GroovyCommandDefinitionDelegate(){
		_delegateObject = new CommandDefinition()
	}
	
	def command(Closure cl){
		cl.delegate = this
		// Calls such as name(...) inside the closure resolve to this delegate before the closure's
		// owner.
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		cl()
	}
	
	def name(String name){
		delegateObject().setName(name)
	}
	
	def description(String desc){
		delegateObject().description = desc
	}
	
	def contexts(String context){
		def arr = new String[1]
		arr[0] = context
		contexts(arr)
	}
	
	def contexts(String... contexts){
		delegateObject().setContexts(contexts)
	}
	
	def instance(Closure cl){
		cl.delegate = new GroovyCommandInstanceDelegate()
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		cl()
		// This is read only after cl() runs, once the closure has configured it.
		delegateObject().setCommand(cl.delegate.delegateObject())
	}
	
	def arguments(Closure cl){
		cl.delegate = new GroovyParametersDelegate()
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		cl()
		def args = cl.delegate.delegateObject()
		args.each{
			delegateObject().add(it)
		}
	}

}
