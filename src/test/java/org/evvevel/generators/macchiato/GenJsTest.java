/*
 * Generates the JavaScript client of the example into a temporary folder, checks that exactly the
 * client file and its GUI JSON are written with the deployed values, then compares it with the
 * generated Python client. Both clients run as child processes, python3 and node, through exec.
 * The Python run must come first: its second output line, a response encoded in hex, is the input
 * that the JavaScript client decodes.
 */
package org.evvevel.generators.macchiato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.evvevel.generators.macchiato.binders.MacchiatoRun;
import org.junit.Test;

/**
 * --gen-js on the example against --gen-py: the JavaScript client encodes configure (an
 * enumeration, a struct, an array and a string) byte for byte as the Python client does, and
 * decodes a getStatus response built with the Python client's serializers.
 */
public class GenJsTest {

	/**
	 * Run with the generated Python folder as argv[1]; line one is the hex of a configure request,
	 * line two a getStatus response: header, mode 1 and Reading(513, -4.25), the values the decode
	 * assertion expects.
	 */
	private static final String PY = """
			import sys
			sys.path.insert(0, sys.argv[1])
			from gen.ThermostatClientApp import FP_API_THERMOSTAT as Api
			from gen.SerDesHelpers import SerDesHelpers
			api = Api()
			print(api.req_configure(Api.enum_Mode.MODE_COOL, Api.struct_Reading(300, 21.5), [1, 2, 3], 'hall').hex())
			header = SerDesHelpers.struct_FPHeader()
			header.u16ProtoId, header.u32FuncId = api.const_THERMOSTAT_PROTOCOL_ID, 0x80000002
			print((header.serialize() + Api.enum_Mode(1).serialize() + Api.struct_Reading(513, -4.25).serialize()).hex())
			""";

	/**
	 * With node -e, argv[1] is the generated module and argv[2] the Python response hex; the mode
	 * is passed as the number 2 where Python passes MODE_COOL, so the byte comparison also checks
	 * that value.
	 */
	private static final String JS = """
			const client = require(process.argv[1]);
			console.log(client.req_configure(2, { raw: 300, celsius: 21.5 }, [1, 2, 3], 'hall').toString('hex'));
			console.log(JSON.stringify(client.resp_getStatus(Buffer.from(process.argv[2], 'hex'))));
			""";

	@Test
	public void jsClientMatchesPythonClient() throws Exception {
		Path js = Files.createTempDirectory("macchiato-genjs");
		MacchiatoRun run = MacchiatoRun.run("--gen-js", MacchiatoRun.EXAMPLE, "--output", js.toString());
		assertEquals(run.output, 0, run.exitCode);
		// The JavaScript generator writes only the client; the run must still exit 0 and report
		// the server as not generated.
		assertTrue(run.output, run.output.contains("server (GENERATION NOT IMPLEMENTED)"));
		try (Stream<Path> files = Files.walk(js)) {
			// Compares sets of paths relative to the output folder, so any extra or missing file
			// fails the test.
			assertEquals(Set.of("Thermostat/v1.0/gen/ThermostatClientApp.js", "Thermostat/v1.0/gen/ThermostatClientAppGui.json"),
					files.filter(Files::isRegularFile).map(f -> js.relativize(f).toString()).collect(Collectors.toSet()));
		}

		// values that the deployment sets, read through the spec accessors
		String gui = MacchiatoRun.read(js.resolve("Thermostat/v1.0/gen/ThermostatClientAppGui.json"));
		// Each string includes quotes, spacing and the trailing comma, so the JSON layout must
		// match as well as the value.
		for (String value : new String[] { "\"displayName\" : \"Target\",", "\"unit\" : \"degC\",", "\"defaultValue\" : \"hall\",", "\"endianess\" : \"little\"," })
			assertTrue(value, gui.contains(value));

		Path py = MacchiatoRun.generate("--gen-py", MacchiatoRun.EXAMPLE);
		// pyOut[0] is the request hex and pyOut[1] the response hex, by the print order of PY.
		String[] pyOut = exec("python3", "-c", PY, py.resolve("Thermostat/v1.0").toString());
		String[] jsOut = exec("node", "-e", JS, js.resolve("Thermostat/v1.0/gen/ThermostatClientApp.js").toString(), pyOut[1]);
		assertEquals(pyOut[0], jsOut[0]);
		assertEquals("{\"mode\":1,\"current\":{\"raw\":513,\"celsius\":-4.25}}", jsOut[1]);
	}

	/** An interface of attributes only: the GUI JSON is written and parses. */
	@Test
	public void interfaceWithoutMethods() throws Exception {
		Path gui = MacchiatoRun.generate("--gen-js", "src/test/resources/no_methods.fdepl").resolve("data_cache/v1.0/gen/data_cacheClientAppGui.json");
		// node -p prints the expression's value; the file must parse as JSON and carry the
		// interface name under _meta.
		assertEquals("data_cache", exec("node", "-p", "JSON.parse(require('fs').readFileSync(process.argv[1]))._meta.name", gui.toString())[0]);
	}

	private static String[] exec(String... command) throws Exception {
		// stderr is merged into stdout, so any warning a tool prints becomes an extra line and
		// shifts the indices the callers use.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a child writing a lot cannot block on a
		// full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
		return output.trim().split("\n");
	}
}
