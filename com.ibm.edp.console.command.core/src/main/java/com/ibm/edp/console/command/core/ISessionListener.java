/*
 * Callbacks over the life of a session: its start and end, and each command just before and after
 * it runs.
 */
package com.ibm.edp.console.command.core;

public interface ISessionListener 
{
    void onSessionStart(ICommandSession session);
    void onCommand(ICommand command, ICommandOptions options, ICommandSession session);
    void onCommandComplete(ICommand command, ICommandOptions options, ICommandSession session);
    void onSessionEnd(ICommandSession session);
}
