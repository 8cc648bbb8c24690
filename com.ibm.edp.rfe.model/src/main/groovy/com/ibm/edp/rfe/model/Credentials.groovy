package com.ibm.edp.rfe.model

/**
 * Models basic user credentials
 *
 */
public class Credentials {
	/* username */
	def username
	
	/* password */
	def password
	
	/**
	 * Constructor
	 */
	Credentials() {
	}
}
