/*
 * Entry point whose main method ignores its arguments and does nothing.
 */
package com.ibm.edp.cic.core.helper;

public class Test {
	public static void main(String[] argv) {
	}
}
