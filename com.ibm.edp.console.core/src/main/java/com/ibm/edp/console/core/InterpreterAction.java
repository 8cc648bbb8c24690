package com.ibm.edp.console.core;

import com.ibm.edp.console.activity.ActionEvent;
import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.BaseAction;
import com.ibm.edp.console.command.core.CommandOptions;
import com.ibm.edp.console.command.core.CommandSession;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.IInput;
import com.ibm.edp.console.command.core.IInputListener;
import com.ibm.edp.console.command.core.IInterpreter;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.IOutputListener;
import com.ibm.edp.console.command.core.ISessionListener;
import com.ibm.edp.console.command.core.InterpreterTools;

/**
 * InterpreterAction.
 *
 */
public abstract class InterpreterAction extends BaseAction implements IOutputListener, IInputListener, ISessionListener
{
  /**
   * Subclasses must set the session before runInterpreter or onInput, which both use it without a
   * check.
   */
  protected CommandSession session;
  protected IInput input;
  protected IOutput output;
  protected IInterpreter interpreter;

  /**
   * createInterpreter - create the command interpreter
   * 
   * @param trigger - the trigger used to create the interpreter
   * @return the interpreter
   */
  protected IInterpreter createInterpreter( Object trigger) throws ActionException
  {
    // re-create
    interpreter = InterpreterTools.createInterpreter(trigger);
    // Each call replaces any earlier interpreter.
    return interpreter;
  }
  
  /**
   * attach.
   * 
   * attaches the input and output streams to the listener
   * 
   * @param in - the input stream
   * @param out - the output stream
   */
  private void attach( IInput in, IOutput out )
  {
    // Kept so output and input calls route through these streams; detach does not clear them.
    this.input = in;
    this.output = out;
    in.addListener(this);
    out.addOutputListener(this);
  }
  
  /**
   * detatch.
   * 
   * detach the io streams
   * 
   * @param in - the input stream
   * @param out - the output stream
   */
  private void detach( IInput in, IOutput out )
  {
    in.removeListener(this);
    out.removeOutputListener(this);
  }

  /**
   * onInput
   * 
   * process an input command and dispatch the correct event
   * 
   * @param inputObj - the input to handle
   */
  public void onInput( Object inputObj )
  {
      // The raw input event is dispatched before parsing, so views see the input before the
      // command runs.
      dispatchInput(inputObj,ConsoleConsts.EVENT_ON_INPUT);
      
      // process command
      session.setReturnCode(0);
      // Each pass gets fresh options, and the return code is reset just above so an earlier
      // command's code does not carry over.
      CommandOptions options = new CommandOptions();
      options.setRawInput(inputObj);
      ICommand cmd = interpreter.nextCommand(inputObj, session, options);
      
      // Listeners hear about the command before it runs. Completion is reported only after output
      // is flushed.
      ISessionListener[] listeners = session.getListeners();
      for (int i = 0; i < listeners.length; i++)
      {
        // notfiy listeners
        listeners[i].onCommand(cmd, options, session);
      }
      cmd.invoke(session,options);
      // flush output
      output.flush();
      dispatchCommandComplete(cmd,options);
      // The same input is handled again while the interpreter reports more tokens. The interpreter
      // keeps its own position, so each pass yields the next command, and each pass adds a stack
      // frame.
      if ( interpreter.hasNextCommand() )
        onInput(inputObj);
  }
  
  /**
   * onCompletion
   * 
   * dispatch a completion event
   * 
   * @param resultObj - the completion result
   */
  public void onCompletion(Object resultObj )
  {
    dispatchInput(resultObj,ConsoleConsts.EVENT_ON_COMPLETION);
  }
  
  /**
   * onReadDirect
   * 
   * dispatch a read direct event
   */
  public void onReadDirect()
  {
    dispatchInput(null,ConsoleConsts.EVENT_ON_READ_DIRECT);
  }

  /**
   * onWrite
   * 
   * dispatch requests to write data
   * 
   * @param txt - the text to write
   * @param isError - true when writing to the error stream
   */
  public void onWrite(String txt, boolean isError)
  {
    int evt = ConsoleConsts.EVENT_ON_OUTPUT;
    if ( isError)
      evt = ConsoleConsts.EVENT_ERROR_OUTPUT;
    // Text starting with the session prompt is sent as a prompt event, which ConsoleActionView
    // writes on a new line; this also applies to error text.
    if ( txt.startsWith(session.getPrompt()))
    {
      ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_ON_PROMPT_OUTPUT,txt);
      dispatchEvent(event);
    }
    else
      dispatchOutput(txt,evt);
  }

  /**
   * onWriteLine
   * 
   * dispatch requests to write data and a CR
   * 
   * @param line - the text to write
   * @param isError - true when writing to the error stream
   */
  public void onWriteLine(String line, boolean isError)
  {
    int evt = ConsoleConsts.EVENT_ON_OUTPUT_LN;
    if ( isError)
      evt = ConsoleConsts.EVENT_ERROR_OUTPUT_LN;
    dispatchOutput(line,evt);
  }
  
  /**
   * dispatchOutput
   * 
   * dispatch an output event
   * 
   * @param txt - the text in the event
   * @param evtcode - the type of event to dispatch
   */
  private void dispatchOutput(String txt, int evtcode)
  {
    // create the event
    ActionEvent event = new ActionEvent(evtcode,txt);
    dispatchEvent(event);
  }

  /**
   * dispatchInput
   * 
   * dispatch an input event
   * 
   * @param in - the data in the event
   * @param evtcode - the type of event to dispatch
   */
  private void dispatchInput(Object in, int evtcode)
  {
    // create the event
    ActionEvent event = new ActionEvent(evtcode,in);
    dispatchEvent(event);
  }

  /**
   * dispatchCommandComplete
   * 
   * notify session listeners and dispatch a command complete event
   * 
   * @param cmd - the completed command
   * @param options - the command options
   */
  private void dispatchCommandComplete(ICommand cmd, ICommandOptions options)
  {
    ISessionListener[] listeners = session.getListeners();
    for (int i = 0; i < listeners.length; i++)
    {
      // notfiy listeners
      listeners[i].onCommandComplete(cmd, options, session);
    }
    // create the event
    ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_CMD_COMPLETE,cmd);
    event.addData(ConsoleConsts.PROP_COMMAND_SESSION, session);
    event.addData(ConsoleConsts.PROP_COMMAND_OPTIONS, options);
    dispatchEvent(event);
  }
  
  /**
   * runInterpreter
   * 
   * run the session: attaches the i/o streams and reads input until the session is done or input runs out
   * 
   * @param in - thh input stream
   * @param out - the output stream
   * 
   * @return a status 
   */
  public ActionStatus runInterpreter(IInput in, IOutput out)
  {
    // Registered before startSession so session notifications from the start onward reach this
    // action.
    session.addSessionListener(this);
    
    try
    {
      session.startSession();
      attach(in, out);
      
      // fire the main loop of the session. run while we have, and are consuming, input
      while ( !session.isDone() && !session.getSystemQuit() && in.canRead())
      {
        // Each read hands input to the listeners, including onInput here. The loop stops once the
        // session is done, a system quit is set, or input can no longer be read.
        in.read(session);
      }
      
      detach(in,out);
      session.endSession();
    }
    catch (ActionException aex)
    {
      // The exception's status is returned instead of OK, once the streams are detached.
      detach(in, out);
      return aex.getStatus();
    }
    finally
    {
      // make sure session listener is removed
      session.removeSessionListener(this);
    }
    return ActionStatus.OK_STATUS;
  }

  // session listeners
  public void onSessionStart(ICommandSession session)
  {
    // Session callbacks are re-sent as action events. ConsoleActionView sets the session prompt on
    // EVENT_SESSION_START.
    ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_SESSION_START,session);
    dispatchEvent(event);
  }

  public void onCommand(ICommand cmd, ICommandOptions options, ICommandSession session)
  {
    // Session and options travel as extra data under the same keys used on the console intent.
    ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_SESSION_ON_COMMAND,cmd);
    event.addData(ConsoleConsts.PROP_COMMAND_SESSION, session);
    event.addData(ConsoleConsts.PROP_COMMAND_OPTIONS, options);
    dispatchEvent(event);
  }

  public void onCommandComplete(ICommand cmd, ICommandOptions options, ICommandSession session)
  {
    ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_SESSION_ON_COMMAND_COMPLETE,cmd);
    event.addData(ConsoleConsts.PROP_COMMAND_SESSION, session);
    event.addData(ConsoleConsts.PROP_COMMAND_OPTIONS, options);
    dispatchEvent(event);
  }

  public void onSessionEnd(ICommandSession session)
  {
    ActionEvent event = new ActionEvent(ConsoleConsts.EVENT_SESSION_END,session);
    dispatchEvent(event);
  }
}
