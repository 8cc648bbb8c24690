command {
	name "help"
	description "Lists the commands, or describes the named command."
	contexts "console", "commandLine", "batch", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.HelpCommand" }
	arguments {
		"Command Name" {
			description "The command to describe."
			optional true
			datatype "command"
		}
	}
}
