package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;

/**
 * An interpreter protocol that is used to obtain commands within a session.
 *
 */
public interface IInterpreter 
{
    /**
     * InterpreterRegistry.createInterpreter calls this right after creating the interpreter, with
     * the same trigger its RegisteredInterpreter accepted. An ActionException thrown here
     * propagates out of createInterpreter, and no interpreter is returned.
     */
    public void initialize(Object trigger) throws ActionException;
    
    /**
     * Set the contexts to apply for this interpreter
     * @param contexts
     */
    public void setContexts(String[] contexts);
    
    /**
     * The currently active contexts, used for determining interpreters
     * @return
     */
    public String[] getContexts();
    
    /**
     * Returns true when the interpreter will not provide anymore commands.  
     * At this point the session should terminate.
     * @return
     */
    public boolean isDone();
    
    /**
     * Sets whether the interpreter will provide any more commands.
     * @param done
     */
    public void setDone(boolean done);
    
    /**
     * Return the next command for the session.
     * @param trigger
     * @return
     */
    public ICommand nextCommand(Object trigger, ICommandSession session, CommandOptions options);
    
    /**
     * Return the user id associated with this interpreter.
     * @return
     */
    public String getUserId();
    
    /**
     * Inform the interpreter about the start of the specified session.
     * @param session
     */
    public void startSession(ICommandSession session);
    
    /**
     * Returns true if there is another command available for execution.
     * @return
     */
    public boolean hasNextCommand();
    
    /**
     * Serialize the command and its options into user friendly String invocation
     * @return
     */
    public String serializeCommand(ICommand command, ICommandOptions options);
}
