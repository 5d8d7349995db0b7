package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** --merge: user sections of the user's copies survive a regeneration. */
public class MergeTest {

	@Test
	public void userSectionsSurviveASecondGeneration() throws Exception {
		File work = Files.createTempDirectory("macchiato-merge").toFile();
		File user = new File(work, "user");
		user.mkdir();
		String fdepl = new File(MacchiatoRun.EXAMPLE).getAbsolutePath();
		String main = Macchiato.class.getName();

		// first run: the user folder is empty, so it gets plain copies
		assertEquals(0, MacchiatoRun.java(work, main, "--gen-c", fdepl, "--merge", "user").exitCode);
		Path app = user.toPath().resolve("Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c");
		String generated = MacchiatoRun.read(app);
		String edited = generated
				.replace("// @START_USER@ USER_INCLUDES\n", "// @START_USER@ USER_INCLUDES\n#include \"panel.h\"\n")
				.replace("// @USER_CODE_SECTION_START@Thermostat::getStatus@\n", "// @USER_CODE_SECTION_START@Thermostat::getStatus@\n        show(pResponseData);\n");
		Files.write(app, edited.getBytes(StandardCharsets.UTF_8));

		MacchiatoRun second = MacchiatoRun.java(work, main, "--gen-c", fdepl, "--merge", "user");
		assertTrue(second.output, second.output.contains("Merge Summary"));
		assertEquals(edited, MacchiatoRun.read(app));
		// the freshly generated file keeps the template text
		assertEquals(generated, MacchiatoRun.read(work.toPath().resolve("src-gen-c/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c")));
	}

	@Test
	public void otherGeneratorsSayTheyCannotMerge() throws Exception {
		Path user = Files.createTempDirectory("macchiato-user");
		Path out = Files.createTempDirectory("macchiato");
		MacchiatoRun run = MacchiatoRun.run("--gen-tex", MacchiatoRun.EXAMPLE, "--merge", user.toString(), "--output", out.toString());
		assertTrue(run.output, run.output.contains("The generator --gen-tex is not ready to merge the user code. Sorry."));
	}
}
