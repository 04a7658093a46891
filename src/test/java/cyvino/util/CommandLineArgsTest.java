/*
 * Checks how CommandLineArgs splits an argument array into flags and positional arguments, keeping
 * the positional ones in order.
 */
package cyvino.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineArgsTest {

	@Test
	void splitsFlagsFromPositionalArgumentsInOrder() {
		CommandLineArgs args = new CommandLineArgs(new String[] {"first", "-ab", "second", "--name", "-a"});

		assertTrue(args.hasFlag("a"));
		assertTrue(args.hasFlag("b"));
		assertTrue(args.hasFlag("name"));
		// "-ab" counts as two one-letter flags, so "ab" is absent. "--name" is one whole flag, so
		// "n" is absent too.
		assertFalse(args.hasFlag("ab"));
		assertFalse(args.hasFlag("n"));
		assertEquals(2, args.length());
		assertEquals("first", args.get(0));
		assertEquals("second", args.get(1));

		// A lone "-" and an empty string both stay positional.
		CommandLineArgs lone_dash = new CommandLineArgs(new String[] {"-", ""});
		assertEquals(2, lone_dash.length());
		assertEquals("-", lone_dash.get(0));
		assertEquals("", lone_dash.get(1));
	}
}
