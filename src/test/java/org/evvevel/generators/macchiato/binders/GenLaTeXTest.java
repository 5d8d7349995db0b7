package org.evvevel.generators.macchiato.binders;

import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.junit.Test;

/** --gen-tex on the example: one document per interface and the index. */
public class GenLaTeXTest {

	@Test
	public void writesInterfaceDocumentAndIndex() throws Exception {
		Path out = MacchiatoRun.generate("--gen-tex", MacchiatoRun.EXAMPLE);
		String index = MacchiatoRun.read(out.resolve("api_index.tex"));
		// deployed twice, listed once with both roles
		assertTrue(index, index.contains("{Thermostat} & 1.0 & Example interface: a thermostat that a ground tool configures and reads. & client, server \\\\"));
		assertTrue(index, index.contains("\\input{Thermostat.tex}"));
		String doc = MacchiatoRun.read(out.resolve("Thermostat/v1.0/gen/Thermostat.tex"));
		assertTrue(doc, doc.contains("{Thermostat (id: 0xA01)/client, server}"));
		assertTrue(doc, doc.contains("{configure} & Sets the mode, the target reading, a sample history and a label \\\\"));
		assertTrue(doc, doc.contains("celsius & Float & Temperature in degrees Celsius \\\\"));
		assertTrue(doc, doc.contains("array Samples[4] of UInt16"));
	}

	@Test
	public void namedArrayTypeShowsTheSizeFromItsComment() throws Exception {
		Path out = MacchiatoRun.generate("--gen-tex", "src/test/resources/named_array.fdepl");
		String doc = MacchiatoRun.read(out.resolve("Buffers/v1.0/gen/Buffers.tex"));
		// a struct field, a method argument and the signature; the link keeps the type's anchor
		assertTrue(doc, doc.contains("data & \\hyperlink{hl_type_Buffers_Block}{Block[8]} & Block carried \\\\"));
		assertTrue(doc, doc.contains("payload & \\hyperlink{hl_type_Buffers_Block}{Block[8]} & Block to send \\\\"));
		assertTrue(doc, doc.contains("(*@\\hyperlink{hl_type_Buffers_Block}{Block[8]}@*) payload"));
	}
}
