/*
 * Static helpers that return fixed C text fragments for generated sources: a banner comment for
 * the file head, handler start and end markers, handler function names, and marker pairs that
 * fence off code or variables a user adds by hand. The markers are keyed by interface and method
 * name, and the handler markers also carry the ID formatted from the method's comment, so each
 * fragment is tied to one method. The class keeps no state, so its methods can be called in any
 * order.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;

public class Gen_C_Templates {
  public static String getStdHeader(final String fileName, final String brief, final String version, final String generatorInfo) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("********************************************************************************************");
    _builder.newLine();
    _builder.append("* @file ");
    _builder.append(fileName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("* @brief ");
    _builder.append(brief, "");
    _builder.newLineIfNotEmpty();
    _builder.append("********************************************************************************************");
    _builder.newLine();
    _builder.append("* @version           ");
    _builder.append(version, "");
    _builder.newLineIfNotEmpty();
    _builder.append("*");
    _builder.newLine();
    _builder.append("* @copyright         (C) Copyright Example Orbital Ltd");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("*                    Contents and presentations are protected world-wide.");
    _builder.newLine();
    _builder.append("*                    Any kind of using, copying etc. is prohibited without prior permission.");
    _builder.newLine();
    _builder.append("*                    All rights - incl. industrial property rights - are reserved.");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("*-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("* GENERATOR: ");
    _builder.append(generatorInfo, "");
    _builder.newLineIfNotEmpty();
    _builder.append("*-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("* !!! Please note that this code is fully GENERATED and shall not be manually modified as");
    _builder.newLine();
    _builder.append("* all changes will be overwritten !!!");
    _builder.newLine();
    _builder.append("********************************************************************************************");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * USER CODE SECTION
   */
  public static CharSequence getUserCodeSectionTemplate(final FInterface api, final FMethod m) {
    // The start and end markers carry the same Interface::method@ key, for example
    // @USER_CODE_SECTION_START@Nav::getPos@, so the pair for one method can be found by name. The
    // lines between hold a placeholder asking for response handling code. Returns the builder
    // itself rather than a String.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @USER_CODE_SECTION_START@");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append("@");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("// TODO: Put your implementation to handle the");
    _builder.newLine();
    _builder.append("// received server response here!");
    _builder.newLine();
    _builder.newLine();
    _builder.append("// @USER_CODE_SECTION_END@");
    String _name_2 = api.getName();
    _builder.append(_name_2, "");
    _builder.append("::");
    String _name_3 = m.getName();
    _builder.append(_name_3, "");
    _builder.append("@");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  public static CharSequence getUserVarSectionTemplate(final FInterface api, final FMethod m) {
    // Same keyed pair as the code section but with USER_VAR markers and a single hint line, meant
    // for local variable declarations.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @USER_VAR_SECTION_START@");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append("@");
    _builder.newLineIfNotEmpty();
    _builder.append("// Put your local variables in this section to preserve during merge!");
    _builder.newLine();
    _builder.append("// @USER_VAR_SECTION_END@");
    String _name_2 = api.getName();
    _builder.append(_name_2, "");
    _builder.append("::");
    String _name_3 = m.getName();
    _builder.append(_name_3, "");
    _builder.append("@");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * HANDLERS
   */
  public static CharSequence getStartRespHandlerTemplate(final FInterface api, final FMethod m) {
    // Opens a response handler block with a line naming Interface::method and the ID from the
    // method's comment details. getEndRespHandlerTemplate writes the matching @END@ line with
    // identical text after the marker.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @START@ Response handler for method ");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append(" (ID = ");
    String _formattedId = GenericHelpers.getCommentDetails(m.getComment()).getFormattedId();
    _builder.append(_formattedId, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  public static CharSequence getStartReqHandlerTemplate(final FInterface api, final FMethod m) {
    // Request counterpart of the start marker above; the two differ only in the word Request.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @START@ Request handler for method ");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append(" (ID = ");
    String _formattedId = GenericHelpers.getCommentDetails(m.getComment()).getFormattedId();
    _builder.append(_formattedId, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  public static CharSequence getEndRespHandlerTemplate(final FInterface api, final FMethod m) {
    // Closing line for a response handler. Its text after @END@ matches the start line exactly,
    // including the formatted ID.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @END@ Response handler for method ");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append(" (ID = ");
    String _formattedId = GenericHelpers.getCommentDetails(m.getComment()).getFormattedId();
    _builder.append(_formattedId, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  public static CharSequence getEndReqHandlerTemplate(final FInterface api, final FMethod m) {
    // Closing line for a request handler, paired with getStartReqHandlerTemplate.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @END@ Request handler for method ");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("::");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append(" (ID = ");
    String _formattedId = GenericHelpers.getCommentDetails(m.getComment()).getFormattedId();
    _builder.append(_formattedId, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * The handler function name is the interface name, an underscore, the method name and
   * ResponseHandler, so Nav and getPos give Nav_getPosResponseHandler. The method name keeps its
   * own case.
   */
  public static String getResponseHandlerName(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("_");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append("ResponseHandler");
    return _builder.toString();
  }
  
  /**
   * Same layout with the RequestHandler suffix, giving Nav_getPosRequestHandler.
   */
  public static String getRequestHandlerName(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("_");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    _builder.append("RequestHandler");
    return _builder.toString();
  }
  
  /**
   * COMMENTS / WARNING MESSAGES / GENERAL
   */
  public static CharSequence getUserCodeSectionTemplate(final String sectionName, final String comment) {
    // This overload takes a free section name instead of a method and writes @START_USER@ and
    // @END_USER@ markers. The name is upper-cased in both, so debug and DEBUG yield the same pair.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// @START_USER@ ");
    String _upperCase = sectionName.toUpperCase();
    _builder.append(_upperCase, "");
    _builder.newLineIfNotEmpty();
    // Only the first line of comment gets the // prefix, because the empty indent adds nothing to
    // later lines. The comment therefore has to be a single line to stay a C comment.
    _builder.append("// ");
    _builder.append(comment, "");
    _builder.newLineIfNotEmpty();
    _builder.append("// @END_USER@ ");
    String _upperCase_1 = sectionName.toUpperCase();
    _builder.append(_upperCase_1, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
}
