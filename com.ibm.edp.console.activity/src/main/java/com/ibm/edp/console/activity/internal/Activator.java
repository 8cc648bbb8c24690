/*
 * Keeps the bundle context in a static field for lookups elsewhere and registers one ActionService
 * under the IActionService name when the bundle starts.
 */
package com.ibm.edp.console.activity.internal;

import com.ibm.edp.console.activity.IActionService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator{
	private static BundleContext context;
	

	public static BundleContext getDefault() {
		return context;
	}

	
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		ActionService service = new ActionService();
		context.registerService(IActionService.class.getName(), service, null);
	}

	
	public void stop(BundleContext bundleContext) throws Exception {
		// After stop, getDefault returns null.
		context = null;
	}

}
