/*
 * Declares a batch interpreter that inherits every behaviour of SystemConsoleInterpreter
 * unchanged.
 */
package com.ibm.edp.console.core.internal;

public class BatchInterpreter extends SystemConsoleInterpreter
{

}
