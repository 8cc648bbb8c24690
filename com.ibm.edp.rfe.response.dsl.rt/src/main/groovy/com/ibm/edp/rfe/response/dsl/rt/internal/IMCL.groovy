/*
 * Runs the Installation Manager command-line tool, located through the im.tools.location system
 * property, either to apply a response file or to list installation directories and their
 * profiles. Both entry points build an argument list from flags in the args map and hand it to
 * executeCommand, which gathers stdout lines and waits for the process. If the tools directory is
 * missing, executeResponse returns an object whose exitValue is 0, and listInstallationDirectories
 * returns an empty map.
 */
package com.ibm.edp.rfe.response.dsl.rt.internal

import com.ibm.edp.rfe.model.OsUtils
import com.ibm.edp.rfe.response.dsl.rt.IResponse

/** 
 * Implementation for execution of imcl commands
 * */
final class IMCL{

	

	// returned instead of a process when the imcl tools are not available
	static final OK_RESPONSE = new Object(){
		def exitValue(){return 0}
	}
	
	
	
	/**
	 * @return the registered location of the imcl tools directory, as a file-system dependent string
	 */
	static def getToolsLocation(){
		return System.properties['im.tools.location']
	}
	
	
	/**
	 * Return an unordered map of installation locations to their profile names
	 */
	static def listInstallationDirectories(file, args){
		def result = [:]
		def imtools = getToolsLocation()
		
		if(!imtools || !new File(imtools).isDirectory()){
			return result
		}
		def cmd = [ imtools+File.separator+"imcl", "listInstallationDirectories", "-long"]
		// The skipInstall option points at a "data" directory beside the response file and is
		// added only when the flag's value is truthy.
		if(args.find{it.key==IResponse.DSL_EXECUTE_RESPONSE_SKIP_INSTALL && it.value }!=null){
			def data = new File(file.getParent(), "data")
			cmd << "-skipInstall" << "$data"
		}
		def list=[]
		def proc = executeCommand(cmd,list)
		// An exit value of 0 is false in Groovy, so lines are parsed only after a successful run.
		if(!proc.exitValue()){
			list.each{ l ->
				def profileName = null
				def installLocation = []
				
				def parts = l.split(":")
				def p0 = parts[0]
				if( p0.trim() == "*"){
					profileName = p0
					installLocation = parts[1..parts.size()-1]
					
				}else{
					// the profile follows the location; on Windows it is one element further
					def pIdx = 1
					if(OsUtils.isWindows()){
						pIdx = 2
					}
					profileName = parts[pIdx]
					installLocation = parts[0..pIdx-1]
				}
				
				// A repeated location overwrites the earlier entry.
				result.put(installLocation.join(":").trim(),profileName.trim())
				
			}
		}
		
		return result
	}
	
	static def executeResponse(def file, def args=[:]){
		def imtools = getToolsLocation()
		if(!imtools || !new File(imtools).isDirectory()){
			println("imcl tools directory [${imtools}] is provided incorectly")
			return OK_RESPONSE
		}
		def cmd = [ imtools+File.separator+"imcl", "-input", "${file}", "-acceptLicense" ]
		if(args.find{it.key==IResponse.DSL_EXECUTE_RESPONSE_VERBOSE && it.value }!=null){

			cmd << "-showVerboseProgress"
		}

		if(args.find{it.key==IResponse.DSL_EXECUTE_RESPONSE_SKIP_INSTALL && it.value }!=null){
			def data = new File(file.getParent(), "data")
			cmd << "-skipInstall" << "$data"
		}
		
		// The keyring option is added whenever the key is present, whatever its value.
		def keyring = args.find{it.key==IResponse.DSL_EXECUTE_RESPONSE_KEYRING_FILE}
		if(keyring){
			cmd << "-keyring" << "${keyring.value}"
		}
		
		return executeCommand(cmd)
	}
	
	static def executeCommand(cmd, output=[]){
		debug("Exec: $cmd")
		def proc = cmd.execute()
		// Error output is drained alongside, so a full error pipe cannot stall the tool.
		def err = new StringBuffer()
		proc.consumeProcessErrorStream(err)
		proc.in.eachLine {line -> 
		output.add(line)
		debug("O: ${line}")
		}
		// The timeout is 216,000,000 ms, which is 60 hours.
		proc.waitForOrKill(1000 * 60 * 60 * 60)

		if(proc.exitValue()){
			debug(err)
		}
		debug("return code: ${proc.exitValue()}")
		return proc
	}
	
	static def debug(str){
		println("IMCL::$str")
	}
}
