/*
 * Turns one line of console text into a command ready to run. nextCommand joins
 * backslash-continued lines, splits the result into tokens with readLine and looks up the command
 * definition through the session. It fills CommandOptions with switches, through processSwitch,
 * and with positional arguments, then checks that the required ones are present; a missing
 * definition, switch value, required argument or required switch is reported through the session
 * output, sets return code -1 and yields a NoOp. serializeCommand goes the other way, writing
 * options back in a form readLine can split again. The continuation buffer lives between calls, so
 * continued lines rely on one instance receiving them in order.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.BaseInterpreter;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.CommandOptions;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.ICommandSwitch;
import com.ibm.edp.console.command.core.SwitchDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SystemConsoleInterpreter extends BaseInterpreter {

    /**
     * Parts of a continued command, each with its backslash removed, waiting for the line that
     * ends it; checkForLines empties it.
     */
    private ArrayList<String> lines;

    /**
     * When set, every raw line is printed back before parsing, blank and continued lines included.
     */
    private boolean echo;

    public SystemConsoleInterpreter() {
        super();
        lines = new ArrayList<String>();
    }

    @Override
    public void setEcho(boolean value) {
        this.echo = value;
    }

    @Override
    public String getUserId() {
        // Taken from the JVM's user.name property, not from the session.
        return System.getProperty("user.name");
    }

    @Override
    public void initialize(Object input) throws ActionException {

    }

    @Override
    public ICommand nextCommand(Object input, ICommandSession session, CommandOptions options) {

        // Input that is not a String gets null rather than a NoOp.
        if (!(input instanceof String)) {
            return null;
        }

        String line = (String) input;
        if (echo) {
            session.getOutput().println(line);
        }

        // A blank line leaves pending continuation parts in place, so they wait for the next
        // non-blank line that is not continued.
        if (line.trim().length() == 0) {
            return new NoOp();
        } else if (line.endsWith("\\")) {
            // Only the final backslash is removed and nothing is inserted, so "copy a\" followed
            // by "b" becomes "copy ab"; a space before the backslash keeps the tokens apart.
            lines.add(line.substring(0, line.length() - 1));
            return new NoOp();
        }

        line = checkForLines(line);

        // Tokenize the line.
        String[] tokens = readLine(line);

        // Set the raw input into the command.
        options.setRawInput(line);

        String cmd = null;
        // Tokens can be empty even for a non-blank line, for example one holding only a double
        // quote, which opens a quote and collects nothing.
        if (tokens.length > 0) {
            cmd = tokens[0];
        }

        // A null command is bad
        if (cmd == null) {
            session.setReturnCode(-1);
            return new NoOp();
        }

        // Get the definition for the command.
        CommandDefinition def = session.getDefinition(cmd);
        if (def == null) {
            session.getOutput().printErrorLn(cmd + " is not a valid command.");
            session.getOutput().printErrorLn("Type help for a list of available commands.");
            session.setReturnCode(-1);
            return new NoOp();
        }

        // The definition's name is stored, not the token as typed.
        options.setCommandName(def.getName());

        // Assign the remaining tokens to switches and positional arguments.
        Iterator<ArgumentDefinition> argIter = def.argumentIterator();

        // Each token is tried as a switch first, so a value equal to a switch name is taken as
        // that switch; otherwise it fills the next positional argument in definition order.
        for (int i = 1; i < tokens.length; i++) {
            SwitchDefinition swDef = def.getSwitch(tokens[i]);
            if (swDef != null) {
                ICommandSwitch sw = options.newSwitch(tokens[i]);
                // processSwitch starts at the token after the switch and returns the index of the
                // last token it used, so the loop's i++ resumes just past the switch's values.
                int ret = processSwitch(session, def, swDef, sw, tokens, i + 1);
                if (ret < 0) {
                    session.setReturnCode(-1);
                    return new NoOp();
                } else {
                    i = ret;
                }
            } else if (argIter.hasNext()) {
                ArgumentDefinition argDef = argIter.next();
                options.newArgument(argDef.getName(), tokens[i]);
            } else {
                SystemUtils.unknownArgument(session.getOutput(), def, tokens[i]);
                session.setReturnCode(-1);
            }
        }

        // Verify that all required arguments have been provided.
        argIter = def.argumentIterator();
        // Only presence is checked here, since values were assigned by position above.
        while (argIter.hasNext()) {
            ArgumentDefinition ad = argIter.next();
            if (!ad.isOptional()) {
                ICommandArgument a = options.getArgument(ad.getName());
                if (a == null) {
                    SystemUtils.missingCommandArgument(session.getOutput(), def, ad);
                    session.setReturnCode(-1);
                    return new NoOp();
                }
            }
        }

        // Verify that all required switches have been provided.
        Collection<SwitchDefinition> switches = def.getSwitches();
        Iterator<SwitchDefinition> iter = switches.iterator();
        while (iter.hasNext()) {
            SwitchDefinition swD = iter.next();
            if (!swD.isOptional()) {

                if (options.getSwitch(swD.getName()) == null) {
                    SystemUtils.missingSwitch(session.getOutput(), swD, def);
                    session.setReturnCode(-1);
                    return new NoOp();
                }
            }
        }

        // The parsed values stay in the options passed in, not in the returned command.
        ICommand cmdInst = def.getCommand();
        return cmdInst;
    }

    /**
     * Fills the switch's arguments from consecutive tokens. With tokens [cmd, -f, a, b, x] and a
     * two-argument switch at index 1, it sets a and b and returns 3, so the caller goes on with x
     * at index 4.
     */
    private int processSwitch(
            ICommandSession session,
            CommandDefinition cmdDef,
            SwitchDefinition switchDef,
            ICommandSwitch switchInst,
            String[] tokens,
            int startIdx) {

        int i = startIdx;
        Iterator<ArgumentDefinition> argIter = switchDef.getArguments().listIterator();
        while (i < tokens.length) {
            if (!argIter.hasNext()) {
                // The definitions ran out while tokens remain; i - 1 is the last token used, or
                // the switch itself when it takes no arguments.
                return i - 1;
            }
            ArgumentDefinition argDef = argIter.next();
            ICommandArgument arg = switchInst.createOrGetArgument(argDef.getName());
            arg.setValue(tokens[i]);
            i++;
        }
        // The tokens ran out first. Only the next unfilled argument is checked, and if it is
        // optional the rest of the line counts as used.
        if (argIter.hasNext()) {
            ArgumentDefinition argDef = argIter.next();
            if (!argDef.isOptional()) {
                SystemUtils.missingSwitchArgument(session.getOutput(), cmdDef, switchDef, argDef);
                return -1;
            }
        }

        // Returning the last index makes the caller's loop end.
        return tokens.length - 1;
    }

    /**
     * Splits on the space character outside double quotes. log "my file.txt" -append gives [log,
     * my file.txt, -append]. A closing quote always emits its buffer, so "" gives an empty token
     * and ab"c d" gives "abc d". An unclosed quote makes the rest of the line one token, and tabs
     * stay inside tokens.
     */
    private String[] readLine(String line) {
        ArrayList<String> tokens = new ArrayList<String>();

        StringBuffer buffer = new StringBuffer();
        char[] chars = line.toCharArray();
        boolean inQuote = false;

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == ' ' && !inQuote) {
                if (buffer.length() > 0) {
                    tokens.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                continue;
            } else if (c == '"') {
                if (inQuote) {
                    tokens.add(buffer.toString());
                    buffer = new StringBuffer();
                    inQuote = false;
                } else {
                    inQuote = true;
                }
                continue;
            } else {
                buffer.append(c);
            }
        }

        if (buffer.length() > 0) {
            tokens.add(buffer.toString());
        }

        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * Joins the stored parts and the current line with nothing between them, then clears the store
     * so the next command starts fresh.
     */
    private String checkForLines(String curLine) {
        if (lines.isEmpty()) {
            return curLine;
        }

        StringBuffer buf = new StringBuffer();
        Iterator<String> iter = lines.iterator();
        while (iter.hasNext()) {
            String line = iter.next();
            buf.append(line);
        }
        buf.append(curLine);
        lines.clear();
        return buf.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.edp.console.command.core.BaseInterpreter#onCommandError(com.ibm.edp.console.command.core.ICommandSession,
     * com.ibm.edp.console.command.core.ICommand, com.ibm.edp.console.activity.ActionStatus)
     */
    @Override
    public boolean onCommandError(ICommandSession session, ICommand cmd, ActionStatus s) {
        // The exception goes through printError, which ends no line, so its text stays pending on
        // the output after the message line.
        session.getOutput().printErrorLn(s.getMessage());
        if (s.getException() != null) {
            session.getOutput().printError("" + s.getException());
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.edp.console.command.core.BaseInterpreter#startSession(com.ibm.edp.console.command.core.ICommandSession)
     */
    @Override
    public void startSession(ICommandSession session) {
        session.startSession();
    }

    @Override
    public boolean hasNextCommand() {
        // Never has a predetermined command stream.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.edp.console.command.core.IInterpreter#serializeCommand(com.ibm.edp.console.command.core.ICommand,
     * com.ibm.edp.console.command.core.ICommandOptions)
     */
    @Override
    public String serializeCommand(ICommand cmd, ICommandOptions opts) {
        // Writes arguments first, then each switch by its name followed by its argument values, as
        // processSwitch reads them back. Values that are empty or hold a space are quoted. When
        // there are no arguments and no switches, only the command name is returned.
        StringBuffer buf = new StringBuffer(opts.getCommandName());

        Collection<ICommandSwitch> switches = opts.getSwitches();
        Collection<ICommandArgument> args = opts.getArguments();

        if (switches.isEmpty() && args.isEmpty()) {
            return buf.toString();
        }

        // Add command arguments to output.
        Iterator<ICommandArgument> iter = args.iterator();
        while (iter.hasNext()) {
            buf.append(' ');
            ICommandArgument arg = iter.next();
            buf.append(quote(arg.getValue()));
        }

        Iterator<ICommandSwitch> iter1 = switches.iterator();
        while (iter1.hasNext()) {
            buf.append(' ');
            ICommandSwitch sw = iter1.next();
            buf.append(sw.getName());
            Collection<ICommandArgument> swArgs = sw.getArguments();
            Iterator<ICommandArgument> argIter = swArgs.iterator();
            while (argIter.hasNext()) {
                ICommandArgument arg = argIter.next();
                buf.append(' ');
                buf.append(quote(arg.getValue()));
            }
        }
        return buf.toString();
    }

    private static String quote(String value) {
        // Quoting lets readLine read the value back as one token; an empty value becomes "", which
        // readLine turns back into an empty token.
        return value.isEmpty() || value.indexOf(' ') >= 0 ? '"' + value + '"' : value;
    }
}
