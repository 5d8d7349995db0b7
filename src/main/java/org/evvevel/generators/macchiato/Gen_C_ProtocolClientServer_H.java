/*
 * Produces the C header that declares one Franca interface's public protocol API, either the
 * client side or the server side depending on the inherited bClient flag. Every override (name,
 * description, file name, folder and content) branches on that flag at call time, so the flag's
 * value decides which side all outputs describe. generate hands off to generateClient or
 * generateServer. Each writes an include guard derived from getFileName and includes the shared
 * ProtocolTypes header. It then emits one function-pointer typedef per interface method, a struct
 * of those pointers, an extern protocol descriptor, a register function, a deprecated descriptor
 * getter and one prototype per method. C identifier naming and formatting are delegated to
 * Gen_C_Helpers, Gen_C_Templates and Gen_C_ProtocolTypes_H.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * This contains the public API declaration for each implemented Macchiato API (i.e. handler typedefs,
 * API handler struct, protocol descriptor var, public method prototypes, etc.)
 */
@SuppressWarnings("all")
public class Gen_C_ProtocolClientServer_H extends BasicGenerator {
  /**
   * Creates Generator with FInterface input
   * 
   * @param api
   * Franca API interface
   */
  public Gen_C_ProtocolClientServer_H(final FInterface api) {
    // This class never assigns bClient; every method below reads it when called, so the side is
    // not fixed by the constructor used.
    super(api);
  }
  
  /**
   * Creates Generator with FDInterface input.
   * 
   * @param fdapi the FDInterface
   */
  public Gen_C_ProtocolClientServer_H(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * Returns a user-friendly name of the generator.
   * 
   * @return generator name
   */
  @Override
  public String getName() {
    // The result ends with a line break, because newLineIfNotEmpty follows non-empty text; callers
    // get "Protocol_Client_Header_Generator" or "Protocol_Server_Header_Generator" plus a newline.
    StringConcatenation _builder = new StringConcatenation();
    {
      boolean _isBClient = this.bClient;
      if (_isBClient) {
        _builder.append("Protocol_Client_Header_Generator");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("Protocol_Server_Header_Generator");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Returns a short description of the content this generator will generate.
   * 
   * @return content description
   */
  @Override
  public String getDescription() {
    // As with getName, the returned description carries a trailing line break.
    StringConcatenation _builder = new StringConcatenation();
    {
      boolean _isBClient = this.bClient;
      if (_isBClient) {
        _builder.append("ESSA Stack client-side public API declaration");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("ESSA Stack server-side public API declaration");
        _builder.newLineIfNotEmpty();
      }
    }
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
    // Joins BasicGenerator's file-name prefix, the interface name and a side suffix: a prefix Pre
    // and an interface Motor give PreMotorProtocolClient.h in client mode and
    // PreMotorProtocolServer.h in server mode.
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    {
      boolean _isBClient = this.bClient;
      if (_isBClient) {
        _builder.append("ProtocolClient.h");
      } else {
        _builder.append("ProtocolServer.h");
      }
    }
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
    // The folder is the bare interface name plus a side suffix, so Motor becomes Motor_client or
    // Motor_server and the two headers go to separate folders.
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    {
      boolean _isBClient = this.bClient;
      if (_isBClient) {
        _builder.append("_client");
      } else {
        _builder.append("_server");
      }
    }
    return _builder.toString();
  }
  
  /**
   * Generates file content.
   * 
   * @param api the FInterface instance
   * @return generated header file content
   */
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    {
      boolean _isBClient = this.bClient;
      // Only one side's content is produced per call, chosen by the same flag that getFileName
      // uses, so the guard built inside matches the file name this generator reports.
      if (_isBClient) {
        String _generateClient = this.generateClient(api);
        _builder.append(_generateClient);
      } else {
        String _generateServer = this.generateServer(api);
        _builder.append(_generateServer);
      }
    }
    // Both generators end their text on an empty line, so this adds no further line break;
    // newLineIfNotEmpty only breaks a line that holds more than whitespace.
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Generates client-side public API header file
   */
  public String generateClient(final FInterface api) {
    String blockResult = null;
    // The guard macro comes from this.getFileName, the side-specific name ending in
    // ProtocolClient.h or ProtocolServer.h, not from the bare prefix.
    final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#include \"");
    // super.getFileName is used here instead of the override, so the include names the shared
    // prefix-plus-interface ProtocolTypes.h header rather than a name built from the client file
    // name.
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ProtocolTypes.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Type definitions");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    // hasMethods stays false for an interface without methods and then suppresses the handler
    // struct below, since a C struct needs at least one member.
    boolean hasMethods = false;
    _builder.newLineIfNotEmpty();
    EList<FMethod> _methods = api.getMethods();
    for (final FMethod method : _methods) {
      _builder.append("                ");
      String _elvis = null;
      hasMethods = true;
      if ((true != false)) {
        _elvis = "";
      } else {
        _elvis = "";
      }
      _builder.append(_elvis, "                ");
      _builder.newLineIfNotEmpty();
      // Counts the method's out arguments. With at least one, the response handler also receives a
      // pointer to the method's response data struct; with none, it receives only the response
      // context.
      int _length = ((Object[])Conversions.unwrapArray(method.getOutArgs(), Object.class)).length;
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        _builder.append("typedef void (*");
        // The typedef name is "pf" plus the response handler name, passed through
        // formatCTypeNameFromString; the struct fields below build their type the same way, so
        // each field's type is one of these typedefs.
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("pf");
        String _responseHandlerName = Gen_C_Templates.getResponseHandlerName(api, method);
        _builder_1.append(_responseHandlerName);
        String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_builder_1.toString());
        _builder.append(_formatCTypeNameFromString);
        _builder.append(")(");
        String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
        _builder.append(_formatCTypeNameFromString_1);
        _builder.append(" *pRespCtx,");
        _builder.newLineIfNotEmpty();
        _builder.append("              ");
        String _responseDataStructType = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, method);
        // Passing the indent string makes StringConcatenation indent any further lines of a
        // multi-line type string to this continuation column.
        _builder.append(_responseDataStructType, "              ");
        _builder.append(" *pResponseData);");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("typedef void (*");
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("pf");
        String _responseHandlerName_1 = Gen_C_Templates.getResponseHandlerName(api, method);
        _builder_2.append(_responseHandlerName_1);
        String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_builder_2.toString());
        _builder.append(_formatCTypeNameFromString_2);
        _builder.append(")(");
        String _formatCTypeNameFromString_3 = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
        _builder.append(_formatCTypeNameFromString_3);
        _builder.append(" *pRespCtx);");
        _builder.newLineIfNotEmpty();
      }
      _builder.newLine();
    }
    _builder.newLine();
    {
      if (hasMethods) {
        _builder.append("typedef struct {");
        _builder.newLine();
        {
          EList<FMethod> _methods_1 = api.getMethods();
          // A second pass over the same method list emits one struct field per method, in the same
          // order as the typedefs; each field's name is the unprefixed response handler name.
          for(final FMethod method_1 : _methods_1) {
            _builder.append("    ");
            StringConcatenation _builder_3 = new StringConcatenation();
            _builder_3.append("pf");
            String _responseHandlerName_2 = Gen_C_Templates.getResponseHandlerName(api, method_1);
            _builder_3.append(_responseHandlerName_2);
            String _formatCTypeNameFromString_4 = Gen_C_Helpers.formatCTypeNameFromString(_builder_3.toString());
            _builder.append(_formatCTypeNameFromString_4, "    ");
            _builder.append(" ");
            String _responseHandlerName_3 = Gen_C_Templates.getResponseHandlerName(api, method_1);
            _builder.append(_responseHandlerName_3, "    ");
            _builder.append(";");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} ");
        String _name_1 = api.getName();
        // The struct type is named from the interface name plus _ClientApi, formatted as a C type.
        // The register prototype below repeats the same construction for its parameter type.
        String _plus = (_name_1 + "_ClientApi");
        String _formatCTypeNameFromString_5 = Gen_C_Helpers.formatCTypeNameFromString(_plus);
        _builder.append(_formatCTypeNameFromString_5);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Client protocol ESSA descriptor");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    // Only declares the descriptor object in the header; as an extern const, its definition must
    // live in another translation unit.
    _builder.append("extern const ESSA_Stack_FunctionProtocolInfo_t ");
    String _clientProtocolDescriptorName = Gen_C_Helpers.getClientProtocolDescriptorName(api);
    _builder.append(_clientProtocolDescriptorName);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("Public methods");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    _builder.append("void ");
    String _name_2 = api.getName();
    _builder.append(_name_2);
    _builder.append("_registerClientApi(");
    String _name_3 = api.getName();
    String _plus_1 = (_name_3 + "_ClientApi");
    String _formatCTypeNameFromString_6 = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString_6);
    _builder.append(" *pCliApiHandlers);");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The deprecation note is written into the generated C header as a comment that points at the
    // descriptor variable by its generated name.
    _builder.append("// @deprecated - will be removed in the future - use ");
    String _clientProtocolDescriptorName_1 = Gen_C_Helpers.getClientProtocolDescriptorName(api);
    _builder.append(_clientProtocolDescriptorName_1);
    _builder.append(" directly");
    _builder.newLineIfNotEmpty();
    _builder.append("ESSA_pStack_FunctionProtocolInfo_t ");
    String _name_4 = api.getName();
    _builder.append(_name_4);
    _builder.append("_getClientProtocolDescriptor(void);");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      EList<FMethod> _methods_2 = api.getMethods();
      for(final FMethod method_2 : _methods_2) {
        // Each method gets a request prototype built from its in arguments, with the "Req" tag and
        // ";" as terminator, followed by one blank line.
        String _interfaceMethodPrototype = Gen_C_Helpers.getInterfaceMethodPrototype(api, method_2, 
          "Req", ";", 
          method_2.getInArgs());
        _builder.append(_interfaceMethodPrototype);
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    // Closes the guard opened at the top. The client text then ends with an extra empty line,
    // which the server text does not.
    _builder.append("#endif  // #ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    blockResult = _builder.toString();
    
    return blockResult;
  }
  
  /**
   * Generates server-side public API header file
   */
  public String generateServer(final FInterface api) {
    String blockResult = null;
    // Same guard rule as generateClient; the side-specific file name yields the
    // ProtocolServer.h-based macro.
    final String ifdefName = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#include \"");
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ProtocolTypes.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("        ");
    boolean hasMethods = false;
    _builder.newLineIfNotEmpty();
    EList<FMethod> _methods = api.getMethods();
    for (final FMethod method : _methods) {
      _builder.append("            ");
      String _elvis = null;
      hasMethods = true;
      if ((true != false)) {
        _elvis = "";
      } else {
        _elvis = "";
      }
      _builder.append(_elvis, "            ");
      _builder.newLineIfNotEmpty();
      // Here the in arguments decide the signature. With any, the request handler gets the request
      // context and a pointer to the method's request data struct; with none, only the context.
      int _length = ((Object[])Conversions.unwrapArray(method.getInArgs(), Object.class)).length;
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        _builder.append("typedef void (*");
        // The typedef name is assembled as "pf", interface name, "_", method name and
        // "RequestHandler". For example, Motor and start give pfMotor_startRequestHandler before
        // formatCTypeNameFromString is applied.
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("pf");
        String _name_1 = api.getName();
        _builder_1.append(_name_1);
        _builder_1.append("_");
        String _name_2 = method.getName();
        _builder_1.append(_name_2);
        _builder_1.append("RequestHandler");
        String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString(_builder_1.toString());
        _builder.append(_formatCTypeNameFromString);
        _builder.append(")(");
        String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
        _builder.append(_formatCTypeNameFromString_1);
        _builder.append(" *ctx, ");
        String _requestDataStructType = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, method);
        _builder.append(_requestDataStructType);
        _builder.append(" *pRequestData);");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("typedef void (*");
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("pf");
        String _name_3 = api.getName();
        _builder_2.append(_name_3);
        _builder_2.append("_");
        String _name_4 = method.getName();
        _builder_2.append(_name_4);
        _builder_2.append("RequestHandler");
        String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_builder_2.toString());
        _builder.append(_formatCTypeNameFromString_2);
        _builder.append(")(");
        String _formatCTypeNameFromString_3 = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
        _builder.append(_formatCTypeNameFromString_3);
        _builder.append(" *ctx);");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    {
      if (hasMethods) {
        _builder.append("typedef struct {");
        _builder.newLine();
        {
          EList<FMethod> _methods_1 = api.getMethods();
          for(final FMethod method_1 : _methods_1) {
            _builder.append("    ");
            StringConcatenation _builder_3 = new StringConcatenation();
            _builder_3.append("pf");
            // Field types here are built from "pf" plus Gen_C_Templates.getRequestHandlerName, and
            // field names from that name alone, one field per method in list order.
            String _requestHandlerName = Gen_C_Templates.getRequestHandlerName(api, method_1);
            _builder_3.append(_requestHandlerName);
            String _formatCTypeNameFromString_4 = Gen_C_Helpers.formatCTypeNameFromString(_builder_3.toString());
            _builder.append(_formatCTypeNameFromString_4, "    ");
            _builder.append(" ");
            String _requestHandlerName_1 = Gen_C_Templates.getRequestHandlerName(api, method_1);
            _builder.append(_requestHandlerName_1, "    ");
            _builder.append(";");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("} ");
        String _name_5 = api.getName();
        // The struct is named from the interface name plus _ServerApi; registerServerApi below
        // takes a pointer to the same formatted type.
        String _plus = (_name_5 + "_ServerApi");
        String _formatCTypeNameFromString_5 = Gen_C_Helpers.formatCTypeNameFromString(_plus);
        _builder.append(_formatCTypeNameFromString_5);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Server protocol ESSA descriptor");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    _builder.append("extern const ESSA_Stack_FunctionProtocolInfo_t ");
    // getServerProtocolDescriptorName is called twice, once for this extern declaration and once
    // for the deprecation note, so both show the same name.
    String _serverProtocolDescriptorName = Gen_C_Helpers.getServerProtocolDescriptorName(api);
    _builder.append(_serverProtocolDescriptorName);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Public methods");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    _builder.append("void ");
    String _name_6 = api.getName();
    _builder.append(_name_6);
    _builder.append("_registerServerApi(");
    String _name_7 = api.getName();
    String _plus_1 = (_name_7 + "_ServerApi");
    String _formatCTypeNameFromString_6 = Gen_C_Helpers.formatCTypeNameFromString(_plus_1);
    _builder.append(_formatCTypeNameFromString_6);
    _builder.append(" *pSrvApiHandlers);");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("// @deprecated - will be removed in the future - use ");
    String _serverProtocolDescriptorName_1 = Gen_C_Helpers.getServerProtocolDescriptorName(api);
    _builder.append(_serverProtocolDescriptorName_1);
    _builder.append(" directly");
    _builder.newLineIfNotEmpty();
    _builder.append("ESSA_pStack_FunctionProtocolInfo_t ");
    String _name_8 = api.getName();
    _builder.append(_name_8);
    _builder.append("_getServerProtocolDescriptor(void);");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      EList<FMethod> _methods_2 = api.getMethods();
      for(final FMethod method_2 : _methods_2) {
        // Server prototypes pair the "Resp" tag with each method's out arguments, the counterpart
        // of the client's "Req" with in arguments.
        String _interfaceMethodPrototype = Gen_C_Helpers.getInterfaceMethodPrototype(api, method_2, 
          "Resp", ";", 
          method_2.getOutArgs());
        _builder.append(_interfaceMethodPrototype);
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    _builder.append("#endif  // #ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    // Unlike generateClient, no empty line follows the closing #endif before the text is returned.
    blockResult = _builder.toString();
    
    return blockResult;
  }
}
