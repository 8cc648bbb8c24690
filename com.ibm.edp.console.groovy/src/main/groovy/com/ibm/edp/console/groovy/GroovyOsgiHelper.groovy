/*
 * Manages OSGi bundles for a Groovy console: it loads a class from whichever installed bundle can
 * supply it, finds bundles by symbolic name, and installs, starts, stops and refreshes them.
 * installBundles derives a symbolic name from each URL's file name, looks for an installed bundle
 * with that name, and may replace it. Bundles that were uninstalled are then passed to a
 * PackageAdmin refresh. Most errors are printed and then swallowed.
 */
package com.ibm.edp.console.groovy

import org.osgi.framework.Bundle
import org.osgi.framework.FrameworkUtil

class GroovyOsgiHelper {
	static Class loadBundleClass(String clazz) {
		return loadBundleClass(FrameworkUtil.getBundle(GroovyOsgiHelper).bundleContext, clazz)
	} 
	
	/**
	 * Returns the first non-null class in the context's bundle order, or null if no bundle has it;
	 * load failures are ignored so the search goes on.
	 */
	static Class loadBundleClass(bundleContext, String clazz) {
		Class rc = null
		def bundles = bundleContext.bundles
		for (b in bundles) {
			try {
				// the system bundle is skipped
				if (b.bundleId != 0) {
					rc = b.loadClass(clazz)
				}
			} catch (Throwable e) {}
			if (rc != null) {
				break
			}
		}
		rc
	}
	
	static findBundle(symbolicName, bundleContext) {
		def rc = null
		def bundles = bundleContext.bundles
		for (b in bundles) {
			if (symbolicName == b.symbolicName) {
				rc = b
				break
			}
		}
		rc
	}

	static installBundles(urls, bundleContext) {
		def refreshList = []
		urls.each {
			try {
				def bundleName = getBundleName(it)
				def bundle = findBundle(bundleName, bundleContext)
				def install = true
				if (bundle) {
					// An identical file name, or any org.eclipse bundle, leaves the installed
					// bundle in place; otherwise it is uninstalled and queued for refresh.
					if (isSameBundle(it, bundle.location) || bundleName.startsWith("org.eclipse")) {
						debug "Skip ${bundleName}"
						install = false
					} else {	
						debug "Uninstall ${bundleName}"
						bundle.uninstall()
						refreshList.add(bundle)
					}
				}
				if (install) {
					debug "Install ${bundleName}"
					bundle = bundleContext.installBundle(it)
					// This return only ends the closure call for this URL.
					return bundle
				}
			} catch (Exception e) {
				println e
			}
		}
		debug refreshList.size() + " bundle(s) to refersh"
		if (refreshList.size() > 0) {
			refreshBundles(refreshList, bundleContext)
		}
	}
	
	/**
	 * A start failure, including a missing bundle, is rethrown; stopBundle only prints the error.
	 */
	static startBundle(bundleName, context) {
		def bundle = findBundle(bundleName, context)
		try {
			debug "Start ${bundleName}"
			def state = bundle.state
			if (state != Bundle.ACTIVE && state != Bundle.STARTING) {
				bundle.start()
			}
		} catch (Exception e) {
			println "Can't start ${bundleName}"
			throw e
		}
		bundle
	}
	
	static stopBundle(bundleName, context) {
		def bundle = findBundle(bundleName, context)
		try {
			debug "Stop ${bundleName}"
			def state = bundle.state
			if (state == Bundle.ACTIVE || state == Bundle.STARTING) {
				bundle.stop()
			}
		} catch (Exception e) {
			println "Can't stop ${bundleName}"
			println e
		}
		bundle
	}
	
	static refreshBundles(bundles, bundleContext) {
		try {
			def ref = bundleContext.getServiceReference("org.osgi.service.packageadmin.PackageAdmin")
			def packageAdmin = bundleContext.getService(ref)
			packageAdmin.refreshPackages(bundles as Bundle[])
			bundleContext.ungetService(ref)
		} catch (Exception e) {
			println e
		}
	}

	static isSameBundle(path1, path2) {
		getBundleFileName(path1) == getBundleFileName(path2)
	}
	
	static getBundleFileName(path) {
		path.replaceFirst("(.*\\/)(.*)", '$2')
	}
	
	static getBundleName(path) {
		// Example: "/x/com.foo.bar_1.2.3.jar" yields "com.foo.bar"; a path that does not match is
		// returned unchanged.
		path.replaceFirst("(.*\\/)(.*)(_|-)([0-9]*\\.[0-9]*(\\.[0-9]*)?)(\\.|-)(.*)", '$2')
	}
	
	// debug output is disabled
	static debug(str) {
		null
	}
}
