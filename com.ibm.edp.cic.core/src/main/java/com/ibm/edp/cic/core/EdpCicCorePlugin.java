/*
 * Plugin activator whose start and stop only pass the bundle context to the superclass; it also
 * exposes the plugin and fragment identifiers as constants with matching static getters.
 */
package com.ibm.edp.cic.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class EdpCicCorePlugin extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.edp.cic.core";
	public static final String FRAGMENT_ID = "com.ibm.edp.cic.core.templates";

	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static String getFragmentId() {
		return FRAGMENT_ID;
	}

}
