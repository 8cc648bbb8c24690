/*
 * Builds a parameter definition from a Groovy DSL closure: the constructor starts a GroovyArgument
 * with the given name, and calls such as description, optional, datatype and values fill in its
 * fields. A datatype of "switch" swaps the built object for a SwitchDefinition that copies the
 * fields set so far. An unknown call with one closure defines a nested parameter by running that
 * closure against a fresh delegate.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.command.core.SwitchDefinition

class GroovyParameterDefinitionDelegate extends GroovyDelegate {
    GroovyParameterDefinitionDelegate (String name) {
        this._delegateObject = new GroovyArgument()
        delegateObject().name = name
    }

    def description(String desc) {
        delegateObject().description = desc        
    }

    def optional(boolean b) {
        delegateObject().optional = b
    }

    def datatype(String dt) {
        // Call order matters here: only name, optional and description set before this call are
        // copied into the switch object.
        if (dt=="switch") {
            def d= delegateObject()
            def o = new SwitchDefinition([name: d.name, optional: d.optional, datatype: dt, description: d.description])
            this._delegateObject = o
            return o 
        } 
        delegateObject().datatype = dt
        return dt
    }

    def methodMissing(String name, args) {
        if (args.length==1) {
            if (args[0] instanceof Closure) {
                Closure cl = args[0]            
                cl.delegate = new GroovyParameterDefinitionDelegate(name)
                // DELEGATE_FIRST makes names inside the closure resolve to the nested delegate
                // before the enclosing scope.
                cl.resolveStrategy = Closure.DELEGATE_FIRST                
                cl.call()
                // The nested object may be a SwitchDefinition if the closure declared datatype
                // "switch".
                return delegateObject().setArgs([cl.delegate.delegateObject()])
            } else {
                return super.methodMissing(name,args)                    
            }
        } else {
            return super.methodMissing(name,args)            
        }        
    }

    def values(String val) {
        def arr = [val]
        // Routes through the varargs overload, so a single value still becomes a one-element list.
        values(arr as String[])
    }

    def values(String... values) {
        def o = values.toList()
        delegateObject().values=o
        return o
    }

    def values(Closure cl) {
        return delegateObject().addClosure(GroovyArgument.VALUES, cl)
    }
}
