package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActivityTools;

import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the input listeners and fires them: type 0 is input, 1 a completion, 2 a direct read.
 */
public abstract class BaseInput implements IInput
{
    private List<IInputListener> listeners = new ArrayList<IInputListener>();

    public void addListener(IInputListener listener)
    {
        // The newest listener hears each input first, so a log hears a line before the interpreter runs it.
        listeners.add(0, listener);
    }

    public void removeListener(IInputListener listener)
    {
        listeners.remove(listener);
    }

    protected void fireListeners(int type, Object data)
    {
        for (IInputListener l : new ArrayList<IInputListener>(listeners))
        {
            if (type == 0)
            {
                l.onInput(data);
            }
            else if (type == 1)
            {
                l.onCompletion(data);
            }
            else
            {
                l.onReadDirect();
            }
        }
    }

    /**
     * The input stream of the registered activity stream provider.
     */
    protected InputStream getInputStream() throws IOException
    {
        return ActivityTools.getActivityStreamProvider().getInputStream();
    }

    public String readDirect(ICommandSession session) throws ActionException
    {
        return readDirect(session, null);
    }

    public String readDirect(ICommandSession session, String prompt, List candidates, boolean multiple) throws ActionException
    {
        return readDirect(session, prompt);
    }

    public String readPasswordDirect(ICommandSession session) throws ActionException
    {
        return readPasswordDirect(session, null);
    }
}
