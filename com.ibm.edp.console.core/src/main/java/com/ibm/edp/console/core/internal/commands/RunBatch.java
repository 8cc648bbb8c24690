/*
 * Runs a script file as a batch session tied to the current session. The "file" argument is
 * resolved against the working directory when it has no parent, then checked for existence and
 * readability. It is refused if it matches the file currently being recorded in REC_FILE. The
 * script, the current session and a no-welcome flag go into a batch intent, from which the action
 * service creates an activity and its view, and the view is shown. In command-line context, the
 * session is set to quit afterwards, whether or not showing failed.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionService;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.core.ConsoleApplication;
import com.ibm.edp.console.core.ConsoleConsts;
import com.ibm.edp.console.core.PropertyDefs;

import java.io.File;

public class RunBatch extends BaseCommand {
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        ICommandArgument file = options.getArgument("file");
        File script = new File(file.getValue());
        // A bare name like "a.txt" has no parent and becomes <user.dir>/a.txt; names with a
        // directory part are kept as given.
        if (script.getParentFile() == null) {
            script = new File(new File(System.getProperty("user.dir")), script.getName());
        }

        String recFile = session.getProperty(PropertyDefs.REC_FILE);
        // A missing or unreadable file sets return code -1 but still returns OK_STATUS.
        if (script.exists() && script.canRead()) {
            if (recFile != null) {
                File rec = new File(recFile);
                // File.equals compares path names, not the files they denote, so both are made
                // absolute. recordFile holds an absolute path.
                if (script.getAbsoluteFile().equals(rec.getAbsoluteFile())) {
                    session.getOutput().printErrorLn("The file " + recFile
                            + " is currently being recorded to.  You cannot run this file while it is being recorded to.");
                    session.setReturnCode(-1);
                    // The refusal is signalled only through return code -1; the status stays OK.
                    return ActionStatus.OK_STATUS;
                }
            }

            try {
                IActionService activites = ConsoleApplication.getActionService();
                Intent intent = activites.getIntent(ConsoleConsts.BATCH_INTENT, ConsoleConsts.BATCH_ACTIVITY);
                // The batch intent carries the current session, the resolved script file and a
                // true no-welcome flag.
                intent.putData(ConsoleConsts.PROP_TRANSFER_SESSION, session);
                intent.putData(ConsoleConsts.PROP_SCRIPT, script);
                intent.putData(ConsoleConsts.PROP_NO_WELCOME, new Boolean(true));
                IAction batchActivity = activites.createActivity(intent);
                IActionView batchView = activites.createView(batchActivity);
                // The status from show is not checked; only an ActionException changes the result.
                batchView.show(batchActivity);
            } catch (ActionException e) {
                // In command-line context the session is set to quit on both the failure and
                // success paths.
                if (session.isContextActive(ConsoleConsts.CMD_LINE_CONTEXT)) {
                    session.setSystemQuit();
                }

                return e.getStatus();
            }

            if (session.isContextActive(ConsoleConsts.CMD_LINE_CONTEXT)) {
                session.setSystemQuit();
            }

            return ActionStatus.OK_STATUS;
        } else {
            session.getOutput().printErrorLn("Unable to read the file " + file.getValue());
            session.setReturnCode(-1);
            return ActionStatus.OK_STATUS;
        }
    }
}
