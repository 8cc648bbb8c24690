command {
	name "session"
	description "Opens a new console session; exit returns to this one."
	contexts "console", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.NewSessionCommand" }
}
