/*
 * Tests the RBDiff tool end to end. The diff helper writes two strings to temp files, runs
 * RBDiff.main in this JVM with any flags placed before the two paths, and returns what it printed.
 * Expected output is built with run, one call per run of differing bytes, followed by the EOF
 * line. The usage, missing-file and help cases run in a child JVM through ChildJvm, which returns
 * the exit status, stdout and stderr.
 */
package cyvino.rbdiff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cyvino.util.ChildJvm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RBDiffTest {

	@TempDir
	Path dir_;


	private String diff(String source, String target, String... flags) throws Exception {
		String[] args = new String[flags.length + 2];
		System.arraycopy(flags, 0, args, 0, flags.length);
		args[flags.length] = Files.writeString(dir_.resolve("source"), source, StandardCharsets.ISO_8859_1).toString();
		args[flags.length + 1] = Files.writeString(dir_.resolve("target"), target, StandardCharsets.ISO_8859_1).toString();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The original stream is restored in finally so that a throwing main does not leave later
		// tests printing into this buffer.
		System.setOut(new PrintStream(out));

		try {
			RBDiff.main(args);
		} finally {
			System.setOut(stdout);
		}

		return out.toString();
	}

	/**
	 * For example, run("4,4", "6f,", "o", "78,", "x") gives "4,4\n< 6f,\n< \"o\"\n---\n> 78,\n>
	 * \"x\"\n\n".
	 */
	private static String run(String range, String source_numbers, String source_text,
							  String target_numbers, String target_text) {
		return range + "\n< " + source_numbers + "\n< \"" + source_text + "\"\n---\n> " +
			target_numbers + "\n> \"" + target_text + "\"\n\n";
	}


	@Test
	void printsEachRunOfDifferingBytesThenTheLengths() throws Exception {
		// Offset 4 is 'o' (6f) against 'x' (78), offsets 7 and 8 are "or" against "x " (78,20),
		// and offset b is '!' against '?'. Space, '!' and '?' all show as '.' in the text. Both
		// lengths are 12, which is c in hex.
		assertEquals(run("4,4", "6f,", "o", "78,", "x") +
					 run("7,8", "6f,72,", "or", "78,20,", "x.") +
					 run("b,b", "21,", ".", "3f,", ".") +
					 "EOF: c,c\n",
					 diff("Hello World!", "Hellx Wx ld?"));

		assertEquals("EOF: 3,3\n", diff("abc", "abc"));
	}

	@Test
	void eofLineCountsTheRestOfTheLongerFile() throws Exception {
		// Only offsets 2 and 3 are listed; the target's extra "ef" appears only as the length 6.
		assertEquals(run("2,3", "63,64,", "cd", "78,79,", "xy") + "EOF: 4,6\n",
					 diff("abcd", "abxyef"));

		assertEquals("EOF: 6,4\n", diff("abcdef", "abcd"));
	}

	@Test
	void numberBaseFlagsApplyToOffsetsBytesAndLengthsWithDecimalFirst() throws Exception {
		String source = "0123456789abcdea";
		String target = "0123456789abcdeb";

		// The single difference is at offset 15 and the length is 16. In hex that is f and 10;
		// with -dbo, decimal wins (15, 16); with binary and octal together, binary wins (1111,
		// 10000, byte 97 as 1100001); octal alone gives 17, 20 and 141.
		assertEquals(run("f,f", "61,", "a", "62,", "b") + "EOF: 10,10\n", diff(source, target));
		assertEquals(run("15,15", "97,", "a", "98,", "b") + "EOF: 16,16\n",
					 diff(source, target, "-dbo"));
		assertEquals(run("1111,1111", "1100001,", "a", "1100010,", "b") + "EOF: 10000,10000\n",
					 diff(source, target, "--binary", "--octal"));
		assertEquals(run("17,17", "141,", "a", "142,", "b") + "EOF: 20,20\n",
					 diff(source, target, "-o"));
	}

	@Test
	void bytesAbove7fPrintFrom0To255() throws Exception {
		// lines[1] is the source byte line. Bytes print unsigned, so 0xff is 255 in decimal, not
		// -1. The text line shows byte 0x80 as '.'.
		String[] lines = diff("\u0080\u00ff", "\0\0").split("\n");
		assertEquals("< 80,ff,", lines[1]);
		assertEquals("< \".", lines[2].substring(0, 4));
		assertEquals("< 128,255,", diff("\u0080\u00ff", "\0\0", "-d").split("\n")[1]);
	}

	@Test
	void wrongArgumentCountPrintsUsageAndMissingFileExitsOne() throws Exception {
		// A single argument prints usage to stderr, yet the exit status is 0.
		ChildJvm usage = ChildJvm.run(RBDiff.class, "one");
		assertEquals(0, usage.status_);
		assertEquals("", usage.out_);
		assertEquals("Readable Binary diff by Example Author\n" +
					 "Usage: java -jar rbdiff.jar SOURCE_FILE TARGET_FILE\n" +
					 "Try java -jar rbdiff.jar --help for more information.\n", usage.err_);

		Path source = Files.writeString(dir_.resolve("source"), "a");
		Path missing = dir_.resolve("missing");
		ChildJvm not_found = ChildJvm.run(RBDiff.class, source.toString(), missing.toString());
		assertEquals(1, not_found.status_);
		assertEquals("", not_found.out_);
		assertEquals("File '" + missing + "' not found\n", not_found.err_);
	}

	@Test
	void helpFlagPrintsTheManualWhateverTheArgumentCount() throws Exception {
		String manual = new String(RBDiff.class.getResourceAsStream("man_RBDiff.txt").readAllBytes());

		// -h still prints the manual when two file paths follow it, instead of comparing them.
		for (String[] args : new String[][] {{"--help"}, {"-h", "one", "two"}}) {
			ChildJvm help = ChildJvm.run(RBDiff.class, args);
			assertEquals(0, help.status_);
			assertEquals(manual, help.out_);
		}
	}
}
