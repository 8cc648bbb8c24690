command {
	name "updatecredentials"
	description "Asks for new credentials for each command of a batch file that has them, and rewrites the file."
	contexts "console", "commandLine"
	instance { clazz "com.ibm.edp.console.core.internal.commands.UpdateCredentials" }
	arguments {
		"script file" {
			description "The batch file."
			datatype "filename"
		}
	}
}
