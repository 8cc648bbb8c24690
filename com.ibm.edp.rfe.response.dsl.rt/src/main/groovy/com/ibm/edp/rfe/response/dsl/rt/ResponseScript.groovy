/*
 * Turns a Groovy response DSL into a Script model. env and pkg run their closures against builder
 * delegates, then turn what those delegates collected into PackageGroup and package objects. Each
 * result is registered on the script and also bound as a script variable under its name. install,
 * uninstall and update append ResponseCommand entries in the order they are called. The Script is
 * created on first use and cached in the 'script' variable, so every block adds to one shared
 * instance.
 */
package com.ibm.edp.rfe.response.dsl.rt

import com.ibm.edp.rfe.model.PackageGroup
import com.ibm.edp.rfe.model.Script

/**
 * Realization of a Response Script.
 */
class ResponseScript extends DefaultGroovyResponse {

  def getScript() {
    def script = getVariable('script')
    if( script == null ) {
      // On first access the script is named from the SCRIPT_PATH entry and takes the delegate
      // object as its properties.
      def sname = this[IResponse.SCRIPT_PATH]
      script = new Script(name: sname, properties: delegateObject())
      setVariable('script', script)
    }
    return script
  }

  def rfe_script_version(String ver) {
    getScript().setScriptVersion(ver)
  }

  def repositories(Closure cl) {
    cl.delegate = new ResponseRepositories(getScript())
    // DELEGATE_FIRST makes names inside the block resolve against the builder before this script.
    cl.resolveStrategy = Closure.DELEGATE_FIRST
    return cl()
  }

  def env(NamedClosure ncl) {
    return env(ncl.name, ncl.closure)
  }

  def env(String name, Closure cl) {
    cl.delegate = new ResponseEnvironment()
    cl.resolveStrategy = Closure.DELEGATE_FIRST
    cl.call()
    
    def attribs  = cl.delegate.delegateObject()
    def prefs  = [:]
    def props  = [:]
    attribs.each { // key, value
      def key = it.key.toString()
      // Listed keys are platform sections or the top-level preference map; the entries of the
      // addProperty map and any other key are kept as plain properties. For example, linux: [preference: [a: 1], dir: '/opt'] yields
      // prefs.linux = [a: 1] and props.linux = [dir: '/opt'].
      if( key in ["win32", "win32.vista", "linux", "sunos", "aix", "macos", "test_x86_64", "x86_64", "macos_x86_64", "preference"] ) {
        if( key == 'preference' ) {
          // Top-level preference values are converted to strings, while platform preference values
          // keep their original types.
          it.value.each { prefs[it.key.toString()] = it.value.toString() }
        } else {
          // platform specific section: split into properties and preferences
          def platformProps = [:]
          def platformPrefs = [:]
          it.value.each {
            if( it.key.toString() == 'preference') {
              it.value.each { platformPrefs[it.key.toString()] = it.value }
            } else if( it.key.toString() == 'property') {
              platformProps.putAll(it.value)
            } else {
              platformProps[it.key.toString()] = it.value
            }
          }
          prefs[key] = platformPrefs
          props[key] = platformProps
        }
      } else if( key == 'property' ) {
        // addProperty entries are plain properties, as pkg takes them
        props.putAll(it.value)
      } else {
        props[key] = it.value
      }
    }
    
    def newPkgGroup = new PackageGroup(name: name, properties: props, preferences: prefs)
    getScript().addGroup(name, newPkgGroup)
    // A group whose properties equal a stored group's is not stored; its name then stands for that group.
    return  setVariable(name, getScript().getGroups().find { it.getProperties() == props })
  }

  def pkg(NamedClosure ncl) {
    return pkg(ncl.name, ncl.closure)
  }

  def pkg(String name, Closure cl) {
    cl.delegate = new ResponsePackage(name)
    cl.resolveStrategy = Closure.DELEGATE_FIRST
    cl.call()
    def newPkg= cl.delegate.pkg
    def pkgProps = newPkg.getProperties()
    def props = [:]
    pkgProps.each { // key, value
      // Only entries under the 'property' key are kept; all other keys collected by the package
      // builder are dropped when the map is replaced below.
      if(it.key == 'property') {
        props.putAll(it.value)
      }
    }
    newPkg.getProperties().clear()
    newPkg.getProperties().putAll( props )
    getScript().addPackage(name, newPkg)
    return  setVariable(name, newPkg)
  }

  def install(Object ... packages) {
    install(packages as List)
  }

  def install(List packages) {
    def script = getScript()
    def cmd = new ResponseCommand(name: "install", packages: packages, response: this)
    script.addCommand(cmd)
    return cmd
  }

  def uninstall(Object ... packages) {
    uninstall(packages as List)
  }

  def uninstall(List packages) {
    def script = getScript()
    def cmd = new ResponseCommand(name: "uninstall", packages: packages, response: this)
    script.addCommand(cmd)
    return cmd
  }

  def update(Object ... packages) {
    update( packages as List)
  }

  def update(List packages) {
    def script = getScript()
    def cmd = new ResponseCommand(name: "update", packages: packages, response: this)
    script.addCommand(cmd)
    return cmd
  }

  /**
   * Maps a command name to the word used with it; any other name throws.
   */
  static def getResponseCommandProverb(def cmd) {
    def cmdname  =cmd.getName()
    if (cmdname == "install" || cmdname == "update")
      return "using"
    else if (cmdname == "uninstall")
      return "from"
    else
      throw new Exception("ResponseScript::getResponseCommandProverb('${cmdname}') NYI")
  }

}
