package com.ibm.edp.console.command.core;

import java.util.List;

/**
 * Command provider services implement this interface; the CommandRegistry collects their
 * definitions.
 */
public interface ICommandProvider
{
    List<CommandDefinition> fetchCommands();
}
