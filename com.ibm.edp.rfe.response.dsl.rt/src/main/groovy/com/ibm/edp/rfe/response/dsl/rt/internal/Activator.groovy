/*
 * Starts the bundle, then registers a GroovyResponse as an IScriptHandler service.
 */
package com.ibm.edp.rfe.response.dsl.rt.internal

import com.ibm.edp.console.groovy.GroovyBundleActivator
import com.ibm.edp.rfe.model.IScriptHandler
import com.ibm.edp.rfe.response.dsl.rt.GroovyResponse
import org.osgi.framework.BundleContext

class Activator extends GroovyBundleActivator {

	@Override
	public void start(BundleContext bundleContext) {
		super.start(bundleContext)
		// With null properties, the service is registered under the interface name only.
		def dslHandlerReg = bundleContext.registerService(IScriptHandler.class.getName(), new GroovyResponse(), null)
		// Records the registration in the inherited serviceRegistration collection.
		serviceRegistration.add(dslHandlerReg)
	}
}
