package com.ibm.edp.console.command.core;

public abstract class BaseCommand implements ICommand 
{
    private String cmdLine;

    public String getPersistable()
    {
        return cmdLine;
    }

    public void setCommandLine(String cmd)
    {
        this.cmdLine = cmd;
    }

    public boolean isSessionCommand()
    {
        return false;
    }

    /**
     * Returns this only when this command is an instance of the requested class or interface;
     * otherwise null.
     */
    public Object getAdapter(Class<ICommand> adapter)
    {
        if(adapter.isAssignableFrom(getClass()))
        {
            return this;
        }
        return null;
    }
    
    /**
     * Returns null when the options carry no raw input.
     */
    public String getPersistable(ICommandOptions options)
    {
        // Base Implementation just return the string that the args were inputted with
        Object in = options.getRawInput();
        if(in != null)
        {
            return in.toString();
        }
        return null;
    }
}
