/*
 * Feeds two lines through an overridden input stream and checks that read takes only the first.
 */
package com.ibm.edp.console.core.internal;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class SystemInputTest {

	@Test
	public void aDirectReadAfterACommandLineGetsTheNextLine() throws Exception {
		SystemInput in = new SystemInput() {
			protected InputStream getInputStream() {
				// A new stream is built on each call, so the test passes only if the input keeps
				// the stream from its first call.
				return new ByteArrayInputStream("help\nanswer\n".getBytes());
			}
		};
		in.read(null);
		// read took "help", so the direct read must return the following line, "answer".
		assertEquals("answer", in.readDirect(null, null));
	}
}
