/*
 * Records the started bundle and publishes this instance through a static field on start, and
 * clears that static field on stop.
 */
package com.ibm.edp.console.core.internal;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The console core bundle's activator; ConsoleApplication reaches the bundle through it.
 */
public class Activator implements BundleActivator
{
    private static Activator plugin;

    private Bundle bundle;

    public static Activator getDefault()
    {
        return plugin;
    }

    public Bundle getBundle()
    {
        return bundle;
    }

    public void start(BundleContext context) throws Exception
    {
        bundle = context.getBundle();
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception
    {
        // After stop, getDefault returns null, as it does before start, while the bundle field
        // still holds the stopped bundle.
        plugin = null;
    }
}
