package com.ibm.edp.console.core;

import com.ibm.edp.console.activity.ActionEvent;
import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.ActivityTools;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.activity.IActivityStreamProvider;
import com.ibm.edp.console.activity.IActivityViewHost;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;

import java.io.PrintStream;

/**
 * ConsoleActionView. A simple command line view for activities on the console.
 *
 */
public class ConsoleActionView implements IActivityViewHost, IAction.IActivityListener
{
  /**
   * LINE_SEPARATOR
   */
  private static final String CONSOLE_LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Appended after the prompt so typed input is one space away from it.
   */
  private static final String CONSOLE_PROMPT_INDENT=" ";
  
  /**
   * activity - the activity associated with this view
   */
  protected IAction current;
  
  /**
   * out - the current output stream
   */
  private PrintStream out;

  /**
   * err - the current error output stream
   */
  private PrintStream err;
  /**
   * Kept so that every event seen by onEvent is also passed on to the provider.
   */
  private IActivityStreamProvider streamProvider;
  
  /**
   * Constructor 
   */
  public ConsoleActionView()
  {
    // get streams
    try
    {
      // A failure getting the provider or its streams is rethrown unchecked, so the view is never
      // built without streams.
      streamProvider = ActivityTools.getActivityStreamProvider();
      out = streamProvider.getOutputStream();
      err = streamProvider.getErrorStream();
    }
    catch(Throwable t )
    {
      throw new RuntimeException(t);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.activity.IActivityViewHost#getCurrentActivity()
   */
  public IAction getCurrentActivity()
  {
    return current;
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.activity.IActivityViewHost#show(com.ibm.edp.console.activity.IActivity)
   */
  public ActionStatus show(IAction activity) throws ActionException
  {
    // The view and listener are registered before run, so events raised during the run reach this
    // view. The greeting is written first.
    current = activity;
    activity.setCurrentView(this);
    activity.addListener(this);
    greeting();
    return activity.run();
  }
  
  /**
   * onWrite.
   * 
   * called when output text should go to the output stream
   * 
   * @param txt - the text to write
   * @param isError - true if it is error output
   */
  public void onWrite(String txt, boolean isError)
  {
    if ( isError )
      err.print(txt);
    else
      out.print(txt);
  }
  
  /**
   * onWriteLine.
   * 
   * called when output text should go to the output stream. This text does not include a CR,
   * and the view should generate one
   * 
   * @param line - the text line to write
   * @param isError - true if it is error output
   */
  public void onWriteLine(String line, boolean isError)
  {
    // Whitespace is trimmed and the separator is written first, so each line starts fresh; a null
    // line throws NullPointerException.
    line = line.trim();
    if ( isError )
      err.println(CONSOLE_LINE_SEPARATOR+line);
    else
      out.println(CONSOLE_LINE_SEPARATOR+line);
  }

  /**
   * onInput.
   * 
   * notifies the view that input was entered on the current activity. Does nothing here.
   * 
   * @param command - the input
   */
  public void onInput(Object command)
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.activity.IActivityViewHost#addView(com.ibm.edp.console.activity.IActivityView)
   */
  public void addView(IActionView view)
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.edp.console.activity.IActivityViewHost#removeView(com.ibm.edp.console.activity.IActivityView)
   */
  public void removeView(IActionView view)
  {
  }
  
  /**
   * prompt - generates the command prompt. The prompt is the command name followed by ">", or just ">" when there
   * is no command, unless the intent supplies a session prompt
   * 
   * @return the prompt text
   */
  protected String prompt()
  {
    // Example: with options for a command named "edit", the prompt is "edit>". A
    // PROP_SESSION_PROMPT value on the intent replaces either default.
    String prompt = ConsoleConsts.CONSOLE_DEFAULT_PROMPT;
    ICommandOptions opts = getCommandOptions();
    if ( opts != null )
      prompt = opts.getCommandName()+ConsoleConsts.CONSOLE_DEFAULT_PROMPT;
    prompt = (String) current.getIntent().getData(ConsoleConsts.PROP_SESSION_PROMPT,prompt);
    return prompt;
  }
  
  /**
   * getName.
   * 
   * generates the context name. The context name is the session name from the intent, defaulting to the command name,
   * or an empty string when there is no command
   * 
   * @return the context name
   */
  protected String getName()
  {
    // Without command options the name stays empty, even if the intent carries a session name.
    String name = "";
    ICommandOptions opts = getCommandOptions();
    if ( opts!= null )
      name = (String) current.getIntent().getData(ConsoleConsts.PROP_SESSION_NAME, opts.getCommandName());
    return name;
  }

  /**
   * greeting - greet the console. if this activity needs to be greeted, then we tell them where they are
   */
  protected void greeting()
  {
    // Command options on the intent, as put there by BaseSessionCommand, mark a nested session.
    // Their absence means the top-level console.
    ICommandOptions opts = getCommandOptions();
    if ( opts != null )
      onWriteLine("Entering "+getName()+" context. Type help for a list of commands.",false);
    else
      onWriteLine("Welcome to the Response File Editor console.  Type help for a list of commands.", false );
  }

  /**
   * onEvent - deliver an activity event. Handles output, input and session start events, then passes the event
   * to the stream provider
   * 
   * @param event - the event
   */
  public void onEvent(ActionEvent event)
  {
    // Event data for the output cases must be a String, and the session-start data an
    // ICommandSession; anything else throws ClassCastException.
    switch (event.getId())
    {
      case ConsoleConsts.EVENT_ON_OUTPUT:
        onWrite((String) event.getData(),false);
        break;
      case ConsoleConsts.EVENT_ON_PROMPT_OUTPUT:
        // Prompt output starts with a line separator so the prompt always begins a new line.
        onWrite(CONSOLE_LINE_SEPARATOR+event.getData(),false);
        break;
      case ConsoleConsts.EVENT_ON_OUTPUT_LN:
        onWriteLine((String) event.getData(),false);
        break;
      case ConsoleConsts.EVENT_ERROR_OUTPUT:
        onWrite((String) event.getData(),true);
        break;
      case ConsoleConsts.EVENT_ERROR_OUTPUT_LN:
        onWriteLine((String) event.getData(),true);
        break;
      case ConsoleConsts.EVENT_ON_INPUT:
        onInput(event.getData());
        break;
      case ConsoleConsts.EVENT_SESSION_START:
        ICommandSession session = (ICommandSession) event.getData();
        // The prompt is computed once, when the session starts, and stored on the session.
        session.setPrompt(prompt()+CONSOLE_PROMPT_INDENT);
        break;
      case ConsoleConsts.EVENT_SESSION_END:
        break;
    }
    // Every event, handled above or not, goes to the stream provider after local handling.
    streamProvider.onEvent(event);
  }
  
  /**
   * getCommand - get the command to run
   * 
   * @return the command to run
   */
  protected ICommand getCommand()
  {
    return (ICommand) current.getIntent().getData(ConsoleConsts.PROP_COMMAND);
  }

  /**
   * getCommandOptions - get the command options
   * 
   * @return the command options
   */
  protected ICommandOptions getCommandOptions()
  {
    // The top-level intent built by ConsoleApplication.start carries none of the command keys,
    // which is why callers check this for null.
    return (ICommandOptions) current.getIntent().getData(ConsoleConsts.PROP_COMMAND_OPTIONS);
  }

  /**
   * getCommandSession - get the command session
   * 
   * @return the commands session
   */
  protected ICommandSession getCommandSession()
  {
    return (ICommandSession) current.getIntent().getData(ConsoleConsts.PROP_COMMAND_SESSION);
  }
}
