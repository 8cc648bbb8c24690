/*
 * OSGi bundle activator that keeps the bundle context in a static field for the registries in this
 * package, and publishes an InterpreterRegistry as the IInterpreterRegistry service when the
 * bundle starts.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.command.core.IInterpreterRegistry;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{    
	private static BundleContext context;

	/**
	 * Returns null before start and after stop, so a registry lookup that calls it then fails with
	 * NullPointerException.
	 */
	public static BundleContext getDefault()
	{
		return context;
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext bundleContext) throws Exception
	{
		Activator.context = bundleContext;
		
		// Register Command Interpreter Registry here
		context.registerService(IInterpreterRegistry.class.getName(), new InterpreterRegistry(), null);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		Activator.context = null;
	}
}
