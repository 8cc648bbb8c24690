/*
 * Declares one invocation's named arguments and switches, its command name, and the raw input it
 * came from. Interpreters fill an instance through the new and createOrGet methods.
 */
package com.ibm.edp.console.command.core;

import java.util.Collection;

/**
 * The arguments and switches that one command invocation was given.
 */
public interface ICommandOptions
{
    ICommandArgument getArgument(String name);
    Collection<ICommandArgument> getArguments();
    ICommandSwitch getSwitch(String name);
    Collection<ICommandSwitch> getSwitches();
    ICommandArgument newArgument(String name, String value);
    ICommandSwitch newSwitch(String name);
    ICommandArgument createOrGetArgument(String name);
    ICommandSwitch createOrGetSwitch(String name);
    String getCommandName();
    void setCommandName(String name);
    Object getRawInput();
    void setRawInput(Object raw);
}
