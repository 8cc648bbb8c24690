/*
 * Wraps output at 20 columns and collects each flushed line through a listener. It checks that a
 * first word exactly as long as the wrap width stays whole on its own line.
 */
package com.ibm.edp.console.core.internal;

import static org.junit.Assert.assertEquals;

import com.ibm.edp.console.command.core.IOutputListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LineOutputTest {

	@Test
	public void aFirstWordAsLongAsTheWidthStandsOnItsOwnLine() {
		final List<String> lines = new ArrayList<String>();
		LineOutput out = new LineOutput();
		out.setWrap(20);
		out.addOutputListener(new IOutputListener() {
			public void onWrite(String txt, boolean isError) {
			}

			public void onWriteLine(String line, boolean isError) {
				lines.add(line);
			}
		});
		out.println("abcdefghijabcdefghij is not valid");
		// Nothing reaches the listeners before flush, so without it the list would stay empty.
		out.flush();
		assertEquals("abcdefghijabcdefghij", lines.get(0));
	}
}
