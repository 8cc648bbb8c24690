/*
 * A command whose every method does nothing: invoke returns OK, it persists as an empty string,
 * ignores any command line, is not a session command and offers no adapter.
 * SystemConsoleInterpreter returns a new one for blank, continued and rejected lines, so those
 * still yield a command to invoke.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;

/**
 * Command that does nothing.
 *
 */
public class NoOp implements ICommand {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.edp.console.command.core.ICommand#invoke(com.ibm.edp.console.command.core.ICommandSession,
     * com.ibm.edp.console.command.core.ICommandOptions)
     */
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        return ActionStatus.OK_STATUS;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.edp.console.command.core.ICommand#getPersistable()
     */
    @Override
    public String getPersistable() {
        return "";
    }

    @Override
    public void setCommandLine(String cmd) {
    }

    @Override
    public boolean isSessionCommand() {
        return false;
    }

    @Override
    public Object getAdapter(Class<ICommand> adapter) {
        return null;
    }

}
