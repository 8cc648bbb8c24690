/*
 * Turns the application's command-line arguments into exactly one listener event, carrying the
 * whole String[] as event 0, and then reports that nothing is left to read. ConsoleAction builds
 * it from the context's APPLICATION_ARGS entry and runs the interpreter over it before it starts
 * the interactive console.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.BaseInput;
import com.ibm.edp.console.command.core.ICommandSession;

public class CommandLineInput extends BaseInput
{
    private String[] args;

    public CommandLineInput(String[] args)
    {
        this.args = args;
    }

    public String getProperty( String prop , String defaultValue )
    {
        return System.getProperty( prop, defaultValue );
    }

    public boolean canRead()
    {
        // A null array means either that no arguments were given or that they have already been
        // fired.
        return this.args != null;
    }

    public void read( ICommandSession session ) throws ActionException
    {
        if( this.args != null )
        {
            this.fireListeners( 0, this.args );
            // Clearing args makes canRead false, so any later read fires nothing.
            this.args = null; // clear the command line
        }
    }
    
    public void dispose()
    {
    }

    public String readDirect( ICommandSession session , String prompt ) throws ActionException
    {
        // Always null, because there is no interactive source to answer a direct read.
        return null;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#canReadPassword()
     */
    public boolean canReadPassword()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#readPasswordDirect(com.ibm.edp.console.command.core.ICommandSession, java.lang.String)
     */
    public String readPasswordDirect( ICommandSession session , String prompt ) throws ActionException
    {
        return this.readDirect( session );
    }    

}
