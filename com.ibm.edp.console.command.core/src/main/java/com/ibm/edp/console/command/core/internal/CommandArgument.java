/*
 * Pairs a name with a value. The name is fixed at construction, while setValue lets the holder
 * replace the value later.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.command.core.ICommandArgument;

public class CommandArgument implements ICommandArgument
{
    private String name;
    private String value;

    public CommandArgument(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
