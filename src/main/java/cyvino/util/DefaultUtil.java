/*
 * Shared helpers for the command-line tools: a -h/--help check, and printing the class's
 * man_<SimpleName>.txt resource through Cat before exiting.
 */
package cyvino.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class DefaultUtil {

	protected static boolean hasHelpFlag(CommandLineArgs args) {
		if (args.hasFlag("h") || args.hasFlag("help"))
			return true;
		
		return false;
	}

	protected static void printHelp(Class util_class) {
		Cat.cat(new BufferedReader(new InputStreamReader(util_class.getResourceAsStream("man_" + util_class.getSimpleName() + ".txt"))));
		System.exit(0);
	}
}
