package com.ibm.edp.cic.core;

import com.ibm.edp.cic.core.helper.Test;

import org.eclipse.core.runtime.IPlatformRunnable;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IPlatformRunnable {

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IPlatformRunnable#run(java.lang.Object)
	 */
	public Object run(Object args) throws Exception {
		// Runs the helper's main with null arguments; any exception it throws propagates to the
		// platform, and EXIT_OK is returned only if it completes.
		Test.main(null);
				
		return IPlatformRunnable.EXIT_OK;
	}
}
