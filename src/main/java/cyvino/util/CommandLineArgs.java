package cyvino.util;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Splits arguments into positional values, kept in order, and flags, with duplicates collapsed.
 */
public class CommandLineArgs {

	private String[] args_ = new String[0];

	private HashSet<String> flags_ = new HashSet<String>();


	public CommandLineArgs() {
		args_ = new String[0];
	}

	public CommandLineArgs(String[] args) {
		ArrayList<String> args_list = new ArrayList<String>();

		for (String arg : args) {
			// "-ab" adds flags "a" and "b", and "--name" adds "name". The first else pairs with
			// the inner if.
			if (arg.length() > 1 && arg.charAt(0) == '-')
				if (arg.charAt(1) != '-')
					for (char flag : arg.substring(1).toCharArray())
						flags_.add(String.valueOf(flag));

				else
					flags_.add(arg.substring(2));

			else	
				args_list.add(arg);
		}

		// Passing the empty array lets toArray allocate a String array of the right length.
		args_ = args_list.toArray(args_);
	}


	public String get(int index) {
		return args_[index];
	}

	public int length() {
		return args_.length;
	}

	
	public boolean hasFlag(String flag) { //Single-dash arguments set one flag per character (e.g. "-ho" sets "h" and "o"), double-dash arguments set one word flag
		return flags_.contains(flag);
	}	
}
