/*
 * Drives Macchiato.main from the outside through MacchiatoRun, so each test sees only the exit
 * code and the combined stdout and stderr of a separate JVM started in the project root. The tests
 * cover the help text, the rejection of bad arguments, an ignored unknown option with verbose
 * logging, and a deployment that yields no files.
 */
package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The start: help and the argument checks of Macchiato.main. */
public class MacchiatoTest {

	@Test
	public void withoutArgumentsPrintsHelpWithFiveGenerators() throws Exception {
		MacchiatoRun run = MacchiatoRun.run();
		// With no arguments the run ends with 255, the same exit code every bad-argument case
		// below expects.
		assertEquals(255, run.exitCode);
		assertTrue(run.output, run.output.contains("Usage: java -jar macchiato.jar GENERATOR FDEPL_FILE"));
		for (String gen : new String[] { "--gen-c", "--gen-py", "--gen-js", "--gen-tex", "--gen-dc" }) {
			// Requiring a line break before the name and ": " after it makes each generator count
			// only where it starts a help line.
			assertTrue(gen, run.output.contains("\n" + gen + ": "));
		}
	}

	@Test
	public void badArgumentsStopWithAMessage() throws Exception {
		// The "missing" folder is never created inside the fresh temp directory, so it fails the
		// existing-folder checks of both --output and --merge.
		Path noDir = Files.createTempDirectory("macchiato").resolve("missing");
		// Entries alternate between an argument array and a one-element array holding the expected
		// message, which is why the loop steps by two.
		String[][] cases = {
				{ "--gen-x", MacchiatoRun.EXAMPLE }, { "The selected generator does not exist" },
				{ "--gen-c" }, { "You did not give me enough arguments" },
				{ "--gen-c", "no/such.fdepl" }, { "This was not a valid .fdepl file" },
				{ "--gen-c", MacchiatoRun.EXAMPLE, "--output", noDir.toString() }, { "The output path has to be an existing folder" },
				{ "--gen-c", MacchiatoRun.EXAMPLE, "--merge", noDir.toString() }, { "The merge path has to be an existing folder" },
				{ "--gen-c", MacchiatoRun.EXAMPLE, "--merge" }, { "The merge path is not provided" },
		};
		for (int i = 0; i < cases.length; i += 2) {
			MacchiatoRun run = MacchiatoRun.run(cases[i]);
			assertEquals(run.output, 255, run.exitCode);
			assertTrue(run.output, run.output.contains(cases[i + 1][0]));
			// A missing "Generator Summary" shows that each bad argument stops the run before any
			// generation starts.
			assertFalse(run.output, run.output.contains("Generator Summary"));
		}
	}

	@Test
	public void unknownOptionIsIgnoredAndVerboseLogsEachFile() throws Exception {
		Path out = Files.createTempDirectory("macchiato");
		// "--fast" is an unknown option placed between known ones, and "-v" is what makes each
		// created file appear in the log.
		MacchiatoRun run = MacchiatoRun.run("--gen-tex", MacchiatoRun.EXAMPLE, "--fast", "--output", out.toString(), "-v");
		assertEquals(run.output, 0, run.exitCode);
		assertTrue(run.output, run.output.contains("I ignored this option, '--fast'"));
		assertTrue(run.output, run.output.contains("Created file " + out.resolve("api_index.tex")));
		assertTrue(Files.isRegularFile(out.resolve("Thermostat/v1.0/gen/Thermostat.tex")));
	}

	@Test
	public void deploymentWithoutInterfacesEndsInTheSummary() throws Exception {
		Path out = Files.createTempDirectory("macchiato");
		MacchiatoRun run = MacchiatoRun.run("--gen-c", "src/test/resources/no_interfaces.fdepl", "--output", out.toString());
		assertEquals(run.output, 0, run.exitCode);
		// (?s) lets .* cross line breaks, so the summary row only has to hold the file name,
		// spaces and the reason somewhere in the output.
		assertTrue(run.output, run.output.matches("(?s).*Generator Summary.*no_interfaces\\.fdepl +No interfaces defined in deployment file\\..*"));
		// Zero entries in the output folder shows that nothing was written.
		assertEquals(0, out.toFile().list().length);
	}
}
