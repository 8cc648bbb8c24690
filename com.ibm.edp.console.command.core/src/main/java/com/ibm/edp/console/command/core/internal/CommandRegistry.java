/*
 * Builds command lists from every ICommandProvider service in the bundle context, gathering all
 * their definitions again on each call with no caching. getContextCommands keeps the definitions
 * whose contexts overlap the requested ones and makes each kept definition instantiate its command
 * before returning it.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandProvider;
import com.ibm.edp.console.command.core.ICommandRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class CommandRegistry implements ICommandRegistry 
{
	public CommandRegistry()
	{
	}
	
    private List<CommandDefinition> getAllCommands()
    {
        List<CommandDefinition> commandConfigs = new ArrayList<CommandDefinition>();
		String serviceName = ICommandProvider.class.getName();

		try
		{
            // A null filter matches every service of this name; getAllServiceReferences returns
            // null rather than an empty array when none exists, hence the check below.
            @SuppressWarnings("unchecked")
            ServiceReference<ICommandProvider>[] references = (ServiceReference<ICommandProvider>[]) Activator.getDefault().getAllServiceReferences(
                    serviceName, null);
            if (references != null)
            {

                for (int i = 0; i < references.length; i++)
                {
                    ServiceReference<ICommandProvider> refi = references[i];
                    ICommandProvider cpi = Activator.getDefault().getService(refi);
                    commandConfigs.addAll(cpi.fetchCommands());
                    // Released right after fetchCommands, so the service is held only while its
                    // definitions are copied.
                    Activator.getDefault().ungetService(refi);
                }
            }

		}
		catch (InvalidSyntaxException e)
		{
			e.printStackTrace();
		}
		return commandConfigs;
    }
	
	@Override
	public List<CommandDefinition> getContextCommands(String[] contexts) {
		List<CommandDefinition> ret = new ArrayList<CommandDefinition>();
		List<CommandDefinition> commandConfigs = getAllCommands();
        Iterator<CommandDefinition> iter = commandConfigs.iterator(); 
        while(iter.hasNext())
        {
            CommandDefinition def = iter.next();
            String[] ctx = def.getContexts();
            if(appliesToContexts(contexts, ctx))
            {
                // getCommand loads the class on first use; a failure there escapes this method as
                // a RuntimeException instead of skipping the definition.
                ICommand inst = def.getCommand();
                if(inst != null)
                {
                	ret.add(def);
                }
            }
        }
        return ret;
	}
	
	/**
	 * A command with no contexts always applies; otherwise it applies when any of its contexts
	 * equals any requested one, e.g. command contexts {"edit", "view"} against requested {"view"}
	 * match on the second. Requested contexts must be non-null once the command has any.
	 */
	private boolean appliesToContexts(String[] contexts, String[] commandCtx)
	{
		if(commandCtx == null || commandCtx.length == 0)
		{
			// Commands without contexts apply to every context
			return true;
		}
		for(int i=0;i<commandCtx.length;i++)
		{
			for(int j=0;j<contexts.length;j++)
			{
				if(commandCtx[i].equals(contexts[j]))
				{
					return true;
				}
			}
		}
		return false;
	}	
}
