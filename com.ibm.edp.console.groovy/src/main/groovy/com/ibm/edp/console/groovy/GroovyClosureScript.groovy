/*
 * Base class for Groovy scripts that sends method calls and property reads and writes to a
 * settable delegate object first, falling back to the script's own behaviour and binding when the
 * delegate reports the member missing.
 */
package com.ibm.edp.console.groovy

/**
 * A script whose methods and properties delegate to an object
 */
public abstract class GroovyClosureScript extends Script {

	def delegate
	
	public GroovyClosureScript() {
		super(new Binding())
	}
	
	public GroovyClosureScript(Binding binding) {
		super(binding)
	}
	
	def setDelegate(def delegate) {
		this.delegate = delegate
	}
	
	public Object invokeMethod(String name, Object args) {
		try {
			return delegate.invokeMethod(name, args)
		} catch(MissingMethodException m) {
			// The fallback keeps script-defined methods and binding variables working.
			return super.invokeMethod(name, args)
		}
	}
	
	public Object getProperty(String property) {
		try {
			return delegate.getProperty(property)
		} catch(MissingPropertyException m) {
			return super.getProperty(property)
		}
	}
	
	public void setProperty(String property, Object newValue) {
		try {
			delegate.setProperty(property, newValue)
		} catch(MissingPropertyException m) {
			super.setProperty(property, newValue)
		}		
	}

}
