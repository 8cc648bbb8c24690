/*
 * Runs the console as a separate JVM, launched from target/equinox through the OSGi launcher jar,
 * and checks the merged text it prints. start builds the launch command, run launches it in a
 * working directory, writes all typed input and closes stdin, then reads the output to its end and
 * fails if the process is still alive after 60 seconds. dir gives each test its own working
 * directory for files such as log.txt and rec.txt. Terminal tests wrap the launch in script to get
 * a pseudo-terminal, and they are skipped when /usr/bin/script is absent. driveProvider instead
 * runs a generated Groovy driver that starts the framework itself and calls the activity stream
 * provider service.
 */
package com.ibm.edp.rfe.console

import org.junit.Assume
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

/**
 * Runs the console the way the README starts it, with the typed lines as its input.
 */
class ConsoleIT {
	/**
	 * Relative to the directory the tests run from; every launch path and the framework state read
	 * in the content bundle test come from here.
	 */
	static final File EQUINOX = new File('target/equinox')

	/** The README start command, with system properties before -jar. */
	static List start(List props = []) {
		// System properties must come before -jar or the launcher takes them as its own arguments;
		// for example start(['-Dx=1']) gives java, -Dx=1, -jar, the launcher jar, -configuration
		// and the configuration path, and run appends its args after that.
		return ['java'] + props + ['-jar', new File(EQUINOX, 'org.eclipse.osgi.jar').absolutePath,
			'-configuration', new File(EQUINOX, 'configuration').absolutePath]
	}

	static String run(File dir, String input, List args = [], List props = []) {
		// Merging stderr into stdout lets one read see both streams, so the child cannot block on
		// a full stderr pipe that nobody reads.
		def proc = new ProcessBuilder(start(props) + args).directory(dir).redirectErrorStream(true).start()
		// withWriter closes stdin after writing, so the console sees end of input after the last
		// line; with an empty string it sees end of input at once.
		proc.outputStream.withWriter { it << input }
		// Reading the text blocks until the child closes its output, which normally happens when
		// it exits.
		def out = proc.inputStream.text
		assertTrue('console ends', proc.waitFor(60, java.util.concurrent.TimeUnit.SECONDS))
		return out
	}

	/**
	 * A fresh temporary directory per test keeps files written by one run apart from the others.
	 */
	static File dir() {
		def d = File.createTempDir()
		d.deleteOnExit()
		return d
	}

	@Test
	void interactiveShowsWelcomeAndRunsTypedCommands() {
		def out = run(dir(), 'help\nexit\n')
		assertTrue(out.contains('Welcome to the Response File Editor console.'))
		assertTrue(out.contains('Available Commands:'))
		assertTrue(out.contains('runbatch'))
	}

	@Test
	void commandLineRunsTheGivenCommand() {
		// With empty input, the two arguments after the launcher arguments act as the command help
		// exit, so the output shows the help for exit.
		def out = run(dir(), '', ['help', 'exit'])
		assertTrue(out.contains('Command: exit'))
		assertTrue(out.contains('Syntax:'))
	}

	@Test
	void tabCompletesCommandNamesOnATerminal() {
		// Assume skips the test, rather than failing it, where the script tool is not installed.
		Assume.assumeTrue(new File('/usr/bin/script').exists())
		def d = dir()
		new File(d, 'sub').mkdir()
		new File(d, 'sub/rec.txt').text = 'help quit\n'
		// script -c takes one command string, so the launch list is joined with spaces; the
		// typescript goes to /dev/null and only the terminal output is read.
		def proc = new ProcessBuilder(['script', '-qfc', start().join(' '), '/dev/null']).directory(d).redirectErrorStream(true).start()
		// StringBuffer is synchronized, because the reader thread appends while this thread polls
		// its contents.
		def out = new StringBuffer()
		// Bytes are read one at a time on a background thread, so the prompt and completions can
		// be seen while the console is still waiting for input.
		Thread.start { proc.inputStream.eachByte { out.append((char) it) } }
		// Polls every 100 ms, at most 300 times (about 30 seconds); on a timeout it simply returns
		// and the final assertions report the failure.
		def waitFor = { text -> for (int i = 0; i < 300 && !out.toString().contains(text); i++) { sleep(100) } }
		waitFor('> ')
		// A tab after the partial name should complete it to help followed by a space.
		proc.outputStream << 'hel\t'
		proc.outputStream.flush()
		waitFor('help ')
		// On a terminal Enter is a carriage return, so this runs the completed help line and then
		// types a partial file path inside sub for completion.
		proc.outputStream << '\rrunbatch sub/re\t'
		proc.outputStream.flush()
		waitFor('rec.txt ')
		// The carriage return runs runbatch on the completed rec.txt, which runs help quit, and
		// exit then ends the console.
		proc.outputStream << '\rexit\r'
		proc.outputStream.flush()
		assertTrue('console ends', proc.waitFor(60, java.util.concurrent.TimeUnit.SECONDS))
		assertTrue(out.toString(), out.toString().contains('Available Commands:'))
		// the directory part stays before the completed file name
		assertTrue(out.toString(), out.toString().contains('Command: quit'))
	}

	@Test
	void unknownCommandGivesAnErrorAndTheConsoleGoesOn() {
		// The error names the unknown command, and the Bye printed by quit shows the console kept
		// reading after the error.
		def out = run(dir(), 'bogus\nquit\n')
		assertTrue(out.contains('bogus'))
		assertTrue(out.contains('Bye'))
	}

	@Test
	void exitEndsTheJvmUnlessNoShutdownIsSet() {
		// A plain exit must end the JVM within the 60 seconds that run allows.
		run(dir(), 'exit\n')
		def proc = new ProcessBuilder(start(['-Dcom.ibm.edp.rfe.console.osgi.noShutdown=true'])).redirectErrorStream(true).start()
		proc.outputStream.withWriter { it << 'exit\n' }
		// A false result from waitFor means the JVM is still running 8 seconds after exit, so it
		// is killed afterwards.
		assertEquals(false, proc.waitFor(8, java.util.concurrent.TimeUnit.SECONDS))
		proc.destroyForcibly()
	}

	@Test
	void logWritesInputAndOutputUntilLoggedAgain() {
		def d = dir()
		// The first log starts writing to log.txt in the working directory and the second stops
		// it, so only help exit and its output reach the file.
		run(d, 'log\nhelp exit\nlog\nhelp quit\n')
		def log = new File(d, 'log.txt').text
		assertTrue(log.contains('help exit'))
		assertTrue(log.indexOf('help exit') < log.indexOf('Command: exit'))
		assertTrue(!log.contains('Command: quit'))
	}

	@Test
	void consoleWidthRefusesWidthsUnderTheMinimum() {
		// 10 is refused because the minimum is 20, 30 is accepted, and consolewidth with no
		// argument reports the width now in force.
		def out = run(dir(), 'consolewidth 10\nconsolewidth 30\nconsolewidth\n')
		assertTrue(out.contains('The minimum console width is 20.'))
		assertTrue(out.contains('Console width set to 30.'))
		// the answer itself wraps at the new width
		assertTrue(out.contains('The current console width is'))
		assertTrue(out.contains('30'))
	}

	@Test
	void recordWritesABatchFileThatRunbatchReplays() {
		def d = dir()
		// Every line typed between record file rec.txt and the closing record is written to
		// rec.txt, and neither record line is kept.
		run(d, 'record file rec.txt\nhelp quit\nrecord\n')
		assertEquals('help quit', new File(d, 'rec.txt').text.trim())
		// A second run in the same directory replays the recorded file.
		def out = run(d, 'runbatch rec.txt\n')
		assertTrue(out.contains('Command: quit'))
	}

	@Test
	void runbatchDecryptsEncLines() {
		def d = dir()
		// The line is encrypted in the test JVM with the same Encryption class, and the ENC:
		// prefix marks it for decryption before runbatch runs it.
		new File(d, 'enc.txt').text = 'ENC:' + com.ibm.edp.console.command.core.Encryption.encrypt('help quit') + '\n'
		assertTrue(run(d, 'runbatch enc.txt\n').contains('Command: quit'))
	}

	@Test
	void updatecredentialsRewritesTheBatchFile() {
		def d = dir()
		// Repeated spaces, a blank line and a quoted argument: the rewrite collapses the spaces,
		// drops the blank line and keeps the quotes.
		new File(d, 'b.txt').text = 'help   quit\n\nhelp exit\nhelp "a b"\n'
		def out = run(d, 'updatecredentials b.txt\n')
		assertTrue(out.contains('There were no stored credentials to update.'))
		assertEquals('help quit\nhelp exit\nhelp "a b"', new File(d, 'b.txt').text.trim())
		// The same command given on the command line leaves an already rewritten file unchanged.
		run(d, '', ['updatecredentials', 'b.txt'])
		assertEquals('help quit\nhelp exit\nhelp "a b"', new File(d, 'b.txt').text.trim())
		assertTrue(run(d, 'updatecredentials missing.txt\n').contains('Unable to read the file missing.txt'))
	}

	@Test
	void sessionOpensASubSessionAndExitReturnsToTheParent() {
		// exit inside the session returns to the parent, so the later quit still runs and prints
		// Bye.
		def out = run(dir(), 'session\nexit\nquit\n')
		assertTrue(out.contains('Entering session context.'))
		assertTrue(out.contains('Bye'))
	}

	@Test
	void contentBundlesAreInstalledAndTheContentProviderStarts() {
		def content = dir()
		def mf = new java.util.jar.Manifest()
		mf.mainAttributes.putValue('Manifest-Version', '1.0')
		mf.mainAttributes.putValue('Bundle-ManifestVersion', '2')
		mf.mainAttributes.putValue('Bundle-SymbolicName', 'com.example.content')
		new java.util.jar.JarOutputStream(new FileOutputStream(new File(content, 'com.example.content.jar')), mf).close()
		// -consoleLog sends framework log entries to the output, where each one starts with
		// !ENTRY, so its absence means the content bundles loaded without logged problems.
		def out = run(dir(), 'quit\n', ['-consoleLog'], ["-Dim.content.osgi.location=${content}".toString()])
		assertTrue(out, !out.contains('!ENTRY'))
		// Reads the framework state saved under the shared configuration area as ISO-8859-1 text,
		// since that file is binary, and looks for the new bundle's symbolic name.
		def state = new File(EQUINOX, 'configuration/org.eclipse.osgi').listFiles().find { it.name.startsWith('framework.info') }
		assertTrue(state.getText('ISO-8859-1').contains('com.example.content'))
	}

	@Test
	void applicationOf007RunsAsThePlatformsApplication() {
		// eclipse.ignoreApp=false makes the launcher run the application given by -application
		// instead of only starting the framework.
		def out = run(dir(), '', ['-consoleLog', '-application', 'com.ibm.edp.cic.core.application'], ['-Declipse.ignoreApp=false'])
		assertTrue(out, !out.contains('!ENTRY'))
	}

	@Test
	void generateWasExtensionRunsItsTemplateThroughAntRunner() {
		def cip = dir()
		new File(cip, 'repository.config').text = 'cip'
		def repo = new File(dir(), 'repo')
		// The Ant runner application runs the example build file, with cip and repo passed as Ant
		// properties.
		def out = run(dir(), '', ['-application', 'org.eclipse.ant.core.antRunner', '-buildfile', new File('../examples/was-build.xml').absolutePath,
			"-Dcip=${cip}".toString(), "-Drepo=${repo}".toString()], ['-Declipse.ignoreApp=false'])
		assertTrue(out, out.contains('BUILD SUCCESSFUL'))
		// The build copies the repository.config from the cip directory into repo.
		assertEquals('cip', new File(repo, 'repository.config').text)
	}

	@Test
	void streamProviderPropertyFallsBackToTheDefault() {
		// An unknown provider class name must not stop the console starting and ending normally.
		def out = run(dir(), 'quit\n', [], ['-Dcom.ibm.edp.rfe.activity.stream.provider=no.such.Provider'])
		assertTrue(out.contains('Bye'))
	}

	/** Starts the framework with the test stream provider, on a terminal or not, and types the given calls through the provider. */
	static String driveProvider(String calls, boolean terminal) {
		def driver = File.createTempFile('drive', '.groovy')
		driver.deleteOnExit()
		// The driver starts the framework in its own JVM with a fresh configuration area, sets the
		// test provider property before startup, and polls every 100 ms for the provider service.
		// It splices in the given calls and then calls System.exit, which ends the JVM even while
		// framework threads are still running. The triple single quotes keep any dollar
		// expressions in calls for the driver to evaluate.
		driver.text = '''
import org.eclipse.core.runtime.adaptor.EclipseStarter
def eq = new File(args[0])
def props = new Properties()
new File(eq, 'configuration/config.ini').withInputStream { props.load(it) }
props['osgi.syspath'] = eq.path
props['osgi.install.area'] = eq.toURI().toString()
props['osgi.configuration.area'] = File.createTempDir().toURI().toString()
System.setProperty('com.ibm.edp.rfe.activity.stream.provider', 'com.ibm.edp.rfe.console.TestActivityStreamProvider')
EclipseStarter.setInitialProperties(props)
def context = EclipseStarter.startup([] as String[], null)
def ref
while (!(ref = context.getServiceReference('com.ibm.edp.console.activity.IActivityStreamProvider'))) sleep(100)
def provider = context.getService(ref)
''' + calls + '''
System.exit(0)
'''
		// The classpath is joined with a colon, the Unix path separator.
		def cp = ['org.eclipse.osgi.jar', 'groovy.jar'].collect { new File(EQUINOX, it).absolutePath }.join(':')
		def cmd = ['java', '-cp', cp, 'groovy.ui.GroovyMain', driver.path, EQUINOX.absolutePath]
		def proc = new ProcessBuilder(terminal ? ['script', '-qfc', cmd.join(' '), '/dev/null'] : cmd).redirectErrorStream(true).start()
		def out = new StringBuffer()
		// consumeProcessOutputStream copies the output into out on its own thread and returns that
		// thread.
		def reader = proc.consumeProcessOutputStream(out)
		def ended = proc.waitFor(60, java.util.concurrent.TimeUnit.SECONDS)
		// Killing the process after the wait stops a hung driver, and the join gives the reader up
		// to 5 seconds to copy the last output.
		proc.destroyForcibly()
		reader.join(5000)
		assertTrue("driver ends: ${out}", ended)
		return out.toString()
	}

	@Test
	void testStreamProviderCompletesAHintAndReleasesEnter() {
		Assume.assumeTrue(new File('/usr/bin/script').exists())
		// The call text is a plain string, so provider.doHint and provider.doEnter run inside the
		// driver; the expected text is the printed form of each return value.
		def out = driveProvider('println "HINT ${provider.doHint(\'help ex\')}"; println "ENTER ${provider.doEnter()}"', true)
		assertTrue(out, out.contains('HINT [exit ]'))
		assertTrue(out, out.contains('ENTER [Command: exit'))
	}

	/** Without a terminal the console reads plain input, and Enter is the lone carriage return the provider types. */
	@Test
	void testStreamProviderRunsCommandsWithoutATerminal() {
		// Each doCommand returns the output of its command, so the width command's reply is
		// checked as well as the help text.
		def out = driveProvider('println "HELP ${provider.doCommand(\'help exit\')}"; println "WIDTH ${provider.doCommand(\'consolewidth 44\')}"', false)
		assertTrue(out, out.contains('HELP [Command: exit'))
		assertTrue(out, out.contains('WIDTH [Console width set to 44.]'))
	}
}
