/*
 * Starts the framework from target/equinox inside the test JVM, with the console bundle removed
 * from the start list, and calls ModelUtil through the model bundle's class loader. It loads the
 * example script, adds credentials, saves it and loads it back, and checks the text and the
 * keyring match. It then fills a repository on disk with two versions of one offering and checks
 * packages, features and the latest version. The framework is shut down in finally, even when an
 * assertion fails.
 */
package com.ibm.edp.rfe.console

import com.ibm.cic.common.core.model.CicFactory
import com.ibm.cic.common.core.model.SimpleIdentity
import com.ibm.cic.common.core.model.internal.Feature
import com.ibm.cic.common.core.repository.StandardRepository
import org.eclipse.core.runtime.adaptor.EclipseStarter
import org.junit.Test
import org.osgi.framework.Version

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

/**
 * Starts the README's framework in this JVM, without the console bundle, and calls ModelUtil in it.
 */
class ModelUtilIT {

	@Test
	void modelUtilReachesTheRegisteredScriptHandlerAndContentProvider() {
		def eq = new File('target/equinox').absoluteFile
		def props = new Properties()
		new File(eq, 'configuration/config.ini').withInputStream { props.load(it) }
		// Only this exact substring is removed; if config.ini lists the console bundle another
		// way, it stays in the start list.
		props['osgi.bundles'] = props['osgi.bundles'].replace(', ../com.ibm.edp.rfe.console-1.0.0.jar@5:start', '')
		props['osgi.syspath'] = eq.path
		props['osgi.install.area'] = eq.toURI().toString()
		// A fresh configuration area keeps this run from reading or changing the cached state
		// under target/equinox.
		props['osgi.configuration.area'] = File.createTempDir().toURI().toString()
		EclipseStarter.setInitialProperties(props)
		def context = EclipseStarter.startup([] as String[], null)
		try {
			def bundle = context.bundles.find { it.symbolicName == 'com.ibm.edp.rfe.model' }
			// Loading the class through the bundle gives the copy the framework wired up, and
			// Groovy calls its static methods on the Class object.
			def util = bundle.loadClass('com.ibm.edp.rfe.model.ModelUtil')
			def dir = File.createTempDir()
			def script = util.loadScript(new File('../examples/example.rsp'))
			def url = new URL('file:/tmp/repo')
			script.serverConfig.keyring.addAuthorizationInfo(url, 'realm', 'basic', [uid: 'u', pwd: 'p'])
			// Saving with credentials present writes copy.keyring next to copy.rsp.
			def text = util.saveScript(script, new File(dir, 'copy.rsp'))
			assertTrue(new File(dir, 'copy.keyring').exists())
			def again = util.loadScript(new File(dir, 'copy.rsp'))
			// Saving the reloaded script must give the same text, so loading and saving lose
			// nothing.
			assertEquals(text, util.saveScript(again, new File(dir, 'again.rsp')))
			assertEquals([uid: 'u', pwd: 'p'], again.serverConfig.keyring.getAuthorizationInfo(url, 'realm', 'basic'))

			def repo = StandardRepository.obtainStandalone(dir)
			['1.0.0', '2.0.0'].each {
				def offering = CicFactory.getInstance().createOffering(new SimpleIdentity('com.example.app'), new Version(it))
				// The new Feature is not kept anywhere, so its constructor has to attach it to the
				// offering's feature group for getFeatures to return main.
				new Feature(new SimpleIdentity('main'), offering.featureGroup, null)
				repo.addContent(offering)
			}
			def cfg = script.serverConfig
			assertTrue(util.openRepository(cfg, dir.path))
			def pkg = util.getPackages(cfg).find { it.identity.id == 'com.example.app' }
			assertEquals([main: 'main'], util.getFeatures(cfg, pkg))
			// getLatestVersion reads the current script, so it must be set before the call; 2.0.0
			// is expected over 1.0.0.
			util.scriptList.currentScript = script
			assertEquals('2.0.0', util.getLatestVersion('com.example.app').toString())
		} finally {
			EclipseStarter.shutdown()
		}
	}
}
