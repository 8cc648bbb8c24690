/*
 * Runs and saves response specs through GroovyResponse. The im.tools.location property selects the
 * directory where imcl is found, either the stub directory or a generated fake. Each run writes an
 * install XML under the system temporary directory, and the tests check that file and the output.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.response.dsl.rt.internal.ResponseScriptFileBuilder
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

class GroovyResponseTest {
	static final File SPEC = new File('../examples/example.rsp')

	@Test
	void runWritesTheResponseXmlAndHandsItToImcl() {
		// This system property is global to the JVM, so a test that changes it sets it back to the
		// stub directory in finally.
		System.setProperty('im.tools.location', new File('../stubs').absolutePath)
		def out = new ByteArrayOutputStream()
		def old = System.out
		System.setOut(new PrintStream(out, true))
		def proc
		try {
			proc = GroovyResponse.runResponseFile(SPEC)
		} finally {
			System.setOut(old)
		}
		assertEquals(0, proc.exitValue())
		// The install XML path is fixed by the example spec's name, package and profile.
		def xml = new File(System.getProperty('java.io.tmpdir'), 'rfe/example/install_app_base.xml')
		assertTrue(xml.text.contains("<offering profile='base' id='com.example.app' version='1.0.0' features='main,docs' />"))
		// The stub imcl prints its command line, which shows the XML was passed as -input with
		// -acceptLicense.
		assertTrue(out.toString().contains("O: imcl -input ${xml} -acceptLicense"))
	}

	@Test
	void savedScriptLoadsBackWithItsKeyring() {
		def handler = new GroovyResponse()
		def script = handler.load(SPEC)
		def url = new URL('file:/tmp/repo')
		script.serverConfig.keyring.addAuthorizationInfo(url, 'realm', 'basic', [uid: 'u', pwd: 'p'])
		def dir = File.createTempDir()
		def text = handler.save(script, new File(dir, 'copy.rsp'))
		assertTrue(new File(dir, 'copy.keyring').exists())
		def again = handler.load(new File(dir, 'copy.rsp'))
		assertEquals(text, ResponseScriptFileBuilder.createResponse(again))
		assertEquals([uid: 'u', pwd: 'p'], again.serverConfig.keyring.getAuthorizationInfo(url, 'realm', 'basic'))
	}

	@Test(timeout = 60000L)
	void runKeepsTheProfileOfAnInstalledLocationAndDrainsImclErrors() {
		def tools = File.createTempDir()
		def imcl = new File(tools, 'imcl')
		// The fake imcl lists two installed locations for listInstallationDirectories, and for any
		// other call it writes 200000 bytes to stderr before echoing its arguments. If stderr were
		// not read, that output would fill the pipe and block imcl, and the 60-second timeout
		// would then fail the test.
		imcl.text = """#!/bin/sh
[ "\$1" = listInstallationDirectories ] && { echo /opt/example:base; echo /opt/other:base; exit 0; }
head -c 200000 /dev/zero >&2
echo "imcl \$*"
"""
		imcl.setExecutable(true)
		System.setProperty('im.tools.location', tools.path)
		try {
			assertEquals(0, GroovyResponse.runResponseFile(SPEC).exitValue())
		} finally {
			System.setProperty('im.tools.location', new File('../stubs').absolutePath)
		}
		def xml = new File(System.getProperty('java.io.tmpdir'), 'rfe/example/install_app_base.xml')
		// Profile base is already installed at /opt/example, so the XML keeps that location for
		// it.
		assertTrue(xml.text.contains("<profile id='base' installLocation='/opt/example'>"))
	}

	@Test
	void savedScriptKeepsNestedBlocksAndLeavesOutOnlyDuplicateGroups() {
		def spec = new File(File.createTempDir(), 'groups.rsp')
		// d is identical to c and b shares its profile with a; a also has added properties, a
		// nested linux block and deeper nested blocks.
		spec.text = """
env a {
	defaultProfile = 'p'
	addProperty 'user.one', '1'
	addProperty 'user.two', '2'
	linux {
		installLocation = '/x'
		addProperty 'user.three', '3'
		sub { deep { k = 'v' } }
		preference { p { q { r = 's' } } }
	}
}
env b {
	defaultProfile = 'p'
	other = '2'
	linux { installLocation = '/x' }
}
env c {
	defaultProfile = 'q'
	linux { installLocation = '/x' }
}
env d {
	defaultProfile = 'q'
	linux { installLocation = '/x' }
}
pkg app { id 'com.example.app' }
install app using b
install app using d
"""
		def script = new GroovyResponse().load(spec)
		// d is gone after loading, and the property keys of a keep their written order.
		assertEquals(['a', 'b', 'c'], script.namedGroups.keySet() as List)
		assertEquals(['defaultProfile', 'user.one', 'user.two', 'linux'], script.namedGroups.a.properties.keySet() as List)
		def text = ResponseScriptFileBuilder.createResponse(script)
		assertTrue(text, text.contains("addProperty 'user.two', '2'"))
		assertTrue(text, text.contains("addProperty 'user.three', '3'"))
		assertTrue(text, text.contains("k = 'v'"))
		assertTrue(text, text.contains("r = 's'"))
		assertTrue(text, text.contains('env c {'))
		// b is still in the loaded model, but the saved text has no env b block, and the installs
		// that used b and d now use a and c.
		assertTrue(text, !text.contains('env b {'))
		assertTrue(text, text.contains('install app using a'))
		assertTrue(text, text.contains('install app using c'))
	}
}
