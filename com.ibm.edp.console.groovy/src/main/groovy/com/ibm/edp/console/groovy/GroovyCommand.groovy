/*
 * Runs named Groovy closures as a console command. Closures are registered by name; invoke runs
 * the "invoke" closure, then the "session" closure, each against a fresh GroovyCommandDelegate
 * built from the session and options. When a session closure exists, the name and prompt it sets
 * go to the command action and the view's result is returned; otherwise the status is OK.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.activity.ActionException
import com.ibm.edp.console.activity.ActionStatus
import com.ibm.edp.console.command.core.ICommandOptions
import com.ibm.edp.console.command.core.ICommandSession
import com.ibm.edp.console.core.BaseSessionCommand
import com.ibm.edp.console.core.ConsoleConsts

class GroovyCommand extends BaseSessionCommand {

	static INVOKE = "invoke"

	static SESSION = "session"

	@Override
	public boolean isSessionCommand() {
		// Groovy truth makes this true only when a session closure is registered.
		return getClosure(SESSION)
	}

	/**
	 * Adding a closure under an existing name replaces the earlier one.
	 */
	def clMap = [:]

	def addClosure(String name, Closure cl) {
		clMap.put(name, cl)
	}

	def getClosure(String name) {
		return clMap.get(name)
	}

	public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
		def status = null

		try {
			def clInvoke = getClosure(INVOKE)
			if(clInvoke != null) {
				clInvoke.delegate = new GroovyCommandDelegate(session, options)
				// DELEGATE_FIRST resolves unqualified names in the closure against the delegate
				// before its defining scope.
				clInvoke.resolveStrategy = Closure.DELEGATE_FIRST
				clInvoke.call()
			}

			def clSession = getClosure(SESSION)
			if(clSession != null) {
				clSession.delegate = new GroovyCommandDelegate(session, options)
				clSession.resolveStrategy = Closure.DELEGATE_FIRST

				clSession.call()

				def commandAction = getCommandAction(session, options)

				// session name and prompt set by the closure are passed on to the action's intent
				def dMap = clSession.delegate.delegateObject()
				def sname = dMap.get(ConsoleConsts.PROP_SESSION_NAME)
				if(sname != null) {
					commandAction.getIntent().putData(ConsoleConsts.PROP_SESSION_NAME, sname)
				}
				def sprompt = dMap.get(ConsoleConsts.PROP_SESSION_PROMPT)
				if(sprompt != null) {
					commandAction.getIntent().putData(ConsoleConsts.PROP_SESSION_PROMPT, sprompt)
				}

				def commandView = getCommandView(commandAction)
				// Returns the view's status directly, bypassing the status variable below.
				return commandView.show(commandAction)
			}
			else {
				status = ActionStatus.OK_STATUS
			}

		}catch(ActionException aex) {
			session.getOutput().printErrorLn(aex.message)
			status = aex.getStatus()

		}catch (Throwable t) {
			t.printStackTrace()
			status = ActionStatus.ERROR_STATUS
		}

		return status
	}
}
