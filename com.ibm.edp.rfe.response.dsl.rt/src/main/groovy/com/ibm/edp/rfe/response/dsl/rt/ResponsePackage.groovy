/*
 * Builds a Package model from a DSL package block. The id and version calls fill its identity,
 * while the features and languages calls set its lists. Each handler returns its argument.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.model.Package
import com.ibm.edp.rfe.model.PackageIdentity

class ResponsePackage extends DefaultGroovyResponse {
  
	def pkg
		
	ResponsePackage(Object name) {
		// The package's properties are the same object that delegateObject() returns, so entries
		// added to it later appear in the package.
		pkg = new Package(name:name, identity: new PackageIdentity(), properties: delegateObject())
	}
	
	//Method to process the "id" block. It will receive as parameter
	// the return value of the block.
	Object id(String id) {
		pkg.identity.id = id
		id
	}
	
	Object version(String ver) {
		pkg.identity.version = ver
		ver
	}

	//Method to process the "features" block. It will receive as parameter
	// the return value of the block.
	Object features(Object list) {
		pkg.features = list
		list
	}
	
	//Method to process the "languages" block. It will receive as parameter
	// the return value of the block.
	Object languages(Object list) {
		pkg.languages = list
		list
	}
}
