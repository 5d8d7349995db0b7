/*
 * Builds the text of a C source file for either the client or the server side of a Franca
 * interface, with the inherited bClient flag choosing the side in every overridden method.
 * generate hands off to generateClient or generateServer, and each walks the interface's methods
 * three times in a fixed order: first handler prototypes, then a static table of handler function
 * pointers, then handler bodies. Each then ends with an init function that registers that table.
 * The prototype, table-entry and implementation names are all built from the same interface and
 * method names, so changing the naming in one loop means changing it in all three. Formatting of
 * type names, comment banners and user-editable sections is delegated to Gen_C_Helpers,
 * Gen_C_Templates and Gen_C_ProtocolTypes_H.
 */
package org.evvevel.generators.macchiato;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * Generator whose name, description, output file, output folder and generated text all depend on
 * the inherited bClient flag, so one class serves both the client and the server application
 * template.
 */
@SuppressWarnings("all")
public class Gen_C_ClientServerApp_C extends BasicGenerator {
  /**
   * Only forwards the Franca interface to BasicGenerator; no state of this class is set here.
   */
  public Gen_C_ClientServerApp_C(final FInterface api) {
    super(api);
  }
  
  /**
   * Only forwards the deployment interface to BasicGenerator, which then supplies the api and the
   * deploy accessor used by the server data-cache branch.
   */
  public Gen_C_ClientServerApp_C(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * newLineIfNotEmpty runs after non-empty text, so the returned name ends with a line separator
   * rather than being the bare label.
   */
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        _builder.append("ClientApp_Implementation_Generator");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("ServerApp_Implementation_Generator");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Built like getName, so the description also carries a trailing line separator.
   */
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    {
      if (this.bClient) {
        _builder.append("ClientApp implementation template generator");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("ServerApp implementation template generator");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Concatenates the base class file name, the interface name and a side-specific suffix; with
   * base prefix P and interface "Sensor" the client result is P + "SensorClientApp.c".
   * generateClient and generateServer build their include names from the same prefix and interface
   * name.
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
        _builder.append("ClientApp.c");
      } else {
        _builder.append("ServerApp.c");
      }
    }
    return _builder.toString();
  }
  
  /**
   * Example: interface "Sensor" gives folder "Sensor_client" when bClient is set and
   * "Sensor_server" otherwise; no base class prefix is used here, unlike getFileName.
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
   * Chooses exactly one of the two generators from bClient and returns its text, with a line break
   * added only when the generated text does not already end on an empty line.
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
   * Emits the client file in this order: include, user includes, response-handler prototypes, the
   * static client API table, the handler bodies, and the ClientAppInit function that registers the
   * table. Each handler is named <interface>_<method>ResponseHandlerImpl in all three places.
   */
  public String generateClient(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    // The header name reuses the base class file-name prefix plus the interface name, matching the
    // prefix used by getFileName, e.g. P + "SensorProtocolClient.h".
    _builder.append("#include \"");
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ProtocolClient.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // Each named user section is produced by Gen_C_Templates from a tag and a hint text; the same
    // four tags also appear in generateServer.
    CharSequence _userCodeSectionTemplate = Gen_C_Templates.getUserCodeSectionTemplate("USER_INCLUDES", "Place user includes here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Local methods declarations");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_1 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_FUNC_DECL", "Place static function declarations here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      // First pass over the methods writes one prototype per method, so the handlers can be
      // referenced in the table before their bodies appear.
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod method : _methods) {
        boolean _xifexpression = false;
        // Conversions.unwrapArray copies the out-argument list into an array only to count it. A
        // method with no out arguments gets the one-parameter form, because there is no response
        // data struct to pass.
        int _length = ((Object[])Conversions.unwrapArray(method.getOutArgs(), Object.class)).length;
        boolean _greaterThan = (_length > 0);
        if (_greaterThan) {
          _xifexpression = true;
        }
        final boolean hasOutArgs = _xifexpression;
        if (hasOutArgs) {
          _builder.append("static void ");
          String _name_1 = api.getName();
          _builder.append(_name_1);
          _builder.append("_");
          String _name_2 = method.getName();
          _builder.append(_name_2);
          _builder.append("ResponseHandlerImpl(");
          String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
          _builder.append(_formatCTypeNameFromString);
          _builder.append("* pRespCtx,");
          _builder.newLineIfNotEmpty();
          // Twelve spaces indent the second parameter line under the opening parenthesis of the
          // prototype.
          _builder.append("            ");
          _builder.append("const ");
          String _responseDataStructType = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, method);
          // Passing the indent to append re-applies it to every following line in case the struct
          // type name spans several lines.
          _builder.append(_responseDataStructType, "            ");
          // The trailing semicolon makes this a prototype; the matching definition in the third
          // pass ends without one.
          _builder.append("* pResponseData);");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        } else {
          _builder.append("static void ");
          String _name_3 = api.getName();
          _builder.append(_name_3);
          _builder.append("_");
          String _name_4 = method.getName();
          _builder.append(_name_4);
          _builder.append("ResponseHandlerImpl(");
          String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
          _builder.append(_formatCTypeNameFromString_1);
          _builder.append("* pRespCtx);");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        }
      }
    }
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Local variables");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_2 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_VARS_DECL", "Place static variable declarations here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate_2);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The table type name is formatted from "<interface>_ClientApi" and the variable is
    // <interface>ClientApiCtx; ClientAppInit passes this same variable by address.
    _builder.append("static ");
    String _name_5 = api.getName();
    String _plus = (_name_5 + "_ClientApi");
    String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_plus);
    _builder.append(_formatCTypeNameFromString_2);
    _builder.append(" ");
    String _name_6 = api.getName();
    _builder.append(_name_6);
    _builder.append("ClientApiCtx =");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    {
      // Second pass writes one designated initializer per method, in method order, so each member
      // <interface>_<method>ResponseHandler points at the matching Impl function.
      EList<FMethod> _methods_1 = api.getMethods();
      for(final FMethod method_1 : _methods_1) {
        _builder.append("  ");
        _builder.append(".");
        String _name_7 = api.getName();
        _builder.append(_name_7, "  ");
        _builder.append("_");
        String _name_8 = method_1.getName();
        _builder.append(_name_8, "  ");
        _builder.append("ResponseHandler = (");
        String _name_9 = api.getName();
        // The cast target is the function pointer type formatted from
        // "pf<interface>_<method>ResponseHandler". The cast lets the two-parameter and
        // one-parameter handler forms both be stored in the member.
        String _plus_1 = "pf" + _name_9;
        String _plus_2 = (_plus_1 + "_");
        String _name_10 = method_1.getName();
        String _plus_3 = (_plus_2 + _name_10);
        String _plus_4 = (_plus_3 + "ResponseHandler");
        String _formatCTypeNameFromString_3 = Gen_C_Helpers.formatCTypeNameFromString(_plus_4);
        _builder.append(_formatCTypeNameFromString_3, "  ");
        _builder.append(") ");
        String _name_11 = api.getName();
        _builder.append(_name_11, "  ");
        _builder.append("_");
        String _name_12 = method_1.getName();
        _builder.append(_name_12, "  ");
        // Every entry, including the last, ends with a comma, which C accepts in an initializer
        // list; the server table separates entries instead.
        _builder.append("ResponseHandlerImpl,");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("Local methods implementation");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_3 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_FUNC_IMPL", "Place static functions implementation here to preserve it during merge!!!");
    _builder.append(_userCodeSectionTemplate_3);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      // Third pass writes each handler body, wrapped between the start and end response-handler
      // templates for that method.
      EList<FMethod> _methods_2 = api.getMethods();
      for(final FMethod method_2 : _methods_2) {
        CharSequence _startRespHandlerTemplate = Gen_C_Templates.getStartRespHandlerTemplate(api, method_2);
        _builder.append(_startRespHandlerTemplate);
        _builder.newLineIfNotEmpty();
        {
          boolean _xifexpression_1 = false;
          int _length_1 = ((Object[])Conversions.unwrapArray(method_2.getOutArgs(), Object.class)).length;
          boolean _greaterThan_1 = (_length_1 > 0);
          if (_greaterThan_1) {
            _xifexpression_1 = true;
          }
          final boolean hasOutArgs_1 = _xifexpression_1;
          if (hasOutArgs_1) {
            _builder.append("static void ");
            String _name_13 = api.getName();
            _builder.append(_name_13);
            _builder.append("_");
            String _name_14 = method_2.getName();
            _builder.append(_name_14);
            _builder.append("ResponseHandlerImpl(");
            String _formatCTypeNameFromString_4 = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
            _builder.append(_formatCTypeNameFromString_4);
            _builder.append("* pRespCtx,");
            _builder.newLineIfNotEmpty();
            _builder.append("            ");
            _builder.append("const ");
            String _responseDataStructType_1 = Gen_C_ProtocolTypes_H.getResponseDataStructType(api, method_2);
            _builder.append(_responseDataStructType_1, "            ");
            // No semicolon here because a brace-delimited body follows; the parameter layout must
            // stay identical to the prototype from the first pass.
            _builder.append("* pResponseData)");
            _builder.newLineIfNotEmpty();
          } else {
            _builder.append("static void ");
            String _name_15 = api.getName();
            _builder.append(_name_15);
            _builder.append("_");
            String _name_16 = method_2.getName();
            _builder.append(_name_16);
            _builder.append("ResponseHandlerImpl(");
            String _formatCTypeNameFromString_5 = Gen_C_Helpers.formatCTypeNameFromString("RespContext");
            _builder.append(_formatCTypeNameFromString_5);
            _builder.append("* pRespCtx)");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("{");
        _builder.newLine();
        _builder.append("    ");
        // Per-method user variable section, indented four spaces on every line it spans.
        CharSequence _userVarSectionTemplate = Gen_C_Templates.getUserVarSectionTemplate(api, method_2);
        _builder.append(_userVarSectionTemplate, "    ");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
        {
          // The emitted guard tests pResponseData only when that parameter exists, i.e. when the
          // method has at least one out argument; otherwise only pRespCtx is tested.
          boolean _xifexpression_2 = false;
          int _length_2 = ((Object[])Conversions.unwrapArray(method_2.getOutArgs(), Object.class)).length;
          boolean _greaterThan_2 = (_length_2 > 0);
          if (_greaterThan_2) {
            _xifexpression_2 = true;
          }
          final boolean hasOutArgs_2 = _xifexpression_2;
          if (hasOutArgs_2) {
            _builder.append("    ");
            _builder.append("if ((pRespCtx != NULL) && (pResponseData != NULL))");
            _builder.newLine();
          } else {
            _builder.append("    ");
            _builder.append("if (pRespCtx != NULL)");
            _builder.newLine();
          }
        }
        _builder.append("    ");
        _builder.append("{");
        _builder.newLine();
        _builder.append("        ");
        // This overload takes the interface and method rather than a fixed tag, giving each
        // handler its own user code region inside the guarded block.
        CharSequence _userCodeSectionTemplate_4 = Gen_C_Templates.getUserCodeSectionTemplate(api, method_2);
        _builder.append(_userCodeSectionTemplate_4, "        ");
        _builder.newLineIfNotEmpty();
        _builder.append("    ");
        _builder.append("}");
        _builder.newLine();
        _builder.append("}");
        _builder.newLine();
        CharSequence _endRespHandlerTemplate = Gen_C_Templates.getEndRespHandlerTemplate(api, method_2);
        _builder.append(_endRespHandlerTemplate);
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_3 = Gen_C_Helpers.commentSection("Public functions");
    _builder.append(_commentSection_3);
    _builder.newLineIfNotEmpty();
    // Public init function named <interface>ClientAppInit; its only emitted statement hands the
    // static table to <interface>_registerClientApi.
    _builder.append("void ");
    String _name_17 = api.getName();
    _builder.append(_name_17);
    _builder.append("ClientAppInit(void)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    String _name_18 = api.getName();
    _builder.append(_name_18, "    ");
    _builder.append("_registerClientApi(&");
    String _name_19 = api.getName();
    _builder.append(_name_19, "    ");
    _builder.append("ClientApiCtx);");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Emits the server file with the same section order as generateClient, but keyed on in
   * arguments. Each request handler copies addressing fields into a response context, either fills
   * out data itself or leaves that to a user section, then calls the response function and traces
   * a non-OK result.
   */
  public String generateServer(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include \"");
    String _fileName = super.getFileName(api);
    _builder.append(_fileName);
    String _name = api.getName();
    _builder.append(_name);
    // Same prefix rule as the client include, but naming the ProtocolServer header.
    _builder.append("ProtocolServer.h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _userCodeSectionTemplate = Gen_C_Templates.getUserCodeSectionTemplate("USER_INCLUDES", "Place user includes here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Local methods declarations");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_1 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_FUNC_DECL", "Place static function declarations here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate_1);
    _builder.newLineIfNotEmpty();
    {
      // Prototype pass: a method with at least one in argument gets a second const request data
      // parameter, whose struct type comes from Gen_C_ProtocolTypes_H.
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod method : _methods) {
        boolean _xifexpression = false;
        int _length = ((Object[])Conversions.unwrapArray(method.getInArgs(), Object.class)).length;
        boolean _greaterThan = (_length > 0);
        if (_greaterThan) {
          _xifexpression = true;
        }
        final boolean hasInArgs = _xifexpression;
        if (hasInArgs) {
          _builder.append("static void ");
          String _name_1 = api.getName();
          _builder.append(_name_1);
          _builder.append("_");
          String _name_2 = method.getName();
          _builder.append(_name_2);
          _builder.append("RequestHandlerImpl(");
          String _formatCTypeNameFromString = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
          _builder.append(_formatCTypeNameFromString);
          _builder.append("* pReqCtx,");
          _builder.newLineIfNotEmpty();
          _builder.append("            ");
          _builder.append("const ");
          String _requestDataStructType = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, method);
          _builder.append(_requestDataStructType, "            ");
          _builder.append("* pRequestData);");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        } else {
          _builder.append("static void ");
          String _name_3 = api.getName();
          _builder.append(_name_3);
          _builder.append("_");
          String _name_4 = method.getName();
          _builder.append(_name_4);
          _builder.append("RequestHandlerImpl(");
          String _formatCTypeNameFromString_1 = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
          _builder.append(_formatCTypeNameFromString_1);
          _builder.append("* pReqCtx);");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        }
      }
    }
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Local variables");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_2 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_VARS_DECL", "Place static variable declarations here to preserve them during merge!!!");
    _builder.append(_userCodeSectionTemplate_2);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("static ");
    String _name_5 = api.getName();
    String _plus = (_name_5 + "_ServerApi");
    String _formatCTypeNameFromString_2 = Gen_C_Helpers.formatCTypeNameFromString(_plus);
    _builder.append(_formatCTypeNameFromString_2);
    _builder.append(" ");
    String _name_6 = api.getName();
    _builder.append(_name_6);
    _builder.append("ServerApiCtx =");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    {
      // The _hasElements flag skips the separator before the first entry, so commas go only
      // between entries and the last entry has none.
      EList<FMethod> _methods_1 = api.getMethods();
      boolean _hasElements = false;
      for(final FMethod method_1 : _methods_1) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          // appendImmediate places the comma directly after the previous entry's text, before the
          // line break already written, so it ends that line rather than starting the next.
          _builder.appendImmediate(",", "  ");
        }
        _builder.append("  ");
        _builder.append(".");
        String _name_7 = api.getName();
        _builder.append(_name_7, "  ");
        _builder.append("_");
        String _name_8 = method_1.getName();
        _builder.append(_name_8, "  ");
        _builder.append("RequestHandler = (");
        // A separate builder assembles "pf<interface>_<method>RequestHandler" so that the whole
        // name passes through formatCTypeNameFromString once.
        final StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("pf");
        String _name_9 = api.getName();
        _builder_1.append(_name_9);
        _builder_1.append("_");
        String _name_10 = method_1.getName();
        _builder_1.append(_name_10);
        _builder_1.append("RequestHandler");
        String _formatCTypeNameFromString_3 = Gen_C_Helpers.formatCTypeNameFromString(_builder_1.toString());
        _builder.append(_formatCTypeNameFromString_3, "  ");
        _builder.append(") ");
        String _name_11 = api.getName();
        _builder.append(_name_11, "  ");
        _builder.append("_");
        String _name_12 = method_1.getName();
        _builder.append(_name_12, "  ");
        _builder.append("RequestHandlerImpl");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("Local methods implementation");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    CharSequence _userCodeSectionTemplate_3 = Gen_C_Templates.getUserCodeSectionTemplate("USER_LOCAL_FUNC_IMPL", "Place static functions implementation here to preserve it during merge!!!");
    _builder.append(_userCodeSectionTemplate_3);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      EList<FMethod> _methods_2 = api.getMethods();
      // Body pass for request handlers, bracketed by the start and end request-handler templates
      // for each method.
      for(final FMethod method_2 : _methods_2) {
        CharSequence _startReqHandlerTemplate = Gen_C_Templates.getStartReqHandlerTemplate(api, method_2);
        _builder.append(_startReqHandlerTemplate);
        _builder.newLineIfNotEmpty();
        {
          boolean _xifexpression_1 = false;
          int _length_1 = ((Object[])Conversions.unwrapArray(method_2.getInArgs(), Object.class)).length;
          boolean _greaterThan_1 = (_length_1 > 0);
          if (_greaterThan_1) {
            _xifexpression_1 = true;
          }
          final boolean hasInArgs_1 = _xifexpression_1;
          if (hasInArgs_1) {
            _builder.append("static void ");
            String _name_13 = api.getName();
            _builder.append(_name_13);
            _builder.append("_");
            String _name_14 = method_2.getName();
            _builder.append(_name_14);
            _builder.append("RequestHandlerImpl(");
            String _formatCTypeNameFromString_4 = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
            _builder.append(_formatCTypeNameFromString_4);
            _builder.append(" *pReqCtx,");
            _builder.newLineIfNotEmpty();
            _builder.append("            ");
            _builder.append("const ");
            String _requestDataStructType_1 = Gen_C_ProtocolTypes_H.getRequestDataStructType(api, method_2);
            _builder.append(_requestDataStructType_1, "            ");
            _builder.append("* pRequestData)");
            _builder.newLineIfNotEmpty();
          } else {
            _builder.append("static void ");
            String _name_15 = api.getName();
            _builder.append(_name_15);
            _builder.append("_");
            String _name_16 = method_2.getName();
            _builder.append(_name_16);
            _builder.append("RequestHandlerImpl(");
            String _formatCTypeNameFromString_5 = Gen_C_Helpers.formatCTypeNameFromString("ReqContext");
            _builder.append(_formatCTypeNameFromString_5);
            _builder.append("* pReqCtx)");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("{");
        _builder.newLine();
        _builder.append("    ");
        // Every server handler declares a result code and a response context; the out-argument
        // locals below are then passed to the response call.
        _builder.append("ESSATMAC_ErrCodes respResult;");
        _builder.newLine();
        _builder.append("    ");
        _builder.append("RespContext_t respCtx;");
        _builder.newLine();
        {
          // One local declaration per out argument, as produced by Gen_C_Helpers; with no out
          // arguments nothing is emitted here.
          List<String> _methodParametersDeclarationList = Gen_C_Helpers.getMethodParametersDeclarationList(method_2.getOutArgs());
          for(final String param : _methodParametersDeclarationList) {
            _builder.append("    ");
            _builder.append(param, "    ");
            _builder.append(";");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.newLine();
        _builder.append("    ");
        CharSequence _userVarSectionTemplate = Gen_C_Templates.getUserVarSectionTemplate(api, method_2);
        _builder.append(_userVarSectionTemplate, "    ");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
        {
          // The guard tests pRequestData only when the handler signature has that parameter, i.e.
          // when the method has in arguments.
          boolean _xifexpression_2 = false;
          int _length_2 = ((Object[])Conversions.unwrapArray(method_2.getInArgs(), Object.class)).length;
          boolean _greaterThan_2 = (_length_2 > 0);
          if (_greaterThan_2) {
            _xifexpression_2 = true;
          }
          final boolean hasInArgs_2 = _xifexpression_2;
          if (hasInArgs_2) {
            _builder.append("    ");
            _builder.append("if ((pReqCtx != NULL) && (pRequestData != NULL))");
            _builder.newLine();
          } else {
            _builder.append("    ");
            _builder.append("if (pReqCtx != NULL)");
            _builder.newLine();
          }
        }
        _builder.append("    ");
        _builder.append("{");
        _builder.newLine();
        _builder.append("        ");
        // These four copies give the response context the interface number, network type, address
        // and sequence id of the request being answered.
        _builder.append("respCtx.nInterfaceNumber = pReqCtx->nInterfaceNumber;");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("respCtx.netType = pReqCtx->netType;");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("respCtx.nAddr = pReqCtx->nAddr;");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("respCtx.seqId = pReqCtx->seqId;");
        _builder.newLine();
        _builder.newLine();
        {
          // The deployment setting for this interface picks generated data-cache code over a user
          // code section. The Boolean is unboxed, so it must not be null.
          Boolean _gen_DataCache_Bindings = this.deploy.getGen_DataCache_Bindings(api);
          if ((_gen_DataCache_Bindings).booleanValue()) {
            String _name_17 = method_2.getName();
            // The match is case-sensitive, so only names starting with lowercase "get_" take the
            // getter branch; every other name, including "Get_x", goes to the setter branch.
            boolean _startsWith = _name_17.startsWith("get_");
            if (_startsWith) {
              _builder.append("        ");
              _builder.append("eStatus = dc_");
              // Example: method "get_Temp" with a struct out arg emits "eStatus = dc_get_temp(&sOutput_data);".
              String _lowerCase = method_2.getName().toLowerCase();
              _builder.append(_lowerCase, "        ");
              // Takes the first out argument, so a getter-named method here must declare at least
              // one out argument; with none, get(0) throws IndexOutOfBoundsException.
              final String _outData = Gen_C_Helpers.getArgNameWithPrefix(method_2.getOutArgs().get(0));
              _builder.append("(&" + _outData + ");");
              _builder.newLineIfNotEmpty();
            } else {
              _builder.append("        ");
              _builder.append("dc_set_raw_data(DC_DATA_INPUT_EXTERNAL, DC_DID_");
              // The name is uppercased before "SET_" is stripped, so "set_Temp" and "Set_Temp"
              // both give DC_DID_TEMP. A name without that prefix, such as "reset", keeps the
              // whole uppercased name and gives DC_DID_RESET.
              String _replaceFirst = method_2.getName().toUpperCase().replaceFirst("^SET_", "");
              _builder.append(_replaceFirst, "        ");
              // Uses the first in argument of the request struct, so this branch needs at least
              // one in argument; the same expression appears in both the address and the sizeof
              // operand.
              final String _inData = "pRequestData->" + Gen_C_Helpers.getArgNameWithPrefix(method_2.getInArgs().get(0));
              _builder.append(", &" + _inData + ", sizeof(" + _inData + "));");
              _builder.newLineIfNotEmpty();
              _builder.newLine();
              _builder.append("        ");
              _builder.append("eStatus = DCDATA_UPDATE_STATUS_OK;");
              _builder.newLine();
            }
          } else {
            // Without data-cache bindings, the per-method user code section fills this part of the
            // guarded block instead.
            _builder.append("        ");
            CharSequence _userCodeSectionTemplate_4 = Gen_C_Templates.getUserCodeSectionTemplate(api, method_2);
            _builder.append(_userCodeSectionTemplate_4, "        ");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.newLine();
        _builder.append("        ");
        // The response function name comes from Gen_C_Helpers for this interface and method, and
        // its result is kept in respResult for the check below.
        _builder.append("respResult = ");
        String _interfaceMethodRespName = Gen_C_Helpers.getInterfaceMethodRespName(api, method_2);
        _builder.append(_interfaceMethodRespName, "        ");
        _builder.append("(");
        _builder.newLineIfNotEmpty();
        {
          // The helper is given the out arguments and the local name "respCtx", and returns one
          // call argument string per line.
          List<String> _methodParametersListForFunctionCall = Gen_C_Helpers.getMethodParametersListForFunctionCall(method_2.getOutArgs(), "respCtx");
          boolean _hasElements_1 = false;
          for(final String callParam : _methodParametersListForFunctionCall) {
            if (!_hasElements_1) {
              _hasElements_1 = true;
            } else {
              // As in the server table, appendImmediate puts each comma at the end of the previous
              // argument line, so the final argument has none.
              _builder.appendImmediate(",", "                        ");
            }
            _builder.append("                        ");
            _builder.append(callParam, "                        ");
            _builder.newLineIfNotEmpty();
          }
        }
        // The closing parenthesis is indented to line up under the call's opening line.
        _builder.append("                     ");
        _builder.append(");");
        _builder.newLine();
        _builder.newLine();
        _builder.append("        ");
        // Only a result other than ESSATMAC_EC_OK is traced; the handler emits no other reaction
        // to a failed response.
        _builder.append("if (respResult != ESSATMAC_EC_OK)");
        _builder.newLine();
        _builder.append("            ");
        _builder.append("TRACE_ERROR(");
        String _protocolDefine = Gen_C_Helpers.getProtocolDefine(api);
        _builder.append(_protocolDefine, "            ");
        _builder.append(", ");
        // The trace names the protocol define for the interface and the symbolic id of this
        // method's response, obtained from the inherited mapper instance.
        String _symbolicIdNameForFunctionResp = this.getFMapperInstance().getSymbolicIdNameForFunctionResp(method_2);
        _builder.append(_symbolicIdNameForFunctionResp, "            ");
        _builder.append(", respResult);");
        _builder.newLineIfNotEmpty();
        _builder.append("    ");
        _builder.append("}");
        _builder.newLine();
        _builder.append("}");
        _builder.newLine();
        CharSequence _endReqHandlerTemplate = Gen_C_Templates.getEndReqHandlerTemplate(api, method_2);
        _builder.append(_endReqHandlerTemplate);
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    _builder.newLine();
    CharSequence _commentSection_3 = Gen_C_Helpers.commentSection("Public functions");
    _builder.append(_commentSection_3);
    _builder.newLineIfNotEmpty();
    // Mirrors ClientAppInit: <interface>ServerAppInit passes the address of the server table to
    // <interface>_registerServerApi.
    _builder.append("void ");
    String _name_18 = api.getName();
    _builder.append(_name_18);
    _builder.append("ServerAppInit(void)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    String _name_19 = api.getName();
    _builder.append(_name_19, "    ");
    _builder.append("_registerServerApi(&");
    String _name_20 = api.getName();
    _builder.append(_name_20, "    ");
    _builder.append("ServerApiCtx);");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
}
