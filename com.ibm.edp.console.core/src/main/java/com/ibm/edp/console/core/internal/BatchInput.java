/*
 * Reads a batch script file through a Scanner, one line per read call, and hands each non-empty
 * line to the registered listeners as event 0. A line that begins with Encryption.PREFIX is
 * handled differently: the prefix is stripped, the rest is split on commas, and each part is fired
 * as its own event. A part that itself begins with the prefix is first replaced by the result of
 * Encryption.decrypt. BatchAction builds this input from the script file and stores it in the
 * intent, so other activities can reach it.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.BaseInput;
import com.ibm.edp.console.command.core.Encryption;
import com.ibm.edp.console.command.core.ICommandSession;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class BatchInput extends BaseInput
{
    protected File script;
    protected Scanner scanner;

    public BatchInput( File f ) throws IOException
    {
        this.script = f;
        // Scanner(File) throws FileNotFoundException, an IOException, when the file cannot be
        // opened; BatchAction catches it and returns an error status.
        this.scanner = new Scanner( f );
    }

    public boolean canRead()
    {
        // hasNext checks for another token, not another line, so trailing lines that hold only
        // whitespace are never read.
        return this.scanner.hasNext();
    }

    public String getProperty( String prop , String defaultValue )
    {
        return System.getProperty( prop, defaultValue );
    }

    public String readDirect( ICommandSession session , String prompt ) throws ActionException
    {
        // The prompt is ignored; the next script line serves as the direct answer.
        return this.scanner.nextLine();
    }

    public void read( ICommandSession session ) throws ActionException
    {
        // nextLine throws NoSuchElementException once the file is exhausted, so read must only
        // follow a true canRead.
        String line = this.scanner.nextLine();
        // Empty lines fire no event at all.
        if( line != null && line.length() > 0 )
        {
            if( line.startsWith( Encryption.PREFIX ) )
            {
                line = line.substring( Encryption.PREFIX.length() );
                // For a line made of the prefix followed by x,y,z, three events fire, in order: x,
                // then y, then z.
                String[] parts = line.split( "," );
                for( int i = 0; i < parts.length; i++ )
                {
                    if( parts[ i ].startsWith( Encryption.PREFIX ) )
                    {
                        parts[ i ] = Encryption.decrypt( parts[ i ] );
                    }
                    this.fireListeners( 0, parts[ i ] );
                }
            }
            else
            {
                this.fireListeners( 0, line );
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#dispose()
     */
    public void dispose()
    {
        if( this.scanner != null )
        {
            this.scanner.close();
        }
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
