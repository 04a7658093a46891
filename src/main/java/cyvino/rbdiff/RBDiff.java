/*
 * Compares two files byte by byte at equal offsets, printing each run of differing bytes as a
 * range, the source bytes after "< ", "---", and the target bytes after "> ", then an EOF line
 * giving both file lengths. The static args_ set in main decides, through getString, the radix of
 * every printed number.
 */
package cyvino.rbdiff;

import cyvino.util.CommandLineArgs;
import cyvino.util.DefaultUtil;
import cyvino.util.Die;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class RBDiff extends DefaultUtil {

	/**
	 * Until main replaces it no flags are set, so other callers of diff get hex output.
	 */
	private static CommandLineArgs args_ = new CommandLineArgs();


	public static void main(String[] args) {
		args_ = new CommandLineArgs(args);

		if (hasHelpFlag(args_))
			printHelp(RBDiff.class);

		else if (args_.length() != 2)
			printInfo();

		// printHelp and printInfo both exit, so this runs only with exactly two non-flag
		// arguments.
		diff(args_.get(0), args_.get(1));
	}


	public static void diff(String source_path, String target_path) {
		DataInputStream source_stream = null;
		DataInputStream target_stream = null;

		try {
			source_stream =
				new DataInputStream(new FileInputStream(source_path));
		} catch (FileNotFoundException e) {
			Die.fileNotFound(source_path);
		}

		try {
			target_stream =
				new DataInputStream(new FileInputStream(target_path));
		} catch (FileNotFoundException e) {
			Die.fileNotFound(target_path);
		}

		diff(source_stream, target_stream);

		try {
			source_stream.close();
		} catch (IOException e) {
			Die.die(e);
		}

		try {
			target_stream.close();
		} catch (IOException e) {
			Die.die(e);
		}
	}

	public static void diff(DataInputStream source_stream,
							DataInputStream target_stream) {

		boolean source_EOF = false;
		boolean target_EOF = false;
		int offset = 0;
		// Bytes of the current run of differences, paired by position; outputDiff empties both
		// once the run is printed.
		ArrayList<Byte> source_array = new ArrayList<Byte>();
		ArrayList<Byte> target_array = new ArrayList<Byte>();


		while (true) {
			byte source_byte = 0;
			byte target_byte = 0;

			try {
				source_byte = source_stream.readByte();
			} catch (EOFException e) {
				source_EOF = true;
			} catch (IOException e) {
				Die.die(e);
			}

			try {
				target_byte = target_stream.readByte();
			} catch (EOFException e) {
				target_EOF = true;
			} catch (IOException e) {
				Die.die(e);
			}

			// Stops once either file ends, though the other stream has still lost the byte read in
			// this pass.
			if (source_EOF || target_EOF)
				break;

			// An equal byte closes any pending run: differences at offsets 3 and 4 followed by a
			// match at 5 give the range 5-2=3 to 4.
			if (source_byte == target_byte)
				outputDiff(offset - source_array.size(),
						   offset - 1,
						   source_array,
						   target_array);

			else {
				source_array.add(new Byte(source_byte));
				target_array.add(new Byte(target_byte));
			}

			offset++;
		}

		outputDiff(offset - source_array.size(),
				   offset - 1,
				   source_array,
				   target_array);

		// Source ended first: for 10 and 12 byte files the loop stops at offset 10 with target
		// byte 10 read, bytesLeft returns 2, and "EOF: a,c" prints in hex.
		if (!target_EOF)
			System.out.println("EOF: " + getString(offset) + "," +
							   getString(offset + bytesLeft(target_stream)));

		else if (!source_EOF)
			System.out.println("EOF: " +
							   getString(offset + bytesLeft(source_stream)) +
							   "," + getString(offset));

		else
			System.out.println("EOF: " + getString(offset) + "," +
							   getString(offset));
	}

	private static void outputDiff(int offset_start,
								   int offset_end,
								   ArrayList<Byte> source,
								   ArrayList<Byte> target) {

		// False for empty lists, where start is offset and end is offset-1, so each matching byte
		// can call this harmlessly.
		if (offset_start <= offset_end) {
			System.out.println(getString(offset_start) + "," +
							   getString(offset_end));
			printByteArray(source, "< ");
			System.out.println("---");
			printByteArray(target, "> ");
			System.out.println();

			source.clear();
			target.clear();
		}
	}

	private static void printByteArray(ArrayList<Byte> array, String prefix) {
		System.out.print(prefix);

		// Masking with 0xff prints bytes as 0 to 255, so byte -1 shows as ff rather than a
		// negative value.
		for(Byte element : array)
			System.out.print(getString(element.intValue() & 0xff) + ",");

		System.out.print("\n" + prefix + "\"");

		for(Byte element : array) {
			char ch = (char)(element.byteValue() & 0xff);

			if (!Character.isLetterOrDigit(ch))
				ch = '.';

			System.out.print(ch);
		}

		System.out.println("\"");
	}

	// Counts the byte already consumed by the caller plus the rest of the stream
	private static int bytesLeft(DataInputStream stream) {
		int bytes_left = 0;

		while (true) {
			// Incremented before each read, so the failing read at end of stream still adds one.
			bytes_left++;

			try {
				stream.readByte();
			} catch (EOFException e) {
				return bytes_left;
			} catch (IOException e) {
				Die.die(e);
			}
		}
	}

	private static String getString(int i) {
		// Checked in this order, so with several radix flags decimal wins, then binary, then
		// octal.
		if (hasDecimalFlag(args_))
			return Integer.toString(i);
		if (hasBinaryFlag(args_))
			return Integer.toBinaryString(i);
		if (hasOctalFlag(args_))
			return Integer.toOctalString(i);

		return Integer.toHexString(i);
	}


	private static boolean hasDecimalFlag(CommandLineArgs args) {
		if (args.hasFlag("d") || args.hasFlag("decimal"))
			return true;

		return false;
	}

	private static boolean hasBinaryFlag(CommandLineArgs args) {
		if (args.hasFlag("b") || args.hasFlag("binary"))
			return true;

		return false;
	}

	private static boolean hasOctalFlag(CommandLineArgs args) {
		if (args.hasFlag("o") || args.hasFlag("octal"))
			return true;

		return false;
	}


	private static void printInfo() {
		System.err.println("Readable Binary diff by Example Author");
		System.err.println("Usage: java -jar rbdiff.jar SOURCE_FILE " +
						   "TARGET_FILE");
		System.err.println("Try java -jar rbdiff.jar --help for more " +
						   "information.");
		System.exit(0);
	}
}
