package com.ibm.edp.console.core;

import java.util.HashMap;

/**
 * ConsoleApplicationContext.
 * 
 * A hashmap derivative class used to pass application data to the console
 *
 */
public class ConsoleApplicationContext extends HashMap
{
  /**
   * Key for the application arguments
   */
  public static final String APPLICATION_ARGS = "APPLICATION_ARGS"; 
}
