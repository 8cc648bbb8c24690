package com.ibm.edp.rfe.console.query

import com.ibm.edp.console.groovy.GroovyDelegate

/**
 * Holds one query's definition, built by calling its DSL methods, and answers for it at run time.
 * Each setting is either a literal value or a closure kept in the closures map. When both exist,
 * getLabel and getInputDefault use the closure's result. getInputOptions uses the literal options
 * first.
 */
public class Query extends GroovyDelegate {
	
	/**
	 * Keys into the closures map. Each DSL method that takes a Closure stores it under one key,
	 * and the matching getter or do-method reads it back.
	 */
	static final def CONDITION_CLOSURE = 'conditionClosure'
	static final def VALIDATION_CLOSURE = 'validationClosure'
	static final def ACTION_CLOSURE = 'actionClosure'
	static final def INPUT_DEFAULT_CLOSURE = 'inputDefaultClosure'
	static final def INPUT_OPTIONS_CLOSURE = 'inputOptionsClosure'
	static final def LABEL_CLOSURE = 'labelClosure'
	
	/**
	 * LABEL_TYPE_TEXT and INPUT_TYPE_TEXT share the value "text".
	 */
	static final def LABEL_TYPE_TEXT = "text"
	static final def INPUT_TYPE_MAP = "map"
	static final def INPUT_TYPE_NONE = "none"
	static final def INPUT_TYPE_LIST = "list"
	static final def INPUT_TYPE_TEXT = "text"
	static final def INPUT_TYPE_PASSWORD = "password"
	static final def INPUT_TYPE_MULTIPLE = "multiple"
	
	def id
	
	def required = false
	def dependencies = []
	def label = ""

	def labelType = LABEL_TYPE_TEXT
	/**
	 * Starts as an empty list and is replaced by a String array. Several types can be set at once,
	 * such as 'map' with 'multiple', and isInputType tests membership.
	 */
	def inputType = []

	def inputDefault = ""
	def inputOptions
	def inputIgnoreCase = false

	
	/**
	 * One closure per key; registering a second closure for the same key replaces the first.
	 */
	def closures = [:]
	def queryContainer

	Query(def queryContainer ) {
		// _delegateObject is inherited from GroovyDelegate and is pointed at this query.
		_delegateObject = this
		this.queryContainer = queryContainer
	}
	
	def getId() {
		return id
	}
	
	def isRequired() {
		return required
	}
	
	def getDependencies() {
		// Returns a new list, so callers that change it leave the stored dependencies alone.
		return dependencies.collect({it})
	}
	
	def getLabelType() {
		return labelType
	}
	
	def getInputType() {
		return inputType
	}
	
	def isInputType(type) {
		return (inputType.find({ it == type }) != null)
	}
	
	def getInputIgnoreCase() {
		return inputIgnoreCase
	}
	
	/**
	 * A registered closure wins over the literal default, even when the closure returns null.
	 */
	def getInputDefault(delegate) {
		def result = inputDefault
		def cl = closures.get(INPUT_DEFAULT_CLOSURE)
		if (cl) {
			result = delegateClosure(cl, delegate)
		}
		return result
	}
	
	def getLabel(delegate) {
		def result = label
		def cl = closures.get(LABEL_CLOSURE)
		if (cl) {
			result = delegateClosure(cl, delegate)
		}
		return result
	}
	
	def getInputOptions(delegate) {
		def result = null
		// Literal options come first, and findAll { true } returns a copy. An empty array is false
		// in Groovy, so it falls through to the closure.
		if (inputOptions) {
			result = inputOptions.findAll { true }
		} else {
			def cl = closures.get(INPUT_OPTIONS_CLOSURE)
			if (cl) {
				def clResult = delegateClosure(cl, delegate)
				if (clResult != null) {
					result = clResult.findAll {true}  
				}
			}
		}
		return result
	}

	
	/**
	 * With no closure the result is true. A null from the closure also becomes true, but false or
	 * any other value is returned as is.
	 */
	def doCondition(delegate) {
		def result = true
		def cl = closures.get(CONDITION_CLOSURE)
		if (cl) {
			result = delegateClosure(cl, delegate)
			// if the result is undefined or null, default to true in order to not cause unexpected results
			if (result == null) {
				result = true
			}
		}
		return result
	}
	
	/**
	 * The validation closure receives only the delegate, not the value. Options are checked only
	 * when it is absent or returns null. For example, with options 'Y,N' the value 'y' passes only
	 * when inputIgnoreCase is true. Map types check the map's values.
	 */
	def doValidation(value, delegate) {
		def result = null
		def cl = closures.get(VALIDATION_CLOSURE)
		if (cl) {
			result = delegateClosure(cl, delegate)
		} 
		if (result == null) {
			def opts = getInputOptions(delegate)
			if (opts != null) {
				def candidates = (isInputType(INPUT_TYPE_MAP)) ? opts.values() : opts  
				// With 'multiple', each delimited part must match. An empty value skips the split
				// and is checked whole.
				if (value && isInputType(INPUT_TYPE_MULTIPLE)) {
					def allResults = value.split(QueryRuntime.QUERY_INPUT_DELIMETER).collect() {
						_validate(it,candidates)
					}
					result = (allResults.find({ it == false }) == null)
				} else {
					result = _validate(value, candidates)
				}
			} else if (value) {
				result = true
			} else {
				result = false
			}
		}
		return result
	}
	
	def _validate(value, candidates) {
		def result = null
		if (inputIgnoreCase == true) {
			// Calls equalsIgnoreCase on each candidate, so the candidates must be strings.
			result = candidates.find({it.equalsIgnoreCase(value)}) != null
		} else {
			result = candidates.find({it == value}) != null
		}

		return result
	}
	
	def doAction(delegate) {
		def cl = closures.get(ACTION_CLOSURE)
		if (cl) {
			return delegateClosure(cl, delegate)
		}
		return null
	}
	
	/**
	 * query definitions
	 */
	def id(String val) {
		id = val
		return val
		
	}
	
	// query is required
	def required(boolean val) {
		required = val
		return val
	}
	
	// default label
	def label(String val) {
		label = val
		return val
	}
	// label specified as a closure
	def label(Closure cl) {
		closures.put(LABEL_CLOSURE, cl)
	}
	
	// label type (currently only 'text' is supported) 
	def labelType(String val) {
		labelType = val
		return val
	}
	
	// input types including: ['list'|'map'|'multiple'|'password']
	// the values listed above are constants: Query.INPUT_TYPE_LIST | Query.INPUT_TYPE_MAP | Query.INPUT_TYPE_MULTIPLE | Query.INPUT_TYPE_PASSWORD
	
	def inputType(String val) {
		// Wraps the single value so both overloads store a String array.
		return inputType([val] as String[])
	}
	def inputType(String... values) {
		inputType = values
		return values
	}
	
	// specifies that validation be performed ignoring case
	def inputIgnoreCase(boolean val) {
		inputIgnoreCase = val
		return val
	}
	
	def inputDefault(String val) {
		inputDefault = val
		return val
	}
	
	def inputDefault(Closure cl) {
		closures.put(INPUT_DEFAULT_CLOSURE, cl)
	}
	def inputOptions(String val) {
		// we let the user send in a comma separate string of options:
		//	inputOptions('true,false') or inputOptions('Y,N')
		return inputOptions( val.split(',').collect({it.trim()}) as String[])
	}
	
	def inputOptions(String... values) {
		inputOptions = values
		return values
	}
	
	def inputOptions(Closure cl) {
		closures.put(INPUT_OPTIONS_CLOSURE, cl)
	}
	

	
	def dependencies(Query val) {
		// Wraps the single dependency so both overloads store a Query array.
		return dependencies([val] as Query[])
	}
	
	def dependencies(Query... deps) {
		dependencies = deps
		return deps
	}
	
	
	def condition(Closure cl) {
		closures.put(CONDITION_CLOSURE, cl)
	}
	
	def validation(Closure cl) {
		closures.put(VALIDATION_CLOSURE, cl)
	}
	
	def action(Closure cl) {
		closures.put(ACTION_CLOSURE, cl)
	}
	
	
}
