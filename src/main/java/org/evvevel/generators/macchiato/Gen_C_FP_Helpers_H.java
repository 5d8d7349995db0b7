/*
 * Generates the guarded C header for the shared protocol helpers, declaring FP_Helpers_GenMsgId,
 * which the FP_Helpers.c generator defines. The name, file name and folder do not depend on the
 * interface, so every interface produces the same FP_Helpers.h in the common files directory.
 * generate derives the include guard from getFileName and places an include of the base types
 * header and the single prototype inside that guard.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
* Generator - Protocol Helpers H Definition Generator
* 
*/
@SuppressWarnings("all")
public class Gen_C_FP_Helpers_H extends BasicGenerator {
	public Gen_C_FP_Helpers_H(final FInterface api) {
		super(api);	
	}
	
	public Gen_C_FP_Helpers_H(final FDInterface fdapi) {
		super(fdapi);
	}
	
	@Override
	public String getName() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("Protocol_Helpers_Header_Generator");
		builder.newLine();

		return builder.toString();
	}
	
	@Override
	public String getDescription() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("Protocol helpers header");
		builder.newLine();
		
		return builder.toString();
	}

	@Override
	public String getFileName(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("FP_Helpers.h");
		
		return builder.toString();
	}
	
	@Override
	public String getFolderName(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		String _commonDirName = Gen_C_Helpers.getCommonFilesDirName();
		builder.append(_commonDirName);

		return builder.toString();
	}

	@Override
	public String generate(final FInterface api) {
		/* Local Implementation */
		String result = null;
		// Computing the guard name once keeps the #ifndef, the #define and the comment after
		// #endif identical.
		final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(getFileName(api));
		StringConcatenation builder = new StringConcatenation();
		builder.append("#ifndef ");
		builder.append(ifdefName);
		builder.newLineIfNotEmpty();
		builder.append("#define ");
		builder.append(ifdefName);
		builder.newLineIfNotEmpty();
		
		builder.newLine();
		
		// generate the includes
		builder.append("#include <stdint.h>");
		builder.newLine();
		
		// The include path is the common directory name joined directly to FP_BaseProtocolTypes.h,
		// with no separator added here; the prototype below needs SeqId_t, which the base protocol
		// types header defines as uint16_t.
		builder.append("#include \"");
		String _commonDirName = Gen_C_Helpers.getCommonFilesDirName();
		builder.append(_commonDirName);
		builder.append("FP_BaseProtocolTypes.h\"");
		builder.newLineIfNotEmpty();

		builder.newLine();
		
		// Only the declaration is emitted here; the body with the static counter is generated into
		// FP_Helpers.c.
		builder.append("SeqId_t FP_Helpers_GenMsgId(void);");
		builder.newLine();
		
		builder.newLine();
		
		builder.append("#endif");
		builder.append("  // #ifndef ");
		builder.append(ifdefName);
		builder.newLineIfNotEmpty();
		builder.newLine();
		result = builder.toString();
	
		/* Return built string */
		return result;
	}	
}
