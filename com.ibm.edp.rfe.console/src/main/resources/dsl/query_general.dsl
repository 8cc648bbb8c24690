query_script_version '1.0'

general {
	credentials {
		uid
		pwd
	}
}

query {
	id 'uid'
	required true
	label 'User name'
	inputType 'text'
}

query {
	id 'pwd'
	required true
	label 'Password'
	inputType 'password'
}
