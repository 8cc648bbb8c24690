command {
	name "consolewidth"
	description "Shows the console width, or sets it to the given number of characters (20 or more)."
	contexts "console", "commandLine", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.ConsoleWidthCommand" }
	arguments {
		characters {
			description "The new width in characters."
			optional true
			datatype "text"
		}
	}
}
