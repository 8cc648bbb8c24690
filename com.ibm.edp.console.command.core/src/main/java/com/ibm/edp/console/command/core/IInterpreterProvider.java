package com.ibm.edp.console.command.core;

import java.util.List;

/**
 * Interpreter provider services implement this interface; the InterpreterRegistry collects their
 * interpreters.
 */
public interface IInterpreterProvider
{
    List<RegisteredInterpreter> fetchInterpreters();
}
