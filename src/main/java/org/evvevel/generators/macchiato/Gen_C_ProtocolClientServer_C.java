/*
 * Generates the C source for one side of a Franca interface's protocol stack: the client or the
 * server, picked by the inherited bClient flag in every naming and generation method. generate
 * hands off to generateClient or generateServer. Each writes the includes, version macros, packed
 * request and response typedefs for each method, handler prototypes, and a protocol descriptor
 * bound to a file-local fs_HandleData. It then writes a table mapping function ids to per-method
 * handlers, the static handler bodies, and the public registration and per-method send functions.
 * Type and symbol names come from Gen_C_Helpers, Gen_C_ProtocolTypes_H and the mapper, so they
 * line up with what those produce elsewhere.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * One instance writes either the client or the server file, depending on bClient. Both
 * constructors only pass their model element, an interface or its deployment counterpart, to the
 * base class.
 */
public class Gen_C_ProtocolClientServer_C extends BasicGenerator {

  public Gen_C_ProtocolClientServer_C(final FInterface api) {
    super(api);
  }

  public Gen_C_ProtocolClientServer_C(final FDInterface fdapi) {
    super(fdapi);
  }

  /**
   * The returned name ends with a line break, because newLineIfNotEmpty adds one after the
   * non-empty text. Callers comparing names must allow for that.
   */
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        _builder.append("Protocol_Client_Implementation_Generator");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("Protocol_Server_Implementation_Generator");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }

  /**
   * Like getName, the text carries a trailing line break from newLineIfNotEmpty.
   */
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        _builder.append("ESSA Stack client-side implementation");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("ESSA Stack server-side implementation");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }

  /**
   * Joins the base-class file name prefix, the interface name and a side-specific suffix. For
   * interface "Foo" on the client, the result is that prefix followed by "FooProtocolClient.c".
   * generateClient and generateServer build their #include of the matching header from the same
   * prefix and name, so source and header share a stem.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    {
      if (this.bClient) {
        _builder.append("ProtocolClient.c");
      } else {
        _builder.append("ProtocolServer.c");
      }
    }
    return _builder.toString();
  }

  /**
   * For interface "Foo" this gives "Foo_client" or "Foo_server". Unlike getFileName, no base-class
   * prefix is added.
   */
  @Override
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    {
      if (this.bClient) {
        _builder.append("_client");
      } else {
        _builder.append("_server");
      }
    }
    return _builder.toString();
  }

  /**
   * Method "getStatus" gives "fs_getStatusResp". generateClient uses this name for both the
   * prototype and the fs_aFuncArray entry, so the handler definitions must carry the same name.
   */
  public static String getRespHandlerName(final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("fs_");
    String _name = m.getName();
    _builder.append(_name);
    _builder.append("Resp");
    return _builder.toString();
  }

  /**
   * Method "getStatus" gives "fs_getStatusReq". It is used by generateServer for the request
   * handler prototypes and the table entries, in the same way getRespHandlerName is used on the
   * client side.
   */
  public static String getReqHandlerName(final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("fs_");
    String _name = m.getName();
    _builder.append(_name);
    _builder.append("Req");
    return _builder.toString();
  }

  /**
   * The final newLineIfNotEmpty adds a line break only if the last line of the generated text has
   * content, so the file ends with at most one extra delimiter.
   */
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        String _generateClient = this.generateClient(api);
        _builder.append(_generateClient);
      } else {
        String _generateServer = this.generateServer(api);
        _builder.append(_generateServer);
      }
    }
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * The order of sections is needed by C. The fs_HandleData and handler prototypes come before the
   * descriptor and the table, whose initializers name them. The static bodies come after
   * fs_aFuncArray because fs_HandleData reads that table.
   */
  public String generateClient(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    // Uses the same prefix-plus-name stem as getFileName, but includes the client header.
    _builder.append("#include \"");
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ProtocolClient.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The version macros are cast to uint8_t. The interface model must carry a version, since
    // getMajor and getMinor are called on it directly.
    _builder.append("#define ");
    String _name_1 = api.getName();
    _builder.append(_name_1);
    _builder.append("_PROTOCOL_VERSION_MAJOR   ((uint8_t) ");
    Integer _major = api.getVersion().getMajor();
    _builder.append(_major);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    String _name_2 = api.getName();
    _builder.append(_name_2);
    _builder.append("_PROTOCOL_VERSION_MINOR   ((uint8_t) ");
    Integer _minor = api.getVersion().getMinor();
    _builder.append(_minor);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Local type definitions");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    {
      // For each method, two packed typedefs are written. The request struct is a header plus a
      // data member, but only when the method has in-args. The response struct works the same way
      // with out-args. A method with no in-args therefore gets a request struct holding only hdr.
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod method : _methods) {
        _builder.append("typedef struct {");
        _builder.newLine();
        _builder.append("    ");
        String _protocolMsgHeaderTypeName = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
        // Passing "    " as the indentation keeps every line of a multi-line value indented inside
        // the struct body.
        _builder.append(_protocolMsgHeaderTypeName, "    ");
        _builder.append(" hdr;");
        _builder.newLineIfNotEmpty();
        {
          // The unwrapped array length equals the number of in-args. At zero, the data member is
          // left out rather than naming a payload type for an empty argument list.
          int _length = ((Object[])Conversions.unwrapArray(method.getInArgs(), Object.class)).length;
          boolean _greaterThan = (_length > 0);
          if (_greaterThan) {
            _builder.append("    ");
            String _requestDataStructType = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, method);
            _builder.append(_requestDataStructType, "    ");
            _builder.append(" data;");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} PACKED_STRUCT ");
        String _protocolReqDataStructName = Gen_C_ProtocolTypes_H.getProtocolReqDataStructName(api, method);
        _builder.append(_protocolReqDataStructName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
        _builder.append("typedef struct {");
        _builder.newLine();
        _builder.append("    ");
        String _protocolMsgHeaderTypeName_1 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
        _builder.append(_protocolMsgHeaderTypeName_1, "    ");
        _builder.append(" hdr;");
        _builder.newLineIfNotEmpty();
        {
          // Same rule for the response side: the data member appears only when the method has
          // out-args.
          int _length_1 = ((Object[])Conversions.unwrapArray(method.getOutArgs(), Object.class)).length;
          boolean _greaterThan_1 = (_length_1 > 0);
          if (_greaterThan_1) {
            _builder.append("    ");
            String _responseDataStructType = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, method);
            _builder.append(_responseDataStructType, "    ");
            _builder.append(" data;");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} PACKED_STRUCT ");
        String _protocolRespDataStructName = Gen_C_ProtocolTypes_H.getProtocolRespDataStructName(api, method);
        _builder.append(_protocolRespDataStructName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Static methods declarations");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    // This prototype lets the descriptor initializer below refer to fs_HandleData before the
    // function is defined further down.
    _builder.append("static bool fs_HandleData(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo);");
    _builder.newLine();
    {
      // The client receives responses, so only response handlers are declared, one per method.
      EList<FMethod> _methods_1 = api.getMethods();
      for(final FMethod method_1 : _methods_1) {
        _builder.append("static void ");
        String _respHandlerName = Gen_C_ProtocolClientServer_C.getRespHandlerName(method_1);
        _builder.append(_respHandlerName);
        _builder.append("(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo);");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("Public variable definitions");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    // The descriptor pairs the protocol id from getProtocolDefine with fs_HandleData. It is the
    // only path from outside into this file's static dispatcher, and it is exposed through the
    // generated _getClientProtocolDescriptor.
    _builder.append("const ESSA_Stack_FunctionProtocolInfo_t ");
    String _clientProtocolDescriptorName = Gen_C_Helpers.getClientProtocolDescriptorName(api);
    _builder.append(_clientProtocolDescriptorName);
    _builder.append(" = {");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append(".u16ProtocolId    = ");
    String _protocolDefine = Gen_C_Helpers.getProtocolDefine(api);
    _builder.append(_protocolDefine, "    ");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append(".pfDataHandlerCbk = fs_HandleData");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_3 = Gen_C_Helpers.commentSection("Static variable definitions");
    _builder.append(_commentSection_3);
    _builder.newLineIfNotEmpty();
    // pCliApiHnd stays NULL until _registerClientApi is called. Its name is handed to
    // genStackDispatchHandlerCode as the handle the per-method handlers dispatch through.
    _builder.append("static ");
    String _name_3 = api.getName();
    String _plus = (_name_3 + "_ClientApi");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus);
    _builder.append(_formatCTypeNameFromString);
    _builder.append(" *pCliApiHnd = NULL;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The dispatch table that fs_HandleData searches linearly. Each entry holds the response
    // function id and its handler.
    _builder.append("static const ");
    String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("ProtocolFuncArrayEntry");
    _builder.append(_formatCTypeNameFromString_1);
    _builder.append(" fs_aFuncArray[] = {");
    _builder.newLineIfNotEmpty();
    {
      EList<FMethod> _methods_2 = api.getMethods();
      // _hasElements puts a separator before every entry except the first. appendImmediate places
      // the comma right after the previous " }", ahead of its line break. With methods A and B the
      // result is "{ idA, fs_AResp }," on one line and "{ idB, fs_BResp }" on the next, with no
      // trailing comma.
      boolean _hasElements = false;
      for(final FMethod method_2 : _methods_2) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",", "    ");
        }
        _builder.append("    ");
        _builder.append("{ ");
        // The response id is used because the client's fs_HandleData matches it against the funcId
        // of incoming response headers.
        final String symbolicId = this.getFMapperInstance().getSymbolicIdNameForFunctionResp(method_2);
        _builder.append(symbolicId, "    ");
        _builder.append(", ");
        final String respHandlerName = Gen_C_ProtocolClientServer_C.getRespHandlerName(method_2);
        _builder.append(respHandlerName, "    ");
        _builder.append(" }");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_4 = Gen_C_Helpers.commentSection("Static methods implementation");
    _builder.append(_commentSection_4);
    _builder.newLineIfNotEmpty();
    // getStaticMethodsImpl chooses the client or server bodies by bClient itself.
    String _staticMethodsImpl = this.getStaticMethodsImpl(api);
    _builder.append(_staticMethodsImpl);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_5 = Gen_C_Helpers.commentSection("Public methods implementation");
    _builder.append(_commentSection_5);
    _builder.newLineIfNotEmpty();
    // The emitted function stores the caller's pointer as is, not a copy. The handler struct it
    // points to must therefore outlive its use by the dispatch handlers.
    _builder.append("void ");
    String _name_4 = api.getName();
    _builder.append(_name_4);
    _builder.append("_registerClientApi(");
    String _name_5 = api.getName();
    String _plus_1 = (_name_5 + "_ClientApi");
    String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString_2);
    _builder.append(" *pCliApiHandlers)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("pCliApiHnd = pCliApiHandlers;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    // Returns the address of the const descriptor, cast to the stack's pointer typedef, so the
    // stack can register this protocol.
    _builder.append("ESSA_pStack_FunctionProtocolInfo_t ");
    String _name_6 = api.getName();
    _builder.append(_name_6);
    _builder.append("_getClientProtocolDescriptor(void)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return (ESSA_pStack_FunctionProtocolInfo_t) &");
    String _clientProtocolDescriptorName_1 = Gen_C_Helpers.getClientProtocolDescriptorName(api);
    _builder.append(_clientProtocolDescriptorName_1, "    ");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    {
      // The client sends requests, so one request-sending function is written per method through
      // genInterfaceMethodReqImpl.
      EList<FMethod> _methods_3 = api.getMethods();
      for(final FMethod method_3 : _methods_3) {
        String _genInterfaceMethodReqImpl = this.genInterfaceMethodReqImpl(api, method_3);
        _builder.append(_genInterfaceMethodReqImpl);
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Mirrors generateClient, with these differences: an extra common-header include, Srv-named
   * handle and functions, request handler prototypes, request ids in the table, and per-method
   * response-sending functions. The order of sections is kept for the same declaration-before-use
   * reasons.
   */
  public String generateServer(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include \"");
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ProtocolServer.h\"");
    _builder.newLineIfNotEmpty();
    // This include path is the common files directory plus the base prefix plus
    // "ProtocolServerCommon.h". It has no interface name, so every interface's server file names
    // the same common header stem.
    _builder.append("#include \"");
    String _commonFilesDirName = Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName);
    String _fileName_1 = super.getFileName(api);
    _builder.append(_fileName_1);
    _builder.append("ProtocolServerCommon.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#define ");
    String _name_1 = api.getName();
    _builder.append(_name_1);
    _builder.append("_PROTOCOL_VERSION_MAJOR   ((uint8_t) ");
    // Same version macros as the client side, with the same need for a version element on the
    // interface.
    Integer _major = api.getVersion().getMajor();
    _builder.append(_major);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    String _name_2 = api.getName();
    _builder.append(_name_2);
    _builder.append("_PROTOCOL_VERSION_MINOR   ((uint8_t) ");
    Integer _minor = api.getVersion().getMinor();
    _builder.append(_minor);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Local type definitions");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    {
      EList<FMethod> _methods = api.getMethods();
      // The typedef block is identical to the client's, so both sides describe the same packed
      // layouts for a method.
      for(final FMethod method : _methods) {
        _builder.append("typedef struct {");
        _builder.newLine();
        _builder.append("    ");
        String _protocolMsgHeaderTypeName = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
        _builder.append(_protocolMsgHeaderTypeName, "    ");
        _builder.append(" hdr;");
        _builder.newLineIfNotEmpty();
        {
          int _length = ((Object[])Conversions.unwrapArray(method.getInArgs(), Object.class)).length;
          boolean _greaterThan = (_length > 0);
          if (_greaterThan) {
            _builder.append("    ");
            String _requestDataStructType = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, method);
            _builder.append(_requestDataStructType, "    ");
            _builder.append(" data;");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} PACKED_STRUCT ");
        String _protocolReqDataStructName = Gen_C_ProtocolTypes_H.getProtocolReqDataStructName(api, method);
        _builder.append(_protocolReqDataStructName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
        _builder.append("typedef struct {");
        _builder.newLine();
        _builder.append("    ");
        String _protocolMsgHeaderTypeName_1 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
        _builder.append(_protocolMsgHeaderTypeName_1, "    ");
        _builder.append(" hdr;");
        _builder.newLineIfNotEmpty();
        {
          int _length_1 = ((Object[])Conversions.unwrapArray(method.getOutArgs(), Object.class)).length;
          boolean _greaterThan_1 = (_length_1 > 0);
          if (_greaterThan_1) {
            _builder.append("    ");
            String _responseDataStructType = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, method);
            _builder.append(_responseDataStructType, "    ");
            _builder.append(" data;");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} PACKED_STRUCT ");
        String _protocolRespDataStructName = Gen_C_ProtocolTypes_H.getProtocolRespDataStructName(api, method);
        _builder.append(_protocolRespDataStructName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Static methods declarations");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    // Declared early for the descriptor initializer, as on the client side.
    _builder.append("static bool fs_HandleData(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo);");
    _builder.newLine();
    {
      // The server receives requests, so one request handler prototype is declared per method.
      EList<FMethod> _methods_1 = api.getMethods();
      for(final FMethod method_1 : _methods_1) {
        _builder.append("static void ");
        String _reqHandlerName = Gen_C_ProtocolClientServer_C.getReqHandlerName(method_1);
        _builder.append(_reqHandlerName);
        _builder.append("(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo);");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("Public variable definitions");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    // The server descriptor uses the same protocol id as the client one. Only the descriptor name,
    // from getServerProtocolDescriptorName, differs.
    _builder.append("const ESSA_Stack_FunctionProtocolInfo_t ");
    String _serverProtocolDescriptorName = Gen_C_Helpers.getServerProtocolDescriptorName(api);
    _builder.append(_serverProtocolDescriptorName);
    _builder.append(" = {");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append(".u16ProtocolId    = ");
    String _protocolDefine = Gen_C_Helpers.getProtocolDefine(api);
    _builder.append(_protocolDefine, "    ");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append(".pfDataHandlerCbk = fs_HandleData");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_3 = Gen_C_Helpers.commentSection("Static variable definitions");
    _builder.append(_commentSection_3);
    _builder.newLineIfNotEmpty();
    // pSrvApiHnd is NULL until _registerServerApi runs, and its name is passed to the server
    // dispatch handlers.
    _builder.append("static ");
    String _name_3 = api.getName();
    String _plus = (_name_3 + "_ServerApi");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus);
    _builder.append(_formatCTypeNameFromString);
    _builder.append(" *pSrvApiHnd = NULL;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("static const ");
    String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("ProtocolFuncArrayEntry");
    _builder.append(_formatCTypeNameFromString_1);
    _builder.append(" fs_aFuncArray[] = {");
    _builder.newLineIfNotEmpty();
    {
      // Same separator logic as the client table: commas go between entries and none follows the
      // last.
      EList<FMethod> _methods_2 = api.getMethods();
      boolean _hasElements = false;
      for(final FMethod method_2 : _methods_2) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",", "    ");
        }
        _builder.append("    ");
        _builder.append("{ ");
        // The request id is used here because the server's fs_HandleData matches request headers
        // against it.
        final String symbolicId = this.getFMapperInstance().getSymbolicIdNameForFunctionReq(method_2);
        _builder.append(symbolicId, "    ");
        _builder.append(", ");
        final String reqHandlerName = Gen_C_ProtocolClientServer_C.getReqHandlerName(method_2);
        _builder.append(reqHandlerName, "    ");
        _builder.append(" }");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_4 = Gen_C_Helpers.commentSection("Static methods implementation");
    _builder.append(_commentSection_4);
    _builder.newLineIfNotEmpty();
    String _staticMethodsImpl = this.getStaticMethodsImpl(api);
    _builder.append(_staticMethodsImpl);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_5 = Gen_C_Helpers.commentSection("Public methods implementation");
    _builder.append(_commentSection_5);
    _builder.newLineIfNotEmpty();
    // Stores the caller's handler pointer without copying, so the pointed-to struct must stay
    // valid.
    _builder.append("void ");
    String _name_4 = api.getName();
    _builder.append(_name_4);
    _builder.append("_registerServerApi(");
    String _name_5 = api.getName();
    String _plus_1 = (_name_5 + "_ServerApi");
    String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString_2);
    _builder.append(" *pSrvApiHandlers)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("pSrvApiHnd = pSrvApiHandlers;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("ESSA_pStack_FunctionProtocolInfo_t ");
    String _name_6 = api.getName();
    _builder.append(_name_6);
    _builder.append("_getServerProtocolDescriptor(void)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return (ESSA_pStack_FunctionProtocolInfo_t) &");
    String _serverProtocolDescriptorName_1 = Gen_C_Helpers.getServerProtocolDescriptorName(api);
    _builder.append(_serverProtocolDescriptorName_1, "    ");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    {
      // The server answers requests, so each method gets a response-sending function built by
      // genInterfaceMethodRespImpl.
      EList<FMethod> _methods_3 = api.getMethods();
      for(final FMethod method_3 : _methods_3) {
        String _genInterfaceMethodRespImpl = this.genInterfaceMethodRespImpl(api, method_3);
        _builder.append(_genInterfaceMethodRespImpl);
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Wraps the chosen body and adds a line break only if its last line has content.
   */
  protected String getStaticMethodsImpl(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        CharSequence _staticMethodsImplClient = this.getStaticMethodsImplClient(api);
        _builder.append(_staticMethodsImplClient);
      } else {
        CharSequence _staticMethodsImplServer = this.getStaticMethodsImplServer(api);
        _builder.append(_staticMethodsImplServer);
      }
    }
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * The emitted fs_HandleData returns false early for a NULL info pointer, a NULL data pointer, or
   * a size below sizeof the header. The cast to the header type therefore never reads past a
   * buffer shorter than the header. Only responses are handled. The function returns true only
   * when a matching table entry with a non-NULL handler was called. Requests, unknown ids and NULL
   * entries yield false with no reply.
   */
  public CharSequence getStaticMethodsImplClient(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("static bool fs_HandleData(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    String _protocolMsgHeaderTypeName = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName, "    ");
    _builder.append(" *pHdr = NULL;");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("bool bIsFuncSupported = false;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t i;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Basic header validity check");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if ((fp_DataInfo == NULL) ||");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("(fp_DataInfo->u16DataSize < sizeof(");
    String _protocolMsgHeaderTypeName_1 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName_1, "        ");
    _builder.append(")) ||");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("(fp_DataInfo->pu8Data == NULL))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return false;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("pHdr = (");
    String _protocolMsgHeaderTypeName_2 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName_2, "    ");
    _builder.append(" *) fp_DataInfo->pu8Data;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (IS_RESPONSE(*pHdr))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // funcId is overwritten in the received buffer with GET_FUNC_ID's result before the search.
    // The table is compared against this value, and the handler then sees the rewritten header.
    _builder.append("pHdr->funcId = GET_FUNC_ID(*pHdr);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("for (i = 0; i < COUNT_OF(fs_aFuncArray); i++)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if (fs_aFuncArray[i].funcId == pHdr->funcId)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("                ");
    // A matching entry with a NULL handler still ends the search through break, but leaves
    // bIsFuncSupported false.
    _builder.append("if (fs_aFuncArray[i].pfFunc != NULL)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("fs_aFuncArray[i].pfFunc(fp_DataInfo);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("bIsFuncSupported = true;");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("                ");
    _builder.append("break;");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return bIsFuncSupported;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    {
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod m : _methods) {
        {
          // The names passed here match the typedefs above. hasRespArgs tells the template whether
          // a payload member exists, using the same out-args test as the typedef loop.
          final String respPayloadTypeName = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, m);
          final String fullRespTypeName = Gen_C_ProtocolTypes_H.getProtocolRespDataStructName(api, m);
          final String respHandlerName = Gen_C_Templates.getResponseHandlerName(api, m);
          int _length = ((Object[])Conversions.unwrapArray(m.getOutArgs(), Object.class)).length;
          final boolean hasRespArgs = (_length > 0);
          // The payload expression hands the user callback NULL whenever the response header's
          // errCode is not ESSA_FP_ERRCODE_NOERROR. A failed call thus delivers no payload, only
          // the header's error.
          final String templCode = Gen_C_Helpers.genStackDispatchHandlerCode(api, m, 
            "Resp", "RespContext", "response", "pCliApiHnd", 
            "((fullresponse->hdr).errCode != ESSA_FP_ERRCODE_NOERROR) ? (NULL) : (responsePayload)", 
            respPayloadTypeName, fullRespTypeName, respHandlerName, hasRespArgs);
          _builder.append(templCode);
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        }
      }
    }
    // The builder itself is returned as the CharSequence, and getStaticMethodsImpl appends it.
    return _builder;
  }

  /**
   * The server variant differs from the client in four ways: it accepts only IS_REQUEST headers,
   * leaves funcId unchanged, sets bIsFuncSupported before calling the handler, and replies with an
   * error when no handler runs. Non-request messages still return false without any reply.
   */
  public CharSequence getStaticMethodsImplServer(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("static bool fs_HandleData(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    String _protocolMsgHeaderTypeName = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName, "    ");
    _builder.append(" *pHdr = NULL;");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("bool bIsFuncSupported = false;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t i;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Basic header validity check");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if ((fp_DataInfo == NULL) ||");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("(fp_DataInfo->u16DataSize < sizeof(");
    String _protocolMsgHeaderTypeName_1 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName_1, "        ");
    _builder.append(")) ||");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("(fp_DataInfo->pu8Data == NULL))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return false;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("pHdr = (");
    String _protocolMsgHeaderTypeName_2 = Gen_C_ProtocolTypes_H.getProtocolMsgHeaderTypeName();
    _builder.append(_protocolMsgHeaderTypeName_2, "    ");
    _builder.append(" *) fp_DataInfo->pu8Data;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (IS_REQUEST(*pHdr))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("for (i = 0; i < COUNT_OF(fs_aFuncArray); i++)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if (fs_aFuncArray[i].funcId == pHdr->funcId)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("if (fs_aFuncArray[i].pfFunc != NULL)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("bIsFuncSupported = true;");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("fs_aFuncArray[i].pfFunc(fp_DataInfo);");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("                ");
    _builder.append("break;");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if (!bIsFuncSupported)");
    _builder.newLine();
    _builder.append("            ");
    // This reply covers both an id missing from fs_aFuncArray and a matching entry with a NULL
    // handler. The send result is discarded with a void cast.
    _builder.append("(void) ProtocolSendErrorResp(fp_DataInfo, (uint8_t) ESSA_FP_ERRCODE_FUNC_NOT_SUPPORTED);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return bIsFuncSupported;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    {
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod m : _methods) {
        {
          // These names mirror the request typedefs above. hasReqArgs uses the same in-args test,
          // so the template knows whether a payload member exists.
          final String reqPayloadTypeName = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, m);
          final String fullReqTypeName = Gen_C_ProtocolTypes_H.getProtocolReqDataStructName(api, m);
          final String reqHandlerName = Gen_C_Templates.getRequestHandlerName(api, m);
          int _length = ((Object[])Conversions.unwrapArray(m.getInArgs(), Object.class)).length;
          final boolean hasReqArgs = (_length > 0);
          // Unlike the client, the payload is passed as plain "requestPayload" with no errCode
          // check, since requests carry no error code to test.
          final String templCode = Gen_C_Helpers.genStackDispatchHandlerCode(api, m, 
            "Req", "ReqContext", "request", "pSrvApiHnd", 
            "requestPayload", reqPayloadTypeName, fullReqTypeName, reqHandlerName, hasReqArgs);
          _builder.append(templCode);
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        }
      }
    }
    return _builder;
  }

  /**
   * Builds a client-side send function for one method from the request function id, the packed
   * request struct name and the method's in-args. "Req" and "requestParams" label the generated
   * code.
   */
  protected String genInterfaceMethodReqImpl(final FInterface api, final FMethod m) {
    final String symbolicId = this.getFMapperInstance().getSymbolicIdNameForFunctionReq(m);
    return Gen_C_Helpers.genInterfaceMethodImpl(api, m, 
      "Req", "requestParams", symbolicId, Gen_C_ProtocolTypes_H.getProtocolReqDataStructName(api, m), m.getInArgs());
  }

  /**
   * Builds the server-side send function for one method's response from the response function id,
   * the packed response struct name and the out-args. It parallels genInterfaceMethodReqImpl.
   */
  protected String genInterfaceMethodRespImpl(final FInterface api, final FMethod m) {
    final String symbolicId = this.getFMapperInstance().getSymbolicIdNameForFunctionResp(m);
    return Gen_C_Helpers.genInterfaceMethodImpl(api, m, 
      "Resp", "responseParams", symbolicId, Gen_C_ProtocolTypes_H.getProtocolRespDataStructName(api, m), m.getOutArgs());
  }
}
