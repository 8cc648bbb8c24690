package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.response.dsl.rt.internal.ResponseScriptFileBuilder
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

class GroovyResponseTest {
	static final File SPEC = new File('../examples/example.rsp')

	@Test
	void runWritesTheResponseXmlAndHandsItToImcl() {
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
		def xml = new File(System.getProperty('java.io.tmpdir'), 'rfe/example/install_app_base.xml')
		assertTrue(xml.text.contains("<offering profile='base' id='com.example.app' version='1.0.0' features='main,docs' />"))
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
}
