/*
 * Runs Groovy DSL scripts found in a bundle and collects what each one builds. The bundle overload
 * searches recursively under a path for matching entries and gives each script its own new
 * delegate. The script overloads compile it with GroovyClosureScript as base class, attach the
 * delegate and a per-script metaclass, then run it.
 */
package com.ibm.edp.console.groovy

import org.codehaus.groovy.control.CompilerConfiguration

class GroovyHelper {

    static def runDsl(bundle, Class delegateClass, String path, String filter = '*.dsl'){
        def list = []
        def dsl_list = bundle.findEntries(path, filter, true)
        dsl_list.each {
            try {
                def dsl = new GroovyCodeSource(it)
                def delegate = delegateClass.newInstance()
                runDsl(delegate, dsl)
                list.add(delegate.delegateObject())
            }
            catch (Exception e) {
                // A script that fails to load, compile or run is logged and left out, so the list
                // holds results only from scripts that finished.
                e.printStackTrace()
            }
        }
        return list
    }

    static def runDsl(GroovyDelegate groovyDelegate, GroovyCodeSource dsl) {
        runDsl(groovyDelegate, dsl, new Binding())
    }

    static def runDsl(GroovyDelegate groovyDelegate, GroovyCodeSource dsl, Binding binding) {
        def compilerConfiguration = new CompilerConfiguration(CompilerConfiguration.DEFAULT)
        compilerConfiguration.scriptBaseClass = GroovyClosureScript.name
        Script dslScript = new GroovyShell(binding,compilerConfiguration).parse(dsl)
        dslScript.setDelegate(groovyDelegate)
        // The empty closure adds nothing to the metaclass.
        dslScript.metaClass = createEMC(dslScript.class) { ExpandoMetaClass emc -> }
        return dslScript.run()
    }

    static ExpandoMetaClass createEMC(Class scriptClass, Closure cl) {
        ExpandoMetaClass emc = new ExpandoMetaClass(scriptClass, false)
        // The caller's closure receives the metaclass before initialize, so it can add members
        // first.
        cl(emc)
        emc.initialize()
        return emc
    }
}
