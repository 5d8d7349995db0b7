/*
 * Deletes one expected output per generator from the default src-gen folders, runs JUnitCore on
 * AllTests and Gen_DC from the project root through MacchiatoRun, and checks that five tests
 * passed, no generation error was printed and every file exists again.
 */
package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/** The binders' @Test anchors, run with JUnit from the project root: the AllTests suite and Gen_DC. */
public class AllTestsAnchorTest {

	@Test
	public void suiteGeneratesIntoTheDefaultFolders() throws Exception {
		String[] files = {
				"src-gen-c/Thermostat/v1.0/Thermostat_client/FP_ThermostatClientApp.c",
				"src-gen-js/Thermostat/v1.0/gen/ThermostatClientApp.js",
				"src-gen-py/Thermostat/v1.0/gen/ThermostatClientApp.py",
				"src-gen-tex/Thermostat/v1.0/gen/Thermostat.tex",
				"src-gen-dc/data_cache/v1.0/datacache.c",
				"src-gen-c/data_cache/v0.1/data_cache_server/FP_data_cacheServerApp.c" };
		// Deleting first means each file found afterwards was written by this run, not left from
		// an earlier one.
		for (String file : files) {
			Files.deleteIfExists(new File(file).toPath());
		}
		MacchiatoRun run = MacchiatoRun.java(new File("."), JUnitCore.class.getName(), AllTests.class.getName(), Gen_DC.class.getName());
		// JUnitCore's summary line; the count must be exactly five.
		assertTrue(run.output, run.output.contains("OK (5 tests)"));
		assertTrue(run.output, !run.output.contains("Error generating model"));
		for (String file : files) {
			assertTrue(file + "\n" + run.output, new File(file).isFile());
		}
	}
}
