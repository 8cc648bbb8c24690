package com.ibm.edp.console.core;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionService;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;

/**
 * BaseSessionCommand. A base class for commands that invoke an IActivity to run another command session.
 * 
 */
public abstract class BaseSessionCommand extends BaseCommand
{
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.edp.console.command.core.BaseCommand#getCommandAction(com.ibm.edp.console.command.core.ICommandSession,
   *      com.ibm.edp.console.command.core.ICommandOptions)
   */
  protected IAction getCommandAction(ICommandSession session, ICommandOptions options) throws ActionException
  {
    // get console activity
    IActionService activites = ConsoleApplication.getActionService();
    // The intent names the console activity, so the command runs in its own nested console session
    // with its own prompt and greeting.
    Intent intent = activites.getIntent(ConsoleConsts.CONSOLE_INTENT, ConsoleConsts.CONSOLE_ACTIVITY);
    // all commands get run in a sub command context
    intent.putData(ConsoleConsts.PROP_COMMAND, this);
    // ConsoleActionView reads the command, session and options back from the intent under these
    // same keys, so the keys must stay in step.
    intent.putData(ConsoleConsts.PROP_COMMAND_SESSION, session);
    intent.putData(ConsoleConsts.PROP_COMMAND_OPTIONS, options);
    return activites.createActivity(intent);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.edp.console.command.core.BaseCommand#getCommandView(com.ibm.edp.console.activity.IAction)
   */
  protected IActionView getCommandView(IAction commandAction) throws ActionException
  {
    // The view comes from the same action service that created the action.
    IActionService activites = ConsoleApplication.getActionService();
    return activites.createView(commandAction);
  }
}
