/*
 * Holds a name and a closure as two untyped Groovy properties, with generated getters and setters.
 */
package com.ibm.edp.rfe.response.dsl.rt

class NamedClosure {
	def name
	def closure
}
