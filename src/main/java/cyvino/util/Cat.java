/*
 * Copies a text file, or any BufferedReader, to standard output line by line, then closes the
 * reader; DefaultUtil uses the reader form to print help text.
 */
package cyvino.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Cat extends DefaultUtil {

	public static void main(String[] args) {
		CommandLineArgs args_ = new CommandLineArgs(args);

		if (hasHelpFlag(args_))
			printHelp(Cat.class);

		else if (args_.length() != 1)
			printInfo();

		// Reached only with one non-flag argument, since printHelp and printInfo exit.
		cat(args_.get(0));
	}


	public static void cat(String path) {
		try {
			cat(new BufferedReader(new FileReader(path)));
		} catch (FileNotFoundException e) {
			Die.fileNotFound(path);
		}
	}


	public static void cat(BufferedReader reader) {
		while (true) {
			String line = null;

			try {
				line = reader.readLine();
			} catch (IOException e) {
				Die.die(e);
			}

			// readLine returns null only at end of input; each line is reprinted with the platform
			// line separator.
			if (line == null)
				break;

			System.out.println(line);
		}

		try {
			reader.close();
		} catch (IOException e) {
			Die.die(e);
		}
	}


	private static void printInfo() {
		System.err.println("Java cat by Example Author");
		System.err.println("Usage: java cyvino.util.Cat SOURCE_FILE");
		System.err.println("Try java cyvino.util.Cat --help for more information.");
		System.exit(0);
	}
}
