/*
 * Describes one console command: its name, the contexts it applies to, its ordered positional
 * arguments and named switches, and the class that implements it. add sorts parameters by their
 * runtime type, and getCommand turns the class name into one cached ICommand through the inherited
 * loadBundleClass, unless setCommand supplied an instance first.
 */
package com.ibm.edp.console.command.core;

import com.ibm.edp.console.activity.RegisteredObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDefinition extends RegisteredObject
{
    protected String name;
    protected String description;
    protected String[] contexts;
    protected List<ArgumentDefinition> args = new ArrayList<ArgumentDefinition>();
    /**
     * Keyed by switch name in insertion order; adding a second switch with the same name replaces
     * the first but keeps the original position.
     */
    protected Map<String, SwitchDefinition> switches = new LinkedHashMap<String, SwitchDefinition>();
    
    /**
     * Cached result of getCommand; it stays null until the first successful call or a setCommand.
     */
    protected ICommand instance;
    protected String clazz;

    public CommandDefinition()
    {
    }

    public CommandDefinition(String name, String[] contexts, String clazz)
    {
        this();
        this.name = name;
        this.contexts = contexts;
        this.clazz = clazz;
    }

    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getDescription()
    {
        return description;
    }

    public String[] getContexts()
    {
        return contexts;
    }
    
    public void setContexts(String[] contexts) {
    	this.contexts = contexts;
    }
    
    public void setClazz(String clazz)
    {
    	this.clazz = clazz;
    }

    /**
     * SwitchDefinition is tested before ArgumentDefinition, so the first branch wins should a type
     * pass both checks; a null pdef fails both tests and throws NullPointerException while the
     * message is built.
     */
    public void add(ParameterDefinition pdef)
    {
        if (pdef instanceof SwitchDefinition)
        {
            SwitchDefinition swdef = (SwitchDefinition) pdef;
            switches.put(swdef.getName(), swdef);
        }
        else if (pdef instanceof ArgumentDefinition)
        {
            ArgumentDefinition adef = (ArgumentDefinition) pdef;
            args.add(adef);
        }
        else
        {
            throw new IllegalArgumentException("wrong parameter class instance: " + pdef.getClass().getName());
        }
    }

    public ICommand getCommand()
    {
    	// Loads and instantiates clazz once; any failure is printed and rethrown as a
    	// RuntimeException, and instance stays null so a later call tries again.
    	if (instance == null) {
    		try
        	{
        		instance = (ICommand) loadBundleClass(clazz).newInstance();
        	}
        	catch(Throwable t)
        	{
        		// Can't instantiate
            	t.printStackTrace();
        		throw new RuntimeException("CommandDefinition::getCommand");
        	}
    	}
        return instance;
    }
    
    public void setCommand(ICommand cmd) {
    	this.instance = cmd;
    }

    public SwitchDefinition getSwitch(String name)
    {
        return switches.get(name);
    }

    public Collection<SwitchDefinition> getSwitches()
    {
        return Collections.unmodifiableCollection(switches.values());
    }

    /**
     * Yields the arguments in the order add received them.
     */
    public Iterator<ArgumentDefinition> argumentIterator()
    {
        return args.listIterator();
    }

}
