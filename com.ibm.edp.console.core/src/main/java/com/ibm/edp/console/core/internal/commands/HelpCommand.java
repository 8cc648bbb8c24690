/*
 * Prints command help for the session. Without a "Command Name" argument, doHelp lists every
 * registered definition sorted by name, with its description. With a name, doCommandHelp looks it
 * up, and dumpCommand prints the description, arguments and switches. It then prints a one-line
 * syntax built by dumpSyntax, switchSyntax and argSyntax. Each line is assembled from several
 * print calls, so their order forms the text. An unknown name sets return code -1, but invoke
 * always returns OK_STATUS.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.SwitchDefinition;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class HelpCommand extends BaseCommand {
	@Override
	public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
		ICommandArgument arg = options.getArgument("Command Name");
		if (arg == null) {
			this.doHelp(session);
		} else {
			this.doCommandHelp(session, arg.getValue());
		}

		return ActionStatus.OK_STATUS;
	}

	private void doHelp(ICommandSession session) {
		session.getOutput().println("Available Commands:");
		Collection<CommandDefinition> defs = session.getCommandDefinitions();
		// The comparator makes definitions with equal names duplicates, so the TreeSet keeps and
		// lists only one of them. Names compare case-sensitively, so "Zed" sorts before "abc".
		TreeSet<CommandDefinition> sorted = new TreeSet<CommandDefinition>(new Comparator<CommandDefinition>() {
			@Override
			public int compare(CommandDefinition o1, CommandDefinition o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		sorted.addAll(defs);
		Iterator<CommandDefinition> iter = sorted.iterator();

		while (iter.hasNext()) {
			CommandDefinition def = iter.next();
			session.getOutput().print(def.getName());
			// A tab and then " - " separate the name from the description, giving lines like
			// "exit\t - description".
			session.getOutput().print("\t");
			session.getOutput().print(" - ");
			session.getOutput().println(def.getDescription());
		}

		session.getOutput().println("Type help [Command Name] for help on a specific command.");
	}

	private void doCommandHelp(ICommandSession session, String command) {
		CommandDefinition def = session.getDefinition(command);
		// The hint for an unknown name goes to normal output rather than the error stream; return
		// code -1 records the failure.
		if (def == null) {
			session.getOutput().println(command + " is not a known command.");
			session.getOutput().println("Type help for a list of available commands.");
			session.setReturnCode(-1);
		} else {
			this.dumpCommand(def, session.getOutput());
		}

	}

	private void dumpCommand(CommandDefinition def, IOutput out) {
		out.print("Command: ");
		out.println(def.getName());
		out.print(" - ");
		out.println(def.getDescription());
		// Arguments are listed in the definition's iterator order, each indented by three spaces.
		Iterator<ArgumentDefinition> argIter = def.argumentIterator();
		if (argIter.hasNext()) {
			out.println("Arguments:");

			while (argIter.hasNext()) {
				ArgumentDefinition argDef = argIter.next();
				out.print("   ");
				this.dumpArgument(argDef, out);
			}
		}

		Collection<SwitchDefinition> switches = def.getSwitches();
		// The Switches heading appears only when at least one switch exists; switch lines are not
		// indented, unlike argument lines.
		if (switches.size() > 0) {
			out.println("Switches:");
			Iterator<SwitchDefinition> iter = switches.iterator();

			while (iter.hasNext()) {
				SwitchDefinition switchDefinition = iter.next();
				this.dumpSwitch(switchDefinition, out);
			}
		}

		// The syntax line is always printed; with no arguments or switches it is just the command
		// name.
		out.println("Syntax:");
		this.dumpSyntax(def, out);
	}

	private void dumpSwitch(SwitchDefinition def, IOutput out) {
		out.print(def.getName());
		if (def.isOptional()) {
			out.print(" [optional]");
		}

		out.print(" : ");
		out.println(def.getDescription());
		// A switch's own arguments get the same three-space indent as command arguments.
		List<ArgumentDefinition> args = def.getArguments();
		if (args.size() > 0) {
			out.println("   Arguments:");
			Iterator<ArgumentDefinition> iter = args.iterator();

			while (iter.hasNext()) {
				ArgumentDefinition argumentDefinition = iter.next();
				out.print("   ");
				this.dumpArgument(argumentDefinition, out);
			}
		}

	}

	private void dumpArgument(ArgumentDefinition argDef, IOutput out) {
		out.print(argDef.getName());
		if (argDef.isOptional()) {
			out.print(" [optional]");
		}

		out.print(" : ");
		out.println(argDef.getDescription());
	}

	/**
	 * Builds one line from the name, then each argument, then each switch, each piece starting
	 * with a space. For example, an optional switch "file" with a required argument "path" on
	 * command "record" gives: record [file "path"].
	 */
	private void dumpSyntax(CommandDefinition def, IOutput out) {
		out.print(def.getName());
		Iterator<ArgumentDefinition> args = def.argumentIterator();

		while (args.hasNext()) {
			ArgumentDefinition arg = args.next();
			this.argSyntax(arg, out);
		}

		Collection<SwitchDefinition> switches = def.getSwitches();
		Iterator<SwitchDefinition> iter = switches.iterator();

		while (iter.hasNext()) {
			SwitchDefinition switchDef = iter.next();
			this.switchSyntax(switchDef, out);
		}

		out.println("");
	}

	/**
	 * An optional switch is bracketed around its name and arguments; a required one only gets a
	 * leading space.
	 */
	private void switchSyntax(SwitchDefinition def, IOutput out) {
		if (def.isOptional()) {
			out.print(" [");
		} else {
			out.print(" ");
		}

		out.print(def.getName());
		List<ArgumentDefinition> args = def.getArguments();
		Iterator<ArgumentDefinition> iter = args.iterator();

		while (iter.hasNext()) {
			ArgumentDefinition arg = iter.next();
			this.argSyntax(arg, out);
		}

		if (def.isOptional()) {
			out.print("]");
		}

	}

	/**
	 * Optional arguments are shown in square brackets and required ones in double quotes, as "
	 * [path]" versus " "path"".
	 */
	private void argSyntax(ArgumentDefinition arg, IOutput out) {
		out.print(" ");
		if (arg.isOptional()) {
			out.print("[");
		} else {
			out.print("\"");
		}

		out.print(arg.getName());
		if (arg.isOptional()) {
			out.print("]");
		} else {
			out.print("\"");
		}

	}
}
