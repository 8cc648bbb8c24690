/*
 * QueryRuntime runs the interactive console queries for a command, loading query definitions
 * lazily from DSL files in the plug-in bundle and sharing one instance through getInstance. run
 * takes the general definition's execution list for the command and feeds each query, in order,
 * one mutable map of input values. For each query, dependency values are expanded so that the
 * query repeats once per value. Each repeat checks the query's condition, resolves the typed
 * input, prompts on the session until the value validates, stores it under the query id and
 * invokes the action. An action that returns a QueryDefinition with a different list of ids
 * restarts the pass with that list.
 */
package com.ibm.edp.rfe.console.query

import com.ibm.edp.console.groovy.GroovyHelper
import com.ibm.edp.rfe.console.Activator

public class QueryRuntime {
	static final def QUERY_INPUT_LINE_SEPARATOR=System.getProperty('line.separator')
	static final def QUERY_INPUT_DELIMETER=' '
	static final def SPECIAL_CANDIDATES=['All','Default']
		
	static def instance
	private def generalQuery
	private def customQueryList
	
	public static def getInstance() {
		if ( !instance ) {
			instance = new QueryRuntime()
		}
		return instance
	}

	public def setGeneralQuery(query) {
		generalQuery=query
	}
	
	public def getGeneralQuery() {
		if ( !generalQuery  ) {
			generalQuery=loadGeneralQueryDefinition()
		}
		return generalQuery
	}
	
	public def setCustomQueryList(list) {
		customQueryList=list
	}
	
	public def getCustomQueryList() {
		// An empty list counts as false in Groovy, so an empty definition list is loaded from the
		// bundle again on every call.
		if ( !customQueryList ) {
			customQueryList=loadCustomQueryDefinitions()
		}
		return customQueryList
	}
	 
	public def getCustomQuery(packageId,version) {
		// Returns the first custom definition whose matches accepts the package and version, or
		// null when none does.
		return getCustomQueryList().find({it.matches(packageId,version)})
	}
	
	/**
	 * run the queries of the general execution list for the command
	 */
	public def run(session, cmd) {
		// A fresh map means no values carry over from earlier runs.
		return run(session,cmd,[:])
	}
	
	public def run(session,cmd,Map inputValues) {
		def elist=getGeneralQuery().getExecutionList(cmd)
				
		def doRunExecList=true
		// A restart re-runs from the first query, but inputValues keeps earlier answers, so a
		// query that was already answered takes its stored value without a prompt if that value
		// still validates. The method always returns null; results reach callers only through
		// inputValues.
		while (doRunExecList) {
			doRunExecList=false
			for ( q in elist ) {
				def qResult=runQuery(q,session,inputValues)
				if ( qResult instanceof QueryDefinition) {
					def newList=qResult.getExecutionList(cmd)
					// Only the order of ids is compared, so a returned definition with the same id
					// sequence does not restart the pass.
					if ( elist.collect({it.getId()}) != newList.collect({it.getId()}) ) {
						elist=newList
						doRunExecList=true
						break
					}
				}
			}
		}		
		return null
	}
	
	private def runQuery(query,session,inputValues) {
		def queryResult=null
		// check if there are any dependencies
		def depValMap=getDepValues(query.getDependencies().collect({it.getId()}),inputValues)
		def depValMapSize=getDepValuesSize(depValMap)
		def orgValues=copy(inputValues)
		if (depValMapSize > 0 ) {
			// need to do the query as many times as the dependency list size
			(0..(depValMapSize-1)).each { valIdx ->
				try {
					// for every dep set the input values to the corresponding list item
					depValMap.each { depKey, depValList ->
						def newVal=depValList.get(valIdx)
						inputValues.put(depKey,newVal)
					}
					// With several dependency values, queryResult ends up as the last repeat's
					// result.
					queryResult=doQuery(query,session,inputValues)
				} finally {
					// reset the input values for the deps
					depValMap.each { depKey, depValList ->
						// The value from before the loop is restored, not the widened list.
						inputValues.put(depKey,orgValues.get(depKey))
					}
				}
			}
		} else {
			// no dependencies, do the query once
			queryResult=doQuery(query,session,inputValues)
		}
		return queryResult
	}
	
	private def doQuery(query,session,Map inputValues) {
		def queryResult=null
		if ( query.doCondition(inputValues)) {
			// A value may already be present from the command line or a previous pass.
			def inputValue = inputValues.get(query.getId())
			if( !query.isInputType(Query.INPUT_TYPE_NONE) ) {
				def inputOptions=query.getInputOptions(inputValues)
				if ( isInvalid(query,inputOptions) ) {
					System.err.println("Query [${query.getId()}] is invalid and will be skipped")
					return null
				}
				inputValue=resolveValues(query, inputValue,inputOptions)
				// A rejected preset value is cleared so that the prompt loop below asks for it.
				if ( inputValue && !validateValue(query,inputValue,inputValues)) {
					session.getOutput().printErrorLn(QUERY_INPUT_LINE_SEPARATOR+"Wrong value provided from command line [${inputValue}], try again.")
					inputValue=null
				}
				// Repeats until a value validates, or until an optional query is left empty.
				while ( !inputValue ) {
					def label=query.getLabel(inputValues)
					def inputDefault=query.getInputDefault(inputValues)
					def prompt=(inputDefault?"${label} [${inputDefault}]:" : "${label}:")
					def tmpValue=null

					if( query.isInputType(Query.INPUT_TYPE_PASSWORD) ) {
						tmpValue=session.getInput().readPasswordDirect(session,QUERY_INPUT_LINE_SEPARATOR+prompt+QUERY_INPUT_DELIMETER)
					} else {
						def candidates=getCandidates(query,inputOptions)
						
						tmpValue=session.getInput().readDirect(session,QUERY_INPUT_LINE_SEPARATOR+prompt+QUERY_INPUT_DELIMETER,candidates,query.isInputType(Query.INPUT_TYPE_MULTIPLE))
					}
					
					// Empty input falls back to the default. With no default, resolveValues may
					// still auto-pick a sole option.
					if ( tmpValue) {
						inputValue=tmpValue.trim()
					} else if ( inputDefault != null) {
						inputValue=inputDefault
					}
					
					inputValue=resolveValues(query, inputValue,inputOptions)
					
					if ( !validateValue(query,inputValue,inputValues)) {
						// Equivalent to: required, or a non-empty value was typed.
						if ( query.isRequired() || (inputValue && !query.isRequired()) ) {
							def msgVal=inputValue?:""
							session.getOutput().printErrorLn("Incorrect value [${msgVal}], try again.")
							inputValue=null
						} else {
							break // not required and is empty so break from the loop
						}
					}
					
				}
			} else {
				inputValue=query.getInputDefault(inputValues)
			}
			inputValues.put(query.getId(),inputValue)
			queryResult=query.doAction(inputValues)
		} else {
			// add default value to inputValues
			def inputDefault=query.getInputDefault(inputValues)
			// When the condition fails, the default is stored only if it is truthy, and the action
			// runs only for required queries.
			if ( inputDefault ) {
				inputValues.put(query.getId(),inputDefault)
			}
			// do the action if mandatory
			if( query.isRequired() ) {
				queryResult=query.doAction(inputValues)
			}
		}
		return queryResult
	}
	public static def getCandidates(query, inputOptions) {
		def result=null
		// For map options, the keys are the choices the user types.
		def clist=query.isInputType(Query.INPUT_TYPE_MAP) ?  inputOptions.collect({e -> e.key}) : inputOptions
		if ( query.isInputType(Query.INPUT_TYPE_MULTIPLE) ) {
			// Multiple-choice input gets a pair: the full list, and the list without 'All' and
			// 'Default'.
			def clist2=clist.clone()
			SPECIAL_CANDIDATES.each {clist2.remove(it)}
			result=[clist,clist2]
		} else {
			result=clist
		}
		return result
	}
	
	public def isInvalid(query, inputOptions) {
		// return true when input type doesn't match the options
		if ( inputOptions instanceof Map && !query.isInputType(Query.INPUT_TYPE_MAP) 
			|| inputOptions instanceof List && !query.isInputType(Query.INPUT_TYPE_LIST)) 
		{
			System.err.println("Query [${query.getId()}] input type and options do not match")
			return true
		}
		return false
	}
	public static def resolveValues(query, inputValue,inputOptions) {
		def isMultiple=query.isInputType(Query.INPUT_TYPE_MULTIPLE)
		if (inputValue && isMultiple) {
			// Each space-separated token is resolved separately, e.g. "a b" with map options
			// [a:'1'] gives "1 b".
			def values=inputValue.split(QUERY_INPUT_DELIMETER)
			return values.collect({v -> resolveValue(query, v, inputOptions)}).join(QUERY_INPUT_DELIMETER)  
		} else {
			return resolveValue(query, inputValue, inputOptions)
		}
	}
	
	public static def resolveValue(query, inputValue,inputOptions) {
		def isMap=query.isInputType(Query.INPUT_TYPE_MAP)
		// When the value is empty and there is exactly one option, that option is chosen (its key
		// for map input).
		if ( !inputValue && inputOptions && inputOptions.size()==1 ) {
			inputValue=isMap?inputOptions.find({ it }).key:inputOptions[0]
		}
		
		if ( inputValue && isMap) {
			// Keys missing from the map, or mapped to a falsy value, pass through unchanged.
			return inputOptions.get(inputValue) ? inputOptions.get(inputValue) : inputValue
		} else {
			return inputValue
		}
	}
	
	public def validateValue(query,inputValue,inputValues) {
		// Validation works on a copy, so a rejected value never lands in the shared inputValues.
		def mapToValidate=copy(inputValues)
		mapToValidate.put(query.getId(),inputValue)
		
		return query.doValidation(inputValue,mapToValidate)
	}
	
	/**
	 * get map of deps and its corresponding values as a list (even if it only contains 1 value)
	 * all deps lists have the same size
	 */
	public static def getDepValues(deps, inputValues) {
		Map depValMap=[:]
		deps.each({
			def depVal=inputValues.get(it)
			def depValList=(depVal instanceof List?depVal:[depVal])
			depValMap.put(it,depValList)
		})
		if ( deps.size()>0) {
			def maxSize=depValMap.values().collect({ it.size() }).sort().removeLast()
			depValMap.each({
				if ( it.value.size()<maxSize ) {
					// Shorter lists are repeated up to maxSize, e.g. [x] with maxSize 3 becomes [x,x,x].
					depValMap.put(it.key,(it.value*maxSize).take(maxSize))
				}
			})
		}
		return depValMap
	}
	
	/**
	 * get size of the dep value list 
	 * all deps lists have the same size
	 */
	public static def getDepValuesSize(map) {
		def vals=map.values()
		if ( vals.size() > 0 ) {
			return vals.collect({ it.size() }).sort().removeLast()
		} else {
			return 0
		}
	}
	
	/**
	 * A shallow copy; the values themselves are shared with the source map.
	 */
	public static def copy(Map map) {
		Map result=[:]
		map.each( {
			result.put(it.key,it.value)
		})
		return result
	}

	public def loadGeneralQueryDefinition() {
		def bundle=Activator.getInstance().getContext().getBundle()
		def result=GroovyHelper.runDsl(bundle, QueryDefinition.class, '/dsl', 'query_general.dsl')
		// runDsl returns a list, and only its first definition is used.
		return result[0]
	}
	
	public def loadCustomQueryDefinitions() {
		def bundle=Activator.getInstance().getContext().getBundle()
		// Every definition found under /dsl/packages becomes a candidate for getCustomQuery.
		return GroovyHelper.runDsl(bundle, CustomQueryDefinition.class, '/dsl/packages')
	}
}
