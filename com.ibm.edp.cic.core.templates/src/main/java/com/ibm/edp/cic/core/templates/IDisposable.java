package com.ibm.edp.cic.core.templates;

/**
 * A processor's dispose also disposes the context it holds.
 */
public interface IDisposable {

	/**
	 *
	 * Disposes of any resources held by the implementation.
	 *
	 */
	public void dispose();
	
}
