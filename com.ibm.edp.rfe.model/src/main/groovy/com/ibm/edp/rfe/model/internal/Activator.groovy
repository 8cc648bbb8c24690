/*
 * Publishes the running bundle activator through a static handle that starts and stops with the
 * bundle.
 */
package com.ibm.edp.rfe.model.internal

import com.ibm.edp.console.groovy.GroovyBundleActivator
import org.osgi.framework.BundleContext

public class Activator extends GroovyBundleActivator { 

	// The running activator, null while the bundle is stopped
	static def instance
	static def getDefault(){
		return instance
	}
	
	public void start(BundleContext context) {
		super.start(context)
		// Assigned after super.start returns, so getDefault stays null if the parent start throws.
		instance = this
	}
	public void stop(BundleContext context) {
		super.stop(context)
		instance = null
	}

}
