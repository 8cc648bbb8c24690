/*
 * Names of the variables that a response run binds and reads, and the script version that the
 * spec files written here carry.
 */
package com.ibm.edp.rfe.response.dsl.rt

interface IResponse {
	static final String SCRIPT_VERSION_NAME = 'rfe_script_version'
	static final String SCRIPT_VERSION = '1.0'

	static final String SCRIPT_PATH = 'scriptPath'
	static final String SCRIPT_NAME = 'scriptName'
	static final String SCRIPT_DIR = 'scriptDir'

	static final String DSL_SKIP_GENERATE_RESPONSE = 'skipGenerateResponse'
	static final String DSL_SKIP_EXECUTE_RESPONSE = 'skipExecuteResponse'
	static final String DSL_EXECUTE_RESPONSE_SKIP_INSTALL = 'executeResponseSkipInstall'
	static final String DSL_EXECUTE_RESPONSE_VERBOSE = 'executeResponseVerbose'
	static final String DSL_EXECUTE_RESPONSE_KEYRING_FILE = 'executeResponseKeyringFile'

	static final String RT_INSTALL_LOCATIONS = 'installLocations'
}
