/*
 * Builds the text of a C configuration header for the data cache, which declares the hooks a build
 * must supply to link it. Those hooks are a lock handle type, lock functions (only under
 * DC_DATA_ACCESS_SYNC_ENABLED), an init function and a tick-count source. The header also holds a
 * compile-time check for PACKED_STRUCT, a debug-print macro and a default DC_ASSERT. The output
 * does not depend on the interface's contents: generate uses the model only to call getFileName,
 * which ignores it, and then derives the include guard from that name.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_DC_Cfg_H extends BasicGenerator{

	/**
	 * Both constructors only pass the model on to BasicGenerator; the text built by generate is
	 * the same for any model.
	 */
	public Gen_DC_Cfg_H(FInterface api) {
		super(api);
	}

	public Gen_DC_Cfg_H(FDInterface fdapi) {
		super(fdapi);
	}

	/**
	 * Name and description each end with a line break because newLine follows the text; the file
	 * name methods add none.
	 */
	public String getName() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("DataCache_Cfg_Header_Generator");
		_builder.newLine();
		return _builder.toString();
	}

	public String getDescription() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Data Cache Configuration Header Generator");
		_builder.newLine();
		return _builder.toString();
	}

	/**
	 * Static, so it can be called without an instance; it returns the header name without the
	 * ".template" suffix that getFileName adds.
	 */
	public static String getCfgHFileName() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("datacache_cfg.h");
		return _builder.toString();
	}

	/**
	 * The output file carries a ".template" suffix. generate builds the include guard from this
	 * name, not from getCfgHFileName.
	 */
	public String getFileName(FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("datacache_cfg.h.template");
		return _builder.toString();
	}

	/**
	 * Returns an empty string, since nothing is appended to the builder.
	 */
	public String getFolderName(FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		return _builder.toString();
	}

	/**
	 * Upper-cases the name and turns every dot into an underscore, e.g. "datacache_cfg.h.template"
	 * becomes "DATACACHE_CFG_H_TEMPLATE".
	 */
	protected String getIfDefNameForFile(final String fname) {
		StringConcatenation _builder = new StringConcatenation();
		String _upperCase = fname.toUpperCase();
		String _replace = _upperCase.replace(".", "_");
		_builder.append(_replace);
		return _builder.toString();
	}

	public String generate(final FInterface api) {
		String result = null;
		// The one guard name is reused for #ifndef, #define and the trailing #endif comment, so
		// the three always match.
		final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("#ifndef ");
		_builder.append(ifdefName, "");
		_builder.newLineIfNotEmpty();
		_builder.append("#define ");
		_builder.append(ifdefName, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("#ifdef __cplusplus");
		_builder.newLine();
		_builder.append("extern \"C\" {");
		_builder.newLine();
		_builder.append("#endif  // #ifdef __cplusplus");
		_builder.newLine();
		_builder.newLine();
		_builder.append("#include <stdint.h>");
		_builder.newLine();
		_builder.newLine();
		// The helper's comment section is inserted as-is; the newline after it is added only if
		// its last line is not blank.
		CharSequence _commentSection = Gen_C_Helpers.commentSection("Implement these functions in your build to be able to link the Data Cache!");
		_builder.append(_commentSection, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("// DC mutex type");
		_builder.newLine();
		_builder.append("typedef void * dc_cfg_lock_t;");
		_builder.newLine();
		_builder.newLine();
		_builder.append("void dc_cfg_init(void);");
		_builder.newLine();
		_builder.newLine();
		// Lock declarations are emitted only under DC_DATA_ACCESS_SYNC_ENABLED, so a build without
		// that symbol needs no lock functions; dc_cfg_init and dc_cfg_get_sys_timestamp are
		// declared in every case.
		_builder.append("#ifdef DC_DATA_ACCESS_SYNC_ENABLED");
		_builder.newLine();
		_builder.append("/* \\brief A function which creates a system lock object, e.g., a mutex to synchronize access to the Data Cache items. */");
		_builder.newLine();
		_builder.append("dc_cfg_lock_t dc_cfg_lock_new(const char *p_lock_name);");
		_builder.newLine();
		_builder.append("void dc_cfg_lock_acquire(dc_cfg_lock_t lock);");
		_builder.newLine();
		_builder.append("void dc_cfg_lock_release(dc_cfg_lock_t lock);");
		_builder.newLine();
		_builder.append("#endif  // DC_DATA_ACCESS_SYNC_ENABLED");
		_builder.newLine();
		_builder.newLine();
		_builder.append("/* \\brief Provides a tick count since the system was started. It is used to track internal status timeouts. */");
		_builder.newLine();
		_builder.append("uint32_t dc_cfg_get_sys_timestamp(void);");
		_builder.newLine();
		_builder.newLine();
		// An including file fails to compile through #error unless PACKED_STRUCT was defined
		// before this header.
		_builder.append("#ifndef PACKED_STRUCT");
		_builder.newLine();
		_builder.append("#error PACKED_STRUCT symbol shall be defined to ensure structure packing for your platform!");
		_builder.newLine();
		_builder.append("#endif");
		_builder.newLine();
		_builder.newLine();
		// With DEBUG_TRACE_DATACACHE_ENABLED the macro forwards to TRACE_DBG; otherwise every call
		// expands to a single nop instruction.
		_builder.append("#if defined(DEBUG_TRACE_DATACACHE_ENABLED)");
		_builder.newLine();
		_builder.append("#define DATACACHE_DBG_PRINT(formatStr, ...)   TRACE_DBG(formatStr OPT_VA_ARGS(__VA_ARGS__));");
		_builder.newLine();
		_builder.append("#else");
		_builder.newLine();
		_builder.append("#define DATACACHE_DBG_PRINT(fmtString, ...)   asm(\"nop\");");
		_builder.newLine();
		_builder.append("#endif");
		_builder.newLine();
		_builder.newLine();
		// DC_ASSERT expands to nothing unless the build defined it before this header.
		_builder.append("#ifndef DC_ASSERT");
		_builder.newLine();
		_builder.append("#define DC_ASSERT(cond)");
		_builder.newLine();
		_builder.append("#endif");
		_builder.newLine();
		_builder.newLine();
		// The extern "C" block is closed before the include guard, mirroring the order in which
		// the two were opened.
		_builder.append("#ifdef __cplusplus");
		_builder.newLine();
		_builder.append("}");
		_builder.newLine();
		_builder.append("#endif  // #ifdef __cplusplus");
		_builder.newLine();
		_builder.newLine();
		_builder.append("#endif  // #ifndef ");
		_builder.append(ifdefName, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		result = _builder.toString();
		return result;
	}
}
