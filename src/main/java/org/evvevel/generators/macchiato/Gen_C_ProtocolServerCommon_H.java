/*
 * Produces the text of a C header shared by several protocol servers: an include guard around the
 * common includes and one prototype for sending an error response. generate takes the header name
 * from getFileName, turns it into the guard macro, and appends the prototype from
 * getProtocolSendErrorRespFuncDecl followed by a semicolon. getFolderName ignores the interface
 * and always returns the common files directory.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_C_ProtocolServerCommon_H extends BasicGenerator {
  public Gen_C_ProtocolServerCommon_H(FInterface api) {
    super(api);
  }
  
  public Gen_C_ProtocolServerCommon_H(FDInterface fdapi) {
    super(fdapi);
  }
  
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol_Server_Common_Header_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol server common functions header (for use by multiple servers)");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The name is the base class's name for the interface followed by ProtocolServerCommon.h; unlike
   * the types header, no interface name is appended here.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _fileName = super.getFileName(api);
    _builder.append(_fileName, "");
    _builder.append("ProtocolServerCommon.h");
    return _builder.toString();
  }
  
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _commonFilesDirName = Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName, "");
    return _builder.toString();
  }
  
  /**
   * Returns the prototype without a trailing semicolon, so each caller picks the ending; generate
   * appends ";" to turn it into a declaration. It is static, so it needs no generator instance.
   */
  public static String getProtocolSendErrorRespFuncDecl() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ESSATMAC_ErrCodes ProtocolSendErrorResp(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo, uint8_t errCode)");
    return _builder.toString();
  }
  
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    final String apiName = this.getFileName(api);
    final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(apiName);
    _builder.newLineIfNotEmpty();
    // The guard macro wraps the whole header, so including it twice in one translation unit has no
    // effect; the closing #endif below repeats the macro name in a trailing comment.
    _builder.append("#ifndef ");
    _builder.append(ifdefName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(ifdefName, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _commonIncludes = Gen_C_Helpers.getCommonIncludes();
    _builder.append(_commonIncludes, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("Public methods");
    CharSequence _commentSection = Gen_C_Helpers.commentSection(_builder_1.toString());
    _builder.append(_commentSection, "");
    _builder.newLineIfNotEmpty();
    String _protocolSendErrorRespFuncDecl = Gen_C_ProtocolServerCommon_H.getProtocolSendErrorRespFuncDecl();
    _builder.append(_protocolSendErrorRespFuncDecl, "");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#endif  ");
    _builder.append("// #ifndef ");
    _builder.append(ifdefName, "");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
