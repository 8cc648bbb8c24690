/*
 * Reports or changes the wrap width of the session output. With a "characters" argument, invoke
 * hands the value to doSetWidth. doSetWidth parses it, rejects values below 20, applies it to the
 * LineOutput and saves it in ConsolePreferences. Without the argument, the current wrap is
 * printed. Both paths need the session output to be a LineOutput and set return code -1 otherwise.
 * User errors go to the error stream and still return OK_STATUS; only an ActionException escaping
 * doSetWidth returns a different status.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.core.internal.ConsolePreferences;
import com.ibm.edp.console.core.internal.LineOutput;

public class ConsoleWidthCommand extends BaseCommand {
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        ICommandArgument val = options.getArgument("characters");
        if (val != null) {
            try {
                // Parse and range errors are handled inside doSetWidth, which sets return code -1
                // and prints the message; control then falls through to OK_STATUS.
                this.doSetWidth(session, val);
            } catch (ActionException ce) {
                // The return code marks the command as failed, while the exception's own status
                // becomes the result.
                session.setReturnCode(-1);
                return ce.getStatus();
            }
        } else {
            IOutput out = session.getOutput();
            if (out instanceof LineOutput) {
                LineOutput sysOut = (LineOutput) out;
                sysOut.print("The current console width is ");
                sysOut.println(String.valueOf(sysOut.getWrap()));
            } else {
                session.setReturnCode(-1);
                session.getOutput().printErrorLn("Unable to determine the console width.");
            }
        }
        return ActionStatus.OK_STATUS;
    }

    private void doSetWidth(ICommandSession session, ICommandArgument width) throws ActionException {
        String strWidth = width.getValue();
        try {
            // Integer.valueOf throws NumberFormatException for non-numeric text or values outside
            // int range, such as "abc" or "99999999999"; the catch below handles both.
            int w = Integer.valueOf(strWidth).intValue();
            // 20 is the smallest accepted width: 19 is rejected and nothing changes, while 20 is
            // applied.
            if (w < 20) {
                session.getOutput().printErrorLn("The minimum console width is 20.");
                session.setReturnCode(-1);
            } else {
                IOutput out = session.getOutput();
                if (out instanceof LineOutput) {
                    LineOutput sysOut = (LineOutput) out;
                    // The live output is updated before the preference is saved, so if saving
                    // throws ActionException, the session already uses the new width and no
                    // confirmation is printed.
                    sysOut.setWrap(w);
                    this.setWrapPref(w);
                    out.println("Console width set to " + w + ".");
                } else {
                    session.setReturnCode(-1);
                    session.getOutput().printErrorLn("Unable to set the console width.");
                }
            }
        } catch (NumberFormatException ex) {
            session.getOutput().printErrorLn("The width value provided was invalid.");
            session.setReturnCode(-1);
        }

    }

    private void setWrapPref(int w) throws ActionException {
        // A new ConsolePreferences is created for each save; the command keeps no instance.
        ConsolePreferences prefs = new ConsolePreferences();
        prefs.setConsoleWidth(w);
    }
}
