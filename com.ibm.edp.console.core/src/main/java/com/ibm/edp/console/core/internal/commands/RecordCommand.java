/*
 * Toggles recording of the console session into a file. When not recording, invoke calls
 * startRecord, which opens the file from the "file" switch or the default session.txt. It then
 * registers a Recorder as a session listener and stores the path in the REC_FILE session property.
 * When recording, switches are reported as unused and stopRecording undoes these steps. The
 * Recorder writes each successful batch-context command's serialized form to the shared writer.
 * The stream, writer and recorder fields are only meaningful between start and stop.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.ICommandSwitch;
import com.ibm.edp.console.command.core.ISessionListener;
import com.ibm.edp.console.core.ConsoleConsts;
import com.ibm.edp.console.core.PropertyDefs;
import com.ibm.edp.console.core.internal.NoOp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class RecordCommand extends BaseCommand {
    /**
     * True only between a successful startRecord and the next stopRecording; invoke uses it to
     * decide whether to start or stop.
     */
    private boolean recording;
    FileOutputStream fileOut;
    PrintWriter writer;
    RecordCommand.Recorder recorder;

    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        ICommandSwitch fileSwitch =
                options.getSwitch("file");
        ICommandSwitch appendSwitch =
                options.getSwitch("append");
        // A call while recording always stops the recording; any switches given are reported and
        // ignored.
        if (this.recording) {
            if (fileSwitch != null) {
                session.getOutput().printErrorLn(
                        "The -" + fileSwitch.getName() + " switch is unused while a recording session is in progress.");
            }

            if (appendSwitch != null) {
                session.getOutput().printErrorLn(
                        "The -" + appendSwitch.getName() + " switch is unused while a recording session is in progress.");
            }

            this.stopRecording(session);
        } else {
            this.startRecord(session, fileSwitch, appendSwitch);
        }

        return ActionStatus.OK_STATUS;
    }

    private void startRecord(ICommandSession session, ICommandSwitch fileSwitch, ICommandSwitch append) {
        File outFile = this.determineFile(fileSwitch);
        File parent = outFile.getParentFile();
        // A failure to create the parent directory is only reported; opening the file is still
        // attempted.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            session.getOutput().printError("Unable to create directory " + parent.getAbsolutePath());
        }

        // The append switch alone selects append mode; without it, an existing file is truncated.
        boolean doAppend = append != null;

        try {
            this.fileOut = new FileOutputStream(outFile, doAppend);
            this.writer = new PrintWriter(this.fileOut);
            this.recorder = new RecordCommand.Recorder();
            session.addSessionListener(this.recorder);
            // The flag is set last, so a failed open leaves it false and the next invoke tries to
            // start again.
            this.recording = true;
        } catch (FileNotFoundException ex) {
            session.getOutput().printErrorLn("Unable to open output file " + outFile.getAbsolutePath());
            session.setReturnCode(-1);
            return;
        }

        // RunBatch reads this property to refuse running the file being recorded.
        session.setProperty(PropertyDefs.REC_FILE, outFile.getAbsolutePath());
        session.getOutput().println("Recording session started at " + outFile.getAbsolutePath() + ".");
    }

    private File determineFile(ICommandSwitch fileSwitch) {
        File f = null;
        if (fileSwitch == null) {
            // Without a file switch, the default is session.txt in the JVM working directory, as
            // in <user.dir>/session.txt.
            String working = System.getProperty("user.dir");
            f = new File(working);
            f = new File(f, "session.txt");
        } else {
            ICommandArgument arg =
                    fileSwitch.getArgument("path");
            // The path is used as given; a relative path resolves against the working directory
            // when the file is opened.
            String path = arg.getValue();
            f = new File(path);
        }

        return f;
    }

    private void stopRecording(ICommandSession session) {
        // The listener is removed first, so no further commands are written while the file is
        // closed.
        session.removeSessionListener(this.recorder);
        this.recorder = null;
        this.recording = false;
        session.getOutput().println("Recording session stopped.");

        try {
            // Close errors are ignored, and the property below is cleared regardless.
            if (this.fileOut != null) {
                this.fileOut.flush();
                this.fileOut.close();
            }

            if (this.writer != null) {
                this.writer.close();
            }
        } catch (IOException ex) {
        }

        // Clearing REC_FILE lets RunBatch run that file again.
        session.setProperty(PropertyDefs.REC_FILE, null);
    }

    private class Recorder implements ISessionListener {
        /**
         * Lines held here are written after their command's serialized line and cleared when the
         * command completes.
         */
        private ArrayList<String> cmdInputs = new ArrayList<>();

        private Recorder() {
        }

        @Override
        public void onSessionEnd(ICommandSession session) {
            // Recording stops at session end only while the "console" context is active.
            if (session.isContextActive("console")) {
                RecordCommand.this.stopRecording(session);
            }

        }

        @Override
        public void onSessionStart(ICommandSession session) {
        }

        @Override
        public void onCommandComplete(ICommand cmd, ICommandOptions options, ICommandSession session) {
            // NoOp commands are skipped entirely: nothing is written and cmdInputs is not cleared.
            if (!(cmd instanceof NoOp)) {
                // A negative return code, such as -1 from a failed command, keeps the command out
                // of the file, but cmdInputs is still cleared.
                if (session.getReturnCode() >= 0) {
                    String[] contexts = session.getCommandContexts(options);
                    // Only commands whose contexts include BATCH_CONTEXT are written, and a null
                    // serialization is skipped too.
                    if (this.containsBatchContext(contexts)) {
                        String persist = session.serializeCommand(cmd, options);
                        if (persist != null) {
                            RecordCommand.this.writer.println(persist);
                            Iterator<String> iter = this.cmdInputs.iterator();

                            while (iter.hasNext()) {
                                RecordCommand.this.writer.println(iter.next());
                            }
                        }
                    }
                }

                this.cmdInputs.clear();
                RecordCommand.this.writer.flush();
            }

        }

        @Override
        public void onCommand(ICommand cmd, ICommandOptions options, ICommandSession session) {
        }

        private boolean containsBatchContext(String[] contexts) {
            // A linear scan with equals, so contexts must not hold null entries.
            for (int i = 0; i < contexts.length; ++i) {
                if (contexts[i].equals(ConsoleConsts.BATCH_CONTEXT)) {
                    return true;
                }
            }

            return false;
        }
    }
}
