package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.RegisteredObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered interpreter
 *
 */
public class RegisteredInterpreter extends RegisteredObject
{
    /**
     * Unique id of the interpreter
     */
    public String id;

    /**
     * Class of the trigger this interpreter is created for: an instance of it, or the class itself
     */
    public String trigger;

    /**
     * Class that implements IInterpreter interface
     */
    public String clazz;

    /**
     * Contexts the created interpreter starts with
     */
    public List<String> contexts = new ArrayList<String>();

    /**
     * @param trigger object the interpreter is asked for
     * @return true if this interpreter is applicable to the given trigger
     */
    public boolean applicable(Object trigger)
    {
        Class<?> type = loadBundleClass(this.trigger);
        return type != null && (type.isInstance(trigger) || type.equals(trigger));
    }

    /**
     * @return newly created interpreter instance
     */
    public IInterpreter create() throws ActionException
    {
        try
        {
            IInterpreter interpreter = (IInterpreter) loadBundleClass(clazz).newInstance();
            interpreter.setContexts(contexts.toArray(new String[contexts.size()]));
            return interpreter;
        }
        catch (Throwable t)
        {
            throw new ActionException("RegisteredInterpreter::create", t); //$NON-NLS-1$
        }
    }
}
