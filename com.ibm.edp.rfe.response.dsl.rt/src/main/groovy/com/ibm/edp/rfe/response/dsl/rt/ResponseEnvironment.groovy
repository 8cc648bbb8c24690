/*
 * Turns nested DSL blocks into a tree of maps. Any unknown call whose only argument is a closure
 * runs that closure against a fresh ResponseEnvironment, through resolve. The map that the child
 * collected is then stored under the call's name in this environment's map. Deeper blocks repeat
 * the same step, so the nesting of the maps follows the nesting of the blocks.
 */
package com.ibm.edp.rfe.response.dsl.rt

//
// An object that will capture the properties in a tree of closures
// It is meant to capture closures that define blocks in the DSL,
//  create an object to represent the properties in the block and
//  associate that object with the block name
//
class ResponseEnvironment extends DefaultGroovyResponse {

	ResponseEnvironment() {
		_delegateObject = [:]
	}

	//
	// The method missing will be invoked for any method name that is
	// not captured in the 'metaClass' of this object. The name will be
	// the block name and we will only expect a list of 1 closure
	//
	Object methodMissing(String name, Object args) {
		// Calls with any other arguments, such as a plain string value, go to the superclass
		// handler instead.
		if (args && (args.size() == 1) && (args[0] instanceof Closure)) {
			def o = resolve(args[0])
			delegateObject()["$name"] = o
			o
		} else {
			super.methodMissing(name, args)
		}
	}
	
	//
	// resolve a closure by creating a new closure delegate
	//
	Object resolve(Closure cl) {
		cl.delegate = new ResponseEnvironment()
		// DELEGATE_FIRST sends names inside the block to the child environment before the owner,
		// so nested blocks fill the child's map rather than an enclosing one.
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		cl.call()
		cl.delegate.delegateObject()
	}
}
