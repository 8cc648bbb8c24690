/*
 * An IOutput that discards everything: every print method and listener call does nothing, getWrap
 * reports 0 and setWrap ignores its value.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.IOutputListener;

import java.io.OutputStream;

public class NullOutput implements IOutput {
	@Override
	public void addOutputListener(IOutputListener listener) {
	}

	@Override
	public void flush() {
	}

	@Override
	public OutputStream getStream() {
		// No stream exists behind this output, so callers of getStream receive null and must
		// handle it.
		return null;
	}

	@Override
	public void print(String text) {
	}

	@Override
	public void printError(String text) {
	}

	@Override
	public void printError(Throwable throwable) {
	}

	@Override
	public void printErrorLn(String line) {
	}

	@Override
	public void println(String line) {
	}

	@Override
	public void removeOutputListener(IOutputListener listener) {
	}

	@Override
	public int getWrap() {
		return 0;
	}

	@Override
	public void setWrap(int value) {
	}
}
