package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;

import java.util.List;

/**
 * Input of a command session: read hands what it reads to the listeners, the direct reads return
 * it to the caller.
 */
public interface IInput
{
    String getProperty(String prop, String defaultValue);
    boolean canRead();
    void read(ICommandSession session) throws ActionException;
    String readDirect(ICommandSession session) throws ActionException;
    String readDirect(ICommandSession session, String prompt) throws ActionException;
    String readDirect(ICommandSession session, String prompt, List candidates, boolean multiple) throws ActionException;
    boolean canReadPassword();
    String readPasswordDirect(ICommandSession session) throws ActionException;
    String readPasswordDirect(ICommandSession session, String prompt) throws ActionException;
    void dispose();
    void addListener(IInputListener listener);
    void removeListener(IInputListener listener);
}
