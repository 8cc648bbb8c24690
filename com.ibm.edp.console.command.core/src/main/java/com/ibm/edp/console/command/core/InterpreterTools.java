package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.internal.Activator;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Reaches the registered IInterpreterRegistry service.
 */
public class InterpreterTools
{
    /**
     * The interpreter that the registry creates for the trigger, or null when there is none.
     */
    public static IInterpreter createInterpreter(Object trigger) throws ActionException
    {
        BundleContext context = Activator.getDefault();
        ServiceReference<?> ref = context.getServiceReference(IInterpreterRegistry.class.getName());
        if (ref == null)
        {
            return null;
        }
        IInterpreterRegistry registry = (IInterpreterRegistry) context.getService(ref);
        return registry.createInterpreter(trigger);
    }
}
