/*
 * Runs and stores spec files written in the response DSL. runResponseFile merges default flags
 * with the caller's flags into a Binding, adds the file's path, name and directory, and runs the
 * file through GroovyHelper.runDsl with a ResponseScript. load runs a file with generate and
 * execute skipped, takes the Script the ResponseScript built, then loads the sibling keyring. save
 * writes DSL text from ResponseScriptFileBuilder and replaces or removes that keyring.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.model.IScriptHandler
import com.ibm.edp.rfe.model.Script
import com.ibm.edp.rfe.response.dsl.rt.internal.ResponseScriptFileBuilder
import com.ibm.edp.console.groovy.GroovyHelper

/**
 * Parsing support for spec files written in the response DSL.
 *  
 */

class GroovyResponse implements IResponse, IScriptHandler {
	
	/**
	 * Baseline for every run: all four flags false, so a flag the caller leaves out stays off.
	 */
	static final defaultVars = [(IResponse.DSL_SKIP_GENERATE_RESPONSE):false,(IResponse.DSL_SKIP_EXECUTE_RESPONSE):false,(IResponse.DSL_EXECUTE_RESPONSE_SKIP_INSTALL):false, (IResponse.DSL_EXECUTE_RESPONSE_VERBOSE):false ]
	
	
	public static void main (String[] args) {
		println "Groovy version: " + GroovySystem.version
		def dsl = args[0]
		def dsl_args = [:]
		// With execution skipped, main runs the file and prints whatever runDsl returns.
		dsl_args.put(IResponse.DSL_SKIP_EXECUTE_RESPONSE, (boolean) true)
		def rc = runResponseFile(new File(dsl), dsl_args)
		println rc
	}

	   
    public static def runResponseFile(File file) {
		return runResponseFile(file, new HashMap())
    }
	
	public static def runResponseFile(File file, Map vars) {
		return runResponseFile(file, new ResponseScript(), vars)
	}
	
	public static def runResponseFile(File file, ResponseScript rscript, Map vars) {
		
		def myVars = [:]
		//First put the defaults
		myVars.putAll(defaultVars)
		//Now put the passed parameters
		myVars.putAll(vars)
		
		def binding = new Binding(myVars)
		binding.setVariable(IResponse.SCRIPT_PATH, file.getAbsolutePath())
		binding.setVariable(IResponse.SCRIPT_NAME, file.getName())
		binding.setVariable(IResponse.SCRIPT_DIR, file.getParent())

		rscript.setBinding(binding)
		
		def dsl = new GroovyCodeSource(file)
		
		return GroovyHelper.runDsl(rscript, dsl, binding)
	}
	   
	public def load(File file) throws Exception {
		def rscript = new ResponseScript()
		def vars = [:]
		// Skipping both generate and execute leaves only the model-building side effects in
		// rscript.
		vars.put(IResponse.DSL_SKIP_EXECUTE_RESPONSE, (boolean) true)
		vars.put(IResponse.DSL_SKIP_GENERATE_RESPONSE, (boolean) true)
			
		runResponseFile(file, rscript, vars)
		
		def script = rscript.getScript()

		//now load the keyring file for this response file
		def keyringFile = getKeyringFile(file)
		// A missing keyring is not an error; the script keeps the keyring it was built with.
		if (keyringFile.exists()) {
			script.getServerConfig().getKeyring().load(keyringFile)
		}
		
		return script
					
	}
	
	public def save(Script script, File file) throws Exception {
		def o = ResponseScriptFileBuilder.createResponse(script)
		
		//save the response file
		file.delete()
		file.withWriter { writer ->
			writer.write (o)
		}

		//save the keyring
		def keyringFile = getKeyringFile(file)
		// The old keyring is deleted first, so an empty keyring leaves no stale file behind.
		if (keyringFile.exists()) {
			keyringFile.delete()
		}
		def keyring = script.getServerConfig().getKeyring()
		if (! keyring.isEmpty()) {
			keyring.save(keyringFile)
		}
		
		return o
	}
	
	
	/**
	 * Given a File corresponding to a spec file, return the associated keyring file
	 * (replace the extension with .keyring)
	 * If no extension is found, simply append .keyring to the name
	 */
	public static def getKeyringFile(File scriptFile) {
		
		def keyringName = scriptFile.getName()
		def dotIdx = keyringName.lastIndexOf('.')
		// Only the last extension is replaced, so "app.rsp" gives "app.keyring" and "a.b.rsp"
		// gives "a.b.keyring".
		keyringName = (dotIdx == -1) ? keyringName + ".keyring" : keyringName.substring(0, dotIdx) + ".keyring"
				
		// A bare file name with no parent puts the keyring in the current directory.
		return scriptFile.getParent() ? new File(scriptFile.getParent(), keyringName) : new File(".", keyringName)
	}
	
	
}
