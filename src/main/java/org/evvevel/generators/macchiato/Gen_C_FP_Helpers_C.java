/*
 * Generates the C source for the shared protocol helpers: a file-static sequence counter and the
 * FP_Helpers_GenMsgId function that the matching header generator declares. The output always goes
 * to FP_Helpers.c in the common files directory, whatever interface is passed, and generate only
 * converts the text that genBody builds.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
* Generator - Protocol Helpers C Definition Generator
* 
*/
@SuppressWarnings("all")
public class Gen_C_FP_Helpers_C extends BasicGenerator {
	public Gen_C_FP_Helpers_C(final FInterface api) {
		super(api);	
	}
	
	public Gen_C_FP_Helpers_C(final FDInterface fdapi) {
		super(fdapi);
	}
	
	@Override
	public String getName() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("Protocol_Helpers_C_Generator");
		builder.newLine();

		return builder.toString();
	}
	
	@Override
	public String getDescription() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("Protocol helpers implementation");
		builder.newLine();
		
		return builder.toString();
	}

	/**
	 * The file name has no trailing newline, unlike the name and description strings.
	 */
	@Override
	public String getFileName(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("FP_Helpers.c");
		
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
		return genBody(api).toString();
	}
	
	private CharSequence genBody(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("#include \"FP_Helpers.h\"");
		builder.newLine();
		
		builder.newLine();
		
		// The counter starts at 0U and keeps its value between calls because it is static at file
		// scope.
		builder.append("static SeqId_t msgId = 0U;");
		builder.newLine();
		
		builder.newLine();
		
		builder.append("SeqId_t FP_Helpers_GenMsgId(void)");
		builder.newLine();
		
		builder.append("{");
		builder.newLine();
		
		builder.append("    ");
		// Post-increment returns the current value before advancing it: the first call gives 0 and
		// the second gives 1, and because SeqId_t is uint16_t the value after 65535 wraps to 0.
		builder.append("return msgId++;");
		builder.newLine();
		
		builder.append("}");
		builder.newLine();
		
		builder.newLine();
		
		/* Return the generated string*/
		return builder;
	}	
}
