package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * --gen-dc on deploy_dc.fdepl, then the generated datacache.c built with gcc and driven by
 * src/test/resources/datacache_test.c, then datacache.py run by python3, then --gen-c on
 * deploy_dc_io.fdepl and --gen-py on a client deployment of the same IO interface.
 */
public class GenDcTest {

	private static final String[] FILES = { "datacache.h", "datacache.c", "datacache_cfg.h.template", "datacache_io.fidl", "datacache.py" };

	@Test
	public void dataCacheAndItsIoServer() throws Exception {
		// Without --output, as documented: deploy_dc_io.fdepl deploys src-gen-dc/data_cache/v1.0/datacache_io.fidl
		Path gen = Paths.get("src-gen-dc", "data_cache", "v1.0");
		for (String f : FILES)
			Files.deleteIfExists(gen.resolve(f));
		MacchiatoRun dc = MacchiatoRun.run("--gen-dc", "models/org/evvevel/deploy/deploy_dc.fdepl");
		assertEquals(dc.output, 0, dc.exitCode);
		for (String f : FILES)
			assertTrue(f + "\n" + dc.output, Files.isRegularFile(gen.resolve(f)));

		Path work = Files.createTempDirectory("dc-gcc");
		Files.copy(gen.resolve("datacache.h"), work.resolve("datacache.h"));
		Files.copy(gen.resolve("datacache.c"), work.resolve("datacache.c"));
		Files.copy(gen.resolve("datacache_cfg.h.template"), work.resolve("datacache_cfg.h"));
		try (InputStream in = getClass().getResourceAsStream("/datacache_test.c")) {
			Files.copy(in, work.resolve("datacache_test.c"), StandardCopyOption.REPLACE_EXISTING);
		}
		run(work, "gcc", "-DPACKED_STRUCT=__attribute__((packed))", "-DDC_DATA_ACCESS_SYNC_ENABLED",
				"-DDC_DATA_UPDATE_PERIOD=100u", "datacache.c", "datacache_test.c", "-o", "dc_test");
		String result = run(work, work.resolve("dc_test").toString());
		assertTrue(result, result.startsWith("ALL OK"));

		// datacache.py beside the SerDesHelpers.py of --gen-py reads each kind of entry by its id
		Path py = Files.createDirectories(work.resolve("dc"));
		Files.copy(gen.resolve("datacache.py"), py.resolve("datacache.py"));
		Files.copy(MacchiatoRun.generate("--gen-py", MacchiatoRun.EXAMPLE).resolve("Thermostat/v1.0/gen/SerDesHelpers.py"), py.resolve("SerDesHelpers.py"));
		String parsed = run(work, "python3", "-c", "import struct; from dc.datacache import dc_parser; p = dc_parser()\n"
				+ "v, n = p.parse_by_id(0x11, b'\\x02'); s, m = p.parse_by_id(0x12, struct.pack('<ffH', 1.5, -2.25, 7))\n"
				+ "print(p.parse_by_id(0x10, b'\\x34\\x12'), v.getSymbolicName(), n, s.float__roll, s.float__pitch, s.uint16__counter, m, p.parse_by_id(0x99, b''))");
		assertEquals("(4660, 2) POWERMODE_ACTIVE 1 1.5 -2.25 7 10 None\n", parsed);

		Path c = MacchiatoRun.generate("--gen-c", "models/org/evvevel/deploy/deploy_dc_io.fdepl");
		String app = MacchiatoRun.read(c.resolve("data_cache/v0.1/data_cache_server/FP_data_cacheServerApp.c"));
		for (String attr : new String[] { "batvolt", "powermode", "attitude", "bootcount" })
			assertTrue(attr, app.contains("eStatus = dc_get_" + attr + "(&"));
		for (String attr : new String[] { "BATVOLT", "POWERMODE", "ATTITUDE" })
			assertTrue(attr, app.contains("dc_set_raw_data(DC_DATA_INPUT_EXTERNAL, DC_DID_" + attr + ", "));
		assertFalse("bootCount is readonly", app.contains("DC_DID_BOOTCOUNT"));
		// the handlers pass the variables of the request and response data as they are declared
		assertTrue(app, app.contains("uint16_t u16Output_data;") && app.contains("dc_get_batvolt(&u16Output_data);"));
		assertTrue(app, app.contains("DC_DID_POWERMODE, &pRequestData->eInput_data, sizeof(pRequestData->eInput_data));"));

		// a Python client of the IO interface, whose methods also take and give basic types
		Path client = MacchiatoRun.generate("--gen-py", "src/test/resources/dc_io_client.fdepl").resolve("data_cache/v0.1/gen/data_cacheClientApp.py");
		assertTrue(client.toString(), Files.isRegularFile(client));
		assertTrue(MacchiatoRun.read(client).contains("class struct_Attitude:"));
	}

	/** An entry of a type the interface declares and two entries of one type of the collection build with gcc. */
	@Test
	public void entryTypesAreDefinedOnce() throws Exception {
		Path gen = MacchiatoRun.generate("--gen-dc", "src/test/resources/dc_types.fdepl").resolve("nav_cache/v1.0");
		Files.copy(gen.resolve("datacache_cfg.h.template"), gen.resolve("datacache_cfg.h"));
		run(gen, "gcc", "-c", "-DPACKED_STRUCT=__attribute__((packed))", "datacache.c", "-o", "datacache.o");
	}

	/**
	 * datacache.py of src/test/resources/dc_arrays.fdepl: array classes and structs with a string, an array type
	 * and a typedef array serialized, then read by id, as is an array of an array type.
	 */
	@Test
	public void pythonParserOfArraysAndStrings() throws Exception {
		Path py = Files.createDirectories(Files.createTempDirectory("dc-py").resolve("dc"));
		Files.copy(MacchiatoRun.generate("--gen-dc", "src/test/resources/dc_arrays.fdepl").resolve("dc_probe/v1.0/datacache.py"), py.resolve("datacache.py"));
		Files.copy(MacchiatoRun.generate("--gen-py", MacchiatoRun.EXAMPLE).resolve("Thermostat/v1.0/gen/SerDesHelpers.py"), py.resolve("SerDesHelpers.py"));
		String parsed = run(py.getParent(), "python3", "-c", "from dc.datacache import dc_parser as D; p = D()\n"
				+ "print(D.array_Samples([1, 2, 3]).serialize().hex(), D.struct_Label(7, 'ab').serialize().hex(), D.struct_Hist(1, [2, 3, 4], [5, 6]).serialize().hex())\n"
				+ "l, n = p.parse_by_id(0x20, bytes.fromhex('070261620000')); h, m = p.parse_by_id(0x21, bytes.fromhex('0102000300040005000600'))\n"
				+ "c, k = p.parse_by_id(0x22, bytes.fromhex('010002030004050006'))\n"
				+ "print(l.uint8__kind, l.string__nameSize, l.string__name[:2], n, h.a__uint16__s, h.a__t__uint16__limits, m, [e.a__s__Cells.uint16__volt for e in c], k)");
		assertEquals("010002000300 070261620000 0102000300040005000600\n7 2 ab 6 [2, 3, 4] [5, 6] 11 [1, 3, 5] 9\n", parsed);
	}

	/** Runs a command in dir and returns its output; fails on a non-zero exit code. */
	private static String run(Path dir, String... command) throws Exception {
		Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(String.join(" ", command) + "\n" + out, 0, p.waitFor());
		return out;
	}
}
