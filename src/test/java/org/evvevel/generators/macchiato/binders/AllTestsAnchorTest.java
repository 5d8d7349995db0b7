package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/** The binders' @Test anchors, run with JUnit from the project root as the AllTests suite. */
public class AllTestsAnchorTest {

	@Test
	public void suiteGeneratesIntoTheDefaultFolders() throws Exception {
		String[] files = {
				"src-gen-c/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c",
				"src-gen-js/Thermostat/v1.0/gen/ThermostatClientApp.js",
				"src-gen-py/Thermostat/v1.0/gen/ThermostatClientApp.py",
				"src-gen-tex/Thermostat/v1.0/gen/Thermostat.tex" };
		for (String file : files) {
			Files.deleteIfExists(new File(file).toPath());
		}
		MacchiatoRun run = MacchiatoRun.java(new File("."), JUnitCore.class.getName(), AllTests.class.getName());
		assertTrue(run.output, run.output.contains("OK (4 tests)"));
		for (String file : files) {
			assertTrue(file + "\n" + run.output, new File(file).isFile());
		}
	}
}
