/*
 * Opens a nested console session. It gets the command's action and view through the
 * BaseSessionCommand helpers, sets the session prompt in the action's intent and shows the view.
 * The status from show is the result; if an ActionException occurs, its status is returned
 * instead.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.core.BaseSessionCommand;
import com.ibm.edp.console.core.ConsoleConsts;

public class NewSessionCommand extends BaseSessionCommand {
	@Override
	public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
		ActionStatus rc;
		try {
			IAction cmdAction = this.getCommandAction(session, options);
			// The prompt is the command name followed by CONSOLE_DEFAULT_PROMPT; it is stored
			// before the view is created and shown.
			cmdAction.getIntent().putData(ConsoleConsts.PROP_SESSION_PROMPT, options.getCommandName() + ConsoleConsts.CONSOLE_DEFAULT_PROMPT);
			IActionView cmdView = this.getCommandView(cmdAction);
			rc = cmdView.show(cmdAction);
		} catch (ActionException e) {
			rc = e.getStatus();
		}

		return rc;
	}
}
