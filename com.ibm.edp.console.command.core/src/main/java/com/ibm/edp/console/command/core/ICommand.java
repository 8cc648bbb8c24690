/*
 * Contract for one executable console command; invoke runs it against a session and its options
 * and returns an ActionStatus.
 */
package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionStatus;

public interface ICommand 
{
    ActionStatus invoke(ICommandSession session, ICommandOptions options);
    boolean isSessionCommand();
    Object getAdapter(Class<ICommand> adapter);
    String getPersistable();
    void setCommandLine(String cmd);
}
