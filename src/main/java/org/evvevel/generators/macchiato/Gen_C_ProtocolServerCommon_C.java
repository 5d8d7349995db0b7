package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * This contains common server-side parts of the public API implementation.
 */
@SuppressWarnings("all")
public class Gen_C_ProtocolServerCommon_C extends BasicGenerator {
  /**
   * Creates Generator with FInterface input
   * 
   * @param api
   * Franca API interface
   */
  public Gen_C_ProtocolServerCommon_C(final FInterface api) {
    super(api);
  }
  
  /**
   * Creates Generator with FDInterface input.
   * 
   * @param fdapi the FDInterface
   */
  public Gen_C_ProtocolServerCommon_C(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * Returns a user-friendly name of the generator.
   * 
   * @return generator name
   */
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    // newLine is unconditional here, so the returned name always ends with a line break.
    _builder.append("Protocol_Server_Common_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Returns a short description of the content this generator will generate.
   * 
   * @return content description
   */
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol server common implementation (for use by multiple servers)");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Generate filename for given output interface.
   * 
   * @param api
   * Franca interface
   * @return generated filename only (without full path)
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    // The file name has no interface name in it, and the folder comes from getCommonFilesDirName.
    // Every interface therefore maps to the same output path, and the content depends on api only
    // through super.getFileName.
    _builder.append("ProtocolServerCommon.c");
    return _builder.toString();
  }
  
  /**
   * Returns name of the folder where all generated files belong.
   * 
   * @param api the FInterface instance
   * @return output folder name
   */
  @Override
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _commonFilesDirName = Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName);
    return _builder.toString();
  }
  
  /**
   * Generates file content.
   * 
   * @param api the FInterface instance
   * @return generated source file content
   */
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include \"");
    // The include path is the common directory name joined directly to the base name. Any
    // separator between them has to come from getCommonFilesDirName.
    String _commonFilesDirName = Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName);
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    _builder.append("ProtocolServerCommon.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The signature comes from the header generator, so the definition matches the declaration.
    // The body relies on that declaration naming its parameters fp_DataInfo and errCode.
    String _protocolSendErrorRespFuncDecl = Gen_C_ProtocolServerCommon_H.getProtocolSendErrorRespFuncDecl();
    _builder.append(_protocolSendErrorRespFuncDecl);
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // res stays ESSATMAC_EC_NULL and is returned as is when fp_DataInfo is NULL, when either
    // pointer in it is NULL, or when the data is shorter than one message header.
    _builder.append("ESSATMAC_ErrCodes res = ESSATMAC_EC_NULL;");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("ESSA_Stack_FP_MsgHdr_t responseParams;");
    _builder.newLine();
    _builder.append("#else  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    // On big-endian targets the header is kept as a zero-filled byte array the size of
    // ESSA_Stack_FP_MsgHdr_t.
    _builder.append("uint8_t responseParams[sizeof(ESSA_Stack_FP_MsgHdr_t)] = { 0 };");
    _builder.newLine();
    _builder.append("#endif  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (fp_DataInfo != NULL)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if ((fp_DataInfo->pMACContext != NULL) &&");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("(fp_DataInfo->pu8Data != NULL) &&");
    _builder.newLine();
    _builder.append("            ");
    // The size check guarantees that the copy below reads a whole header from pu8Data. On a
    // little-endian platform the reply reuses the request header's fields and overwrites only
    // errCode.
    _builder.append("(fp_DataInfo->u16DataSize >= sizeof(ESSA_Stack_FP_MsgHdr_t)))");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("// RS485 wire protocol also uses LE byte order -> serialization of params is not needed");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("responseParams = *((ESSA_Stack_FP_MsgHdr_t *) fp_DataInfo->pu8Data);");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("responseParams.errCode = errCode;");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("SET_RESPONSE(responseParams);");
    _builder.newLine();
    _builder.append("#else // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// TBD: Serialize request fields");
    _builder.newLine();
    _builder.append("#endif  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("res = ESSA_Stack_SendFrameReply(fp_DataInfo->pMACContext,");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(uint8_t *) &responseParams,");
    _builder.newLine();
    _builder.append("#else // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(uint8_t *) responseParams,");
    _builder.newLine();
    _builder.append("#endif // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    // Only the header is sent, with ESSASMP_NORMAL, so an error reply carries no payload after it.
    _builder.append("sizeof(ESSA_Stack_FP_MsgHdr_t),");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("ESSASMP_NORMAL);");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return res;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
}
