/*
 * Produces the text of a C header declaring an interface's protocol identifiers and the packed
 * structs that carry each method's request and response arguments. generate writes, in order: an
 * include guard, the common includes, a protocol number define, request then response ID defines
 * per method, the type section, request structs from in-arguments and response structs from
 * out-arguments. The deployment flag Gen_DataCache_Bindings switches the type section from the
 * interface's own types to types taken from datacache.h. The name builders are public and static,
 * so the struct names can be rebuilt without a generator instance.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_C_ProtocolTypes_H extends BasicGenerator {
  public Gen_C_ProtocolTypes_H(FInterface api) {
    super(api);
  }
  
  public Gen_C_ProtocolTypes_H(FDInterface fdapi) {
    super(fdapi);
  }
  
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol_Types_Header_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Protocol public type declarations");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The file name is the base class's prefix, then the interface name, then ProtocolTypes.h; for
   * an interface named Nav it ends in NavProtocolTypes.h.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _fileName = super.getFileName(api);
    _builder.append(_fileName, "");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("ProtocolTypes.h");
    return _builder.toString();
  }
  
  /**
   * The folder is the interface name with a suffix chosen by the inherited bClient flag, so client
   * and server output lands in different folders: Nav gives Nav_client or Nav_server.
   */
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name, "");
    {
      boolean _bClient = this.bClient;
      if (_bClient) {
        _builder.append("_client");
      } else {
        _builder.append("_server");
      }
    }
    return _builder.toString();
  }
  
  /**
   * Upper-cases the whole name and turns every dot into an underscore, so NavProtocolTypes.h
   * becomes NAVPROTOCOLTYPES_H. Other characters, such as hyphens, pass through unchanged.
   */
  protected String getIfDefNameForFile(final String fname) {
    StringConcatenation _builder = new StringConcatenation();
    String _upperCase = fname.toUpperCase();
    String _replace = _upperCase.replace(".", "_");
    _builder.append(_replace, "");
    return _builder.toString();
  }
  
  /**
   * Joins the interface and method names with no separator and appends ResponseData, then
   * Gen_C_Helpers formats the result as a C type name. For Nav and getPos the raw string is
   * NavgetPosResponseData. generate uses it to name each out-argument struct.
   */
  public static String getResponseDataStructType(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    String _name_1 = m.getName();
    String _plus = (_name + _name_1);
    String _plus_1 = (_plus + "ResponseData");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString, "");
    return _builder.toString();
  }
  
  /**
   * Same scheme with RequestData; generate uses it to name each in-argument struct, so the two
   * names differ only in that suffix.
   */
  public static String getRequestDataStructType(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    String _name_1 = m.getName();
    String _plus = (_name + _name_1);
    String _plus_1 = (_plus + "RequestData");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString, "");
    return _builder.toString();
  }
  
  /**
   * Fixed C type name of the protocol message header; it depends on no interface.
   */
  public static String getProtocolMsgHeaderTypeName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ESSA_Stack_FP_MsgHdr_t");
    return _builder.toString();
  }
  
  /**
   * Like getResponseDataStructType but with the ProtocolResponseData suffix, so for Nav and getPos
   * the raw string is NavgetPosProtocolResponseData.
   */
  public static String getProtocolRespDataStructName(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    String _name_1 = m.getName();
    String _plus = (_name + _name_1);
    String _plus_1 = (_plus + "ProtocolResponseData");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString, "");
    return _builder.toString();
  }
  
  /**
   * Request counterpart of the name above, built with the ProtocolRequestData suffix.
   */
  public static String getProtocolReqDataStructName(final FInterface api, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    String _name_1 = m.getName();
    String _plus = (_name + _name_1);
    String _plus_1 = (_plus + "ProtocolRequestData");
    String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString, "");
    return _builder.toString();
  }
  
  /**
   * Builds one packed C struct typedef whose members follow argList in order. Each member's
   * spelling comes from Gen_C_Helpers.getFullArgNameForReqRespTypeStruct, and each array bound is
   * the size value parsed from the argument's comment.
   */
  public static String genReqRespTypeStruct(final String dataStructTypeName, final EList<FArgument> argList) {
    StringConcatenation _builder = new StringConcatenation();
    // Counts the list by unwrapping it to an array. An empty argument list returns an empty
    // string, so a method without in- or out-arguments gets no struct; this also avoids a struct
    // with no members, which standard C does not allow.
    int _length = ((Object[])Conversions.unwrapArray(argList, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      _builder.append("typedef struct {");
      _builder.newLine();
      {
        for(final FArgument arg : argList) {
          {
            // Strings and byte buffers are emitted the same way: a size field named by
            // getBufSizeVarName, followed by a fixed array whose bound is the comment's size
            // value.
            boolean _equals = Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING);
            if (_equals) {
              _builder.append("    ");
              String _bufSizeVarName = Gen_C_Helpers.getBufSizeVarName(arg.getName(), true);
              _builder.append(_bufSizeVarName, "    ");
              _builder.append(";");
              _builder.newLineIfNotEmpty();
              _builder.append("    ");
              String _fullArgNameForReqRespTypeStruct = Gen_C_Helpers.getFullArgNameForReqRespTypeStruct(arg);
              _builder.append(_fullArgNameForReqRespTypeStruct, "    ");
              _builder.append("[");
              // The bound is pasted as text, so whatever the comment gives, a number or a macro
              // name, goes verbatim between the brackets.
              _builder.append(GenericHelpers.getCommentDetails(arg.getComment()).sizeValue, "    ");
              _builder.append("];");
              _builder.newLineIfNotEmpty();
            } else {
              boolean _equals_1 = Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER);
              if (_equals_1) {
                _builder.append("    ");
                String _bufSizeVarName_1 = Gen_C_Helpers.getBufSizeVarName(arg.getName(), true);
                _builder.append(_bufSizeVarName_1, "    ");
                _builder.append(";");
                _builder.newLineIfNotEmpty();
                _builder.append("    ");
                String _fullArgNameForReqRespTypeStruct_1 = Gen_C_Helpers.getFullArgNameForReqRespTypeStruct(arg);
                _builder.append(_fullArgNameForReqRespTypeStruct_1, "    ");
                _builder.append("[");
                _builder.append(GenericHelpers.getCommentDetails(arg.getComment()).sizeValue, "    ");
                _builder.append("];");
                _builder.newLineIfNotEmpty();
              } else {
                // A Franca array becomes a C array only when its comment gives a non-empty size.
                // An array without one falls through to the plain member below and is declared
                // without brackets.
                if (((arg.isArray() && (GenericHelpers.getCommentDetails(arg.getComment()).sizeValue.compareTo("") != 0)))) {
                  _builder.append("    ");
                  String _fullArgNameForReqRespTypeStruct_2 = Gen_C_Helpers.getFullArgNameForReqRespTypeStruct(arg);
                  _builder.append(_fullArgNameForReqRespTypeStruct_2, "    ");
                  _builder.append("[");
                  _builder.append(GenericHelpers.getCommentDetails(arg.getComment()).sizeValue, "    ");
                  _builder.append("];");
                  _builder.newLineIfNotEmpty();
                } else {
                  _builder.append("    ");
                  String _fullArgNameForReqRespTypeStruct_3 = Gen_C_Helpers.getFullArgNameForReqRespTypeStruct(arg);
                  _builder.append(_fullArgNameForReqRespTypeStruct_3, "    ");
                  _builder.append(";");
                  _builder.newLineIfNotEmpty();
                }
              }
            }
          }
        }
      }
      // The closing line puts the PACKED_STRUCT token between the brace and the type name, then
      // adds a blank line that separates consecutive structs.
      _builder.append("} PACKED_STRUCT ");
      _builder.append(dataStructTypeName, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      _builder.newLine();
    }
    return _builder.toString();
  }
  
  public String generate(final FInterface api) {
    String result = null;
    StringConcatenation _builder = new StringConcatenation();
    final String apiName = this.getFileName(api);
    final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(apiName);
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
    // Unboxes the deployment property, so the lookup has to return a value for this interface. The
    // same flag is read again below to pick the type section.
    boolean bUseDataCacheBindings = (this.deploy.getGen_DataCache_Bindings(api)).booleanValue();
    if (bUseDataCacheBindings) {
      _builder.append("#include \"datacache.h\"");
      _builder.newLine();
    }
    _builder.newLine();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("Shared defines");
    CharSequence _commentSection = Gen_C_Helpers.commentSection(_builder_1.toString());
    _builder.append(_commentSection, "");
    _builder.newLineIfNotEmpty();
    // The protocol number is wrapped in a uint16_t cast and an extra pair of parentheses, so the
    // macro expands as a single expression wherever it is used.
    _builder.append("#define ");
    String _protocolDefine = Gen_C_Helpers.getProtocolDefine(api);
    _builder.append(_protocolDefine, "");
    _builder.append(" ((uint16_t) (");
    String _protocolDefineValue = Gen_C_Helpers.getProtocolDefineValue(api);
    _builder.append(_protocolDefineValue, "");
    _builder.append("))");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    EList<FMethod> _methods = api.getMethods();
    // The request and response ID defines for one method both take getFunctionId(m), so they share
    // a value and differ only in their symbolic names. All request defines are written first, then
    // all response defines.
    for(final FMethod m : _methods) {
      _builder.append("#define ");
      String _symbolicIdNameForFunctionReq = this.getFMapperInstance().getSymbolicIdNameForFunctionReq(m);
      _builder.append(_symbolicIdNameForFunctionReq, "");
      _builder.append(" ((funcIdType_t) ");
      String _functionId = this.getFMapperInstance().getFunctionId(m);
      _builder.append(_functionId, "");
      _builder.append(")");
      _builder.newLineIfNotEmpty();
    }
    EList<FMethod> _methods_1 = api.getMethods();
    for(final FMethod m_1 : _methods_1) {
      _builder.append("#define ");
      String _symbolicIdNameForFunctionResp = this.getFMapperInstance().getSymbolicIdNameForFunctionResp(m_1);
      _builder.append(_symbolicIdNameForFunctionResp, "");
      _builder.append(" ((funcIdType_t) ");
      String _functionId_1 = this.getFMapperInstance().getFunctionId(m_1);
      _builder.append(_functionId_1, "");
      _builder.append(")");
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    boolean bUseDataCacheBindings_1 = (this.deploy.getGen_DataCache_Bindings(api)).booleanValue();
    // With data cache bindings the interface's own types are not generated. Instead, a status
    // alias to dc_data_status_t and a two-value update status enum are written, and the remaining
    // types are expected to come from datacache.h, which is included above.
    if (bUseDataCacheBindings_1) {
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append("All type definitions used below will be imported from datacache.h!");
      CharSequence _commentSection_1 = Gen_C_Helpers.commentSection(_builder_2.toString());
      _builder.append(_commentSection_1, "");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef dc_data_status_t DATA_CACHE_DCDataStatus_t;");
      _builder.newLine();
      _builder.append("typedef enum");
      _builder.newLine();
      _builder.append("{");
      _builder.newLine();
      _builder.append("    ");
      _builder.append("DCDATA_UPDATE_STATUS_ERROR,");
      _builder.newLine();
      _builder.append("    ");
      _builder.append("DCDATA_UPDATE_STATUS_OK");
      _builder.newLine();
      _builder.append("} DATA_CACHE_DCDataUpdateStatus_t;");
      _builder.newLine();
      _builder.newLine();
    } else {
      StringConcatenation _builder_3 = new StringConcatenation();
      _builder_3.append("Type definitions");
      CharSequence _commentSection_2 = Gen_C_Helpers.commentSection(_builder_3.toString());
      _builder.append(_commentSection_2, "");
      _builder.newLineIfNotEmpty();
      EList<FType> _types = api.getTypes();
      // Each interface type becomes one C definition through Gen_C_Helpers.genCTypeDef, in the
      // order the interface lists them.
      for(final FType t : _types) {
        String _genCTypeDef = Gen_C_Helpers.genCTypeDef(t);
        _builder.append(_genCTypeDef, "");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    EList<FMethod> _methods_2 = api.getMethods();
    // Request structs are built from each method's in-arguments. Methods without any contribute no
    // struct, because genReqRespTypeStruct returns an empty string for them.
    for(final FMethod m_2 : _methods_2) {
      {
        String _requestDataStructType = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, m_2);
        String _genReqRespTypeStruct = Gen_C_ProtocolTypes_H.genReqRespTypeStruct(_requestDataStructType, m_2.getInArgs());
        _builder.append(_genReqRespTypeStruct, "");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    EList<FMethod> _methods_3 = api.getMethods();
    // Response structs follow, built from out-arguments and named with getResponseDataStructType.
    for(final FMethod m_3 : _methods_3) {
      {
        String _responseDataStructType = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, m_3);
        String _genReqRespTypeStruct_1 = Gen_C_ProtocolTypes_H.genReqRespTypeStruct(_responseDataStructType, m_3.getOutArgs());
        _builder.append(_genReqRespTypeStruct_1, "");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    _builder.append("#endif  ");
    _builder.append("// #ifndef ");
    _builder.append(ifdefName, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    result = _builder.toString();
    return result;
  }
}
