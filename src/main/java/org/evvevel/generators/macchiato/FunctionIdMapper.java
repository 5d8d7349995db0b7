package org.evvevel.generators.macchiato;

import java.util.HashMap;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;

/**
* Function ID mappings
*/
@SuppressWarnings("all")
public class FunctionIdMapper {
	/* Members */
	
	// Function declaration ID mapper
	protected HashMap<FMethod, Integer> funcMap = null;
	protected FInterface api = null;
	protected final String defaultRespIdOffset = "125";
		
	/**
	 * Function-Id mapper constructor
	 */
	public FunctionIdMapper(final FInterface api) {
		super();
		
		this.api = api;
		
		this.funcMap = new HashMap<>();
		// Each method is mapped to its 0-based position in the interface's method list, so
		// reordering methods in the model changes these values.
		for (int i = 0; i < ((Object[])Conversions.unwrapArray(api.getMethods(), Object.class)).length; i++) {
			{
				this.funcMap.put(api.getMethods().get(i), Integer.valueOf(i));
			}
		}
	}
	
	/**
	 * Returns the function Id to be used for the Request
	 * 
	 * @param m - the FMethod function declaration in Franca
	 * @return string - the function Id
	 */	
	public String getFunctionId(final FMethod m) {
		// This gives "undefined" when the method comment has no id= entry, and that text goes into
		// the generated code unchanged.
		return GenericHelpers
				.getCommentDetails(m.getComment())
					.getFormattedId();
	}
	
	/**
	 * Returns the function response Id to be used for the Request
	 * 
	 * @param m - the FMethod function declaration in Franca
	 * @return string - the function Id
	 */
	public String getFunctionRespId(final FMethod m) {
		// This returns the same text as getFunctionId. Requests and responses are not told apart
		// here.
		return GenericHelpers
				.getCommentDetails(m.getComment())
					.getFormattedId();
	}
	
	/**
	 * Returns the function Id name to be used for the Request
	 * 
	 * @param m - the FMethod function declaration in Franca
	 * @return string - the function Id
	 */
	public String getSymbolicIdNameForFunctionReq(final FMethod m) {
		// For example, interface "Eps" and method "getStatus" give "EPS_GETSTATUS_FUNC_ID".
		// toUpperCase uses the default locale.
		StringConcatenation builder = new StringConcatenation();
		String _upperCase = this.api.getName().toUpperCase();
		builder.append(_upperCase);
		builder.append("_");
		String _upperCase_1 = m.getName().toUpperCase();
		builder.append(_upperCase_1);
		builder.append("_FUNC_ID");
		return builder.toString();
	}
	
	/**
	 * Returns the function response Id name to be used for the Request
	 * 
	 * @param m - the FMethod function declaration in Franca
	 * @return string - the function Id
	 */
	public String getSymbolicIdNameForFunctionResp(final FMethod m) {
		// This must differ from the request name only by the "_FUNCRESP_ID" suffix so the two
		// symbols never collide.
		StringConcatenation builder = new StringConcatenation();
		String _upperCase = this.api.getName().toUpperCase();
		builder.append(_upperCase);
		builder.append("_");
		String _upperCase_1 = m.getName().toUpperCase();
		builder.append(_upperCase_1);
		builder.append("_FUNCRESP_ID");
		return builder.toString();
	}
}
