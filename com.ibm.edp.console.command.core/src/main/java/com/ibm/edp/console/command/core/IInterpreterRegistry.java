package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;

public interface IInterpreterRegistry
{
    /**
     * Creates and initializes the first registered interpreter that applies to the trigger, or
     * returns null.
     */
    IInterpreter createInterpreter(Object trigger) throws ActionException;
}
