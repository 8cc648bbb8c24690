command {
	name "exit"
	description "Ends the current session."
	contexts "console", "commandLine", "batch", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.ExitCommand" }
}
