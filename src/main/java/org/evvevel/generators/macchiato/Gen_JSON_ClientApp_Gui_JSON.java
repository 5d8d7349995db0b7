/*
 * Turns a Franca interface model into a JSON description of its methods for a client GUI. generate
 * walks each method, writes its description, and then writes one JSON object per in and out
 * argument through getParamDescriptor, which recurses into struct fields with deeper indentation.
 * Per-parameter values such as display name, unit, default value and calibrated type come from the
 * deployment model via getDeploy, falling back to the Franca model when the deployment leaves them
 * empty. While writing, getParamDescriptor also appends ApiCallElements entries to a list supplied
 * by the caller, in the order types are visited. The JSON is built by string concatenation with
 * explicit space indentation, and most entries are written with a trailing comma that is removed
 * before each closing bracket.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.evvevel.generators.macchiato.ApiCallElements.ApiCallElementsType;
import org.evvevel.generators.macchiato.BasicTypeInfoJS.EXTTYPE;
import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * Generator whose two constructors accept either the Franca interface or its deployment
 * counterpart and hand it to BasicGenerator; all later model access goes through the api argument
 * or getDeploy.
 */
public class Gen_JSON_ClientApp_Gui_JSON extends BasicGenerator {
  public Gen_JSON_ClientApp_Gui_JSON(final FInterface api) {
    super(api);
  }
  
  public Gen_JSON_ClientApp_Gui_JSON(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * The returned name ends with a line break, because the builder calls newLine after the text.
   */
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ClientApp_Gui_JSON_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Like getName, the description carries a trailing line break from newLine.
   */
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("MAC FP client GUI JSON description generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The output file name is the interface name followed directly by a fixed suffix with no
   * separator, e.g. an interface named Radio yields RadioClientAppGui.json.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("ClientAppGui.json");
    return _builder.toString();
  }
  
  /**
   * Wraps the argument in a BasicTypeInfoJS keyed by its model name; the kind, type, size, enum
   * lists and struct fields written by getParamDescriptor all come from this object.
   */
  protected BasicTypeInfoJS getTypeInfo(final FArgument arg) {
    String _name = arg.getName();
    return new BasicTypeInfoJS(arg, _name);
  }
  
  /**
   * Prefers the display name set in the deployment model; when that is null or empty, the Franca
   * argument name is used instead.
   */
  protected String getDisplayName(final FArgument arg) {
    String name = this.getDeploy().getDisplayName(arg);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(name);
    if (_isNullOrEmpty) {
      _xifexpression = arg.getName();
    } else {
      _xifexpression = name;
    }
    return _xifexpression;
  }
  
  /**
   * Field counterpart of the argument overload, with the same fallback to the Franca field name.
   */
  protected String getDisplayName(final FField fld) {
    String name = this.getDeploy().getDisplayName(fld);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(name);
    if (_isNullOrEmpty) {
      _xifexpression = fld.getName();
    } else {
      _xifexpression = name;
    }
    return _xifexpression;
  }
  
  /**
   * Returns the deployment unit, turning an empty string into null so that null is the single
   * no-unit value callers see.
   */
  protected String getUnit(final FArgument arg) {
    String unit = this.getDeploy().getUnit(arg);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(unit);
    if (_isNullOrEmpty) {
      _xifexpression = null;
    } else {
      _xifexpression = unit;
    }
    return _xifexpression;
  }
  
  /**
   * Field counterpart of the argument overload, with the same empty-to-null mapping.
   */
  protected String getUnit(final FField fld) {
    String unit = this.getDeploy().getUnit(fld);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(unit);
    if (_isNullOrEmpty) {
      _xifexpression = null;
    } else {
      _xifexpression = unit;
    }
    return _xifexpression;
  }
  
  /**
   * Produces the JSON literal for the argument's default. A deployment value that parses as an int
   * is returned as an Integer and written bare, any other non-empty text is returned already
   * wrapped in double quotes, and a missing or empty value becomes 0. For example 42 gives 42,
   * auto gives "auto" with its quotes, and an empty string gives 0.
   */
  protected Object getDefaultValue(final FArgument arg) {
    Object _xblockexpression = null;
    {
      final String val = this.getDeploy().getDefaultValue(arg);
      Object _xifexpression = null;
      if ((((val != null) && (!Objects.equal(val, ""))) && (val != null))) {
        Object _xtryfinallyexpression_1 = null;
        try {
          Object _xblockexpression_1 = null;
          {
            // Integer.valueOf throws NumberFormatException for text that is not an int, such as
            // 3.5 or a value outside the int range, which routes it to the quoted-string branch.
            int i = Integer.valueOf(val).intValue();
            _xblockexpression_1 = ((Object) Integer.valueOf(i));
          }
          _xtryfinallyexpression_1 = _xblockexpression_1;
        } catch (final Throwable _t) {
          if (_t instanceof NumberFormatException) {
            Object _xblockexpression_2 = null;
            {
              StringConcatenation _builder = new StringConcatenation();
              _builder.append("\"");
              _builder.append(val, "");
              _builder.append("\"");
              _xblockexpression_2 = _builder.toString();
            }
            _xtryfinallyexpression_1 = _xblockexpression_2;
          } else {
            // Any throwable other than a parse failure is rethrown unchanged.
            throw Exceptions.sneakyThrow(_t);
          }
        }
        _xifexpression = _xtryfinallyexpression_1;
      } else {
        _xifexpression = Integer.valueOf(0);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * Field counterpart of the argument overload with identical parsing rules, e.g. -7 gives -7 and
   * high gives a quoted string.
   */
  protected Object getDefaultValue(final FField fld) {
    Object _xblockexpression = null;
    {
      final String val = this.getDeploy().getDefaultValue(fld);
      Object _xifexpression = null;
      if ((((val != null) && (!Objects.equal(val, ""))) && (val != null))) {
        Object _xtryfinallyexpression_1 = null;
        try {
          Object _xblockexpression_1 = null;
          {
            int i = Integer.valueOf(val).intValue();
            _xblockexpression_1 = ((Object) Integer.valueOf(i));
          }
          _xtryfinallyexpression_1 = _xblockexpression_1;
        } catch (final Throwable _t) {
          if (_t instanceof NumberFormatException) {
            Object _xblockexpression_2 = null;
            {
              StringConcatenation _builder = new StringConcatenation();
              _builder.append("\"");
              _builder.append(val, "");
              _builder.append("\"");
              _xblockexpression_2 = _builder.toString();
            }
            _xtryfinallyexpression_1 = _xblockexpression_2;
          } else {
            throw Exceptions.sneakyThrow(_t);
          }
        }
        _xifexpression = _xtryfinallyexpression_1;
      } else {
        _xifexpression = Integer.valueOf(0);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the deployment calibrated type, or defaultType when none is set. getParamDescriptor
   * passes the actual type name here, so calibratedType equals type unless the deployment
   * overrides it.
   */
  protected String getCalibratedType(final FArgument arg, final String defaultType) {
    String calibratedType = this.getDeploy().getCalibratedType(arg);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(calibratedType);
    if (_isNullOrEmpty) {
      _xifexpression = defaultType;
    } else {
      _xifexpression = calibratedType;
    }
    return _xifexpression;
  }
  
  /**
   * Field counterpart of the argument overload, with the same fallback to defaultType.
   */
  protected String getCalibratedType(final FField fld, final String defaultType) {
    String calibratedType = this.getDeploy().getCalibratedType(fld);
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(calibratedType);
    if (_isNullOrEmpty) {
      _xifexpression = defaultType;
    } else {
      _xifexpression = calibratedType;
    }
    return _xifexpression;
  }
  
  /**
   * Field counterpart of the argument wrapper, keyed by the field's model name.
   */
  protected BasicTypeInfoJS getTypeInfo(final FField fld) {
    String _name = fld.getName();
    return new BasicTypeInfoJS(fld, _name);
  }
  
  /**
   * Builds a version 3, MD5-based UUID from the name's bytes in the platform default charset, so
   * the same name always yields the same UUID across runs. Two parameters with the same name, even
   * in different methods or structs, therefore share a UUID.
   */
  protected UUID getNameBasedUUID(final String name) {
    return UUID.nameUUIDFromBytes(name.getBytes());
  }
  
  /**
   * Takes the description annotation from the argument the type info was built from, or else from
   * its field. When that text is empty, a fixed placeholder is substituted, and the result is
   * escaped for use inside a JSON string.
   */
  protected String getTypeInfoParentDescription(final BasicTypeInfoJS typeInfo) {
    String result = "";
    boolean _tripleNotEquals = (typeInfo.parentArg != null);
    if (_tripleNotEquals) {
      FAnnotationBlock _comment = typeInfo.parentArg.getComment();
      String _commentDescription = GenericHelpers.getCommentDescription(_comment, FAnnotationType.DESCRIPTION);
      result = _commentDescription;
    } else {
      boolean _tripleNotEquals_1 = (typeInfo.parentFld != null);
      if (_tripleNotEquals_1) {
        FAnnotationBlock _comment_1 = typeInfo.parentFld.getComment();
        String _commentDescription_1 = GenericHelpers.getCommentDescription(_comment_1, FAnnotationType.DESCRIPTION);
        result = _commentDescription_1;
      }
    }
    boolean _isEmpty = result.isEmpty();
    if (_isEmpty) {
      result = "no description provided";
    }
    String _escapeSpecialChars = GenericHelpers.escapeSpecialChars(result);
    return _escapeSpecialChars;
  }
  
  /**
   * Concatenates s count times; a count of zero or less gives the empty string, e.g. repeatString
   * with a space and 4 returns four spaces. All indentation in this generator is built with it.
   */
  protected String repeatString(final String s, final Integer count) {
    String result = "";
    Integer i = Integer.valueOf(0);
    while ((i.compareTo(count) < 0)) {
      {
        result = (result + s);
        Integer _i = i;
        i = Integer.valueOf(((1 + (i).intValue())));
      }
    }
    return result;
  }
  
  /**
   * Writes one JSON object for a parameter, taken from argument when it is non-null and otherwise
   * from field, indented by alignmentCnt spaces and ending with a }, line. With a null apiElements
   * list, only the common keys are written. Otherwise the type classifier decides which
   * ApiCallElements entries are appended to that shared list and whether enum literals or nested
   * struct fields follow. Struct members are handled by calling this method again with the field,
   * 8 more spaces and the same list, so nested entries land between their parent's STRUCT_START
   * and STRUCT_END.
   */
  protected String getParamDescriptor(final String name, final FArgument argument, final FField field, final Integer alignmentCnt, final ArrayList<ApiCallElements> apiElements, final String endianess) {
    try {
      // The exception is thrown only when both argument and field are null; if both are set,
      // argument wins in every lookup below.
      boolean _and = false;
      if (!(argument == null)) {
        _and = false;
      } else {
        _and = (field == null);
      }
      if (_and) {
        throw new Exception("Argument OR Field should be defined for parameter description!");
      }
      String _xifexpression = null;
      boolean _notEquals = (!Objects.equal(argument, null));
      if (_notEquals) {
        _xifexpression = this.getDisplayName(argument);
      } else {
        _xifexpression = this.getDisplayName(field);
      }
      final String displayName = _xifexpression;
      String _xifexpression_1 = null;
      boolean _notEquals_1 = (!Objects.equal(argument, null));
      if (_notEquals_1) {
        _xifexpression_1 = this.getUnit(argument);
      } else {
        _xifexpression_1 = this.getUnit(field);
      }
      final String unit = _xifexpression_1;
      BasicTypeInfoJS _xifexpression_2 = null;
      boolean _notEquals_2 = (!Objects.equal(argument, null));
      if (_notEquals_2) {
        _xifexpression_2 = this.getTypeInfo(argument);
      } else {
        _xifexpression_2 = this.getTypeInfo(field);
      }
      final BasicTypeInfoJS typeInfo = _xifexpression_2;
      String result = "";
      // alignmentPrefix starts every line of this object; e.g. a top-level argument gets 12 spaces
      // and its struct members 20.
      final String alignmentPrefix = this.repeatString(" ", alignmentCnt);
      // The UUID depends only on the name passed in, which for struct members is the bare field
      // name.
      String _nameBasedUUID = this.getNameBasedUUID(name).toString();
      final String uuid = _nameBasedUUID;
      String _xifexpression_3 = null;
      boolean _notEquals_3 = (!Objects.equal(argument, null));
      if (_notEquals_3) {
        _xifexpression_3 = this.getCalibratedType(argument, typeInfo.getActualTypeName());
      } else {
        _xifexpression_3 = this.getCalibratedType(field, typeInfo.getActualTypeName());
      }
      final String calibratedType = _xifexpression_3;
      String _xifexpression_4 = null;
      // The type description comes from the comment on the derived type when there is one; types
      // without a derived type or without a comment get the placeholder text.
      if (((!Objects.equal(typeInfo.originalRef.getDerived(), null)) && (!Objects.equal(typeInfo.originalRef.getDerived().getComment(), null)))) {
        String _escapeSpecialChars = GenericHelpers.escapeSpecialChars(GenericHelpers.getCommentDescription(typeInfo.originalRef.getDerived().getComment(), FAnnotationType.DESCRIPTION));
        _xifexpression_4 = _escapeSpecialChars;
      } else {
        _xifexpression_4 = "no description provided";
      }
      final String typeDescription = _xifexpression_4;
      Object _xifexpression_5 = null;
      boolean _notEquals_4 = (!Objects.equal(argument, null));
      if (_notEquals_4) {
        _xifexpression_5 = this.getDefaultValue(argument);
      } else {
        _xifexpression_5 = this.getDefaultValue(field);
      }
      final Object defaultValue = _xifexpression_5;
      String _result_1 = result;
      // Every key line below ends with a comma so that whatever the switch appends can follow
      // directly; the last comma is removed before the object is closed.
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(alignmentPrefix);
      _builder.append("{");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"name\" : \"");
      _builder.append(name, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"displayName\" : \"");
      String _escapeSpecialChars_1 = GenericHelpers.escapeSpecialChars(displayName);
      _builder.append(_escapeSpecialChars_1, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"unit\" : \"");
      _builder.append(unit, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"description\" : \"");
      String _typeInfoParentDescription = this.getTypeInfoParentDescription(typeInfo);
      _builder.append(_typeInfoParentDescription, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"uuid\" : \"");
      String _string = uuid.toString();
      _builder.append(_string, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"kind\" : \"");
      // kind is written as the text of the EXTTYPE classifier constant.
      _builder.append(typeInfo.extTypeClassifier, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"type\" : \"");
      String _actualTypeName = typeInfo.getActualTypeName();
      _builder.append(_actualTypeName, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"calibratedType\" : \"");
      _builder.append(calibratedType, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"type_description\" : \"");
      _builder.append(typeDescription, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"endianess\" : \"");
      _builder.append(endianess, "");
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"defaultValue\" : ");
      // defaultValue is written without surrounding quotes because getDefaultValue already quotes
      // non-numeric text, so numbers stay JSON numbers.
      _builder.append(defaultValue, "");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append(alignmentPrefix);
      _builder.append("    \"elemCount\": ");
      // elemCount is likewise a bare number when the size parses as an int and a quoted string
      // otherwise.
      Object _parseElementSize = this.parseElementSize(typeInfo.size);
      _builder.append(_parseElementSize, "");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      result = (_result_1 + _builder);
      // Without a list to record into, the switch is skipped and the object is closed straight
      // after the common keys, the same way as at the end of the method.
      boolean _equals = Objects.equal(apiElements, null);
      if (_equals) {
        String _chopTrailingComma = GenericHelpers.chopTrailingComma(result);
        result = _chopTrailingComma;
        String _result_2 = result;
        result = ((((_result_2 + "\n") + alignmentPrefix) + "},") + "\n");
        return result;
      }
      // Each branch appends ApiCallElements in the order a consumer meets them; a null classifier,
      // UNKNOWN, or any constant not listed is recorded as UNKNOWN.
      final EXTTYPE extType = typeInfo.extTypeClassifier;
      if (extType!=null) {
        switch (extType) {
          // Basic, byte-buffer and string parameters write no extra keys and add a single entry of
          // the matching element type.
          case BASIC:
            ApiCallElements _apiCallElements = new ApiCallElements(ApiCallElementsType.BASIC, uuid, typeInfo);
            apiElements.add(_apiCallElements);
            break;
          case BYTEBUFFER:
            ApiCallElements _apiCallElements_1 = new ApiCallElements(ApiCallElementsType.BYTEBUFFER, uuid, typeInfo);
            apiElements.add(_apiCallElements_1);
            break;
          case ARRAY:
            // An array whose element type is an enumeration gets its literals written inline and
            // is recorded as ARRAY_START, ENUM_ARRAY, ARRAY_END.
            if ((typeInfo.originalRef.getDerived() instanceof FEnumerationType)) {
              ApiCallElements _apiCallElements_2 = new ApiCallElements(ApiCallElementsType.ARRAY_START, uuid, typeInfo);
              apiElements.add(_apiCallElements_2);
              String _result_3 = result;
              String _repeatString = this.repeatString(" ", Integer.valueOf(4));
              String _plus = (alignmentPrefix + _repeatString);
              String _plus_1 = (_plus + "\"enumLiterals\" :{\n");
              result = (_result_3 + _plus_1);
              String _result_4 = result;
              StringConcatenation _builder_2 = new StringConcatenation();
              // first is false only before the first literal, so a comma goes in front of every
              // literal except the first. appendImmediate places that comma right after the
              // previous literal's text rather than after its line break.
              boolean first = false;
              List<String> _enumList = typeInfo.getEnumList(true, ": ");
              for (final String elem : _enumList) {
                {
                  if (first) {
                    _builder_2.appendImmediate(",", "");
                  } else {
                    first = true;
                  }
                  String _repeatString_1 = this.repeatString(" ", Integer.valueOf(4));
                  String _plus_2 = (alignmentPrefix + _repeatString_1);
                  String _plus_3 = (_plus_2 + elem);
                  String _plus_4 = (_plus_3 + "");
                  _builder_2.append(_plus_4);
                  _builder_2.newLineIfNotEmpty();
                }
              }
              result = (_result_4 + _builder_2);
              ApiCallElements _apiCallElements_3 = new ApiCallElements(ApiCallElementsType.ENUM_ARRAY, uuid, typeInfo);
              apiElements.add(_apiCallElements_3);
              ApiCallElements _apiCallElements_4 = new ApiCallElements(ApiCallElementsType.ARRAY_END, uuid, typeInfo);
              apiElements.add(_apiCallElements_4);
              String _result_5 = result;
              String _repeatString_2 = this.repeatString(" ", Integer.valueOf(4));
              String _plus_5 = (alignmentPrefix + _repeatString_2);
              String _plus_6 = (_plus_5 + "}");
              // The closing brace carries no comma, so it stays last after the trailing-comma
              // removal at the end of the method.
              result = (_result_5 + _plus_6);
              break;
            } else {
              // An array of structs writes a fields list built by recursing into each struct
              // member at 8 more spaces, bracketed by STRUCT_START and STRUCT_END entries.
              if ((typeInfo.originalRef.getDerived() instanceof FStructType)) {
                String _result_6 = result;
                StringConcatenation _builder_3 = new StringConcatenation();
                String _repeatString_3 = this.repeatString(" ", Integer.valueOf(4));
                String _plus_7 = (alignmentPrefix + _repeatString_3);
                _builder_3.append(_plus_7);
                _builder_3.append("\"fields\": [");
                _builder_3.newLineIfNotEmpty();
                result = (_result_6 + _builder_3);
                ApiCallElements _apiCallElements_5 = new ApiCallElements(ApiCallElementsType.STRUCT_START, uuid, typeInfo);
                apiElements.add(_apiCallElements_5);
                FType _derived = typeInfo.originalRef.getDerived();
                FStructType structType = ((FStructType) _derived);
                EList<FField> _elements = structType.getElements();
                for (final FField fld : _elements) {
                  String _result_7 = result;
                  String _name = fld.getName();
                  String _parameterDescription = this.getParamDescriptor(_name, null, fld, Integer.valueOf(((alignmentCnt).intValue() + 8)), apiElements, endianess);
                  result = (_result_7 + _parameterDescription);
                }
                ApiCallElements _apiCallElements_6 = new ApiCallElements(ApiCallElementsType.STRUCT_END, uuid, typeInfo);
                apiElements.add(_apiCallElements_6);
                // Drops the comma of the last member's }, so that the bracket which follows closes
                // a valid list.
                String _chopTrailingComma_1 = GenericHelpers.chopTrailingComma(result);
                result = _chopTrailingComma_1;
                String _result_8 = result;
                StringConcatenation _builder_4 = new StringConcatenation();
                String _repeatString_4 = this.repeatString(" ", Integer.valueOf(4));
                String _plus_8 = (alignmentPrefix + _repeatString_4);
                _builder_4.append(_plus_8);
                _builder_4.append("]");
                _builder_4.newLineIfNotEmpty();
                result = (_result_8 + _builder_4);
              } else {
                // Arrays of any other element type write no extra keys and are recorded as the
                // three entries ARRAY_START, ARRAY, ARRAY_END.
                ApiCallElements _apiCallElements_7 = new ApiCallElements(ApiCallElementsType.ARRAY_START, uuid, typeInfo);
                apiElements.add(_apiCallElements_7);
                ApiCallElements _apiCallElements_8 = new ApiCallElements(ApiCallElementsType.ARRAY, uuid, typeInfo);
                apiElements.add(_apiCallElements_8);
                ApiCallElements _apiCallElements_9 = new ApiCallElements(ApiCallElementsType.ARRAY_END, uuid, typeInfo);
                apiElements.add(_apiCallElements_9);
              }
            }
            break;
          // Enums write two objects, enumLiterals and enumDescriptions, each line indented 8
          // spaces past the prefix and comma-separated with the same first-flag scheme. The
          // literals object closes with }, because the descriptions follow it.
          case ENUM:
            String _result_9 = result;
            String _repeatString_5 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_9 = (alignmentPrefix + _repeatString_5);
            String _plus_10 = (_plus_9 + "\"enumLiterals\" : {\n");
            result = (_result_9 + _plus_10);
            String _result_10 = result;
            StringConcatenation _builder_5 = new StringConcatenation();
            boolean first_1 = false;
            List<String> _enumList_1 = typeInfo.getEnumList(true, ": ");
            for (final String elem_1 : _enumList_1) {
              {
                if (first_1) {
                  _builder_5.appendImmediate(",", "");
                } else {
                  first_1 = true;
                }
                String _repeatString_6 = this.repeatString(" ", Integer.valueOf(8));
                String _plus_11 = (alignmentPrefix + _repeatString_6);
                String _plus_12 = (_plus_11 + elem_1);
                String _plus_13 = (_plus_12 + "");
                _builder_5.append(_plus_13);
                _builder_5.newLineIfNotEmpty();
              }
            }
            result = (_result_10 + _builder_5);
            String _result_11 = result;
            String _repeatString_7 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_14 = (alignmentPrefix + _repeatString_7);
            String _plus_15 = (_plus_14 + "},\n");
            result = (_result_11 + _plus_15);
            String _result_12 = result;
            String _repeatString_8 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_16 = (alignmentPrefix + _repeatString_8);
            String _plus_17 = (_plus_16 + "\"enumDescriptions\" : {\n");
            result = (_result_12 + _plus_17);
            String _result_13 = result;
            StringConcatenation _builder_6 = new StringConcatenation();
            boolean first_2 = false;
            List<String> _enumDescription = typeInfo.getEnumDescription(true, ": ");
            for (final String elem_2 : _enumDescription) {
              {
                if (first_2) {
                  _builder_6.appendImmediate(",", "");
                } else {
                  first_2 = true;
                }
                String _repeatString_9 = this.repeatString(" ", Integer.valueOf(8));
                String _plus_18 = (alignmentPrefix + _repeatString_9);
                String _plus_19 = (_plus_18 + elem_2);
                String _plus_20 = (_plus_19 + "");
                _builder_6.append(_plus_20);
                _builder_6.newLineIfNotEmpty();
              }
            }
            result = (_result_13 + _builder_6);
            String _result_14 = result;
            String _repeatString_10 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_21 = (alignmentPrefix + _repeatString_10);
            String _plus_22 = (_plus_21 + "}");
            result = (_result_14 + _plus_22);
            // The ENUM entry is added after both objects are written; its place in the list does
            // not depend on the text.
            ApiCallElements _apiCallElements_10 = new ApiCallElements(ApiCallElementsType.ENUM, uuid, typeInfo);
            apiElements.add(_apiCallElements_10);
            break;
          case STRING:
            ApiCallElements _apiCallElements_11 = new ApiCallElements(ApiCallElementsType.STRING, uuid, typeInfo);
            apiElements.add(_apiCallElements_11);
            break;
          // A plain struct parameter writes its fields list by recursing into each member with the
          // same list and 8 more spaces. For example, a struct with members a and b records
          // STRUCT_START, then a's entries, then b's entries, then STRUCT_END.
          case STRUCT:
            String _result_15 = result;
            StringConcatenation _builder_7 = new StringConcatenation();
            String _repeatString_11 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_23 = (alignmentPrefix + _repeatString_11);
            _builder_7.append(_plus_23);
            _builder_7.append("\"fields\" : [");
            _builder_7.newLineIfNotEmpty();
            result = (_result_15 + _builder_7);
            ApiCallElements _apiCallElements_12 = new ApiCallElements(ApiCallElementsType.STRUCT_START, uuid, typeInfo);
            apiElements.add(_apiCallElements_12);
            FType _derived_1 = typeInfo.originalRef.getDerived();
            FStructType structType_1 = ((FStructType) _derived_1);
            EList<FField> _elements_1 = structType_1.getElements();
            for (final FField fld_1 : _elements_1) {
              String _result_16 = result;
              String _name_1 = fld_1.getName();
              String _parameterDescription_1 = this.getParamDescriptor(_name_1, null, fld_1, Integer.valueOf(((alignmentCnt).intValue() + 8)), apiElements, endianess);
              result = (_result_16 + _parameterDescription_1);
            }
            // Removes the comma after the last member's closing brace before the line break and
            // bracket are added.
            String _chopTrailingComma_2 = GenericHelpers.chopTrailingComma(result);
            result = _chopTrailingComma_2;
            ApiCallElements _apiCallElements_13 = new ApiCallElements(ApiCallElementsType.STRUCT_END, uuid, typeInfo);
            apiElements.add(_apiCallElements_13);
            String _result_17 = result;
            StringConcatenation _builder_8 = new StringConcatenation();
            _builder_8.newLine();
            String _repeatString_12 = this.repeatString(" ", Integer.valueOf(4));
            String _plus_24 = (alignmentPrefix + _repeatString_12);
            _builder_8.append(_plus_24);
            _builder_8.append("]");
            _builder_8.newLineIfNotEmpty();
            result = (_result_17 + _builder_8);
            break;
          case UNKNOWN:
            ApiCallElements _apiCallElements_14 = new ApiCallElements(ApiCallElementsType.UNKNOWN, uuid, typeInfo);
            apiElements.add(_apiCallElements_14);
            break;
          default:
            ApiCallElements _apiCallElements_15 = new ApiCallElements(ApiCallElementsType.UNKNOWN, uuid, typeInfo);
            apiElements.add(_apiCallElements_15);
            break;
        }
      } else {
        ApiCallElements _apiCallElements_16 = new ApiCallElements(ApiCallElementsType.UNKNOWN, uuid, typeInfo);
        apiElements.add(_apiCallElements_16);
      }
      // Removes the last trailing comma left by the key lines or the switch output, then closes
      // the object with }, so the caller can append the next sibling.
      String _chopTrailingComma_3 = GenericHelpers.chopTrailingComma(result);
      result = _chopTrailingComma_3;
      String _result_18 = result;
      result = ((((_result_18 + "\n") + alignmentPrefix) + "},") + "\n");
      return result;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Returns the size as an Integer when it parses as an int, e.g. 16 gives 16; any other text is
   * returned wrapped in quotes, e.g. N gives "N" with its quotes. Either way, the result can be
   * written straight into JSON.
   */
  public Object parseElementSize(final String size) {
    try {
      try {
        return Integer.valueOf(size).intValue();
      } catch (final Throwable _t) {
        if (_t instanceof NumberFormatException) {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("\"");
          _builder.append(size, "");
          _builder.append("\"");
          return _builder.toString();
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Applies replaceAll repeatedly until the pattern no longer matches, which also catches matches
   * that only appear after a replacement. For example, with regex aa and replacement a, the text
   * aaaa becomes aa on the first pass and a on the second, where the loop stops. The replacement
   * must not keep producing new matches, or the loop never ends.
   */
  protected String greedyReplaceAll(final String originalString, final String regex, final String replacementString) {
    String result = originalString;
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(originalString);
    while (m.find()) {
      {
        result = result.replaceAll(regex, replacementString);
        Matcher _matcher = p.matcher(result);
        m = _matcher;
      }
    }
    return result;
  }
  
  /**
   * Maps the deployment IsLittleEndian flag to little or big; this string is written as the
   * endianess key of every parameter object.
   */
  public String getEndianess(final FInterface api) {
    try {
      try {
        final Boolean isLittleEndian = this.getDeploy().getIsLittleEndian(api);
        String _xifexpression = null;
        // Unboxing a missing flag throws NullPointerException, which the catch below replaces with
        // one stating that the deployment must set IsLittleEndian to a boolean.
        if ((isLittleEndian).booleanValue()) {
          _xifexpression = "little";
        } else {
          _xifexpression = "big";
        }
        return _xifexpression;
      } catch (final Throwable _t) {
        if (_t instanceof NullPointerException) {
          final NullPointerException ex = (NullPointerException)_t;
          throw new NullPointerException(("ERROR: Need the field \'IsLittleEndian\' to be a valid Java boolean!\n" + ex));
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Builds the body of the JSON document: one key per interface method, in model order, holding
   * the escaped method description plus an inArgs list and an outArgs list, each present only when
   * the method has such arguments. The text starts directly with the first method key and ends
   * with the closing brace. getStdHeader opens the outer object and ends _meta with a comma, so
   * the header must be written before this body for the two to form one JSON object.
   */
  public String generate(final FInterface api) {
    String _xblockexpression = null;
    {
      // Non-null lists are passed to getParamDescriptor so that it records ApiCallElements and
      // writes the type-specific keys; passing null would reduce each parameter to its common
      // keys.
      final ArrayList<ApiCallElements> apiInElements = new ArrayList<ApiCallElements>();
      final ArrayList<ApiCallElements> apiOutElements = new ArrayList<ApiCallElements>();
      // Endianess is read once per interface, before any method is written, so a missing
      // deployment flag fails the whole run at the start.
      final String endianess = this.getEndianess(api);
      String result = "";
      for (final FMethod m : api.getMethods()) {
        {
          String _result = result;
          String _repeatString = this.repeatString(" ", Integer.valueOf(4));
          String _plus = (_repeatString + "\"");
          String _name = m.getName();
          String _plus_1 = (_plus + _name);
          String _plus_2 = (_plus_1 + "\": {\n");
          result = (_result + _plus_2);
          String _result_1 = result;
          StringConcatenation _builder = new StringConcatenation();
          String _repeatString_1 = this.repeatString(" ", Integer.valueOf(4));
          _builder.append(_repeatString_1);
          _builder.append("    \"description\" : \"");
          FAnnotationBlock _comment = m.getComment();
          String _commentDescription = GenericHelpers.getCommentDescription(_comment, FAnnotationType.DESCRIPTION);
          String _escapeSpecialChars = GenericHelpers.escapeSpecialChars(_commentDescription);
          _builder.append(_escapeSpecialChars, "");
          _builder.append("\",");
          _builder.newLineIfNotEmpty();
          result = (_result_1 + _builder);
          boolean _greaterThan = (((Object[])Conversions.unwrapArray(m.getInArgs(), Object.class)).length > 0);
          if (_greaterThan) {
            String _result_2 = result;
            String _repeatString_2 = this.repeatString(" ", Integer.valueOf(8));
            String _plus_3 = (_repeatString_2 + "\"inArgs\" : [\n");
            result = (_result_2 + _plus_3);
            EList<FArgument> _inArgs = m.getInArgs();
            for (final FArgument inArg : _inArgs) {
              String _result_3 = result;
              StringConcatenation _builder_1 = new StringConcatenation();
              String _name_1 = inArg.getName();
              // Top-level arguments are indented 12 spaces: 4 for the method key, 4 for its
              // contents and 4 for the list.
              String _parameterDescription = this.getParamDescriptor(_name_1, inArg, null, Integer.valueOf(12), apiInElements, endianess);
              _builder_1.append(_parameterDescription, "");
              _builder_1.newLineIfNotEmpty();
              result = (_result_3 + _builder_1);
            }
            // The last argument object ends in },; its comma is removed before the list is closed.
            String _chopTrailingComma = GenericHelpers.chopTrailingComma(result);
            result = _chopTrailingComma;
            String _result_4 = result;
            String _repeatString_3 = this.repeatString(" ", Integer.valueOf(8));
            // inArgs closes with a comma because outArgs may follow; when there are no out
            // arguments, the chop after the outArgs block removes that comma.
            String _plus_4 = (_repeatString_3 + "],\n");
            result = (_result_4 + _plus_4);
          }
          boolean _greaterThan_1 = (((Object[])Conversions.unwrapArray(m.getOutArgs(), Object.class)).length > 0);
          if (_greaterThan_1) {
            String _result_5 = result;
            String _repeatString_4 = this.repeatString(" ", Integer.valueOf(8));
            String _plus_5 = (_repeatString_4 + "\"outArgs\" : [\n");
            result = (_result_5 + _plus_5);
            EList<FArgument> _outArgs = m.getOutArgs();
            for (final FArgument outArg : _outArgs) {
              String _result_6 = result;
              StringConcatenation _builder_2 = new StringConcatenation();
              String _name_2 = outArg.getName();
              String _parameterDescription_1 = this.getParamDescriptor(_name_2, outArg, null, Integer.valueOf(12), apiOutElements, endianess);
              _builder_2.append(_parameterDescription_1, "");
              _builder_2.newLineIfNotEmpty();
              result = (_result_6 + _builder_2);
            }
            String _chopTrailingComma_1 = GenericHelpers.chopTrailingComma(result);
            result = _chopTrailingComma_1;
            String _result_7 = result;
            String _repeatString_5 = this.repeatString(" ", Integer.valueOf(8));
            String _plus_6 = (_repeatString_5 + "]");
            result = (_result_7 + _plus_6);
          }
          // Removes the comma left by whichever part came last, whether the description line or
          // the inArgs list, before the method object is closed.
          String _chopTrailingComma_2 = GenericHelpers.chopTrailingComma(result);
          result = _chopTrailingComma_2;
          String _result_8 = result;
          result = (_result_8 + "\n    },\n");
          // Both lists are emptied after each method, so entries recorded for one method never
          // carry into the next.
          apiInElements.clear();
          apiOutElements.clear();
        }
      }
      // The final method's }, loses its comma before the document's closing brace.
      String _chopTrailingComma_3 = GenericHelpers.chopTrailingComma(result);
      result = _chopTrailingComma_3;
      String _result_9 = result;
      result = (_result_9 + "}");
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * Writes the opening brace of the document and a _meta object with the given name, Franca IDL
   * version, description and generator version, ending with }, so the method entries from generate
   * can follow. Only the description is passed through escapeSpecialChars; the other values are
   * inserted as given. The second argument to append indents any continuation lines of a
   * multi-line value by eight spaces.
   */
  public static CharSequence getStdHeader(final String name, final String fidlVersion, final String description, final String generatorVersion) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("\"_meta\": {");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("\"name\": \"");
    _builder.append(name, "        ");
    _builder.append("\",");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("\"fidlVersion\": \"");
    _builder.append(fidlVersion, "        ");
    _builder.append("\",");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("\"description\": \"");
    String _escapeSpecialChars = GenericHelpers.escapeSpecialChars(description);
    _builder.append(_escapeSpecialChars, "        ");
    _builder.append("\",");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("\"generatorVersion\": \"");
    _builder.append(generatorVersion, "        ");
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("},");
    _builder.newLine();
    return _builder;
  }
}
