/*
 * Builds a YAML description of a Franca interface for a client GUI, with one entry per method that
 * lists its in- and out-arguments and a cmdReq line. For each argument, getParamDescriptor writes
 * the YAML text and, recursing through enums, arrays and structs, appends ApiCallElement records
 * in visit order to a caller-owned list. generateApiCallElementsString then turns the in-argument
 * list into a call expression that reads each GUI value through get_value_by_guid, keyed by the
 * same random UUIDs written in the YAML. generate owns both lists and clears them after each
 * method, so the descriptors for a method must be built before its cmdReq line.
 */
package org.evvevel.generators.macchiato;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_Yaml_ClientApp_Gui_Yaml extends BasicGenerator {
  private String apiClassName = 
    "";
  
  private String serdesHelpersClassName = 
    "SerDesHelpers";
  
  private String protocolIdConst = 
    "";
  
  private String buffLenType = 
    "uint8";
  
  /**
   * The class name is "GUI_" plus the upper-cased interface name, so an interface named "Motor"
   * gives "GUI_MOTOR".
   */
  public Gen_Yaml_ClientApp_Gui_Yaml(final FInterface api) {
    super(api);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("GUI_");
    String _upperCase = api.getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
  }
  
  /**
   * Takes its name from the deployment's target interface, so the result matches what the
   * FInterface constructor gives for that interface.
   */
  public Gen_Yaml_ClientApp_Gui_Yaml(final FDInterface fdapi) {
    super(fdapi);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("GUI_");
    String _upperCase = fdapi.getTarget().getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
  }
  
  /**
   * The returned name ends with a newline because newLine is appended after the text.
   */
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ClientApp_Gui_Yaml_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("MAC FP client GUI YAML description generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Appends a fixed suffix to the interface name, so "Motor" yields "MotorClientAppGui.yaml".
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ClientAppGui.yaml");
    return _builder.toString();
  }
  
  /**
   * Wraps the argument and its name in a BasicTypeInfo, whose kind, type name, size and referenced
   * type drive getParamDescriptor.
   */
  protected BasicTypeInfo getTypeInfo(final FArgument arg) {
    return new BasicTypeInfo(arg, arg.getName());
  }
  
  /**
   * Same wrapping for a struct field; getParamDescriptor uses this overload when it recurses into
   * struct members.
   */
  protected BasicTypeInfo getTypeInfo(final FField fld) {
    return new BasicTypeInfo(fld, fld.getName());
  }
  
  /**
   * A new random UUID on every call, so each YAML entry has its own identifier. The generated call
   * expression uses that identifier to look the GUI value up again.
   */
  protected UUID getUUID4() {
    return UUID.randomUUID();
  }
  
  /**
   * Uses the description of the owning argument first and the owning field only when no argument
   * is set. An empty result becomes the fixed placeholder, so the YAML description value is never
   * blank.
   */
  protected String getTypeInfoParentDescription(final BasicTypeInfo typeInfo) {
    String desc = "";
    if ((typeInfo.parentArg != null)) {
      desc = GenericHelpers.getCommentDescription(typeInfo.parentArg.getComment(), FAnnotationType.DESCRIPTION);
    } else {
      if ((typeInfo.parentFld != null)) {
        desc = GenericHelpers.getCommentDescription(typeInfo.parentFld.getComment(), FAnnotationType.DESCRIPTION);
      }
    }
    boolean _isEmpty = desc.isEmpty();
    if (_isEmpty) {
      desc = "no description provided";
    }
    return desc;
  }
  
  /**
   * Concatenates txt niter times by counting i up from zero; a count of zero or less returns the
   * empty string, so repeatString(" ", 3) gives three spaces.
   */
  protected String repeatString(final String txt, final Integer niter) {
    String result = "";
    Integer i = Integer.valueOf(0);
    while ((i.compareTo(niter) < 0)) {
      {
        String _result = result;
        result = (_result + txt);
        Integer _i = i;
        i = Integer.valueOf((i + 1));
      }
    }
    return result;
  }
  
  /**
   * Writes one YAML sequence item for a parameter at the given indentation. When apiElements is
   * non-null, it also records how the value is to be read back. Each call draws a fresh UUID that
   * goes both into the YAML uuid key and into every ApiCallElement added here. Recursive calls for
   * struct members pass the same list, so the list ends up in the order the parameters are
   * visited.
   */
  protected String getParamDescriptor(final String name, final BasicTypeInfo typeInfo, final Integer alignmentCnt, final ArrayList<ApiCallElement> apiElements) {
    String result = "";
    // Item keys are written at align plus two spaces, under the "- " marker; with alignmentCnt 2,
    // the marker sits in column 2 and the keys in column 4.
    final String align = this.repeatString(" ", alignmentCnt);
    final String uuid = this.getUUID4().toString();
    String _result = result;
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(align);
    _builder.append("- name: \'");
    _builder.append(name);
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    _builder.append("  description: \'");
    // A quote inside a single-quoted YAML value is written twice.
    String _typeInfoParentDescription = this.getTypeInfoParentDescription(typeInfo).replace("\'", "\'\'");
    _builder.append(_typeInfoParentDescription);
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    _builder.append("  uuid: \'");
    String _string = uuid.toString();
    _builder.append(_string);
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    _builder.append("  kind: \'");
    _builder.append(typeInfo.extTypeClassifier);
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    _builder.append("  type: \'");
    String _actualTypeName = typeInfo.getActualTypeName();
    _builder.append(_actualTypeName);
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    _builder.append("  type_description: \'");
    // Only a referenced (derived) type carries its own comment; a predefined basic type gets the
    // placeholder text instead.
    FType _derived = typeInfo.originalRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      String _commentDescription = GenericHelpers.getCommentDescription(
        typeInfo.originalRef.getDerived().getComment(), FAnnotationType.DESCRIPTION).replace("\'", "\'\'");
      _builder.append(_commentDescription);
    } else {
      _builder.append("no description provided");
    }
    _builder.append("\'");
    _builder.newLineIfNotEmpty();
    _builder.append(align);
    // elemCount is written unquoted, as the raw size from the type info.
    _builder.append("  elemCount: ");
    _builder.append(typeInfo.size);
    _builder.newLineIfNotEmpty();
    _result = (_result + _builder);
    result = _result;
    // With a null list, only the base keys are written: no enum literals or nested fields, and no
    // elements are recorded.
    boolean _notEquals = (apiElements != null);
    if (_notEquals) {
      if (typeInfo.extTypeClassifier != null) {
        switch (typeInfo.extTypeClassifier) {
          // Arrays split three ways on the element type: enumeration, struct, or anything else.
          case ARRAY:
            FType _derived_1 = typeInfo.originalRef.getDerived();
            // An enum array lists its literals in the YAML and is recorded as ARRAY_START,
            // ENUM_ARRAY, ARRAY_END, which later becomes one list comprehension over parsed
            // integers.
            if ((_derived_1 instanceof FEnumerationType)) {
              apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ARRAY_START, uuid, typeInfo));
              String _result_1 = result;
              result = (_result_1 + align + "  enumLiterals:\n");
              // Each literal comes from getEnumList with ": " as the separator and is written as
              // its own "- " item under enumLiterals.
              final List<String> elist = typeInfo.getEnumList(true, ": ");
              for (final String enumLiteral : elist) {
                {
                  String _result_2 = result;
                  result = (_result_2 + align + "    - " + enumLiteral + "\n");
                }
              }
              apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ENUM_ARRAY, uuid, typeInfo));
              apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ARRAY_END, uuid, typeInfo));
            } else {
              FType _derived_2 = typeInfo.originalRef.getDerived();
              // A struct array gets an elements key, then one "- fields:" block for each of
              // typeInfo.size elements, each holding a full set of field descriptors.
              if ((_derived_2 instanceof FStructType)) {
                String _result_3 = result;
                StringConcatenation _builder_3 = new StringConcatenation();
                String _repeatString = this.repeatString(" ", Integer.valueOf(2));
                String _plus = (align + _repeatString);
                _builder_3.append(_plus);
                _builder_3.append("elements:");
                _builder_3.newLineIfNotEmpty();
                result = (_result_3 + _builder_3);
                apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_ARRAY_START, uuid, typeInfo));
                // Because the recursion draws new UUIDs, every array element gets its own inputs.
                // For size 3 and a two-field struct, the list gets STRUCT_ARRAY_START, then three
                // runs of STRUCT_START, two field elements and STRUCT_END, then STRUCT_ARRAY_END.
                for (int i = 0; (i < (typeInfo.size).intValue()); i++) {
                  {
                    String _result_4 = result;
                    StringConcatenation _builder_4 = new StringConcatenation();
                    String _repeatString_1 = this.repeatString(" ", Integer.valueOf(4));
                    String _plus_1 = (align + _repeatString_1);
                    _builder_4.append(_plus_1);
                    _builder_4.append("- fields:");
                    _builder_4.newLineIfNotEmpty();
                    result = (_result_4 + _builder_4);
                    apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_START, uuid, typeInfo));
                    FType _derived_3 = typeInfo.originalRef.getDerived();
                    EList<FField> _elements = ((FStructType) _derived_3).getElements();
                    for (final FField arg : _elements) {
                      String _result_5 = result;
                      String _fName = arg.getName();
                      // Fields go eight columns deeper than this item: "- fields:" sits at
                      // align+4, and the field items sit at align+8 so that they nest under it.
                      String _paramDescriptor = this.getParamDescriptor(_fName, this.getTypeInfo(arg), Integer.valueOf((alignmentCnt + 8)), apiElements);
                      result = (_result_5 + _paramDescriptor);
                    }
                    apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_END, uuid, typeInfo));
                  }
                }
                apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_ARRAY_END, uuid, typeInfo));
              } else {
                // Arrays of basic or other types write no extra YAML. The three records make ARRAY
                // emit the parse call and ARRAY_END emit the separator.
                apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ARRAY_START, uuid, typeInfo));
                apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ARRAY, uuid, typeInfo));
                apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ARRAY_END, uuid, typeInfo));
              }
            }
            break;
          case BASIC:
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.BASIC, uuid, typeInfo));
            break;
          case BYTEBUFFER:
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.BYTEBUFFER, uuid, typeInfo));
            break;
          case ENUM:
            // A scalar enum lists its literals the same way as the enum-array case but records a
            // single ENUM element.
            String _result_2 = result;
            result = (_result_2 + align + "  enumLiterals:\n");
            final List<String> elist_1 = typeInfo.getEnumList(true, ": ");
            for (final String enumLiteral_1 : elist_1) {
              {
                String _result_4 = result;
                result = (_result_4 + align + "    - " + enumLiteral_1 + "\n");
              }
            }
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.ENUM, uuid, typeInfo));
            break;
          case STRING:
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRING, uuid, typeInfo));
            break;
          case STRUCT:
            // A struct writes a fields key at align+2 and recurses into each member with alignment
            // two deeper, between STRUCT_START and STRUCT_END markers that share this item's UUID.
            String _result_5 = result;
            StringConcatenation _builder_5 = new StringConcatenation();
            String _repeatString_1 = this.repeatString(" ", Integer.valueOf(2));
            String _plus_1 = (align + _repeatString_1);
            _builder_5.append(_plus_1);
            _builder_5.append("fields:");
            _builder_5.newLineIfNotEmpty();
            result = (_result_5 + _builder_5);
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_START, uuid, typeInfo));
            FType _derived_2 = typeInfo.originalRef.getDerived();
            // The cast relies on the STRUCT classifier always referring to an FStructType; any
            // other derived type would throw ClassCastException here.
            EList<FField> _elements = ((FStructType) _derived_2).getElements();
            for (final FField arg_1 : _elements) {
              String _result_3 = result;
              String _fName = arg_1.getName();
              String _paramDescriptor_1 = this.getParamDescriptor(_fName, this.getTypeInfo(arg_1), Integer.valueOf((alignmentCnt + 2)), apiElements);
              result = (_result_3 + _paramDescriptor_1);
            }
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.STRUCT_END, uuid, typeInfo));
            break;
          default:
            apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.UNKNOWN, uuid, typeInfo));
            break;
        }
      } else {
        // Without a classifier, the value is still recorded, as UNKNOWN, so it is read back as a
        // plain get_value_by_guid lookup.
        apiElements.add(new ApiCallElement(ApiCallElement.ApiCallElementType.UNKNOWN, uuid, typeInfo));
      }
    }
    return result;
  }
  
  /**
   * Walks the recorded elements in order and concatenates a code fragment for each. Value
   * fragments end in ", ", and the bracket markers open and close constructor calls or lists, so
   * the raw result has a trailing separator before each closer. generateCommandRequest removes
   * those separators afterwards.
   */
  protected String generateApiCallElementsString(final ArrayList<ApiCallElement> apiElemList) {
    String result = "";
    for (final ApiCallElement apiElem : apiElemList) {
      if (apiElem.type != null) {
        switch (apiElem.type) {
          case ARRAY:
            // Integer element types use parseIntArray and FLOAT or DOUBLE use parseFloatArray.
            // BOOLEAN, any other predefined type and derived types get an empty name, which means
            // the raw lookup is used without parsing.
            String arrayParseFunc = null;
            FBasicTypeId _predefined_1 = apiElem.typeInfo.originalRef.getPredefined();
            if (_predefined_1 != null) {
              switch (_predefined_1) {
                case INT8:
                  arrayParseFunc = "parseIntArray";
                  break;
                case INT16:
                  arrayParseFunc = "parseIntArray";
                  break;
                case INT32:
                  arrayParseFunc = "parseIntArray";
                  break;
                case INT64:
                  arrayParseFunc = "parseIntArray";
                  break;
                case UINT8:
                  arrayParseFunc = "parseIntArray";
                  break;
                case UINT16:
                  arrayParseFunc = "parseIntArray";
                  break;
                case UINT32:
                  arrayParseFunc = "parseIntArray";
                  break;
                case UINT64:
                  arrayParseFunc = "parseIntArray";
                  break;
                case BOOLEAN:
                  arrayParseFunc = "";
                  break;
                case FLOAT:
                  arrayParseFunc = "parseFloatArray";
                  break;
                case DOUBLE:
                  arrayParseFunc = "parseFloatArray";
                  break;
                default:
                  arrayParseFunc = "";
                  break;
              }
            } else {
              arrayParseFunc = "";
            }
            // A named parser gets the lookup plus the element count, e.g.
            // parseUtils.inputParser.parseIntArray(get_value_by_guid("u"), 4). No separator is
            // added here because the ARRAY_END record that follows appends it.
            if ((arrayParseFunc.compareTo("") != 0)) {
              String _result = result;
              StringConcatenation _builder = new StringConcatenation();
              _builder.append("parseUtils.inputParser.");
              _builder.append(arrayParseFunc);
              _builder.append("(");
              _builder.append("get_value_by_guid(\"");
              String _string = apiElem.uuid.toString();
              _builder.append(_string);
              _builder.append("\")");
              _builder.append(", ");
              _builder.append(apiElem.typeInfo.size);
              _builder.append(")");
              result = (_result + _builder);
            } else {
              String _result = result;
              StringConcatenation _builder = new StringConcatenation();
              _builder.append("get_value_by_guid(\"");
              String _string = apiElem.uuid.toString();
              _builder.append(_string);
              _builder.append("\")");
              result = (_result + _builder);
            }
            break;
          case BASIC:
            // Same mapping for single values, with parseInt or parseFloat.
            String scalarParseFunc = null;
            FBasicTypeId _predefined = apiElem.typeInfo.originalRef.getPredefined();
            if (_predefined != null) {
              switch (_predefined) {
                case INT8:
                  scalarParseFunc = "parseInt";
                  break;
                case INT16:
                  scalarParseFunc = "parseInt";
                  break;
                case INT32:
                  scalarParseFunc = "parseInt";
                  break;
                case INT64:
                  scalarParseFunc = "parseInt";
                  break;
                case UINT8:
                  scalarParseFunc = "parseInt";
                  break;
                case UINT16:
                  scalarParseFunc = "parseInt";
                  break;
                case UINT32:
                  scalarParseFunc = "parseInt";
                  break;
                case UINT64:
                  scalarParseFunc = "parseInt";
                  break;
                case BOOLEAN:
                  scalarParseFunc = "";
                  break;
                case FLOAT:
                  scalarParseFunc = "parseFloat";
                  break;
                case DOUBLE:
                  scalarParseFunc = "parseFloat";
                  break;
                default:
                  scalarParseFunc = "";
                  break;
              }
            } else {
              scalarParseFunc = "";
            }
            int _compareTo = scalarParseFunc.compareTo("");
            boolean _tripleNotEquals = (_compareTo != 0);
            // A scalar is parsed as a list and its first item taken with [0], then followed by ",
            // ", e.g. parseUtils.inputParser.parseInt(get_value_by_guid("u"))[0], .
            if (_tripleNotEquals) {
              String _result_1 = result;
              StringConcatenation _builder_1 = new StringConcatenation();
              _builder_1.append("parseUtils.inputParser.");
              _builder_1.append(scalarParseFunc);
              _builder_1.append("(");
              _builder_1.append("get_value_by_guid(\"");
              String _string_1 = apiElem.uuid.toString();
              _builder_1.append(_string_1);
              _builder_1.append("\")");
              _builder_1.append(")[0]");
              _builder_1.append(", ");
              result = (_result_1 + _builder_1);
            } else {
              String _result_2 = result;
              StringConcatenation _builder_2 = new StringConcatenation();
              _builder_2.append("get_value_by_guid(\"");
              String _string_2 = apiElem.uuid.toString();
              _builder_2.append(_string_2);
              _builder_2.append("\")");
              _builder_2.append(", ");
              result = (_result_2 + _builder_2);
            }
            break;
          case BYTEBUFFER:
            // A byte buffer is always parsed as an integer array of typeInfo.size entries,
            // whatever its type id is.
            String _result_3 = result;
            StringConcatenation _builder_3 = new StringConcatenation();
            _builder_3.append("parseUtils.inputParser.parseIntArray(");
            _builder_3.append("get_value_by_guid(\"");
            String _string_3 = apiElem.uuid.toString();
            _builder_3.append(_string_3);
            _builder_3.append("\")");
            _builder_3.append(", ");
            _builder_3.append(apiElem.typeInfo.size);
            _builder_3.append("), ");
            result = (_result_3 + _builder_3);
            break;
          case ENUM:
            // An enum value is converted from its symbolic name through the enum_ class named
            // after the referenced type.
            String _result_4 = result;
            StringConcatenation _builder_4 = new StringConcatenation();
            _builder_4.append("self.api.enum_");
            String _name_1 = apiElem.typeInfo.originalRef.getDerived().getName();
            _builder_4.append(_name_1);
            _builder_4.append(".getValueBySymbolicName(");
            _builder_4.append("get_value_by_guid(\"");
            String _string_4 = apiElem.uuid.toString();
            _builder_4.append(_string_4);
            _builder_4.append("\")");
            _builder_4.append("), ");
            result = (_result_4 + _builder_4);
            break;
          case STRING:
            String _result_5 = result;
            StringConcatenation _builder_5 = new StringConcatenation();
            _builder_5.append("get_value_by_guid(\"");
            String _string_5 = apiElem.uuid.toString();
            _builder_5.append(_string_5);
            _builder_5.append("\")");
            _builder_5.append(", ");
            result = (_result_5 + _builder_5);
            break;
          case STRUCT_START:
            // Opens a constructor call for the referenced struct; the member fragments that follow
            // become its arguments until STRUCT_END closes it with "), ".
            String _result_6 = result;
            StringConcatenation _builder_6 = new StringConcatenation();
            _builder_6.append("self.api.struct_");
            String _name_2 = apiElem.typeInfo.originalRef.getDerived().getName();
            _builder_6.append(_name_2);
            _builder_6.append("(");
            result = (_result_6 + _builder_6);
            break;
          case STRUCT_END:
            String _result_7 = result;
            StringConcatenation _builder_7 = new StringConcatenation();
            _builder_7.append("), ");
            result = (_result_7 + _builder_7);
            break;
          case STRUCT_ARRAY_START:
            // Struct arrays become a bracketed list of the struct constructor calls that sit
            // between these two markers.
            String _result_8 = result;
            StringConcatenation _builder_8 = new StringConcatenation();
            _builder_8.append("[");
            result = (_result_8 + _builder_8);
            break;
          case STRUCT_ARRAY_END:
            String _result_9 = result;
            StringConcatenation _builder_9 = new StringConcatenation();
            _builder_9.append("], ");
            result = (_result_9 + _builder_9);
            break;
          case ENUM_ARRAY:
            // Parses size integers from one input and wraps each in the enum_ class, producing a
            // list comprehension with no trailing separator; the ARRAY_END record supplies it.
            String _result_10 = result;
            StringConcatenation _builder_10 = new StringConcatenation();
            _builder_10.append("[self.api.enum_");
            String _name_3 = apiElem.typeInfo.originalRef.getDerived().getName();
            _builder_10.append(_name_3);
            _builder_10.append("(enumValue) for enumValue in parseUtils.inputParser.parseIntArray(");
            _builder_10.append("get_value_by_guid(\"");
            String _string_6 = apiElem.uuid.toString();
            _builder_10.append(_string_6);
            _builder_10.append("\")");
            _builder_10.append(", ");
            _builder_10.append(apiElem.typeInfo.size);
            _builder_10.append(")]");
            result = (_result_10 + _builder_10);
            break;
          case UNKNOWN:
            String _result_11 = result;
            StringConcatenation _builder_11 = new StringConcatenation();
            _builder_11.append("get_value_by_guid(\"");
            String _string_7 = apiElem.uuid.toString();
            _builder_11.append(_string_7);
            _builder_11.append("\")");
            _builder_11.append(", ");
            result = (_result_11 + _builder_11);
            break;
          case ARRAY_START:
            // Contributes nothing, since the element that follows writes the whole expression.
            String _result_12 = result;
            StringConcatenation _builder_12 = new StringConcatenation();
            result = (_result_12 + _builder_12);
            break;
          case ARRAY_END:
            String _result_13 = result;
            StringConcatenation _builder_13 = new StringConcatenation();
            _builder_13.append(", ");
            result = (_result_13 + _builder_13);
            break;
          default:
            String _result_14 = result;
            StringConcatenation _builder_14 = new StringConcatenation();
            _builder_14.append("get_value_by_guid(\"");
            String _string_8 = apiElem.uuid.toString();
            _builder_14.append(_string_8);
            _builder_14.append("\")");
            _builder_14.append(", ");
            result = (_result_14 + _builder_14);
            break;
        }
      } else {
        // An element with no type falls back to the raw lookup, like UNKNOWN.
        String _result_15 = result;
        StringConcatenation _builder_15 = new StringConcatenation();
        _builder_15.append("get_value_by_guid(\"");
        String _string_9 = apiElem.uuid.toString();
        _builder_15.append(_string_9);
        _builder_15.append("\")");
        _builder_15.append(", ");
        result = (_result_15 + _builder_15);
      }
    }
    return result;
  }
  
  /**
   * Wraps the element fragments in self.api.req_<method>( ... ) and then cleans up the separators.
   */
  protected String generateCommandRequest(final FInterface api, final FMethod m, final ArrayList<ApiCallElement> apiInElements) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("self.api.req_");
    String _name = m.getName();
    _builder.append(_name);
    _builder.append("(");
    String result = _builder.toString();
    String _result = result;
    String _generateApiCallElementsString = this.generateApiCallElementsString(apiInElements);
    result = (_result + _generateApiCallElementsString);
    String _result_1 = result;
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append(")");
    result = (_result_1 + _builder_1);
    // drop the trailing ", " separators left in front of closing brackets
    result = GenericHelpers.greedyReplaceAll(result, "\\),\\s*\\)", "))");
    // For a method foo with one int argument, the raw text
    // "self.api.req_foo(parseUtils.inputParser.parseInt(get_value_by_guid("u"))[0], )" ends in "],
    // )", which the next pattern rewrites to "])". A struct that closes before the final
    // parenthesis leaves "), )", which the first pattern turns into "))".
    result = GenericHelpers.greedyReplaceAll(result, "\\),\\s*\\]", ")]");
    result = GenericHelpers.greedyReplaceAll(result, "\\],\\s*\\)", "])");
    return result;
  }
  
  /**
   * Writes the interface name as the top-level key, then one "- <method>:" item per method in
   * declaration order.
   */
  public String generate(final FInterface api) {
    final ArrayList<ApiCallElement> apiInElements = new ArrayList<ApiCallElement>();
    final ArrayList<ApiCallElement> apiOutElements = new ArrayList<ApiCallElement>();
    String result = "";
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    _builder.append(":");
    _builder.newLineIfNotEmpty();
    result = _builder.toString();
    EList<FMethod> _methods = api.getMethods();
    for (final FMethod m : _methods) {
      {
        String _result = result;
        String _name_1 = m.getName();
        String _plus = ("- " + _name_1);
        String _plus_1 = (_plus + ":\n");
        result = (_result + _plus_1);
        // The inArgs and outArgs keys are only written when the method has at least one argument
        // of that direction, so a method with neither gets only its cmdReq line.
        if ((((Object[])Conversions.unwrapArray(m.getInArgs(), Object.class)).length > 0)) {
          String _result_1 = result;
          result = (_result_1 + "  inArgs:\n");
          EList<FArgument> _inArgs = m.getInArgs();
          for (final FArgument in : _inArgs) {
            String _result_2 = result;
            StringConcatenation _builder_1 = new StringConcatenation();
            String _name_2 = in.getName();
            // Top-level arguments use indentation 2, so they sit under the inArgs key, and every
            // in-argument feeds the list that the cmdReq line is built from.
            String _paramDescriptor = this.getParamDescriptor(_name_2, this.getTypeInfo(in), Integer.valueOf(2), apiInElements);
            _builder_1.append(_paramDescriptor);
            _builder_1.newLineIfNotEmpty();
            result = (_result_2 + _builder_1);
          }
        }
        if ((((Object[])Conversions.unwrapArray(m.getOutArgs(), Object.class)).length > 0)) {
          String _result_3 = result;
          result = (_result_3 + "  outArgs:\n");
          EList<FArgument> _outArgs = m.getOutArgs();
          for (final FArgument out : _outArgs) {
            String _result_4 = result;
            StringConcatenation _builder_2 = new StringConcatenation();
            String _name_3 = out.getName();
            // Out-arguments are recorded in their own list, which is cleared with the in-list;
            // only the in-list is passed to generateCommandRequest.
            String _paramDescriptor_1 = this.getParamDescriptor(_name_3, this.getTypeInfo(out), Integer.valueOf(2), apiOutElements);
            _builder_2.append(_paramDescriptor_1);
            _builder_2.newLineIfNotEmpty();
            result = (_result_4 + _builder_2);
          }
        }
        String _result_5 = result;
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append("  ");
        _builder_3.append("cmdReq : \'");
        String _generateCommandRequest = this.generateCommandRequest(api, m, apiInElements);
        // The command text is placed inside single quotes. The indent argument only affects line
        // breaks within the appended text.
        _builder_3.append(_generateCommandRequest, "  ");
        _builder_3.append("\'");
        _builder_3.newLineIfNotEmpty();
        result = (_result_5 + _builder_3);
        // Both lists are cleared after each method; otherwise the next method's cmdReq would
        // include this method's arguments.
        apiInElements.clear();
        apiOutElements.clear();
      }
    }
    return result;
  }
}
