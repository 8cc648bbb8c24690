/*
 * Builds a session whose only command is "log", with an optional file argument and an optional
 * append switch. It checks how the command-line interpreter parses pre-split tokens. It also
 * checks how the console interpreter parses one string and serializes it back to the same text.
 */
package com.ibm.edp.console.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.CommandOptions;
import com.ibm.edp.console.command.core.CommandSession;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.SwitchDefinition;
import com.ibm.edp.console.core.internal.LineOutput;
import com.ibm.edp.console.core.internal.NoOp;
import com.ibm.edp.console.core.internal.SystemConsoleInterpreter;

import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

/**
 * Parses lines for a command shaped like log: an optional file argument and an append switch.
 */
public class InterpreterTest {

	static CommandSession session() {
		// Empty contexts and a NoOp command keep the definition independent of any registry or
		// real behaviour.
		final CommandDefinition def = new CommandDefinition("log", new String[0], null);
		def.setCommand(new NoOp());
		ArgumentDefinition file = new ArgumentDefinition();
		file.setName("file");
		file.setOptional(true);
		def.add(file);
		SwitchDefinition append = new SwitchDefinition();
		append.setName("append");
		append.setOptional(true);
		def.add(append);
		// A null interpreter and input are enough because getCommandDefinitions is overridden, so
		// the registry lookup, which would read the interpreter's contexts, never runs.
		return new CommandSession(null, null, new LineOutput()) {
			public Collection<CommandDefinition> getCommandDefinitions() {
				return Collections.singletonList(def);
			}
		};
	}

	@Test
	public void aCommandLineSwitchWithoutArgumentsLeavesTheNextTokenToTheCommand() {
		CommandOptions opts = new CommandOptions();
		// "append" names a switch defined with no arguments, so it does not take "f.txt", which
		// goes to the command's file argument instead.
		new CommandLineInterpreter().nextCommand(new String[] { "log", "append", "f.txt" }, session(), opts);
		assertNotNull(opts.getSwitch("append"));
		assertEquals("f.txt", opts.getArgument("file").getValue());
	}

	@Test
	public void aSerializedConsoleCommandReadsBackTheSame() {
		SystemConsoleInterpreter interpreter = new SystemConsoleInterpreter();
		CommandOptions opts = new CommandOptions();
		// The quotes keep "my log.txt" as one token despite its space.
		ICommand cmd = interpreter.nextCommand("log \"my log.txt\" append", session(), opts);
		String line = interpreter.serializeCommand(cmd, opts);
		// Serializing must reproduce the exact input, with the quotes restored around the spaced
		// value.
		assertEquals("log \"my log.txt\" append", line);
		CommandOptions again = new CommandOptions();
		// Fresh options show that parsing the serialized line alone restores both the argument and
		// the switch.
		interpreter.nextCommand(line, session(), again);
		assertEquals("my log.txt", again.getArgument("file").getValue());
		assertNotNull(again.getSwitch("append"));
	}
}
