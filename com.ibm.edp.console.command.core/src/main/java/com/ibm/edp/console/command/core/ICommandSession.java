/*
 * Contract for a running console session, grouping string properties, completion state and return
 * code, command and definition lookup, input and output, active contexts, listeners, prompt,
 * current options, command history and the start and end of the session.
 */
package com.ibm.edp.console.command.core;

import java.util.Collection;
import java.util.Map;

public interface ICommandSession 
{
    void setProperty(String key, String value);
    String getProperty(String key);
    Map<String, String> getProperties();
    
    /**
     * setDone takes no argument, so the interface offers only a one-way switch to done, which
     * isDone then reports.
     */
    void setDone();
    boolean isDone();
    int getReturnCode();
    void setReturnCode(int code);
    
    ICommand getCommand(String name);
    CommandDefinition getDefinition(String name);
    Collection<CommandDefinition> getCommandDefinitions();
    
    IInput getInput();
    IOutput getOutput();

    String[] getContexts();
    
    void addSessionListener(ISessionListener listener);
    void removeSessionListener(ISessionListener listener);
    
    String getUserId();
    
    String getPrompt();
    void setPrompt(String prompt);
    
    ICommandOptions getCommandOptions();
    void setCommandOptions(ICommandOptions options);
    
    void setSystemQuit();
    boolean getSystemQuit();
    boolean isContextActive(String context);
    
	ISessionListener[] getListeners();
	
	void startSession();
	void endSession();
	
	String serializeCommand(ICommand command, ICommandOptions options);
	String[] getCommandContexts(ICommandOptions options);
	
	ICommandHistory getCommandHistory();
}
