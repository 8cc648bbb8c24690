package com.ibm.edp.console.command.core;

/**
 * The commands run in a session.
 */
public interface ICommandHistory
{
}
