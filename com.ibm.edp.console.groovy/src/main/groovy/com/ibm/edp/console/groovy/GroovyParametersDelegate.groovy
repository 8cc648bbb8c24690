/*
 * Collects one parameter definition per unknown single-closure call, appending each definition
 * delegate's built object to a list in call order.
 */
package com.ibm.edp.console.groovy

class GroovyParametersDelegate extends GroovyDelegate<List> {

  GroovyParametersDelegate() {
    _delegateObject = [ ]
  }
  
  @Override
  def methodMissing(String name, def args) {
    if ((args.length==1) && (args[0] instanceof Closure)) {
      Closure cl = args[0] as Closure
      cl.delegate = new GroovyParameterDefinitionDelegate(name)
      // Delegate-first resolution means names inside the closure resolve on the definition before
      // the enclosing script.
      cl.resolveStrategy = Closure.DELEGATE_FIRST
      cl.call()
      return delegateObject().add(cl.delegate.delegateObject())
    } else {
      return super.methodMissing(name, args)
    }
  }
  
}
