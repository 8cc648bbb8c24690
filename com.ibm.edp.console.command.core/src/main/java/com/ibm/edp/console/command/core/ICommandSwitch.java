package com.ibm.edp.console.command.core;

import java.util.Collection;

/**
 * A switch given to a command, with the arguments that follow it.
 */
public interface ICommandSwitch
{
    String getName();
    ICommandArgument getArgument(String name);
    Collection<ICommandArgument> getArguments();
    ICommandArgument createOrGetArgument(String name);
    ICommandArgument newArgument(String name, String value);
}
