package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** --gen-py on the example: the client API and GUI files for the client deployment only. */
public class GenPyTest {

	/** Compiles every .py, loads the .yaml and prints the bytes of one configure request. */
	private static final String CHECK = String.join("\n",
			"import sys, glob, py_compile, yaml",
			"gen = sys.argv[1]",
			"for f in glob.glob(gen + '/*.py'): py_compile.compile(f, doraise=True)",
			"yaml.safe_load(open(gen + '/ThermostatClientAppGui.yaml'))",
			"sys.path.insert(0, gen + '/..')",
			"from gen.ThermostatClientApp import FP_API_THERMOSTAT as A",
			"print(A().req_configure(A.enum_Mode.MODE_HEAT, A.struct_Reading(0x1234, 2.0), [1, 2, 3], 'hall').hex())");

	@Test
	public void clientApiAndGui() throws Exception {
		Path out = Files.createTempDirectory("macchiato-genpy");
		MacchiatoRun run = MacchiatoRun.run("--gen-py", MacchiatoRun.EXAMPLE, "--output", out.toString());
		assertEquals(run.output, 0, run.exitCode);
		assertTrue(run.output, run.output.contains("server (GENERATION NOT IMPLEMENTED)"));

		Path gen = out.resolve("Thermostat").resolve("v1.0").resolve("gen");
		List<String> files;
		try (Stream<Path> all = Files.walk(out)) {
			files = all.filter(Files::isRegularFile).map(p -> out.relativize(p).toString()).sorted().collect(Collectors.toList());
		}
		assertEquals(Stream.of("GuiHelpers.py", "SerDesHelpers.py", "ThermostatClientApp.py", "ThermostatClientAppGui.py",
				"ThermostatClientAppGui.yaml").map(f -> out.relativize(gen.resolve(f)).toString()).collect(Collectors.toList()), files);

		String printed = python(CHECK, gen);
		assertEquals("010a" + "01000000" + "0000" + "00"	// protocol id 0x0A01, function id 1, seq 0, error 0
				+ "01" + "3412" + "00000040"				// HEAT, Reading(raw 0x1234, celsius 2.0f)
				+ "0100" + "0200" + "0300" + "0000"			// history, padded to 4 samples
				+ "04" + "68616c6c" + "000000000000000000000000", printed);	// label length, "hall" padded to 16
	}

	/**
	 * src/test/resources/py_arrays.fdepl: quotes in the YAML descriptions, typedef arrays, a named array of structs
	 * sized by its type read after the header, a header read at position 1, an array class serialized.
	 */
	@Test
	public void arraysAndQuotes() throws Exception {
		Path gen = MacchiatoRun.generate("--gen-py", "src/test/resources/py_arrays.fdepl").resolve("Probe/v1.0/gen");
		String printed = python(String.join("\n",
				"import sys, glob, py_compile, yaml",
				"gen = sys.argv[1]",
				"for f in glob.glob(gen + '/*.py'): py_compile.compile(f, doraise=True)",
				"arg = yaml.safe_load(open(gen + '/ProbeClientAppGui.yaml'))['Probe'][0]['inArgs'][0]",
				"print(arg['description'], '|', arg['type_description'])",
				"sys.path.insert(0, gen + '/..')",
				"from gen.ProbeClientApp import FP_API_PROBE as P",
				"from gen.SerDesHelpers import SerDesHelpers as S",
				"hdr = bytes.fromhex('010b' '01000080' '0000' '00')",
				"h, n = S.struct_FPHeader.deserialize(b'\\xff' + hdr, 1)",
				"r = P().resp_parse(hdr + bytes.fromhex('010002' '030004' '050006' '09' '0a000b00'))",
				"print(P().req_readCells([7, 8]).hex(), hex(h.u16ProtoId), n, P.array_Cells([P.struct_Cell(1, 2), P.struct_Cell(3, 4)]).serialize().hex())",
				"print([c.a__s__Cells.uint16__volt for c in r['a__s__3__cells']], r['uint8__tail'], r['a__t__uint16__2__volts'])"), gen);
		assertEquals("The cells' limits | The sensor's millivolts\n"
				+ "010b0100000000000007000800 0xb01 9 010002030004\n"	// header, limits 7 and 8; header at 1; two cells
				+ "[1, 3, 5] 9 [10, 11]", printed);
	}

	/** Runs a python3 script with the gen folder as its argument and returns what it printed; fails on an error. */
	private static String python(String script, Path gen) throws Exception {
		Process python = new ProcessBuilder(Arrays.asList("python3", "-c", script, gen.toString())).redirectErrorStream(true).start();
		String printed = new String(python.getInputStream().readAllBytes(), "UTF-8").trim();
		assertEquals(printed, 0, python.waitFor());
		return printed;
	}
}
