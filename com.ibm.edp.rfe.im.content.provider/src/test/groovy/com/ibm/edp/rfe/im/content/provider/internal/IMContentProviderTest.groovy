/*
 * Builds a standalone repository in a temporary directory with one offering, two features and
 * profile, location and language properties, then reads it back through IMContentProvider. A
 * missing path must fail to open, while the real one opens. The checks cover package identity,
 * features, languages and the default package group.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.cic.common.core.model.CicFactory
import com.ibm.cic.common.core.model.SimpleIdentity
import com.ibm.cic.common.core.model.internal.Feature
import com.ibm.cic.common.core.repository.StandardRepository
import com.ibm.edp.rfe.model.Script
import com.ibm.edp.rfe.model.ServerConfig
import org.junit.Test
import org.osgi.framework.Version

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertFalse
import static org.junit.Assert.assertTrue

class IMContentProviderTest {

	@Test
	void packagesFeaturesLanguagesAndGroupComeFromTheRepositoryOnDisk() {
		def dir = File.createTempDir()
		def offering = CicFactory.getInstance().createOffering(new SimpleIdentity('com.example.app'), new Version('1.0.0'))
		offering.properties.putAll(['default.profile': 'Example', 'default.location.linux': '/opt/example',
			'localeLanguages': 'en,fr'])
		new Feature(new SimpleIdentity('main'), offering.featureGroup, null)
		new Feature(new SimpleIdentity('docs'), offering.featureGroup, null)
		StandardRepository.obtainStandalone(dir).addContent(offering)

		def cfg = new ServerConfig(script: new Script(name: 'test'))
		def provider = new IMContentProvider()
		// A path that does not exist makes openRepository return false instead of throwing.
		assertFalse(provider.openRepository(cfg, new File(dir, 'missing').path))
		assertTrue(provider.openRepository(cfg, dir.path))
		def pkg = provider.getPackages(cfg)[0]
		assertEquals('com.example.app', pkg.identity.id)
		assertEquals('1.0.0', pkg.identity.version)
		// The location property is not left among the package properties; it turns up in the
		// default group below.
		assertFalse(pkg.properties.containsKey('default.location.linux'))
		assertEquals([main: 'main', docs: 'docs'], provider.getFeatures(cfg, pkg))
		// localeLanguages en,fr gives two languages; only the values are compared, as a set.
		assertEquals(['en', 'fr'] as Set, provider.getLanguages(cfg, pkg).values() as Set)
		def group = provider.getDefaultPackageGroup(cfg, pkg)
		// default.location.linux becomes the install location under the linux key of the group.
		assertEquals('/opt/example', group.properties.linux.installLocation)
	}
}
