/*
 * Captures System.out while ScriptList.main runs, restoring it in finally, and checks that the
 * printed model contains the expected global, package group and version text.
 */
package com.ibm.edp.rfe.model

import org.junit.Test

import static org.junit.Assert.assertTrue

class ScriptListTest {

	@Test
	void mainPrintsTheModelItBuilds() {
		def out = new ByteArrayOutputStream()
		def old = System.out
		System.setOut(new PrintStream(out, true))
		try {
			ScriptList.main()
		} finally {
			System.setOut(old)
		}
		def text = out.toString()
		assertTrue(text.contains('ScriptList global {'))
		assertTrue(text.contains('pg22=PackageGroup pg2 {'))
		assertTrue(text.contains('cc 7.1.2'))
	}
}
