package com.ibm.edp.cic.core.templates.ant;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/**
 * 
 * Simple Ant Logger which writes to System.out and System.err
 * at info level.
 *
 */
public class AntConsoleLogger extends DefaultLogger {

	public AntConsoleLogger() {
		setErrorPrintStream(System.err);
		setOutputPrintStream(System.out);
		// Info level passes info, warning and error messages; verbose and debug output is dropped.
		setMessageOutputLevel(Project.MSG_INFO);
	}
	
}
