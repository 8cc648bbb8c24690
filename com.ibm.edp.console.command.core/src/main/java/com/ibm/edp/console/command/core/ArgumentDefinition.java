package com.ibm.edp.console.command.core;

/**
 * A positional argument of a command or of a switch.
 */
public class ArgumentDefinition extends ParameterDefinition
{
}
