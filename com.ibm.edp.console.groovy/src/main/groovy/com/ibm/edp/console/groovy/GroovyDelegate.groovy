/*
 * Runs DSL closures with DELEGATE_FIRST resolution against this object or another, and turns
 * unresolved method and property lookups into logged no-ops returning null.
 */
package com.ibm.edp.console.groovy

abstract class GroovyDelegate<T> {
	// a reference to the command bean.  set by subclasses
	def _delegateObject = null
	
	def delegateObject() {
		return _delegateObject
	}

	def thisClosure(Closure cl) {
		cl.delegate = this
		// Names in the closure resolve on the delegate before the closure's owner.
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		return cl.call()
	}
	
	def delegateClosure(Closure cl, delegate) {
		cl.delegate = delegate
		cl.resolveStrategy = Closure.DELEGATE_FIRST
		return cl.call()		
	}
	
	def methodMissing(String name, args) {
		System.out.println(getClass().getSimpleName() + "::methodMissing: $name / $args")
		return null
	}

	def propertyMissing(String name) {
		// Reading out yields System.out rather than a logged null, so closures can print.
		if ('out' == name) return System.out
		System.out.println(getClass().getSimpleName() + "::propertyMissing: $name")
		return null
	}

	def propertyMissing(String name, value) {
		System.out.println(getClass().getSimpleName() + "::propertyMissing: $name / $value")
		return null
	}
}
