command {
	name "runbatch"
	description "Runs the commands of a batch file."
	contexts "console", "commandLine", "command"
	instance { clazz "com.ibm.edp.console.core.internal.commands.RunBatch" }
	arguments {
		file {
			description "The batch file."
			datatype "filename"
		}
	}
}
