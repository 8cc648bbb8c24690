/*
 * A named switch that carries its own list of arguments with the same lookup rules as
 * CommandOptions: newArgument always appends, getArgument returns the first argument whose name
 * matches, and createOrGetArgument reuses such an argument before appending a new one with a null
 * value.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandSwitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class CommandSwitch implements ICommandSwitch 
{
    private ArrayList<ICommandArgument> args;
    private String name;
    
    public CommandSwitch(String name)
    {
        args = new ArrayList<ICommandArgument>();
        this.name = name;
    }
    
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
        // Callers get a read-only view; arguments are added only through newArgument or
        // createOrGetArgument.
        return Collections.unmodifiableCollection(args);
    }

    public String getName()
    {
        return name;
    }

	@Override
	public ICommandArgument createOrGetArgument(String name) {
		ICommandArgument arg = getArgument(name);
		if(arg == null)
		{
			arg = newArgument(name, null);
		}
		return arg;
	}

	@Override
	public ICommandArgument newArgument(String name, String value) {
		CommandArgument arg = new CommandArgument(name, value);
        args.add(arg);
        return arg;
	}
}
