/*
 * Adds to the parameter fields an ordered list of the argument definitions that follow the switch.
 */
package com.ibm.edp.console.command.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A switch of a command, with the arguments that follow it.
 */
public class SwitchDefinition extends ParameterDefinition
{
    protected List<ArgumentDefinition> args = new ArrayList<ArgumentDefinition>();

    public void setArgs(List<ArgumentDefinition> args)
    {
        // The caller's list is kept itself rather than copied, so later changes to it show through
        // getArguments and argumentIterator.
        this.args = args;
    }

    public List<ArgumentDefinition> getArguments()
    {
        return args;
    }

    public Iterator<ArgumentDefinition> argumentIterator()
    {
        return args.listIterator();
    }
}
