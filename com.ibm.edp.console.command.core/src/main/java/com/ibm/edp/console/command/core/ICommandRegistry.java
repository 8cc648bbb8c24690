package com.ibm.edp.console.command.core;

import java.util.List;

public interface ICommandRegistry
{
    /**
     * The registered commands that apply to any of the given contexts.
     */
    List<CommandDefinition> getContextCommands(String[] contexts);
}
