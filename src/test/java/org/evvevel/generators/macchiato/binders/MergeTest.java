/*
 * Exercises --merge for the C generator in a fresh work folder, where firstMerge makes an empty
 * "user" folder and runs once so that it gets plain copies. Each test then edits those copies or
 * breaks the output and runs again in the same folder, reading the merge summary table. Since the
 * runs start in the work folder, the relative "user" resolves there and the deployment path has to
 * be absolute.
 */
package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** --merge: user sections of the user's copies survive a regeneration. */
public class MergeTest {

	@Test
	public void userSectionsSurviveASecondGeneration() throws Exception {
		File work = firstMerge();
		// An absolute path is needed because these runs start in the work folder, not in the
		// project root.
		String fdepl = new File(MacchiatoRun.EXAMPLE).getAbsolutePath();
		String main = Macchiato.class.getName();
		Path app = work.toPath().resolve("user/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c");
		String generated = MacchiatoRun.read(app);
		// Text goes right after each start tag, so it lands inside a user section: one in the
		// includes, one in the getStatus handler.
		String edited = generated
				.replace("// @START_USER@ USER_INCLUDES\n", "// @START_USER@ USER_INCLUDES\n#include \"panel.h\"\n")
				.replace("// @USER_CODE_SECTION_START@Thermostat::getStatus@\n", "// @USER_CODE_SECTION_START@Thermostat::getStatus@\n        show(pResponseData);\n");
		Files.write(app, edited.getBytes(StandardCharsets.UTF_8));

		MacchiatoRun second = MacchiatoRun.java(work, main, "--gen-c", fdepl, "--merge", "user");
		assertTrue(second.output, second.output.contains("Merge Summary"));
		// The user's copy must come back identical, edits included.
		assertEquals(edited, MacchiatoRun.read(app));
		// the freshly generated file keeps the template text
		assertEquals(generated, MacchiatoRun.read(work.toPath().resolve("src-gen-c/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c")));
	}

	@Test
	public void userSectionsOfAFileNotGeneratedStayWithIt() throws Exception {
		File work = firstMerge();
		String fdepl = new File(MacchiatoRun.EXAMPLE).getAbsolutePath();
		// a file where the client folder goes: the client files are listed but not written
		Path client = work.toPath().resolve("src-gen-c/Thermostat/v1.0/Thermostat_client");
		// Files.delete fails on a folder that is not empty, so its files go first.
		for (File f : client.toFile().listFiles()) {
			f.delete();
		}
		Files.delete(client);
		// A plain file now sits where the client folder belongs.
		Files.createFile(client);

		String output = MacchiatoRun.java(work, Macchiato.class.getName(), "--gen-c", fdepl, "--merge", "user").output;
		// The row for the client app must read "No" and "N/A".
		assertTrue(output, output.matches("(?s).*\\| FP_ThermostatClientApp\\.c +\\| +No \\| +N/A \\|.*"));
		// the next file, the server's FP_ThermostatProtocolTypes.h, has no user tags
		assertFalse(output, output.matches("(?s).*\\| FP_ThermostatProtocolTypes\\.h +\\| +Yes \\| +\\d+ \\|.*"));
	}

	@Test
	public void aMergedFileThatCannotBeWrittenIsNotReportedAsReplaced() throws Exception {
		File work = firstMerge();
		String fdepl = new File(MacchiatoRun.EXAMPLE).getAbsolutePath();
		Path app = work.toPath().resolve("user/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c");
		StringBuilder table = new StringBuilder();
		// At about 25 to 29 bytes a line, 4000 lines add roughly 100 KB, well past the 64 KiB
		// limit set below.
		for (int i = 0; i < 4000; i++) {
			table.append("#define USER_TABLE_" + i + " " + i + "\n");
		}
		String edited = MacchiatoRun.read(app).replace("// @START_USER@ USER_INCLUDES\n", "// @START_USER@ USER_INCLUDES\n" + table);
		Files.write(app, edited.getBytes(StandardCharsets.UTF_8));

		// as on a nearly full disk: files of at most 64 KiB can be written, the merged file is bigger
		List<String> command = new ArrayList<>(Arrays.asList("bash", "-c", "ulimit -f 64 && exec \"$@\"", "bash",
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				Macchiato.class.getName(), "--gen-c", fdepl, "--merge", "user"));
		// In bash, ulimit -f counts 1 KiB blocks, and exec "$@" swaps the shell for the java
		// command, with the second "bash" filling $0.
		Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Exit code 0 means the failed write does not end the run.
		assertEquals(output, 0, process.waitFor());
		// The row must read "No" in place of a replaced mark.
		assertTrue(output, output.matches("(?s).*\\| FP_ThermostatClientApp\\.c +\\| +No \\| +8 \\|.*"));
	}

	/** The first run in a new folder: the empty user folder "user" gets plain copies. */
	private static File firstMerge() throws Exception {
		File work = Files.createTempDirectory("macchiato-merge").toFile();
		// The user folder has to exist beforehand, since a missing merge path is rejected.
		new File(work, "user").mkdir();
		String fdepl = new File(MacchiatoRun.EXAMPLE).getAbsolutePath();
		assertEquals(0, MacchiatoRun.java(work, Macchiato.class.getName(), "--gen-c", fdepl, "--merge", "user").exitCode);
		return work;
	}

	@Test
	public void otherGeneratorsSayTheyCannotMerge() throws Exception {
		Path user = Files.createTempDirectory("macchiato-user");
		Path out = Files.createTempDirectory("macchiato");
		MacchiatoRun run = MacchiatoRun.run("--gen-tex", MacchiatoRun.EXAMPLE, "--merge", user.toString(), "--output", out.toString());
		// Only the message is checked, not the exit code.
		assertTrue(run.output, run.output.contains("The generator --gen-tex is not ready to merge the user code. Sorry."));
	}
}
