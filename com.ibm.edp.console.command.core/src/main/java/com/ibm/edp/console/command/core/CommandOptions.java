/*
 * Collects the parsed pieces of one command invocation: the command name, the raw input it came
 * from, and ordered lists of arguments and switches. Lookups scan the lists by name, so
 * newArgument and newSwitch always append, while the createOrGet variants reuse a matching entry
 * first. BaseCommand.getPersistable(ICommandOptions) reads the raw input back as the text to
 * persist.
 */
package com.ibm.edp.console.command.core;

import com.ibm.edp.console.command.core.internal.CommandArgument;
import com.ibm.edp.console.command.core.internal.CommandSwitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class CommandOptions implements ICommandOptions
{    
    private ArrayList<ICommandSwitch> switches;
    private ArrayList<ICommandArgument> args = new ArrayList<ICommandArgument>();
	private String name;
	private Object raw;
	
    public CommandOptions()
    {
        switches = new ArrayList<ICommandSwitch>();
    }
    
    /**
     * Linear scan; when several arguments share a name, the earliest added is returned, and null
     * means none matched.
     */
    public ICommandArgument getArgument(String name)
    {
        Iterator<ICommandArgument> iter = args.iterator();
        while(iter.hasNext())
        {
            ICommandArgument arg = iter.next();
            if(arg.getName().equals(name))
            {
                return arg;
            }
        }
        return null;
    }
    
    public Collection<ICommandArgument> getArguments()
    {
        return Collections.unmodifiableCollection(args);
    }
    
    public ICommandSwitch getSwitch(String name)
    {
        Iterator<ICommandSwitch> iter = switches.iterator();
        while(iter.hasNext())
        {
            ICommandSwitch sw = iter.next();
            if(sw.getName().equals(name))
            {
                return sw;
            }
        }
        return null;
    }
    
    public Collection<ICommandSwitch> getSwitches()
    {
        return Collections.unmodifiableCollection(switches);
    }
    
    /**
     * Appends without checking for an existing name, so repeated calls create duplicates that
     * getArgument never reaches.
     */
    public ICommandArgument newArgument(String name, String value)
    {
        CommandArgument arg = new CommandArgument(name, value);
        args.add(arg);
        return arg;
    }
    
    public ICommandSwitch newSwitch(String name)
    {
        CommandSwitch sw = new CommandSwitch(name);
        switches.add(sw);
        return sw;
    }
    
    public String getCommandName()
    {
    	return name;
    }
    
    public void setCommandName(String name)
    {
    	this.name = name;
    }
    
    public void setRawInput(Object raw)
    {
    	this.raw = raw;
    }
    
    public Object getRawInput()
    {
    	return raw;
    }
    
	/**
	 * Example: calling this twice with "file" creates one argument with a null value on the first
	 * call and returns that same argument on the second.
	 */
	public ICommandArgument createOrGetArgument(String name) {
		ICommandArgument arg = getArgument(name);
		if(arg == null)
		{
			arg = newArgument(name, null);
		}
		return arg;
	}
	
	public ICommandSwitch createOrGetSwitch(String name)
	{
		ICommandSwitch sw = getSwitch(name);
		if(sw == null)
		{
			sw = newSwitch(name);
		}
		return sw;
	}
}
