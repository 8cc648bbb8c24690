/*
 * Ends the command session with return code 0 and OK status, printing nothing; QuitCommand does
 * the same but first prints a farewell.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;

public class ExitCommand extends BaseCommand {
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        session.setReturnCode(0);
        session.setDone();
        return ActionStatus.OK_STATUS;
    }
}
