/*
 * Builds an installer response XML file from a response script and then runs it. The DSL's using
 * or from sets the group and calls execute, which copies the script's binding variables, lists
 * install locations, renders and writes the XML, then passes the file to IMCL. Skip flags can end
 * it early with OK.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.model.Command
import com.ibm.edp.rfe.response.dsl.rt.internal.IMCL
import com.ibm.edp.rfe.response.dsl.rt.internal.IMResponseFileBuilder

public class ResponseCommand extends Command {
	def response

	/**
	 * called from syntax: .using(Env group)
	 */
	def using(env) {
		this.group=env
		execute()
	}
	
	/**
	 * called from syntax: .from(Env group)
	 */
	def from(env) {
		this.group=env
		execute()
	}
	
	/**
	 * build the response file and invoke IM using the response file
	 */
	def execute() {
		def result=[]
		// Skipping generation also skips writing and execution, so nothing touches disk.
		if(response[IResponse.DSL_SKIP_GENERATE_RESPONSE]) 
			return IMCL.OK_RESPONSE
		def args=[:]
		args.putAll(response.getBinding().getVariables())
		def responseFile=new File(getResponseDirectory(), getResponseName())
        def builderArgs = [:]
		def installLocations = IMCL.listInstallationDirectories(responseFile, args)
        builderArgs[IResponse.RT_INSTALL_LOCATIONS] = installLocations
		def txt=IMResponseFileBuilder.createResponse(response.getScript(), this, builderArgs)
		println "Write to $responseFile"
		writeResponse(responseFile,txt)
		if(response[IResponse.DSL_SKIP_EXECUTE_RESPONSE]) 
			return IMCL.OK_RESPONSE
        def keyring = args.find { 
                it.key==IResponse.DSL_EXECUTE_RESPONSE_KEYRING_FILE
            }
        // When the binding names no keyring, one found from the script path is passed only if that
        // file exists.
        if (!keyring) {
            def scriptPath = response[IResponse.SCRIPT_PATH]
            def keyringFile = GroovyResponse.getKeyringFile(new File(scriptPath))
            if (keyringFile.exists()) {
                args.put(IResponse.DSL_EXECUTE_RESPONSE_KEYRING_FILE, "${keyringFile}")
            }
        }
		result=IMCL.executeResponse(responseFile, args)
		return result
	}
	
	def writeResponse(file, response) {
		file.getParentFile().mkdirs()
		// Deleting first matters because << appends, so a rerun would otherwise add to the old
		// content.
		file.delete()
		file << response
	}
	
	
	/**
	 * For name "inst", packages "a" and "b", and group "g", the result is inst_a_b_g.xml.
	 */
	def getResponseName() {
		def sb=new StringBuffer()
		sb.append(getName()).append("_")
		getPackages().each {
			sb.append(it.getName()).append("_")
		}
		sb.append(getGroup().getName())
		sb.append(".xml")
		return sb.toString()
	}
	
	def getResponseDirectory() {
		def scriptName=new File(response[IResponse.SCRIPT_PATH]).getName()
		def dotIdx=scriptName.lastIndexOf(".")
		// "deploy.groovy" becomes "deploy", so files go under tmpdir/rfe/deploy.
		scriptName=dotIdx==-1?scriptName:scriptName.substring(0, dotIdx)
		def relDir="rfe"+File.separator+scriptName
		return new File(System.properties['java.io.tmpdir'], relDir)
	}

}
