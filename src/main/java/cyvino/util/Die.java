/*
 * Error exits: print a stack trace or missing-file message, then end with status 1.
 */
package cyvino.util;

public class Die {

	private static int EXIT_FAIL = 1;


	public static void die(Exception e) {
		e.printStackTrace();
		System.exit(EXIT_FAIL);
	}

	public static void fileNotFound(String path) {
		System.err.println("File '" + path + "' not found");
		System.exit(EXIT_FAIL);
	}
}
