/*
 * Holds one lazily created process-wide instance whose CommandRegistry is handed out as the
 * ICommandRegistry; callers reach it only through getInstance.
 */
package com.ibm.edp.console.command.core;

import com.ibm.edp.console.command.core.internal.CommandRegistry;

public class CommandCore 
{
    private static CommandCore sInst = null;
    
    private CommandRegistry commandReg = new CommandRegistry();
    
    private CommandCore() 
    {
        
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CommandCore getInstance()
    {
        if(sInst == null)
        {
            sInst = new CommandCore();
        }
        return sInst;
    }
    
    public ICommandRegistry getCommandRegistry()
    {
        return commandReg;
    }
}
