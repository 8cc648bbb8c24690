package com.ibm.edp.console.command.core;

/**
 * Receives what an IInput reads.
 */
public interface IInputListener
{
    void onInput(Object input);
    void onCompletion(Object result);
    void onReadDirect();

    /**
     * Input that a running command reads for itself.
     */
    default void onCommandInput(Object subInput)
    {
    }
}
