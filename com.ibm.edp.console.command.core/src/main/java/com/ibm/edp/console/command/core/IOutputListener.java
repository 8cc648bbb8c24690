package com.ibm.edp.console.command.core;

/**
 * Receives what an IOutput writes.
 */
public interface IOutputListener
{
    void onWrite(String txt, boolean isError);
    void onWriteLine(String line, boolean isError);
}
