/*
 * Collects values assigned by a Groovy DSL script into a map held as the delegate object, without
 * acting on them. Unknown property writes call a matching one-argument method or else store into
 * that map. Unknown property reads check local variables, then the map, then the binding. A call
 * to an unknown method with a single closure argument yields a NamedClosure.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.console.groovy.GroovyDelegate

/**
 * This class simulates a "response" without any implementation
 * of side-effects triggered by the DSL (such as setting properties).
 * Values set through the DSL are only collected in the delegate map.
 */
class DefaultGroovyResponse extends GroovyDelegate {

	private def binding = new Binding()
	def  variables = [:]

	def DefaultGroovyResponse () {
		// Starting with an empty map lets every later delegateObject() read and write work on map
		// entries.
		this._delegateObject = [:]
	}

	def addProperty (key, value) {
		def tempProps = delegateObject().get("property")
		if ( ! tempProps)
		{
			tempProps = [:]
			tempProps.put(key,value)
		}
		else
		{
			def tempMap = [:]
			tempMap.put(key, value)
			// `+` builds a new merged map, so a repeated key takes the new value; put then returns
			// the key's previous map.
			tempProps = tempProps + tempMap
		}
		return delegateObject().put('property',tempProps)
	}

	def addPreference (key, value) {
		def tempPrefs = delegateObject().get("preference")
		if ( ! tempPrefs)
		{
			tempPrefs = [:]
			tempPrefs.put(key,value)
		}
		else
		{
			def tempMap = [(key): value]
			tempPrefs = tempPrefs + tempMap
		}
		return delegateObject().put('preference',tempPrefs)
	}

	def setBinding(final Binding newBinding) {
		binding = newBinding
		return newBinding
	}

	def getBinding() {
		return this.binding
	}

	def setVariable(final String name, final newValue) {
		variables[name] = newValue
		return newValue
	}

	def getVariable(final String name) {
		return variables[name]
	}

	@Override
	def methodMissing(final String name, final args) {
		// a single closure argument becomes a named closure
		if (args && args.size() == 1 && args[0] instanceof Closure) {
			return new NamedClosure(name: name, closure: args[0])
		}
		return super.methodMissing(name, args)
	}

	@Override
	def propertyMissing(final String name, final value) {
		// When a method of that name accepts the value's class, `foo = v` runs foo(v) instead of
		// storing it.
		if (metaClass.respondsTo(this, name, value.class)) {
			debug ("CALL $name( $value )")
			return this."$name"(value)
		}
		debug ("SET $name -> $value")
		delegateObject()[name] = value
		return value
	}

	@Override
	def propertyMissing(final String name) {
		def rc = null
		// "out" resolves to standard output so scripts can print.
		if ("out" == name)
		{
			return System.out
		}
		rc = getVariable(name)
		if (rc == null) {
			rc = delegateObject()[name]
		}
		if (rc == null) {
			// A binding without the variable throws; that is only logged, so the
			// MissingPropertyException below is raised instead.
			try {
				rc=getBinding().getVariable(name)
			} catch (final Exception e) {
				debug(e.message)
			}

		}
		debug ("GET $name -> $rc")
		if (rc == null) {
			throw new MissingPropertyException(name, this.getClass())
		}
		return rc
	}

	// debug output is discarded
	def debug(final str) {
	}

}
