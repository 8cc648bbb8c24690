package com.ibm.edp.console.command.core;

/**
 * A named argument value given to a command or one of its switches.
 */
public interface ICommandArgument
{
    String getName();
    String getValue();
    void setValue(String value);
}
