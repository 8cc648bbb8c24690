/*
 * Exposes a command's options to Groovy scripts as two name-keyed maps (arguments and switches),
 * adds print helpers that write to the session output, and lets scripts set the session name and
 * prompt.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.command.core.ICommandOptions
import com.ibm.edp.console.command.core.ICommandSession
import com.ibm.edp.console.core.ConsoleConsts

/**
 * Groovy script delegate
 */
public class GroovyCommandDelegate extends GroovySessionDelegate{
	
	def parent
	
	def arguments = [:]
	def switches = [:]
	
	
	GroovyCommandDelegate(ICommandSession session, ICommandOptions opts){
		super(session)
		
		_delegateObject = [:]
		
		if(session){
			// The parent gets a null session, so its own constructor doesn't recurse further and
			// its print helpers return null.
			parent = new GroovyCommandDelegate(null , session.getCommandOptions())
		}
		
		if(opts){
			opts.getArguments().each { arguments.put(it.getName(), it.getValue()) }
			// Each switch name maps to a map of that switch's own arguments; if a name repeats,
			// the last one wins.
			opts.getSwitches().each { switches.put(it.getName(), this.map(it.getArguments())) }
			
			// print helpers writing to the session output
			getMetaClass().sprintln = { value ->
				if(session){
					session.getOutput().println("" + value)
					// The helper returns whatever flush returns, printing and flushing once for
					// each call.
					return session.getOutput().flush()
				}
				return null
			}
			getMetaClass().sprint = { value ->
				if(session){
					session.getOutput().print("" + value)
					return session.getOutput().flush()
				}
				return null
			}
		}
	}

	
	def map(Collection c){
		Map map = [:]
		c.each { map.put(it.getName(), it.getValue()) }
		return map
	}
	
	/**
	 * Set session name
	 */
	def name(String name){
		return delegateObject().put(ConsoleConsts.PROP_SESSION_NAME, name)
	}

	/**
	 * Set session prompt
	 */
	def prompt(String prompt){
		return delegateObject().put(ConsoleConsts.PROP_SESSION_PROMPT, prompt)
	}
	
}
