package com.ibm.edp.console.activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Provider of streams
 *
 */
public interface IActivityStreamProvider extends IAction.IActivityListener {
	
	/**
	 * @return input stream
	 * @throws IOException if IO error occurs
	 */
	public InputStream getInputStream() throws IOException;
	
	
	/**
	 * @return standard output stream
	 * @throws IOException if IO error occurs
	 */
	public PrintStream getOutputStream() throws IOException;

	
	/**
	 * @return standard error stream
	 * @throws IOException if IO error occurs
	 */
	public PrintStream getErrorStream() throws IOException;

}
