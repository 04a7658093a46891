package cyvino.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs a main class in a child JVM on the test classpath, since its exit paths call System.exit.
 */
public class ChildJvm {

	public int status_;

	public String out_;

	public String err_;


	public static ChildJvm run(Class<?> main_class, String... args) throws Exception {
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), main_class.getName()));
		command.addAll(Arrays.asList(args));

		Process process = new ProcessBuilder(command).start();
		ChildJvm result = new ChildJvm();
		result.out_ = new String(process.getInputStream().readAllBytes());
		result.err_ = new String(process.getErrorStream().readAllBytes());
		result.status_ = process.waitFor();
		return result;
	}
}
