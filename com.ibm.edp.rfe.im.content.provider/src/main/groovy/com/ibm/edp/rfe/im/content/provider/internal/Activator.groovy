/*
 * Starts and stops the bundle: start keeps this instance in a static field returned by getDefault
 * and registers an IMContentProvider as the IModelContentProvider service. Stop clears that
 * provider's repository services, unregisters it and drops the static reference.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.edp.rfe.model.IModelContentProvider
import org.eclipse.core.runtime.Plugin
import org.osgi.framework.BundleContext

public class Activator extends Plugin {

	static def plugin

	def serviceRegistration

	public Activator() {
		super()
	}

	void start(BundleContext context) throws Exception {
		super.start(context)
		
		plugin = this
		
		ClassLoader originalClassLoader = Thread.currentThread().contextClassLoader
		try {
			// Registration runs with this bundle's class loader as the thread context loader,
			// which is restored on both the failure and the success path.
			Thread.currentThread().contextClassLoader = getClass().classLoader
	       	serviceRegistration = context.registerService(IModelContentProvider.class.getName(), new IMContentProvider(), null)
		} catch (Throwable th) {
			Thread.currentThread().contextClassLoader = originalClassLoader  // Be sure to ALWAYS do this
			throw th
		} 
		Thread.currentThread().contextClassLoader = originalClassLoader

    }

	void stop(BundleContext context) throws Exception {
		def contentProvider = context.getService(serviceRegistration.getReference())
		if (contentProvider) {
			contentProvider.removeAllRepositoryServices()
		}

		serviceRegistration.unregister()
		plugin = null
		super.stop(context)
	}

	static public def getDefault() {
        return plugin
    }
	

}
