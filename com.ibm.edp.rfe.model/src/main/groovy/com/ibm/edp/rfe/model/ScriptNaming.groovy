/*
 * Turns product names into identifiers and names objects within a script. The name helpers drop
 * tokens starting with "ibm". The script helpers choose packages or groups by the object's type:
 * one numbers a new name by count, the other returns the key whose value equals the object.
 */
package com.ibm.edp.rfe.model

class ScriptNaming {
	
	
	static normalizeScriptName(pn) {
		
		def tokens = pn.tokenize()
		
		tokens.collect {
					
			if (it.toLowerCase().startsWith("ibm"))
				''
			else if (it.length()==1 && !Character.isLetterOrDigit(it.charAt(0)))
				''
			else
				it.replaceAll("®","").replaceAll("™","").replaceAll(",","")
		}.findAll { it.length()>0 }.join("_")
	}
	
	
	static getPackageName(pn) { 

		def tokens = pn.tokenize("_ \t\n\r")

		tokens.collect {
				if (it.toLowerCase().startsWith("ibm")) 
					''
				else if (it.toLowerCase()=="for")
					"4"
				else {
					// Keeps only capitals, so "Data Warehouse for Linux" becomes D, W, 4, L,
					// giving "DW4L".
					def caps = it.findAll { Character.isUpperCase(it as char) }.join()
					if (caps.length()==0 && Character.isLetterOrDigit(it[0] as char)) 
						caps = caps + it[0]
					caps
				}
			}.join()	
	}
	
	static createScriptName(script,obj ) {
		def list = null
		
		if (obj instanceof Package)
			list = script.getPackages()
		else if (obj instanceof PackageGroup)
			list = script.getGroups()
		else
			list = []
			
			
		// Appends the next ordinal: with two existing packages, name "Pkg" gives "Pkg3".
		obj.getName() + (list.size()+1)
	}
	
	static getScriptName(script, obj) {
		def map = null
		
		if (obj instanceof Package)
			map = script.getNamedPackages()
		else if (obj instanceof PackageGroup)
			map = script.getNamedGroups()
		else
			map = []		
			
		def me = map.find { it.value == obj } 
		me ? me.key : null
	}
}
