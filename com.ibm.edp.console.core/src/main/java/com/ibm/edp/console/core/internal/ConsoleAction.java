/*
 * Runs the console in two phases. First, if the intent's application context carries a String[] of
 * arguments, those arguments run once through a CommandLineInput. Next, unless that run set the
 * system-quit flag, it builds an interactive session: JLineInput when a system console exists, and
 * SystemInput otherwise. That session gets a fresh LineOutput, a fresh interpreter and any command
 * options found in the intent. Failures from either phase come back as the ActionException's
 * status.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.command.core.CommandSession;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.core.ConsoleApplicationContext;
import com.ibm.edp.console.core.ConsoleConsts;
import com.ibm.edp.console.core.InterpreterAction;

/**
 * Interpreter will process input from a listener(IInput) attached to it and
 * send info(Output) to another listener
 * 
 */
public class ConsoleAction extends InterpreterAction
{

    /**
     * With no application context this returns at once and leaves session unchanged, so the quit
     * check in run depends only on any session set earlier.
     */
    protected void handleCommandLine( Intent intent ) throws ActionException
    {
        ConsoleApplicationContext ctx = (ConsoleApplicationContext) intent
                .getData( ConsoleConsts.PROP_APP_CONTEXT );
        if( ctx == null )
        {
            return;
        }

        this.interpreter = createInterpreter( ctx );

        // check for any run arguments on the command line
        Object appArgs = ctx.get( ConsoleApplicationContext.APPLICATION_ARGS );
        if( appArgs instanceof String[] )
        {
            this.input = new CommandLineInput( (String[]) appArgs );
            this.output = new LineOutput();
            this.session = new CommandSession( this.interpreter, this.input,
                    this.output );

            ActionStatus status = runInterpreter(this.input, this.output);
            // An error from the command-line run becomes an exception, so run returns that status
            // and never starts the interactive console.
            if( ActionStatus.ERROR_STATUS.equals( status ) )
            {
                throw new ActionException(status);
            }
        }
    }

    public ActionStatus run()
    {
        try
        {
            this.handleCommandLine( this.intent );
            
            // if the user said to quit, then all over
            if( this.session != null && this.session.getSystemQuit() )
            {
                return ActionStatus.OK_STATUS;
            }
            
            // The output is created before the input because JLineInput writes its prompts and
            // echoes into this output.
            this.output = new LineOutput();
            // jline reads a terminal; without one the plain system input reads until its end.
            this.input = System.console() != null ? new JLineInput( this.output ) : new SystemInput();
            // This replaces any interpreter built for the command-line phase.
            this.interpreter = this.createInterpreter( System.class );
            
            ICommandOptions opts = this.getCommandOptions();
            if( opts != null )
            {
                // The command name is added as a second context only when options exist; without
                // options the interpreter keeps its default contexts.
                this.interpreter.setContexts( new String[]{ConsoleConsts.CONSOLE_COMMAND_CONTEXT,opts.getCommandName()} );
            }
            this.session = new CommandSession( this.interpreter, this.input,
                    this.output );
            // Options are set even when null, so the session never keeps options from elsewhere.
            this.session.setCommandOptions( opts );
            ActionStatus status = runInterpreter( input, this.output );
            return status;
        }
        catch( ActionException e )
        {
            return e.getStatus();
        }
    }

    protected ICommand getCommand()
    {
        // The cast throws ClassCastException if the intent stores some other type under this key;
        // the getters below work the same way.
        return (ICommand) this.getIntent().getData( ConsoleConsts.PROP_COMMAND );
    }

    protected ICommandOptions getCommandOptions()
    {
        return (ICommandOptions) this.getIntent().getData(
                ConsoleConsts.PROP_COMMAND_OPTIONS );
    }

    protected ICommandSession getCommandSession()
    {
        return (ICommandSession) this.getIntent()
                .getData( ConsoleConsts.PROP_COMMAND_SESSION );
    }
}
