package com.ibm.edp.rfe.model

/**
 * Interface which a RFE script handler must implement to handle
 * loading/saving/reading/writing a RFE script.
 *
 */
public interface IScriptHandler {
	/**
	 * Load a script from a file
	 */
	def load(File file) throws Exception

	/**
	 * Save script into a file
	 */
	def save(Script script, File file) throws Exception
}
