/*
 * Appends every unknown property name read in the block to a list, keeping order and duplicates.
 */
package com.ibm.edp.console.groovy

class GroovyPropertyListDelegate extends GroovyDelegate<List> {

  GroovyPropertyListDelegate() {
    _delegateObject = [ ]
  }
  
  @Override
  def propertyMissing(String name) {
    return delegateObject().add(name)
  }
  
}
