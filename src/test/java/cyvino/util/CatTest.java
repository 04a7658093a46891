/*
 * Runs Cat in a child JVM through ChildJvm and checks its exit status, stdout and stderr. It
 * covers echoing a file line by line, printing usage to stderr with exit 0 for a wrong argument
 * count, exiting 1 with a not-found message for a missing file, and printing the man_Cat.txt
 * resource for --help.
 */
package cyvino.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatTest {

	@TempDir
	Path dir_;


	@Test
	void printsEachLineOfTheFile() throws Exception {
		Path file = Files.writeString(dir_.resolve("text"), "first line\nsecond line\n");

		assertEquals("first line\nsecond line\n", ChildJvm.run(Cat.class, file.toString()).out_);
	}

	@Test
	void wrongArgumentCountPrintsUsageAndMissingFileExitsOne() throws Exception {
		// Cat takes one file, so two arguments is a wrong count.
		ChildJvm usage = ChildJvm.run(Cat.class, "one", "two");
		assertEquals(0, usage.status_);
		assertEquals("", usage.out_);
		assertEquals("Java cat by Example Author\n" +
					 "Usage: java cyvino.util.Cat SOURCE_FILE\n" +
					 "Try java cyvino.util.Cat --help for more information.\n", usage.err_);

		Path missing = dir_.resolve("missing");
		ChildJvm not_found = ChildJvm.run(Cat.class, missing.toString());
		assertEquals(1, not_found.status_);
		assertEquals("File '" + missing + "' not found\n", not_found.err_);
	}

	@Test
	void helpFlagPrintsTheManual() throws Exception {
		ChildJvm help = ChildJvm.run(Cat.class, "--help");
		assertEquals(0, help.status_);
		// The expected text decodes the resource in the default charset, the same way ChildJvm
		// decodes the child's stdout.
		assertEquals(new String(Cat.class.getResourceAsStream("man_Cat.txt").readAllBytes()), help.out_);
	}
}
