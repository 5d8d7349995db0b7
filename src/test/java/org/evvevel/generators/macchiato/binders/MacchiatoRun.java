package org.evvevel.generators.macchiato.binders;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs Macchiato.main in a JVM of its own, from the project root, as a user runs it: main ends
 * with System.exit on a bad argument and keeps its state in static fields.
 */
public class MacchiatoRun {

	public final int exitCode;
	public final String output;

	private MacchiatoRun(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	public static final String EXAMPLE = "models/org/evvevel/deploy/deploy_all_default.fdepl";

	public static MacchiatoRun run(String... args) throws IOException, InterruptedException {
		return java(new File("."), Macchiato.class.getName(), args);
	}

	/** Runs mainClass on the test class path in the folder dir. */
	public static MacchiatoRun java(File dir, String mainClass, String... args) throws IOException, InterruptedException {
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classPath, mainClass));
		command.addAll(Arrays.asList(args));
		Path log = Files.createTempFile("macchiato", ".log");
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		if (!process.waitFor(5, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			throw new IllegalStateException("Macchiato did not finish: " + command);
		}
		String output = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
		Files.delete(log);
		return new MacchiatoRun(process.exitValue(), output);
	}

	/** Generates into a new temporary folder, given with --output, and returns that folder. */
	public static Path generate(String generator, String fdepl, String... more) throws IOException, InterruptedException {
		Path out = Files.createTempDirectory("macchiato-" + generator.replace("-", ""));
		List<String> args = new ArrayList<>(Arrays.asList(generator, fdepl, "--output", out.toString()));
		args.addAll(Arrays.asList(more));
		MacchiatoRun run = run(args.toArray(new String[0]));
		if (run.exitCode != 0) {
			throw new AssertionError("Macchiato failed:\n" + run.output);
		}
		return out;
	}

	public static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
