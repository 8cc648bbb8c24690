command {
	name "log"
	description "Starts writing the session's input and output to a file (log.txt by default); run again to stop."
	contexts "console", "command"
	instance { clazz "com.ibm.edp.console.core.internal.LogCommand" }
	arguments {
		file {
			description "The log file."
			optional true
			datatype "filename"
		}
		append {
			description "Appends to the log file instead of replacing it."
			optional true
			datatype "switch"
		}
	}
}
