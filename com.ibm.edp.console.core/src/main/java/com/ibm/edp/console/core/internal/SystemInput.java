package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.BaseInput;
import com.ibm.edp.console.command.core.ICommandSession;

import java.io.Console;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads input from the system console (the command line).
 *
 */
public class SystemInput extends BaseInput {

    protected Scanner scanner;

    // One scanner per stream: a sub-session's input must not buffer away the lines its parent reads next.
    private static Scanner shared;

    private static InputStream sharedStream;

    private StringBuffer lineBuffer;

    public SystemInput() {

        try {
            InputStream in = getInputStream();
            if (shared == null || sharedStream != in) {
                shared = new Scanner(in);
                sharedStream = in;
            }
            scanner = shared;
            // CRLF, LF and CR each end one line. CRLF is listed first so that it counts as one
            // delimiter rather than two, which would leave an empty line between.
            scanner.useDelimiter("\r\n|[\n\r]");
            lineBuffer = new StringBuffer();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    public String getProperty(String prop, String defaultValue) {
        return System.getProperty(prop, defaultValue);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.edp.console.command.core.BaseInput#canRead()
     */
    @Override
    public boolean canRead() {
        // Ends the session loop once the input is exhausted.
        return scanner.hasNext();
    }

    @Override
    public void read(ICommandSession session) throws ActionException {

        // Reads at most one line per call; once input is exhausted, nothing is fired.
        if (scanner.hasNext()) {
            String line = scanner.next();

            // Handle command line continuation.
            if (line.endsWith("\\")) {
                lineBuffer.append(line.substring(0, line.length() - 1));
            } else if (lineBuffer.length() > 0) {
                lineBuffer.append(line);
                try {
                    fireListeners(0, lineBuffer.toString());
                } finally {
                    // Cleared even if a listener throws, so fragments never carry over into the
                    // next line.
                    lineBuffer.setLength(0);
                }
            } else {
                fireListeners(0, line);
            }
        }
    }

    @Override
    public String readPasswordDirect(ICommandSession session, String prompt) throws ActionException {
        // The prompt argument is not passed on, either to the console read or to the fallback.
        Console c = System.console();
        if (c != null) {
            char[] pass = c.readPassword();
            return pass == null ? null : new String(pass);
        }

        return readDirect(session);
    }

    @Override
    public boolean canReadPassword() {
        Console c = System.console();
        return c != null;
    }

    @Override
    public String readDirect(ICommandSession session, String prompt) throws ActionException {
        fireListeners(2, null);
        // The next line, as a token: the line break after the last command is its leading delimiter.
        return scanner.next();
    }

    @Override
    public void dispose() {
        if (this.scanner != null) {
            scanner.close();
        }
    }
}
