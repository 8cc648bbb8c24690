/*
 * Loads the general query DSL into the QueryRuntime singleton and gives a command session input
 * from a file, so credentials asked for on that session come from the typed lines. The empty first
 * line must be asked again until alice and secret are given. Once the credentials are set, further
 * prompter runs with an empty map return null.
 */
package com.ibm.edp.rfe.console.query

import com.ibm.edp.console.command.core.CommandSession
import com.ibm.edp.console.core.internal.LineOutput
import com.ibm.edp.console.core.internal.BatchInput
import com.ibm.edp.console.groovy.GroovyHelper
import com.ibm.edp.rfe.model.ServerConfig
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertNull

class QueryCredentialsPrompterTest {

	@Test
	void credentialsQueryAsksOnTheSessionUntilTheValuesValidate() {
		def definition = new QueryDefinition()
		GroovyHelper.runDsl(definition, new GroovyCodeSource(new File('src/main/resources/dsl/query_general.dsl')))
		// QueryRuntime is a singleton, so this definition stays in force for every later caller in
		// the same JVM.
		QueryRuntime.getInstance().setGeneralQuery(definition)
		def typed = File.createTempFile('typed', '.txt')
		typed.text = '\nalice\nsecret\n'
		def session = new CommandSession(null, new BatchInput(typed), new LineOutput())
		def cfg = new ServerConfig()
		def prompter = new QueryCredentialsPrompter(session, 1)
		cfg.addUrl('file:/repo', [prompter: prompter])
		def creds = cfg.getCredentials('file:/repo', 'realm', 'basic')
		assertEquals('alice', creds.username)
		assertEquals('secret', creds.password)
		assertNull(prompter.run([:]))
		assertNull(prompter.run([:]))
	}
}
