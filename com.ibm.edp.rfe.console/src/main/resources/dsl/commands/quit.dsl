command {
	name "quit"
	description "Says Bye and ends the current session."
	contexts "console", "commandLine", "batch", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.QuitCommand" }
}
