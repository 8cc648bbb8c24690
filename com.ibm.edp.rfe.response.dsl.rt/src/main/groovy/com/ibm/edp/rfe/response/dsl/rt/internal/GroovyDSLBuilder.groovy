/*
 * Writes a Groovy-style DSL script from builder calls, one statement per line, through an
 * IndentPrinter. A node given a map of attributes opens a brace block, raises the indent and
 * records itself as current, and nodeCompleted closes the brace only for the node that is current.
 * The closing brace is printed without a line break, and needNewLine defers that break to whatever
 * prints next. Names and keys pass through identifier, and values pass through characters, which
 * renders them as Groovy literals.
 */
package com.ibm.edp.rfe.response.dsl.rt.internal

public class GroovyDSLBuilder extends BuilderSupport{
	 
  IndentPrinter p
  boolean needNewLine = false

  public GroovyDSLBuilder(Writer writer=new PrintWriter(System.out), String indent=' ') {
   super()
   p = new IndentPrinter(writer,indent)
  }
  
  
  def printNewLine(){
	  p.println("")
  }
  
  def printNewLineIfNeed(){
	  if (needNewLine){
	     p.println("")
		 needNewLine = false
		 return false
	  }
	  return null
  }

  @Override
  protected def createNode(def name)  {
	printNewLineIfNeed()
	p.printIndent()
    p.println("${name}")
    return name
  }

  @Override
  protected def createNode(def name, def value) {
		  printNewLineIfNeed()
		  p.printIndent()
		  p.println(identifier(name) + " " + characters(value))
		  return name
  }

  @Override
  protected def createNode(def name, Map attributes) {
	 printNewLineIfNeed()
	 p.printIndent()
	 
	 // a 'call' node (method execution) opens no block of its own
	 if (name != 'call'){
		 // 'name' attribute is the initializer of a node
		 def aname = attributes['name']
		 // With a name attribute, for example name 'job' on node task, the header reads task job
		 // {.
		 if (aname){
			 p.println(identifier(name) + " " + identifier(aname) + " {")
		 }else{
	     	 p.println(identifier(name) + " {")
		 }
		 p.incrementIndent()
		 setCurrent(name)
	 }
	 
	 // print out attributes
	 attributes.each{
		 // These four keys are printed separately below, and empty lists, empty strings and nulls
		 // are skipped.
		 if (it.key != 'name' && it.key != 'properties' && it.key != 'prefs' && it.key != 'preferences' && ! isEmpty(it.value)){
			 p.printIndent()
			 p.println(identifier(it.key) + " = " + characters(it.value))
		 }
	 }
	 
	 // handle 'properties' as a special case
	 def props  =  attributes['properties']
	 if (props){
	   props.each{
		   if (! isEmpty(it.value)){
			   p.printIndent()
			   // A key that is not a valid identifier cannot be an assignment target, so it
			   // becomes an addProperty call with the key quoted.
			   if (shouldEscape(it.key)){
			      p.println("addProperty " + quoted(it.key) + ", " + characters(it.value))
			   }else{
			      p.println( identifier(it.key) + " = " + characters(it.value))
			   }
		   }   
		 }
	 }
	 
	 // also handle 'prefs'
	 def prefs = attributes['prefs']
	 if (prefs){
	   prefs.each{
		   if (! isEmpty(it.value)){ 
			   p.printIndent()
			   if (shouldEscape(it.key)){
			     p.println("addPreference " + quoted(it.key) + ", " + characters(it.value))
			   }else{
				 p.println(identifier(it.key) + " = " + characters(it.value))
			   }
		   }   
		 }
	 }
	 
    // also handle 'preferences'
	def preferences = attributes['preferences']
	if (preferences){
	  preferences.each{
		  if (! isEmpty(it.value)){
		     p.printIndent()
			 if (shouldEscape(it.key)){
		       p.println("addPreference " + quoted(it.key) + ", " + characters(it.value))
		     }else{
		       p.println(identifier(it.key) + " = " + characters(it.value))
		     }
		  }   
		}
	}
	 
    return name
  }

  @Override
  protected def createNode(def name, Map attributes, def value) {
    // This form writes only a warning to standard output and nothing to the printer.
    println("[WARN] 4: $name / $attributes / $value")
    return name
  }

  @Override
  protected void setParent(def parent, def child) {
  }

  @Override
  protected void nodeCompleted(Object parent, Object node) {
	  if (node == getCurrent()){
		   this.printNewLineIfNeed()
  		   p.decrementIndent()
		   p.printIndent()
		   p.print("}")
		   this.needNewLine = true
	  }
	  // Cleared on every completion, including for nodes that opened no block.
	  setCurrent(null)
  }
  
  def isEmpty(def val){
	  def rt = false
	  if (val instanceof java.util.List){
		  rt = (val).size() == 0
	  }
	  else if (val instanceof String){
		  rt = (val).length() == 0
	  }else{
		  // Any other type counts as empty only when null, so zero or an empty map is still
		  // printed.
		  rt = (val == null)
	  }
	  return rt
  }
  
  
  def identifier(def val){
   return (this.shouldEscape(val) ? quoted(val) : "${val}")
  }

  private def quoted(def val){
   String s = "${val}"
   // Backslashes are doubled first so that the backslashes added for quotes and line breaks are
   // not doubled again; it's becomes 'it\'s'.
   s = s.replace('\\', '\\\\').replace("'", "\\'").replace('\n', '\\n').replace('\r', '\\r')
   return "'" + s + "'"
  }
 
  def shouldEscape(def val){
   
   def result = false
   if (val){
   for (int i=0;i<val.length();i++){
	 def ch = val.charAt(i)
	 
	 // Null or empty input yields false; 2x fails at its first character and my-key at the hyphen,
	 // so both get quoted.
	 if (i == 0 && ! Character.isJavaIdentifierStart(ch)){
		 result = true
		 break
	 } else if (! Character.isJavaIdentifierPart(ch)){
		 result = true
		 break
	 }
   }
   }
 
   return result
 
  }
  
  def characters(def val){
	  if (val instanceof java.util.List){
		  def sval = ""
		  def idx = 0
		  for (item in val){
		     // Items are rendered recursively and joined by commas without spaces, so a list of
		     // 'a' and 1 gives ['a',1].
		     sval += characters(item)
		     if (idx < (val).size()-1){
		        sval += ","
		     }
		     idx++
		  }
		  return "[${sval}]"
	  }
	  else if (val instanceof String){
		  // escape backslashes, quotes and line breaks within a single-quoted string
		  return quoted(val)
	  }else{
		  // Numbers, booleans and other objects use their string form, and null prints as null.
		  return "${val}"
	  }
  }
 
 
}
