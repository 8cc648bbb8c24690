package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionStatus;

/**
 * Keeps an interpreter's contexts and done state.
 */
public abstract class BaseInterpreter implements IInterpreter
{
    protected String[] contexts = new String[0];
    protected boolean done;

    public String[] getContexts()
    {
        return contexts;
    }

    public void setContexts(String[] contexts)
    {
        this.contexts = contexts;
    }

    public boolean isDone()
    {
        return done;
    }

    public void setDone(boolean done)
    {
        this.done = done;
    }

    public void setEcho(boolean value)
    {
    }

    /**
     * Called when a command fails; returns true when the error was reported.
     */
    public abstract boolean onCommandError(ICommandSession session, ICommand cmd, ActionStatus s);
}
