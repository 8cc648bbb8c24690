package com.ibm.edp.console.command.core;

import java.io.OutputStream;

/**
 * Output of a command session; nothing reaches the listeners before flush.
 */
public interface IOutput
{
    void print(String str);
    void println(String line);
    void printError(String str);
    void printError(Throwable t);
    void printErrorLn(String line);
    void flush();
    int getWrap();
    void setWrap(int value);
    void addOutputListener(IOutputListener l);
    void removeOutputListener(IOutputListener l);

    /**
     * The stream the output goes to, or null when it has none.
     */
    default OutputStream getStream()
    {
        return null;
    }
}
