command {
	name "record"
	description "Starts recording the commands typed into a batch file (session.txt by default); run again to stop."
	contexts "console"
	instance { clazz "com.ibm.edp.console.core.internal.commands.RecordCommand" }
	arguments {
		file {
			description "Records into the given file."
			optional true
			datatype "switch"
			path {
				description "The batch file."
				datatype "filename"
			}
		}
		append {
			description "Appends to the batch file instead of replacing it."
			optional true
			datatype "switch"
		}
	}
}
