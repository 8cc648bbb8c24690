package com.ibm.edp.console.core;

/**
 * ConsoleConsts.
 * 
 * console specific constants
 *
 */
public class ConsoleConsts
{
  /**
   * CONSOLE_DEFAULT_PROMPT - default console prompt
   */
  public static final String CONSOLE_DEFAULT_PROMPT=">";
  
  /**
   * CONSOLE_COMMAND_CONTEXT
   */
  public static final String CONSOLE_COMMAND_CONTEXT="command";

  /**
   * PROP_APP_CONTEXT - the property on the intent that stores the application context map
   */
  public static final String PROP_APP_CONTEXT="appContext";
  
  /**
   * PROP_INPUT - the property on the intent that stores application input
   */
  public static final String PROP_INPUT="input";
  
  /**
   * PROP_OUTPUT - the property on the intent that stores the applications output
   */
  public static final String PROP_OUTPUT="output";
  
  /**
   * PROP_NO_WELCOME
   */
  public static final String PROP_NO_WELCOME="noWelcome";
  
  /**
   * PROP_TRANSFER_SESSION
   */
  public static final String PROP_TRANSFER_SESSION="sessionXfer";
  
  /**
   * PROP_ACTIVE_SESSION
   */
  public static final String PROP_ACTIVE_SESSION="acitveSession";

  /**
   * PROP_COMMAND - the current property of command to run
   */
  public static final String PROP_COMMAND="sessionCommand";
  
  /**
   * PROP_COMMAND_OPTIONS - the current command options
   */
  public static final String PROP_COMMAND_OPTIONS="sessionCommandOptions";

  /**
   * PROP_COMMAND_SESSION - the property key associated with the current session
   */
  public static final String PROP_COMMAND_SESSION="sessionCommandSession";

  /**
   * PROP_SESSION_NAME - the property key associated with the sub context, or session, name
   */
  public static final String PROP_SESSION_NAME="sessionName";

  /**
   * PROP_SESSION_PROMPT - the property key associated with the sub context, or sessions, prompt
   */
  public static final String PROP_SESSION_PROMPT="sessionPrompt";

  /**
   * CONSOLE_INTENT - the console intent name
   */
  public static final String CONSOLE_INTENT="consoleSessionIntent";
  
  /**
   * CONSOLE_ACTIVITY - the activity name
   */
  public static final String CONSOLE_ACTIVITY="com.ibm.edp.console.core.consoleActivity";
  
  /**
   * Batch counterparts of CONSOLE_ACTIVITY and CONSOLE_INTENT. These strings are lookup keys, so
   * changing a value breaks anything registered under the old one.
   */
  public static final String BATCH_ACTIVITY="com.ibm.edp.console.core.batchActivity";
  
  public static final String BATCH_INTENT="batchSessionIntent";
  
  /**
   * Context name used alongside CONSOLE_COMMAND_CONTEXT and CMD_LINE_CONTEXT.
   */
  public static final String BATCH_CONTEXT="batch";
  
  /**
   * Intent property key for the script file. Event codes below are switch labels in
   * ConsoleActionView, so each must stay a distinct compile-time constant.
   */
  public static final String PROP_SCRIPT="scriptFile";

  /**
   * CMD_LINE_CONTEXT
   */
  public static final String CMD_LINE_CONTEXT="commandLine";
  
  /**
   * EVENT_ON_OUTPUT
   */
  public static final int EVENT_ON_OUTPUT=1;
  
  /**
   * EVENT_ON_OUTPUT_LN
   */
  public static final int EVENT_ON_OUTPUT_LN=2;
  
  /**
   * EVENT_ON_PROMPT_OUTPUT
   */
  public static final int EVENT_ON_PROMPT_OUTPUT=3;
  
  /**
   * EVENT_ERROR_OUTPUT
   */
  public static final int EVENT_ERROR_OUTPUT=11;
  
  /**
   * EVENT_ERROR_OUTPUT_LN
   */
  public static final int EVENT_ERROR_OUTPUT_LN=12;
  
  /**
   * EVENT_ON_INPUT
   */
  public static final int EVENT_ON_INPUT=25;
  
  /**
   * EVENT_ON_COMPLETION
   */
  public static final int EVENT_ON_COMPLETION=26;
  
  /**
   * EVENT_ON_READ_DIRECT
   */
  public static final int EVENT_ON_READ_DIRECT=27;

  /**
   * EVENT_CMD_COMPLETE
   */
  public static final int EVENT_CMD_COMPLETE=28;
  
  /**
   * EVENT_COMMAND_INPUT
   */
  public static final int EVENT_COMMAND_INPUT=29;
  
  /**
   * EVENT_SESSION_START
   */
  public static final int EVENT_SESSION_START=60;
  
  /**
   * EVENT_SESSION_ON_COMMAND
   */
  public static final int EVENT_SESSION_ON_COMMAND=65;
  
  /**
   * EVENT_SESSION_ON_COMMAND_COMPLETE
   */
  public static final int EVENT_SESSION_ON_COMMAND_COMPLETE=67;
  
  /**
   * EVENT_SESSION_END
   */
  public static final int EVENT_SESSION_END=70;
  
}
