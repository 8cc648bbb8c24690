/*
 * Writes non-XML text into a temp credential file and expects addCredential to refuse it with an
 * ActionException. The file must not be treated as empty or rewritten.
 */
package com.ibm.edp.console.command.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.edp.console.activity.ActionException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CredentialStorageTest {

	@Test
	public void anUnreadableFileIsRefusedAndNotOverwritten() throws Exception {
		File file = File.createTempFile("credentials", ".xml");
		Files.write(file.toPath(), "not xml".getBytes("UTF-8"));
		try {
			new CredentialStorage(file).addCredential("file:/repo", "u", "p", null);
			fail("an unreadable credential file was taken as empty");
		} catch (ActionException e) {
			// The message names the read failure, which tells it apart from other errors
			// addCredential could raise.
			assertEquals("Error reading credentials.", e.getMessage());
		}
		// The file must still hold its original bytes, so a failed read leaves the existing
		// content untouched.
		assertEquals("not xml", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
