package com.ibm.edp.console.core;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.BaseInterpreter;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.CommandOptions;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.ICommandSwitch;
import com.ibm.edp.console.command.core.IInput;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.SwitchDefinition;
import com.ibm.edp.console.core.internal.CommandLineInput;
import com.ibm.edp.console.core.internal.LineOutput;
import com.ibm.edp.console.core.internal.NoOp;
import com.ibm.edp.console.core.internal.SystemUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * CommandLineInterpreter. An interpreter that interprets command line arguments. The tokens passed to this interpreter should be entered in the following format:
 * 
 * commandName switch arg swith arg,arg switch 
 * 
 * A command follows the same rules as a BaseInterpreter. Command start with a defined command name and have switches and arguments. See BaseInterpreter.
 * 
 * A command argument should follow the syntax as defined by the ArgumentDefinition.
 * 
 * A switch should follow the syntax: <switch name> <argument>
 * 
 * commands should be associated with the ConsoleConsts CMD_LINE_CONTEXT context in their plugin.
 *
 */
public class CommandLineInterpreter extends BaseInterpreter
{
  /**
   * Output is recreated on every initialize call, whatever the input.
   */
  private LineOutput out;
  private CommandLineInput input;
  /**
   * Token position where the next scan for a command name begins. It persists across nextCommand
   * calls, so each call continues after the previous command's tokens.
   */
  private int index;
  /**
   * Length of the last token array seen, so hasNextCommand can answer without the array.
   */
  private int argCount;
  
  
  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#getInput()
   */
  public IInput getInput()
  {
    return input;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#getOutput()
   */
  public IOutput getOutput()
  {
    return out;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#getUserId()
   */
  @Override
  public String getUserId()
  {
    // The user id is the account running the JVM, not a value from the command line.
    return System.getProperty("user.name");
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.activity.BaseAction#initialize(java.lang.Object)
   */
  public void initialize(Object input) throws ActionException
  {
    // Any other input leaves the existing input source in place; only the output is replaced.
    if ( input instanceof ConsoleApplicationContext )
    {
       ConsoleApplicationContext ctx = (ConsoleApplicationContext) input;
       // parse out command line
       Object args = ctx.get(ConsoleApplicationContext.APPLICATION_ARGS);
       // A missing or non-array APPLICATION_ARGS value gives an empty input instead of none.
       if ( args instanceof String[] )
       {
         String[] cmdLine = (String[]) args;
         this.input = new CommandLineInput(cmdLine);
       }
       else
         this.input = new CommandLineInput(new String[0]);
    }
    out = new LineOutput();
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#nextCommand(java.lang.Object, com.ibm.edp.console.command.core.ICommandSession, com.ibm.edp.console.command.core.CommandOptions)
   */
  public ICommand nextCommand(Object input, ICommandSession session, CommandOptions options )
  {
    // The input must be the String[] of tokens; anything else throws ClassCastException.
    String[] args = (String[])input;
    argCount = args.length;
    if ( index < args.length )
    {
      // Tokens that are not command names are skipped until the first defined name is found.
      for (int i = index; i < args.length; i++)
      {
        String cmdStr = args[i];
        CommandDefinition def = session.getDefinition(cmdStr);
        if ( def != null )
        {
          // Tokens after the name are consumed as switches and arguments; ret is the position
          // where that stopped.
          int ret = processCommand(def, session, args, i+1, options);
          // A command that lacks a required switch, switch argument or argument is not run. The
          // session ends with return code -1.
          if ( !validateCommand(def, options, session))
          {
            session.setDone();
            session.setReturnCode(-1);
            return new NoOp();
          }
          if ( i >= 0 )
          {
            // set new index location - we process everything until we reach end of input
            index = ret;
            return def.getCommand();
          }
          else
          {
            session.setDone();
            session.setReturnCode(-1);
            return new NoOp();
          }
        }
        else
          // bump start index
          index = i;
      }
    }
    // if we didnt find a command then we are done?
    if ( index >= (args.length-1))
    {
      // Reached when no command name was found. Example: with three unknown tokens the scan leaves
      // index at 2, 2 >= 2, and the session ends with code 0. An empty array also ends here,
      // because 0 >= -1.
      session.setDone();
      session.setReturnCode(0);
      return new NoOp();
    }
    return null;
  }
  
  /**
   * Only required definitions are checked. The first missing item is reported and stops the check.
   */
  @SuppressWarnings("unchecked")
  private boolean validateCommand(CommandDefinition def, ICommandOptions opts, ICommandSession session)
  {
    Collection<SwitchDefinition> switches = def.getSwitches();
    for (Iterator<SwitchDefinition> iterator = switches.iterator(); iterator.hasNext();)
    {
      SwitchDefinition switchDefinition = iterator.next();
      if ( !switchDefinition.isOptional() )
      {
        ICommandSwitch sw = opts.getSwitch(switchDefinition.getName());
        if ( sw == null )
        {
          SystemUtils.missingSwitch(session.getOutput(), switchDefinition, def);
          return false;
        }
        else
        {
          List<ArgumentDefinition> args = switchDefinition.getArguments();
          for (Iterator<ArgumentDefinition> argIter = args.iterator(); argIter.hasNext();)
          {
            ArgumentDefinition argumentDefinition = argIter.next();
            if ( !argumentDefinition.isOptional() )
            {
              ICommandArgument arg = sw.getArgument(argumentDefinition.getName());
              if ( arg == null )
              {
                SystemUtils.missingSwitchArgument(getOutput(), def, switchDefinition, argumentDefinition);
                return false;
              }
            }
          }
        }
      }
    }
    // Positional command arguments are checked only after all required switches pass.
    Iterator<ArgumentDefinition> argIter = def.argumentIterator();
    while (argIter.hasNext())
    {
      ArgumentDefinition aDef = argIter.next();
      if ( !aDef.isOptional() )
      {
        ICommandArgument cmdArg = opts.getArgument(aDef.getName());
        if ( cmdArg == null )
        {
          SystemUtils.missingCommandArgument(session.getOutput(), def, aDef);
          return false;
        }
      }
    }    
    return true;
  }
  
  /**
   * A token matching one of the command's switches starts that switch. Any other token fills the
   * next command argument in definition order; tokens beyond the defined arguments are dropped.
   * Example: for "cmd -f a b", where -f takes one argument and there is one positional, -f
   * receives "a", "b" becomes the positional, and 4 is returned.
   */
  private int processCommand(CommandDefinition def, ICommandSession session, String[] args, int index, CommandOptions opts )
  {
    Iterator<ArgumentDefinition> argIter = def.argumentIterator();
    int i = index;
    // set switches and arguments until we run out of input
    if ( index >= args.length )
      return index;
    for (i = index; i < args.length; i++)
    {
      SwitchDefinition swDef = def.getSwitch(args[i]);
      if ( swDef != null )
      {
        ICommandSwitch sw = opts.newSwitch(swDef.getName());
        int ret = processSwitch(swDef, sw, args, i+1, def, opts);
        if ( ret < 0 )
          return ret;
        // i points at the switch's last consumed token; the loop increment moves past it.
        i = ret;
      }
      else
      {
        // if it is not a switch then its an argument.
        if (argIter.hasNext())
        {
          ArgumentDefinition argDef = argIter.next();
          opts.newArgument(argDef.getName(), args[i]);
        }
      }
    }
    return i;
  }

  /**
   * At most one token is taken, as the switch's first argument. Any further switch arguments are
   * not filled here.
   */
  private int processSwitch(SwitchDefinition swDef, ICommandSwitch sw, String[] args, int index, CommandDefinition def, CommandOptions opts )
  {
    // assign the token following the switch to the switch's first argument
    Iterator<ArgumentDefinition> argIter = swDef.argumentIterator();
    // At end of input the switch gets no value; validateCommand reports this if the value is
    // required.
    if ( index >= args.length )
      return index;
    int i = index;
    // A token equal to the switch's own name is not taken as its value.
    if ( !swDef.getName().equals(args[i]))
    {
      // a switch without arguments consumes no token
      if ( !argIter.hasNext() )
        return i-1;
      ArgumentDefinition argDef = argIter.next();
      ICommandArgument arg = sw.createOrGetArgument(argDef.getName());
      arg.setValue(args[index]);
    }
    return index;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#onCommandError(com.ibm.edp.console.command.core.ISession, com.ibm.edp.console.command.core.ICommand, com.ibm.edp.console.activity.ActionStatus)
   */
  public boolean onCommandError(ICommandSession session, ICommand cmd, ActionStatus s )
  {
    // The status goes straight to System.out, not through the session output.
    System.out.println(""+s);
    return false;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#startSession(com.ibm.edp.console.command.core.ISession)
   */
  public void startSession(ICommandSession session)
  {
    session.startSession();
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#hasNextCommand()
   */
  public boolean hasNextCommand()
  {
    // True while at least two tokens remain from index. InterpreterAction.onInput runs again over
    // the same array while this holds.
    return index < argCount-1;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.command.core.BaseInterpreter#serializeCommand(com.ibm.edp.console.command.core.ICommand, com.ibm.edp.console.command.core.ICommandOptions)
   */
  @Override
  public String serializeCommand(ICommand cmd, ICommandOptions opts)
  {
    return null;
  }
}
