/*
 * Builds a query definition from a DSL script. The general block holds install, uninstall, update
 * and credentials blocks, and each of those yields a list of query ids. Query blocks build Query
 * objects. All of these are stored by name in one variable map. getExecutionList later turns a
 * command's id list into Query objects, puts each after its dependencies, and orders them by a
 * weight from list position and dependency depth. The command blocks write into the map that
 * general creates, so general must run first.
 */
package com.ibm.edp.rfe.console.query

import com.ibm.edp.console.groovy.GroovyDelegate
import com.ibm.edp.console.groovy.GroovyPropertyListDelegate

class QueryDefinition extends GroovyDelegate{

   static QUERY_TYPE_GENERAL = 'general'
   static QUERY_TYPE_CUSTOM = 'custom'

   static QUERY_COMMAND_INSTALL = 'install'
   static QUERY_COMMAND_UNINSTALL = 'uninstall'
   static QUERY_COMMAND_UPDATE = 'update'
   static QUERY_COMMAND_CREDENTIALS = 'credentials'

   def _variables = [:]   
   def _queryScriptVersion

   QueryDefinition(){
      this._delegateObject = this
   }
   
   def getQueryType() {
      return QUERY_TYPE_GENERAL
   }

   def getQueryList(){     
      return _variables.findAll{it.value instanceof Query}.collect {
         it.value
      }
   }
     
   def getExecutionList(cmd) {
      // Looks up the command's id list in the map stored under the query type; a command with no
      // list gives an empty result.
      def userList = getVariable(getQueryType()).get(cmd)
      return getExecutionList(userList ?: [])     
   }

   def getExecutionList(List userList){
      def execList = []
      // adds a query after all of its dependencies, each only once
      def addToExecList
      addToExecList = {
         it.getDependencies().each {
            addToExecList(it)
         }
         if (!execList.contains(it)){
            execList.add(it)
         }
      }

      def queryList = []
      userList.each {
         def qry = getVariable(it)
         if (qry){
            queryList << qry
         }else{
            // Unknown ids are reported and skipped, so the rest of the list still runs.
            System.err.println("Invalid query reference in query_order -> ${it}")
         }
      }

      queryList.each {
         addToExecList(it)
      }

      // Groovy sorts this list in place; because a query's weight includes twice each dependency's
      // weight, it sorts after them.
      return execList.sort(
         {a,b -> 
            def aidx = calcWeight(a,userList)
            def bidx = calcWeight(b,userList)
            aidx == bidx ? 0 : aidx < bidx ? -1 : 1
      })
   }

   // position in the list plus twice the weight of each dependency
   def calcWeight(query,list){
      // indexOf gives -1 for an id not in the list, so such a query starts at 1. Example: A at
      // index 0 with no dependencies weighs 2; B at index 1 depending on A weighs 3 + 2*2 = 7.
      def calc =list.indexOf(query.getId()) +  2
      def deps = query.getDependencies()      
      calc += (deps.size() ? deps.collect { calcWeight(it,list)*2 }.sum() : 0)
      return calc
   }

   def setVariable(String name,value){
      _variables[name]=value
      return value
   }

   def getVariable(String name){
      return _variables[name]
   }
      
   @Override
   def propertyMissing(String name){
      def rc = getVariable(name)
      // Groovy truth: null, empty or zero values fall back to the superclass lookup.
      if (rc){
      return rc
      }
	  return super.propertyMissing(name)
   }

   def query_script_version(ver){
      this._queryScriptVersion = ver
      return ver
   }

   def query_order(Closure cl){     
      return this.thisClosure(cl)
   }
    
   def general(Closure cl) {
      // Replaces any earlier command map, so a second general block drops the commands set before
      // it.
      this.setVariable(this.getQueryType(),[:])
      return thisClosure(cl)
   }
   
   def install(Closure cl) {      
      def install = propertyListClosure(cl)
      return this.getVariable(this.getQueryType()).put(QUERY_COMMAND_INSTALL,install)
   }

   def uninstall(Closure cl) {
      def uninstall = propertyListClosure(cl)
      return this.getVariable(this.getQueryType()).put(QUERY_COMMAND_UNINSTALL,uninstall) 
   }
 
   def update(Closure cl) {
      def update = propertyListClosure(cl)
      return this.getVariable(this.getQueryType()).put(QUERY_COMMAND_UPDATE,update)      
   }

   def credentials(Closure cl){
      def credentials = propertyListClosure(cl)
      return this.getVariable(this.getQueryType()).put(QUERY_COMMAND_CREDENTIALS,credentials) 
   }

   def query(Closure cl){
      def query = new Query(this)
      cl.delegate = query
      // Names in the block resolve on the closure's owner first, then on the new Query.
      cl.resolveStrategy = Closure.OWNER_FIRST
      cl.call() 
      // Stored under its id; a later query with the same id replaces it.
      return setVariable(query.id, query)
   }
   
   def propertyListClosure(Closure cl){
      def delegate = new GroovyPropertyListDelegate()
      delegateClosure(cl,delegate)
      return delegate.delegateObject()
   }
}
