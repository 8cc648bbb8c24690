package com.ibm.edp.console.core;

/**
 * PropertyDefs.
 * 
 * properties specific to the console
 *
 */
public class PropertyDefs
{
  /**
   * REC_FILE
   */
  public static final String REC_FILE="recordFile";
}
