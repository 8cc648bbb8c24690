/*
 * Picks an interpreter for a trigger from the RegisteredInterpreter entries of every
 * IInterpreterProvider service. The list is built once on first use and then reused, so providers
 * registered later are not seen. createInterpreter asks each entry in turn and initializes the
 * first one that applies.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.IInterpreter;
import com.ibm.edp.console.command.core.IInterpreterProvider;
import com.ibm.edp.console.command.core.IInterpreterRegistry;
import com.ibm.edp.console.command.core.RegisteredInterpreter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class InterpreterRegistry implements IInterpreterRegistry 
{
	private List<RegisteredInterpreter> interpreters;
	
	public InterpreterRegistry() 
	{
	}
	
	/**
	 * Does its work only while interpreters is null; the list is assigned before the lookup, so a
	 * failed lookup still leaves an empty list that later calls keep.
	 */
	private void assertInterpreters()
	{
		if(interpreters != null)
		{
			return;	
		}
		interpreters = new ArrayList<RegisteredInterpreter>();
		try
		{
            @SuppressWarnings("unchecked")
            ServiceReference<IInterpreterProvider>[] references = (ServiceReference<IInterpreterProvider>[]) Activator.getDefault().getAllServiceReferences(
                    IInterpreterProvider.class.getName(), null);
            if (references != null)
            {

                for (int i = 0; i < references.length; i++)
                {
                    ServiceReference<IInterpreterProvider> refi = references[i];
                    IInterpreterProvider ipi = (IInterpreterProvider) Activator.getDefault().getService(refi);
                    interpreters.addAll(ipi.fetchInterpreters());
                }
            }

		}
		catch (InvalidSyntaxException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public IInterpreter createInterpreter(Object trigger) throws ActionException {
		assertInterpreters();
		
		IInterpreter interpreter = null;
        
        // Go through and determine interpreter
        Iterator<RegisteredInterpreter> iterator = interpreters.iterator();
        while(iterator.hasNext())
        {
            RegisteredInterpreter ri = iterator.next();
            // The first applicable entry wins, in provider and fetch order; the created
            // interpreter is initialized with the same trigger, and an ActionException from
            // initialize propagates to the caller.
            if(ri.applicable(trigger))
            {
                interpreter = ri.create();
                interpreter.initialize(trigger);
                break;
            }
        }
        
        // Null when no entry applies.
        return interpreter;
	}

}
