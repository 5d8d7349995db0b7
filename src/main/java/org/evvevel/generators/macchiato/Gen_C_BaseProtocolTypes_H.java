/*
 * Generates the shared C header of base protocol types: a guarded header with the sequence id
 * typedef, request and response context structs, a function table entry struct, macros that keep a
 * request or response flag inside a function id, and some helper macros. The constructors pass the
 * model to the base generator. getFileName and getFolderName place the output in the common files
 * directory. generate builds the text in a single StringConcatenation, so the order of the append
 * calls is the order of lines in the emitted header.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public class Gen_C_BaseProtocolTypes_H extends BasicGenerator {
  public Gen_C_BaseProtocolTypes_H(final FInterface api) {
    super(api);
  }
  
  public Gen_C_BaseProtocolTypes_H(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * The name and description strings each end with a newline, because newLine is appended after
   * the text.
   */
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol_BaseTypes_Header_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol base types declarations");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The file name is the base generator's prefix followed by BaseProtocolTypes.h; generate derives
   * the include guard from this name, so renaming the file also renames the guard macro.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    _builder.append("BaseProtocolTypes.h");
    return _builder.toString();
  }
  
  /**
   * The folder does not depend on the interface, so every interface writes this header to the same
   * common directory.
   */
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _commonDirName = Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonDirName);
    return _builder.toString();
  }
  
  public String generate(final FInterface api) {
    String result = null;
    /* Local constants */
    final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
    /* Implementation */
    StringConcatenation _builder = new StringConcatenation();
    // The guard opening and the closing #endif both use ifdefName, which is computed once from
    // getFileName, so a second include of the header expands to nothing.
    _builder.append("#ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#include <stdbool.h>");
    _builder.newLine();
    _builder.append("#include <stdint.h>");
    _builder.newLine();
    _builder.append("#include <string.h>");
    _builder.newLine();
    _builder.append("#include <assert.h>");
    _builder.newLine();
    _builder.append("#include \"ESPLATFORM_NETWORK_STACK/ES_SAT_API/include/ESSA_Stack.h\"");
    _builder.newLine();
    _builder.append("#include \"ESPLATFORM_NETWORK_STACK/ES_SAT_MAC/ES_SAT_MAC_Protocols.h\"");
    _builder.newLine();
    _builder.newLine();
    // SeqId_t is 16 bits wide and is the type of the seqId field in both context structs below.
    _builder.append("typedef uint16_t SeqId_t;");
    _builder.newLine();
    _builder.newLine();
    /* Define the request header */
    _builder.append("typedef struct");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t nInterfaceNumber;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("ESSASNetType netType;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// contains the target address when sending requests and the source address when");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// receiving requests");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t nAddr;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("SeqId_t seqId;");
    _builder.newLine();
    // ReqContext_t and RespContext_t have the same fields; only the type names and the emitted
    // address comments differ.
    _builder.append("} ReqContext_t;");
    _builder.newLine();
    _builder.newLine();
    /* Define the response header */
    _builder.append("typedef struct");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t nInterfaceNumber;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("ESSASNetType netType;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// contains the target address when sending responses and the source address when");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// receiving responses");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t nAddr;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("SeqId_t seqId;");
    _builder.newLine();
    _builder.append("} RespContext_t;");
    _builder.newLine();
    _builder.newLine();
    /* When using a function pointer array the following structure must be defined */
    _builder.append("typedef struct");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("funcIdType_t funcId;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("ESSA_pfStack_DataHandler_Cbk_t pfFunc;");
    _builder.newLine();
    _builder.append("} ");
    // The entry type name is run through formatCTypeNameFromString, so the emitted name follows
    // that helper's naming scheme rather than the literal string.
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString("ProtocolFuncArrayEntry");
    _builder.append(_formatCTypeNameFromString);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    /* Macros for function ID handling */
    _builder.append("#define REQRESP_FUNC_ID_MASK ((funcIdType_t) 0x80000000)");
    _builder.newLine();
    _builder.append("#define GET_FUNC_ID(hdr)     ((funcIdType_t) ((hdr).funcId & ~REQRESP_FUNC_ID_MASK))");
    _builder.newLine();
    _builder.append("#define SET_REQUEST(hdr)     ((funcIdType_t) ((hdr).funcId &= ~REQRESP_FUNC_ID_MASK))");
    _builder.newLine();
    _builder.append("#define SET_RESPONSE(hdr)    ((funcIdType_t) ((hdr).funcId |= REQRESP_FUNC_ID_MASK))");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#define IS_REQUEST(hdr)      (bool) (((funcIdType_t) ((hdr).funcId & REQRESP_FUNC_ID_MASK)) == (funcIdType_t) 0)");
    _builder.newLine();
    _builder.append("#define IS_RESPONSE(hdr)     (bool) (((funcIdType_t) ((hdr).funcId & REQRESP_FUNC_ID_MASK)) == REQRESP_FUNC_ID_MASK)");
    _builder.newLine();
    _builder.newLine();
    /* Define an error handler */
    _builder.append("#define TRACE_ERROR(protocolId, functionId, errorCode)");
    _builder.newLine();
    _builder.newLine();
    /* Misc. definitions */
    _builder.append("#ifndef MIN");
    _builder.newLine();
    _builder.append("#define MIN(a, b)   (((a) <= (b)) ? ((a)) : ((b)))");
    _builder.newLine();
    _builder.append("#endif  // #ifndef MIN");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#define PACKED_STRUCT __attribute__((__packed__))");
    _builder.newLine();
    _builder.newLine();
    /* Approximation macro to check sizes */
    _builder.append("#define STATIC_ASSERT_SIZE_CHECK(dataType) \\");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("static_assert(sizeof(dataType) <= ESSATMAC_MAX_MSG_SIZE - (ESSATMAC_FOOTER_SIZE + ESSATMAC_HEADER_SIZE), \"Message cannot fit in a single MAC frame!\")");
    _builder.newLine();
    _builder.newLine();
    /* Default values */
    _builder.append("#define STACK_SENDFRAME_DEFAULT_PRIO   ESSASMP_NORMAL");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#endif  // #ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    result = _builder.toString();
    return result;
  }
}
