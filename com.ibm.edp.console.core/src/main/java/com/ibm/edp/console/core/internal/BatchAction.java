package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.command.core.CommandSession;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.core.ConsoleConsts;
import com.ibm.edp.console.core.InterpreterAction;

import java.io.File;
import java.io.IOException;

public class BatchAction extends InterpreterAction
{
    /**
     * Sets up the interpreter, the script input, the line output and the session from the intent.
     * A failure returns a status instead of throwing, and the later steps are skipped.
     */
    public ActionStatus intitialize(Intent intent)
    {
        this.intent = intent;
        File scriptFile = (File) intent.getData( ConsoleConsts.PROP_SCRIPT );

        try
        {
            interpreter = createInterpreter( scriptFile );
        }
        catch( ActionException e )
        {
            return e.getStatus();
        }

        try
        {
            this.input = new BatchInput( scriptFile );
        }
        catch( IOException e )
        {
            e.printStackTrace();
            // Failing to open the script file ends up here and is returned as ERROR_STATUS with
            // the exception message.
            return new ActionStatus( ActionStatus.ERROR_STATUS, e.getMessage() );
        }
        // Input and output are stored on the intent so other activities can reach them.
        intent.putData( ConsoleConsts.PROP_INPUT, this.input );
        this.output = new LineOutput();
        intent.putData( ConsoleConsts.PROP_OUTPUT, this.output );

        ICommandSession xfer = (ICommandSession) intent.getData( ConsoleConsts.PROP_TRANSFER_SESSION );

        session = new CommandSession( interpreter, this.input, this.output );
        // need to do this to copy vars and status from old session to new session
        if( xfer != null )
        {
            session.transfer( xfer );
        }
        // The transfer above runs first, so the session starts with the copied vars and status.
        interpreter.startSession( session );
        // keep this session as active so other activities can use it
        intent.putData( ConsoleConsts.PROP_ACTIVE_SESSION, session );
        // now clear the transfer session. all the data should have been
        // transfered into the current one. we do this so when the batch is done,
        // it does not go back to the old session
        intent.putData( ConsoleConsts.PROP_TRANSFER_SESSION, null );
        
        return ActionStatus.OK_STATUS;
    }

    public ActionStatus run()
    {
        return runInterpreter( this.input , this.output );
    }
    
    public void onCommandInput( Object subInput )
    {
    }
}
