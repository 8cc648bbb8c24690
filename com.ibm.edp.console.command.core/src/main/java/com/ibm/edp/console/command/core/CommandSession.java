/*
 * Holds one session's interpreter, input and output, a string property map, its listeners, and its
 * done, quit and return-code state. Command lookup asks the registry singleton on every call,
 * using the interpreter's current contexts, so a change to those contexts changes what getCommand
 * and getDefinition find. getContexts, getUserId, serializeCommand and the default
 * getCommandDefinitions all go through the interpreter, so they need a non-null one. transfer
 * carries properties and the return code from another session into this one.
 */
package com.ibm.edp.console.command.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A command session: the interpreter with its input and output, the session's properties and
 * state, and the commands registered for the interpreter's contexts.
 */
public class CommandSession implements ICommandSession
{
    private IInterpreter interpreter;
    private IInput input;
    private IOutput output;
    /**
     * getProperties hands out this map itself, so a caller's changes reach the session directly.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    /**
     * getListeners copies this list into an array, so a listener may add or remove listeners while
     * start or end is notifying.
     */
    private List<ISessionListener> listeners = new ArrayList<ISessionListener>();
    private boolean done;
    private boolean systemQuit;
    /**
     * Stays 0 until setReturnCode or transfer changes it.
     */
    private int returnCode;
    private String prompt;
    private ICommandOptions options;

    public CommandSession(IInterpreter interpreter, IInput input, IOutput output)
    {
        this.interpreter = interpreter;
        this.input = input;
        this.output = output;
    }

    public void setProperty(String key, String value)
    {
        properties.put(key, value);
    }

    public String getProperty(String key)
    {
        return properties.get(key);
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public void setDone()
    {
        done = true;
    }

    public boolean isDone()
    {
        return done;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public void setReturnCode(int code)
    {
        returnCode = code;
    }

    public ICommand getCommand(String name)
    {
        CommandDefinition def = getDefinition(name);
        return def == null ? null : def.getCommand();
    }

    public CommandDefinition getDefinition(String name)
    {
        // The first definition whose name equals the requested one wins, so a later duplicate is
        // hidden; a null name matches nothing and yields null.
        for (CommandDefinition def : getCommandDefinitions())
        {
            if (def.getName().equals(name))
            {
                return def;
            }
        }
        return null;
    }

    public Collection<CommandDefinition> getCommandDefinitions()
    {
        // Fetched fresh on each call, with no caching, so commands registered later are seen.
        return CommandCore.getInstance().getCommandRegistry().getContextCommands(getContexts());
    }

    public IInput getInput()
    {
        return input;
    }

    public IOutput getOutput()
    {
        return output;
    }

    public String[] getContexts()
    {
        return interpreter.getContexts();
    }

    public void addSessionListener(ISessionListener listener)
    {
        listeners.add(listener);
    }

    public void removeSessionListener(ISessionListener listener)
    {
        listeners.remove(listener);
    }

    public ISessionListener[] getListeners()
    {
        return listeners.toArray(new ISessionListener[listeners.size()]);
    }

    public String getUserId()
    {
        return interpreter.getUserId();
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public ICommandOptions getCommandOptions()
    {
        return options;
    }

    public void setCommandOptions(ICommandOptions options)
    {
        this.options = options;
    }

    public void setSystemQuit()
    {
        systemQuit = true;
    }

    public boolean getSystemQuit()
    {
        return systemQuit;
    }

    public boolean isContextActive(String context)
    {
        String[] contexts = getContexts();
        // A null context array is treated as no active contexts.
        for (int i = 0; contexts != null && i < contexts.length; i++)
        {
            if (contexts[i].equals(context))
            {
                return true;
            }
        }
        return false;
    }

    public void startSession()
    {
        // Listeners are notified in the order they were added, over a snapshot taken before the
        // loop.
        for (ISessionListener l : getListeners())
        {
            l.onSessionStart(this);
        }
    }

    public void endSession()
    {
        for (ISessionListener l : getListeners())
        {
            l.onSessionEnd(this);
        }
    }

    public String serializeCommand(ICommand command, ICommandOptions options)
    {
        return interpreter.serializeCommand(command, options);
    }

    /**
     * The contexts of the command that the options name, or null when it is not registered here.
     */
    public String[] getCommandContexts(ICommandOptions options)
    {
        CommandDefinition def = getDefinition(options.getCommandName());
        return def == null ? null : def.getContexts();
    }

    /**
     * Copies the properties and the return code of another session into this one.
     */
    public void transfer(ICommandSession other)
    {
        // putAll overwrites keys both sessions share and keeps keys that only this session has.
        properties.putAll(other.getProperties());
        returnCode = other.getReturnCode();
    }

    public ICommandHistory getCommandHistory()
    {
        // No history is kept, so this always returns null.
        return null;
    }
}
