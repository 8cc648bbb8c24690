/*
 * Copies console traffic into a file. As an input and output listener, it writes string input,
 * written text and written lines through one PrintWriter over the given FileOutputStream. Each
 * write is flushed so the file stays current. Error output is logged the same way as normal
 * output, and dispose closes the writer, then the stream.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.command.core.IInputListener;
import com.ibm.edp.console.command.core.IOutputListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class IOLog implements IInputListener, IOutputListener {
	private FileOutputStream out;
	private PrintWriter writer;

	public IOLog(FileOutputStream out) {
		this.out = out;
		this.writer = new PrintWriter(this.out);
	}

	@Override
	public void onInput(Object input) {
		if (input instanceof String) {
			this.writer.println(input);
			this.writer.flush();
		}

	}

	@Override
	public void onCompletion(Object input) {
	}

	@Override
	public void onReadDirect() {
	}

	@Override
	public void onWrite(String txt, boolean isError) {
		this.writer.write(txt);
		this.writer.flush();
	}

	@Override
	public void onWriteLine(String line, boolean isError) {
		this.writer.write(line);
		// Character 10 is a line feed, so these lines always end with \n, while println in onInput
		// uses the system line separator.
		this.writer.write(10);
		this.writer.flush();
	}

	public void dispose() {
		try {
			if (this.writer != null) {
				this.writer.close();
			}

			// The stream is closed again after the writer; IOException from closing is ignored.
			if (this.out != null) {
				this.out.close();
			}
		} catch (IOException ex) {
		}

	}

	@Override
	public void onCommandInput(Object subInput) {
		if (subInput instanceof String) {
			this.onWriteLine((String) subInput, false);
		}

	}
}
