/*
 * On start, installs bundles taken from the directory named by the im.content.osgi.location system
 * property or, if that is unusable, from /osgi inside this bundle, then starts the content
 * provider bundle; stop reverses this before the superclass shuts down.
 */
package com.ibm.edp.rfe.im.internal

import com.ibm.edp.console.groovy.GroovyBundleActivator
import com.ibm.edp.console.groovy.GroovyOsgiHelper
import org.osgi.framework.BundleContext

class Activator extends GroovyBundleActivator {

	static final def CONTENT_PROVIDER_BUNDLE = "com.ibm.edp.rfe.im.content.provider"

	@Override
	public void start(BundleContext bundleContext) {
		super.start(bundleContext)

		// pick up/load IM tools OSGI plugins
		def imToolsRoot = System.properties["im.content.osgi.location"]
		debug("-Dim.content.osgi.location: ${imToolsRoot}")
		debug("OS: " + System.properties["osgi.os"])
		debug("ARCH: " + System.properties["osgi.arch"])
		debug("WS: " + System.properties["osgi.ws"])
		def imToolsRootDir = imToolsRoot ? new File(imToolsRoot) : null

		def bundles = []
		// An unset or empty property, or a path that does not exist, falls back to the packaged
		// entries.
		if (imToolsRootDir && imToolsRootDir.exists()) {
			// Only the directory's immediate children are taken, each passed as a file URL string.
			imToolsRootDir.listFiles().each {
				def url = it.toURI().toURL()
				bundles.add("${url}")
			}
		}
		else {
			// Searched recursively, matching every entry name.
			bundleContext.bundle.findEntries("/osgi", "*", true).each { bundles.add("${it}") }
		}

		GroovyOsgiHelper.installBundles(bundles, bundleContext)

		GroovyOsgiHelper.startBundle(CONTENT_PROVIDER_BUNDLE, bundleContext)

	}

	@Override
	public void stop(BundleContext bundleContext) {

		// Stopped before super.stop, the reverse of start, which calls super.start first.
		GroovyOsgiHelper.stopBundle(CONTENT_PROVIDER_BUNDLE, bundleContext)

		super.stop(bundleContext)
	}


	def debug(str) {
		// debug output is a no-op
	}
}
