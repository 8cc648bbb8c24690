/*
 * Like ExitCommand, but prints "Bye" to the session output before setting return code 0 and
 * marking the session done.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;

public class QuitCommand extends BaseCommand {
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        session.getOutput().println("Bye");
        session.setReturnCode(0);
        session.setDone();
        return ActionStatus.OK_STATUS;
    }

}
