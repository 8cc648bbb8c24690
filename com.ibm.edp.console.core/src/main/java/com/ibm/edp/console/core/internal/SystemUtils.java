/*
 * Static helpers that write command-parsing errors to an IOutput as complete error lines naming
 * the command. SystemConsoleInterpreter calls them for surplus tokens, missing required arguments,
 * missing switch values and missing switches. Three of the six also print a hint to run help on
 * the command.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.SwitchDefinition;

public class SystemUtils {

    /**
     * Used when a token matches neither a switch nor a remaining positional argument; argVal is
     * printed as typed.
     */
    public static void unknownArgument(IOutput output, CommandDefinition def, String argVal) {
        output.printErrorLn("Unexpected argument " + argVal + " for command " + def.getName() + ".");
        output.printErrorLn("Type help " + def.getName() + " for the syntax of the command.");
    }

    public static void unknownArgument(IOutput output, CommandDefinition def, SwitchDefinition swDef, String argVal) {
        output.printErrorLn("Unexpected argument " + argVal + " for the switch " + swDef.getName() +
                " for command " + def.getName() + ".");
        output.printErrorLn("Type help " + def.getName() + " for the syntax of the command.");
    }

    /**
     * Unlike unknownArgument, this adds no help hint.
     */
    public static void missingCommandArgument(IOutput output, CommandDefinition def, ArgumentDefinition argDef) {
        output.printErrorLn("The command " + def.getName() +
                " requires the argument " + argDef.getName() + ".");
    }

    public static void missingSwitchArgument(IOutput output, CommandDefinition def, SwitchDefinition swDef, ArgumentDefinition argDef) {
        output.printErrorLn("The switch " + swDef + " for command " +
                def.getName() + " requires the argument " + argDef.getName() + ".");
    }

    public static void unknownSwitch(IOutput output, String name, CommandDefinition def) {
        output.printErrorLn("The switch " + name + " is not valid for the command " +
                def.getName() + ".");
        output.printErrorLn("Type help " + def.getName() + " for the syntax of the command.");
    }

    public static void missingSwitch(IOutput output, SwitchDefinition switchDefinition, CommandDefinition def) {
        output.printErrorLn("Missing required switch -" + switchDefinition.getName() + " from the command " + def.getName() + ".");
    }
}
