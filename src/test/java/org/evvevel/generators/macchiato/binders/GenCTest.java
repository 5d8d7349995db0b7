package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** --gen-c on the example and on a small test deployment: client and server bindings and the common files. */
public class GenCTest {

	@Test
	public void writesClientServerAndCommonFiles() throws Exception {
		Path out = Files.createTempDirectory("macchiato");
		MacchiatoRun run = MacchiatoRun.run("--gen-c", MacchiatoRun.EXAMPLE, "--output", out.toString());
		assertTrue(run.output, run.output.matches("(?s).*Thermostat +1\\.0 +0x00000A01 client +no.*"));
		assertTrue(run.output, run.output.matches("(?s).*Thermostat +1\\.0 +0x00000A01 server +no.*"));
		Path api = out.resolve("Thermostat/v1.0");
		for (String file : new String[] {
				"Thermostat_client/FP_ThermostatProtocolClient.c", "Thermostat_client/FP_ThermostatClientApp.c",
				"Thermostat_server/FP_ThermostatProtocolServer.c", "Thermostat_server/FP_ThermostatServerApp.c",
				"FP_common/FP_BaseProtocolTypes.h", "FP_common/FP_Helpers.c", "FP_common/FP_ProtocolServerCommon.c" }) {
			assertTrue(file, Files.isRegularFile(api.resolve(file)));
		}
		String types = MacchiatoRun.read(api.resolve("Thermostat_client/FP_ThermostatProtocolTypes.h"));
		assertTrue(types, types.contains("ES_SAT_FUNC_PROTOCOL_ID_THERMOSTAT ((uint16_t) (0x00000A01))"));
		assertTrue(types, types.contains("THERMOSTAT_GETSTATUS_FUNC_ID ((funcIdType_t) 0x00000002)"));
		assertTrue(types, types.contains("char strLabel[16];"));
		assertTrue(types, types.contains("typedef uint16_t THERMOSTAT_Samples_t[4];"));
		// the server types come without the data cache unless the deployment asks for it
		assertTrue(!MacchiatoRun.read(api.resolve("Thermostat_server/FP_ThermostatProtocolTypes.h")).contains("datacache.h"));
	}

	/**
	 * A deployment of src/test/resources/probe.fidl: the method id next to an eSTTC id, and the
	 * common server code built with gcc for either byte order against the stand-in stack headers.
	 */
	@Test
	public void probeIdAndServerCommonForBothByteOrders() throws Exception {
		Path api = MacchiatoRun.generate("--gen-c", "src/test/resources/probe.fdepl").resolve("Probe/v1.0");
		String types = MacchiatoRun.read(api.resolve("Probe_server/FP_ProbeProtocolTypes.h"));
		assertTrue(types, types.contains("PROBE_SAMPLE_FUNC_ID ((funcIdType_t) 0x00000005)"));
		String stub = Paths.get("src/test/resources/platform_stub").toAbsolutePath().toString();
		for (String endian : new String[] { "-UBIG_ENDIAN_PLATFORM", "-DBIG_ENDIAN_PLATFORM" }) {
			Process gcc = new ProcessBuilder("gcc", "-fsyntax-only", endian, "-I" + stub, "-I.", "FP_common/FP_ProtocolServerCommon.c")
					.directory(api.toFile()).redirectErrorStream(true).start();
			String out = new String(gcc.getInputStream().readAllBytes());
			assertEquals(endian + "\n" + out, 0, gcc.waitFor());
		}
	}
}
