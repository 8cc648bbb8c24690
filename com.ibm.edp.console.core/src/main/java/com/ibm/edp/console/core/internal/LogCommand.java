/*
 * Toggles logging of a console session: each invoke starts a log when none is active and otherwise
 * stops the active one. Starting opens a FileOutputStream on the chosen file, wraps it in an IOLog
 * and registers that object as both an output listener and an input listener of the session.
 * Stopping unregisters and disposes it, then reports the file path. The enabled, logFile and
 * logger fields carry this state between calls, so both invocations must reach the same instance.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.ICommandSwitch;
import com.ibm.edp.console.core.internal.commands.IOLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogCommand extends BaseCommand {

    /**
     * Set only after the stream and logger were created, and cleared by stopLogging.
     */
    private boolean enabled;

    private File logFile;

    private IOLog logger;

    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        ICommandArgument file = options.getArgument("file");
        ICommandSwitch append = options.getSwitch("append");

        // If logging is enabled, stop it; otherwise start it.
        if (enabled) {
            // A file argument given while logging is active only draws a warning; the call still
            // stops logging.
            if (file != null) {
                session.getOutput().printErrorLn("Logging is currently enabled.  The file parameter will be ignored.");
            }
            stopLogging(session);

        } else {
            startLogging(session, file, append);
        }
        // OK is returned even when starting fails; failures are reported through the session
        // return code of -1.
        return ActionStatus.OK_STATUS;
    }

    private void stopLogging(ICommandSession session) {

        // When no logger is active this does nothing and leaves the return code unchanged.
        if (this.logger != null) {
            session.getInput().removeListener(this.logger);
            session.getOutput().removeOutputListener(this.logger);
            this.logger.dispose();
            logger = null;
            enabled = false;
            // logFile is still needed for this message, so it is cleared only afterwards.
            session.getOutput().println("Log file written to " + logFile.getAbsolutePath() + ".");
            logFile = null;
            session.setReturnCode(0);
        }

    }

    private void startLogging(ICommandSession session, ICommandArgument file, ICommandSwitch append) {
        if (file == null) {
            // With no file argument the log is log.txt in the working directory, and the directory
            // and writability checks below are skipped.
            logFile = new File(System.getProperty("user.dir"));
            logFile = new File(logFile, "log.txt");
        } else {
            logFile = new File(file.getValue());

            // A bare file name has no parent, so no directory is created for it.
            File parent = logFile.getParentFile();
            if (parent != null && !parent.exists()) {
                boolean mkdirs = parent.mkdirs();
                if (!mkdirs) {
                    session.getOutput().printErrorLn("Unable to create directory " + parent.getAbsolutePath() + ".");
                    session.setReturnCode(-1);
                    return;
                }
            }
            if (logFile.exists()) {
                if (!logFile.canWrite()) {
                    session.getOutput().printErrorLn("Unable to write to file " + logFile.getAbsolutePath() + ".");
                    session.setReturnCode(-1);
                    return;
                }
            }
        }
        // Without the append switch an existing file is truncated; FileNotFoundException is an
        // IOException and lands in the catch.
        try {
            // Try to create output stream.
            FileOutputStream logStream = new FileOutputStream(logFile, append != null);
            logger = new IOLog(logStream);
            // Listeners are registered only once the logger exists, so a failure leaves enabled
            // false and nothing attached to the session.
            enabled = true;
            session.getOutput().addOutputListener(logger);
            session.getInput().addListener(logger);
            session.getOutput().println("Logging enabled to " + logFile.getAbsolutePath());
        } catch (IOException ex) {
            session.getOutput().printErrorLn("Unable to create log file.");
            session.getOutput().printErrorLn(ex.getMessage());
            session.setReturnCode(-1);
        }
    }
}
