/*
 * Generates the text of a Python client module for one Franca interface: one outer class that
 * holds request builders, response parsers and one nested (de)serialization class per user type.
 * generate is the entry point. It calls generateSerDesType for each type, then
 * generateReqSerializationFunc and generateRespDeserializationFunc for each method, and these ask
 * getSerializeCallByType, getDeserializeCallByType and the prefix, default-value and size helpers
 * for per-type Python snippets. A constructor must run first, because it sets apiClassName and
 * protocolIdConst, which are spliced into nearly every snippet. Generated attribute and argument
 * names carry type prefixes from getTypePrefix, so the same model name yields the same Python name
 * in every generated method.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FExpression;
import org.franca.core.franca.FField;
import org.franca.core.franca.FIntegerConstant;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeDef;
import org.franca.core.franca.FTypeRef;
import org.franca.core.franca.FUnionType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * Relies on BasicGenerator for the deploy field and getTypesList used by generate. All output is
 * plain text built with StringConcatenation, and the Python indentation is carried by the literal
 * spaces and indentation arguments passed to append.
 */
public class Gen_Py_ClientApp_Py extends BasicGenerator {
  /**
   * Name of the generated outer Python class. Either constructor sets it to FP_API_ plus the
   * upper-cased interface name. Generated code reaches nested types through this name, as in
   * FP_API_MOTOR.struct_Pose, so it must be set before any generate call.
   */
  private String apiClassName = "";
  
  /**
   * Name under which generated code reaches the helper serializers. The import line that generate
   * writes is a literal and does not read this field, and neither does the header parse in
   * resp_parse, so changing this value alone leaves those two places on the old name.
   */
  private String serdesHelpersClassName = "SerDesHelpers";
  
  /**
   * Name of the instance attribute that holds the interface's protocol ID in the generated class.
   * __init__ assigns it, request headers copy it into u16ProtoId, and resp_ functions and
   * resp_parse compare incoming headers against it.
   */
  private String protocolIdConst = "";
  
  /**
   * Wire type name used for every length prefix and size field that generated code writes or
   * reads. Strings, byte buffers and sized arrays carry their count as one value of this type. The
   * +1 per size field in getTypeSizeInBytes(FType) is a fixed number and does not read this field.
   */
  private String buffLenType = "uint8";
  
  /**
   * Derives both generated names from the interface name. For an interface named Motor,
   * apiClassName becomes FP_API_MOTOR and protocolIdConst becomes const_MOTOR_PROTOCOL_ID. The
   * interface itself is handed on to BasicGenerator.
   */
  public Gen_Py_ClientApp_Py(final FInterface api) {
    super(api);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_API_");
    String _upperCase = api.getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("const_");
    String _upperCase_1 = api.getName().toUpperCase();
    _builder_1.append(_upperCase_1);
    _builder_1.append("_PROTOCOL_ID");
    this.protocolIdConst = _builder_1.toString();
  }
  
  /**
   * Builds the same two names as the FInterface constructor, but from the deployment's target
   * interface. Both entry paths therefore yield identical Python names for one interface, and the
   * deployment object is handed on to BasicGenerator.
   */
  public Gen_Py_ClientApp_Py(final FDInterface fdapi) {
    super(fdapi);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_API_");
    String _upperCase = fdapi.getTarget().getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("const_");
    String _upperCase_1 = fdapi.getTarget().getName().toUpperCase();
    _builder_1.append(_upperCase_1);
    _builder_1.append("_PROTOCOL_ID");
    this.protocolIdConst = _builder_1.toString();
  }
  
  @Override
  public String getName() {
    // Returns a fixed generator identifier. The newLine call leaves a trailing line separator in
    // the returned text, so callers comparing names must allow for it.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ClientApp_Python_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getDescription() {
    // Fixed human-readable description. Like getName, it ends with a line separator because of the
    // newLine call.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("MAC FP client Python implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getFileName(final FInterface api) {
    // The output file name is the interface name, as written in the model, plus ClientApp.py, for
    // example MotorClientApp.py. Unlike the class name, the interface name is not upper-cased
    // here.
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    _builder.append("ClientApp.py");
    return _builder.toString();
  }
  
  /**
   * -------------------------------------------------
   * FP API types (de)serialization functions.
   */
  public String getSerDesTypeName(final FType userType) {
    // Builds the fully qualified Python class name that serdesType_customTypeArray.deserialize
    // receives for elements of an array of named types. It is apiClassName, a dot, a kind prefix
    // and the model name, for example FP_API_MOTOR.struct_Pose for a struct named Pose.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(this.apiClassName);
    _builder.append(".");
    CharSequence ifResult = null;
    // These kind prefixes must stay equal to the class-name prefixes written by generateSerDesType
    // and getPythonClassNameByType. Otherwise the generated reference names a class that the
    // module does not define.
    if ((userType instanceof FArrayType)) {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("array_");
      ifResult = _builder_1;
    } else {
      CharSequence ifResult_1 = null;
      if ((userType instanceof FStructType)) {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("struct_");
        ifResult_1 = _builder_2;
      } else {
        CharSequence ifResult_2 = null;
        if ((userType instanceof FUnionType)) {
          StringConcatenation _builder_3 = new StringConcatenation();
          _builder_3.append("union_");
          ifResult_2 = _builder_3;
        } else {
          CharSequence ifResult_3 = null;
          if ((userType instanceof FEnumerationType)) {
            StringConcatenation _builder_4 = new StringConcatenation();
            _builder_4.append("enum_");
            ifResult_3 = _builder_4;
          }
          ifResult_2 = ifResult_3;
        }
        ifResult_1 = ifResult_2;
      }
      ifResult = ifResult_1;
    }
    String _string = _builder.toString();
    String _plus = (_string + ifResult);
    String _name = userType.getName();
    return (_plus + _name);
  }
  
  /**
   * Returns the Python source of one nested class for a user type, chosen by the type's kind.
   * Branches are tried in the order array, struct, union, enum, and _matched skips the later ones
   * once one applies. A type of none of these kinds, such as a typedef, matches no branch and the
   * method returns null.
   */
  public String generateSerDesType(final FType t) {
    String _switchResult = null;
    boolean _matched = false;
    if ((t instanceof FArrayType)) {
      _matched=true;
      // A named array type becomes class array_<name> with one attribute that holds a Python list.
      // The attribute name is the element prefix with the array flag plus the array name, for
      // example a__uint16__Samples for an array Samples of uint16.
      final FArrayType arrayType = ((FArrayType) t);
      {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("array_");
        String _name = arrayType.getName();
        _builder_1.append(_name);
        final String className = _builder_1.toString();
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("class ");
        _builder_2.append(className);
        _builder_2.append(":");
        _builder_2.newLineIfNotEmpty();
        _builder_2.append("    ");
        _builder_2.append("def __init__(self, initValue = ");
        // The list default comes from getTypeDefaultInitValue with isArray true, which yields []
        // for every element type.
        String _typeDefaultInitValue = Gen_Py_ClientApp_Py.getTypeDefaultInitValue(arrayType.getElementType(), true);
        // The second append argument is the indentation applied to any further lines of a
        // multi-line value. This keeps nested output aligned inside the class body.
        _builder_2.append(_typeDefaultInitValue, "    ");
        _builder_2.append("):");
        _builder_2.newLineIfNotEmpty();
        _builder_2.append("        ");
        _builder_2.append("self.");
        String _typePrefix = Gen_Py_ClientApp_Py.getTypePrefix(arrayType.getElementType(), true);
        _builder_2.append(_typePrefix, "        ");
        String _name_1 = arrayType.getName();
        _builder_2.append(_name_1, "        ");
        _builder_2.append(" = initValue");
        _builder_2.newLineIfNotEmpty();
        _builder_2.newLine();
        _builder_2.append("    ");
        _builder_2.append("def serialize(self):");
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("result = bytearray()");
        _builder_2.newLine();
        _builder_2.newLine();
        _builder_2.append("        ");
        // serialize writes the list elements back to back in index order. The loop itself writes
        // no element count, so any prefix on the wire comes only from the per-element call.
        _builder_2.append("for i in range(0, len(self.");
        String _typePrefix_1 = Gen_Py_ClientApp_Py.getTypePrefix(arrayType.getElementType(), true);
        _builder_2.append(_typePrefix_1, "        ");
        String _name_2 = arrayType.getName();
        _builder_2.append(_name_2, "        ");
        _builder_2.append(")):");
        _builder_2.newLineIfNotEmpty();
        _builder_2.append("            ");
        _builder_2.append("result += ");
        FTypeRef _elementType = arrayType.getElementType();
        // The per-element expression indexes the list, for example self.a__uint16__Samples[i]. It
        // is passed to getSerializeCallByType with isArray false, so each element is written as a
        // single value of the element type.
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append("self.");
        String _typePrefix_2 = Gen_Py_ClientApp_Py.getTypePrefix(arrayType.getElementType(), true);
        _builder_3.append(_typePrefix_2);
        String _name_3 = arrayType.getName();
        _builder_3.append(_name_3);
        _builder_3.append("[i]");
        // The array's size comment is turned into two forms for the element call: an int for
        // maxLen and text for actualLen. Both fall back to 0 when the comment gives no size.
        // Integer.parseInt needs plain decimal text here: a size of 8 gives 8 and "8", while other
        // text ends generation with NumberFormatException.
        int _plus = 0;
        int _compareTo = GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue.compareTo("");
        boolean _notEquals = (_compareTo != 0);
        if (_notEquals) {
          _plus = Integer.parseInt(GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue);
        } else {
          _plus = 0;
        }
        String _plus_1 = null;
        int _compareTo_1 = GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue.compareTo("");
        boolean _notEquals_1 = (_compareTo_1 != 0);
        if (_notEquals_1) {
          _plus_1 = GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue;
        } else {
          _plus_1 = "0";
        }
        // For string or byte-buffer elements, the actualLen text becomes the length value written
        // before every element. A size of 8 puts a uint8 value 8 ahead of each element.
        String _serializeCallByType = this.getSerializeCallByType(_elementType, 
          false, _builder_3.toString(), Integer.valueOf(_plus), _plus_1);
        _builder_2.append(_serializeCallByType, "            ");
        _builder_2.newLineIfNotEmpty();
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("return result");
        _builder_2.newLine();
        _builder_2.newLine();
        _builder_2.append("    ");
        _builder_2.append("@staticmethod");
        _builder_2.newLine();
        _builder_2.append("    ");
        _builder_2.append("def deserialize(data, pos):");
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("resultInstance = ");
        // deserialize builds an instance of the element's generated class, not of array_<name>. It
        // then stores the one element read at pos into that instance's list-named attribute, and
        // returns the instance with the byte count.
        String _pythonClassNameByType = this.getPythonClassNameByType(arrayType.getElementType());
        _builder_2.append(_pythonClassNameByType, "        ");
        _builder_2.append("()");
        _builder_2.newLineIfNotEmpty();
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("# deserialize only one element of the array; the serdesType_customTypeArray wrapper to which this instance is");
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("# passed, takes care of individual element serialization");
        _builder_2.newLine();
        _builder_2.append("        ");
        // Like the struct class, the array element class returns the bytes it read for the one
        // element (currentPos - pos) as its second value.
        _builder_2.append("currentPos = pos");
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("(resultInstance.");
        String _typePrefix_3 = Gen_Py_ClientApp_Py.getTypePrefix(arrayType.getElementType(), true);
        _builder_2.append(_typePrefix_3, "        ");
        String _name_4 = arrayType.getName();
        _builder_2.append(_name_4, "        ");
        _builder_2.append(", bytesProcessed) = ");
        // The array's raw size text is passed on without parsing. Readers that take a bound, such
        // as the string, byte-buffer and nested-array readers, receive it as their size argument.
        String _deserializeCallByType = this.getDeserializeCallByType(arrayType.getElementType(), false, GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue);
        _builder_2.append(_deserializeCallByType, "        ");
        _builder_2.newLineIfNotEmpty();
        _builder_2.append("        ");
        _builder_2.append("currentPos += bytesProcessed");
        _builder_2.newLine();
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("return (resultInstance, currentPos - pos)");
        _builder_2.newLine();
        _builder_2.newLine();
        _builder_2.append("    ");
        _builder_2.append("@staticmethod");
        _builder_2.newLine();
        _builder_2.append("    ");
        _builder_2.append("def getSize():");
        _builder_2.newLine();
        _builder_2.append("        ");
        _builder_2.append("return ");
        // The size of the one element that deserialize reads, as serdesType_customTypeArray counts it.
        Integer _typeSizeInBytes = Gen_Py_ClientApp_Py.getTypeSizeInBytes(arrayType.getElementType());
        _builder_2.append(_typeSizeInBytes, "        ");
        _builder_2.newLineIfNotEmpty();
        _builder_2.newLine();
        _switchResult = _builder_2.toString();
      }
    }
    if (!_matched) {
      if ((t instanceof FStructType)) {
        _matched=true;
        // A struct becomes class struct_<name> with one constructor parameter and one attribute
        // per field, named by getFlattenedFieldList. For example, an array field data of uint8
        // with size comment 16 becomes a__uint8__16__data.
        final FStructType structType = ((FStructType) t);
        {
          StringConcatenation _builder_5 = new StringConcatenation();
          _builder_5.append("struct_");
          String _name_5 = structType.getName();
          _builder_5.append(_name_5);
          final String className_1 = _builder_5.toString();
          StringConcatenation _builder_6 = new StringConcatenation();
          _builder_6.append("class ");
          _builder_6.append(className_1);
          _builder_6.append(":");
          _builder_6.newLineIfNotEmpty();
          _builder_6.append("    ");
          _builder_6.append("def __init__(self, ");
          // The flattened field list is rebuilt for __init__, serialize and deserialize. All three
          // walk structType.getElements() in the same order, which keeps the positional wire layout
          // consistent across the three methods.
          final ArrayList<BasicTypeInfo> flattenedFieldList = Gen_Py_ClientApp_Py.getFlattenedFieldList(structType.getElements());
          // hasElements places ", " between parameters but not before the first one. For a uint16
          // field a and an array field b this gives __init__(self, uint16__a = 0, a__uint8__16__b
          // = []).
          boolean hasElements = false;
          for(final BasicTypeInfo elem : flattenedFieldList) {
            if (!hasElements) {
              hasElements = true;
            } else {
              _builder_6.appendImmediate(", ", "    ");
            }
            _builder_6.append(elem.argName, "    ");
            _builder_6.append(" = ");
            // Defaults follow the field's array flag and type: [] for arrays, None for struct and
            // union fields, 0 for enums and integers, and the basic literal otherwise.
            String _typeDefaultInitValue_1 = Gen_Py_ClientApp_Py.getTypeDefaultInitValue(elem.originalRef, elem.isArray());
            _builder_6.append(_typeDefaultInitValue_1, "    ");
          }
          _builder_6.append("):");
          _builder_6.newLineIfNotEmpty();
          {
            // Each constructor parameter is copied to an attribute with the same prefixed name.
            // serialize reads these attributes and deserialize assigns them, so the three methods
            // agree only while the names agree.
            ArrayList<BasicTypeInfo> flattenedFieldList_1 = Gen_Py_ClientApp_Py.getFlattenedFieldList(structType.getElements());
            for(final BasicTypeInfo elem_1 : flattenedFieldList_1) {
              _builder_6.append("        ");
              _builder_6.append("self.");
              _builder_6.append(elem_1.argName, "        ");
              _builder_6.append(" = ");
              _builder_6.append(elem_1.argName, "        ");
              _builder_6.newLineIfNotEmpty();
            }
          }
          _builder_6.newLine();
          _builder_6.append("    ");
          _builder_6.append("def serialize(self):");
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("result = bytearray()");
          _builder_6.newLine();
          _builder_6.newLine();
          {
            ArrayList<BasicTypeInfo> flattenedFieldList_2 = Gen_Py_ClientApp_Py.getFlattenedFieldList(structType.getElements());
            for(final BasicTypeInfo elem_2 : flattenedFieldList_2) {
              {
                // For fields that BasicTypeInfo reports as basic-typed arrays, the list length is
                // stored in the Python local actualLen just before that field's write.
                // getSerializeCallByType places this variable in the length prefix of string and
                // byte-buffer writes. The variable is reassigned for each such field, so each
                // write sees its own field's length.
                Boolean _isBasicTypedArray = elem_2.isBasicTypedArray();
                if ((_isBasicTypedArray).booleanValue()) {
                  _builder_6.append("        ");
                  _builder_6.append("actualLen = len(self.");
                  _builder_6.append(elem_2.argName, "        ");
                  _builder_6.append(")");
                  _builder_6.newLineIfNotEmpty();
                }
              }
              _builder_6.append("        ");
              _builder_6.newLine();
              _builder_6.append("        ");
              _builder_6.append("result += ");
              // elem_2.size is the declared maximum. The literal text actualLen is passed so that
              // the emitted call refers to the Python variable set just above, not to a number
              // fixed at generation time.
              String _serializeCallByType_1 = this.getSerializeCallByType(elem_2.originalRef, elem_2.isArray(), ("self." + elem_2.argName), elem_2.size, "actualLen");
              _builder_6.append(_serializeCallByType_1, "        ");
              _builder_6.newLineIfNotEmpty();
            }
          }
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("return result");
          _builder_6.newLine();
          _builder_6.newLine();
          _builder_6.append("    ");
          _builder_6.append("@staticmethod");
          _builder_6.newLine();
          _builder_6.append("    ");
          _builder_6.append("def deserialize(data, pos):");
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("resultInstance = ");
          _builder_6.append(this.apiClassName, "        ");
          _builder_6.append(".");
          _builder_6.append(className_1, "        ");
          _builder_6.append("()");
          _builder_6.newLineIfNotEmpty();
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("currentPos = pos");
          _builder_6.newLine();
          {
            // currentPos starts at pos and advances by each reader's bytesProcessed. The returned
            // currentPos - pos is therefore the struct's total encoded length, including any size
            // counts read along the way.
            ArrayList<BasicTypeInfo> flattenedFieldList_3 = Gen_Py_ClientApp_Py.getFlattenedFieldList(structType.getElements());
            for(final BasicTypeInfo elem_3 : flattenedFieldList_3) {
              {
                // For a field with a size field, a uint8 count is read first into an attribute
                // named after the field plus Size, for example a__uint8__16__dataSize. If that
                // count exceeds the declared size, the generated code raises before the field is
                // read, so a count of 20 against size 16 raises.
                Boolean _isArrayWithSizeField = elem_3.isArrayWithSizeField();
                if ((_isArrayWithSizeField).booleanValue()) {
                  _builder_6.append("        ");
                  _builder_6.append("(resultInstance.");
                  _builder_6.append(elem_3.argName, "        ");
                  _builder_6.append("Size, bytesProcessed) = ");
                  _builder_6.append(this.serdesHelpersClassName, "        ");
                  _builder_6.append(".serdesType_basic.deserialize(\"");
                  _builder_6.append(this.buffLenType, "        ");
                  _builder_6.append("\", data, currentPos)");
                  _builder_6.newLineIfNotEmpty();
                  _builder_6.append("        ");
                  _builder_6.append("currentPos += bytesProcessed");
                  _builder_6.newLine();
                  _builder_6.append("        ");
                  _builder_6.newLine();
                  _builder_6.append("        ");
                  _builder_6.append("if (resultInstance.");
                  _builder_6.append(elem_3.argName, "        ");
                  _builder_6.append("Size > ");
                  String _string = elem_3.size.toString();
                  _builder_6.append(_string, "        ");
                  _builder_6.append("):");
                  _builder_6.newLineIfNotEmpty();
                  _builder_6.append("        ");
                  _builder_6.append("    ");
                  _builder_6.append("raise Exception(\"The specified field length is bigger than the maximum specified size of ");
                  String _string_1 = elem_3.size.toString();
                  _builder_6.append(_string_1, "            ");
                  _builder_6.append(" bytes!\")");
                  _builder_6.newLineIfNotEmpty();
                }
              }
              _builder_6.append("        ");
              _builder_6.newLine();
              _builder_6.append("        ");
              _builder_6.append("(resultInstance.");
              _builder_6.append(elem_3.argName, "        ");
              _builder_6.append(", bytesProcessed) = ");
              // The field reader receives the declared size as text, not the count just read into
              // the Size attribute.
              String _deserializeCallByType = this.getDeserializeCallByType(elem_3.originalRef, elem_3.isArray(), elem_3.size.toString());
              _builder_6.append(_deserializeCallByType, "        ");
              _builder_6.newLineIfNotEmpty();
              _builder_6.append("        ");
              _builder_6.append("currentPos += bytesProcessed");
              _builder_6.newLine();
              _builder_6.append("        ");
              _builder_6.newLine();
            }
          }
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("# tuple[1] shall contain the total number of bytes processed by the function");
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("return (resultInstance, currentPos - pos)");
          _builder_6.newLine();
          _builder_6.newLine();
          _builder_6.append("    ");
          _builder_6.append("@staticmethod");
          _builder_6.newLine();
          _builder_6.append("    ");
          _builder_6.append("def getSize():");
          _builder_6.newLine();
          _builder_6.append("        ");
          _builder_6.append("return ");
          // getSize reports the struct's byte count from the FType overload of getTypeSizeInBytes.
          // That overload sums field sizes and adds one byte for each field with a size field.
          Integer _typeSizeInBytes_1 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(t);
          _builder_6.append(_typeSizeInBytes_1, "        ");
          _builder_6.newLineIfNotEmpty();
          _builder_6.newLine();
          _switchResult = _builder_6.toString();
        }
      }
    }
    if (!_matched) {
      // Unions produce an empty string, so generate emits no class text for them.
      if ((t instanceof FUnionType)) {
        _matched=true;
        StringConcatenation _builder_7 = new StringConcatenation();
        _switchResult = _builder_7.toString();
      }
    }
    if (!_matched) {
      if ((t instanceof FEnumerationType)) {
        _matched=true;
        final FEnumerationType enumType = ((FEnumerationType) t);
        {
          StringConcatenation _builder_9 = new StringConcatenation();
          _builder_9.append("enum_");
          String _name_6 = enumType.getName();
          _builder_9.append(_name_6);
          final String className_2 = _builder_9.toString();
          // enumIndices holds each literal's integer value in declaration order. A literal with an
          // integer constant moves the counter to that constant, and every literal takes the
          // current counter and then increments it. A value that is not an FIntegerConstant leaves
          // the counter unchanged. Literals A, B = 5, C give 0, 5, 6.
          int enumValue = 0;
          final ArrayList<Integer> enumIndices = new ArrayList<Integer>();
          // The wire type for the value is uint8 unless the enum's size comment, trimmed, is
          // exactly 2, which gives uint16, or 4, which gives uint32. Any other text, or no size at
          // all, keeps uint8.
          String enumTypeName = "uint8";
          int _compareTo_2 = GenericHelpers.getCommentDetails(enumType.getComment()).sizeValue.trim().compareTo("2");
          boolean _equals = (_compareTo_2 == 0);
          if (_equals) {
            enumTypeName = "uint16";
          } else {
            int _compareTo_3 = GenericHelpers.getCommentDetails(enumType.getComment()).sizeValue.trim().compareTo("4");
            boolean _equals_1 = (_compareTo_3 == 0);
            if (_equals_1) {
              enumTypeName = "uint32";
            }
          }
          EList<FEnumerator> _enumerators = enumType.getEnumerators();
          for (final FEnumerator enumLiteral : _enumerators) {
            {
              FExpression _value = enumLiteral.getValue();
              boolean _tripleNotEquals = (_value != null);
              if (_tripleNotEquals) {
                FExpression _value_1 = enumLiteral.getValue();
                if ((_value_1 instanceof FIntegerConstant)) {
                  FExpression _value_2 = enumLiteral.getValue();
                  enumValue = ((FIntegerConstant) _value_2).getVal().intValue();
                }
                int _postIncrement = enumValue++;
                enumIndices.add(Integer.valueOf(_postIncrement));
              } else {
                int _postIncrement_1 = enumValue++;
                enumIndices.add(Integer.valueOf(_postIncrement_1));
              }
            }
          }
          // enumValue is reset so it can serve as the read index into enumIndices. The second loop
          // walks the literals in the same order as the first, so each literal picks up its own
          // computed value.
          enumValue = 0;
          StringConcatenation _builder_10 = new StringConcatenation();
          _builder_10.append("class ");
          _builder_10.append(className_2);
          _builder_10.append(":");
          _builder_10.newLineIfNotEmpty();
          {
            EList<FEnumerator> _enumerators_1 = enumType.getEnumerators();
            for(final FEnumerator enumLiteral_1 : _enumerators_1) {
              // Each literal becomes a class attribute named from the upper-cased enum and literal
              // names, for example COLOR_RED = 0 for literal Red of enum Color.
              _builder_10.append("    ");
              String _upperCase = enumType.getName().toUpperCase();
              _builder_10.append(_upperCase, "    ");
              _builder_10.append("_");
              String _upperCase_1 = enumLiteral_1.getName().toUpperCase();
              _builder_10.append(_upperCase_1, "    ");
              _builder_10.append(" = ");
              int _postIncrement_2 = enumValue++;
              Integer _get = enumIndices.get(_postIncrement_2);
              _builder_10.append(_get, "    ");
              _builder_10.newLineIfNotEmpty();
            }
          }
          _builder_10.newLine();
          _builder_10.append("    ");
          // ValuesDict maps each value to its symbolic name as a string, because inside the class
          // body the bare names refer to the attributes just defined. If two literals share a
          // value, the Python dict keeps only the later entry.
          _builder_10.append("ValuesDict = {");
          _builder_10.newLine();
          {
            boolean hasElements_1 = false;
            EList<FEnumerator> _enumerators_2 = enumType.getEnumerators();
            for(final FEnumerator enumLiteral_2 : _enumerators_2) {
              if (!hasElements_1) {
                hasElements_1 = true;
              } else {
                // The separator goes before each entry after the first, so no comma follows the
                // last entry.
                _builder_10.appendImmediate(", ", "        ");
              }
              _builder_10.append("        ");
              String _upperCase_2 = enumType.getName().toUpperCase();
              _builder_10.append(_upperCase_2, "        ");
              _builder_10.append("_");
              String _upperCase_3 = enumLiteral_2.getName().toUpperCase();
              _builder_10.append(_upperCase_3, "        ");
              _builder_10.append(" : \'");
              String _upperCase_4 = enumType.getName().toUpperCase();
              _builder_10.append(_upperCase_4, "        ");
              _builder_10.append("_");
              String _upperCase_5 = enumLiteral_2.getName().toUpperCase();
              _builder_10.append(_upperCase_5, "        ");
              _builder_10.append("\'");
              _builder_10.newLineIfNotEmpty();
            }
          }
          _builder_10.append("    ");
          _builder_10.append("}");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("    ");
          // Instances hold a plain integer in value, defaulting to 0. serialize and deserialize
          // move it with serdesType_basic using the wire type chosen above, and deserialize
          // returns the reader's byte count unchanged.
          _builder_10.append("def __init__(self, value = 0):");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("self.value = value");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("def serialize(self):");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("result = bytearray()");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("result += ");
          _builder_10.append(this.serdesHelpersClassName, "        ");
          _builder_10.append(".serdesType_basic.serialize(\"");
          _builder_10.append(enumTypeName, "        ");
          _builder_10.append("\", self.value)");
          _builder_10.newLineIfNotEmpty();
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("return result");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("@staticmethod");
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("def deserialize(data, pos):");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("resultInstance = ");
          _builder_10.append(this.apiClassName, "        ");
          _builder_10.append(".");
          _builder_10.append(className_2, "        ");
          _builder_10.append("()");
          _builder_10.newLineIfNotEmpty();
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("(resultInstance.value, bytesProcessed) = ");
          _builder_10.append(this.serdesHelpersClassName, "        ");
          _builder_10.append(".serdesType_basic.deserialize(\"");
          _builder_10.append(enumTypeName, "        ");
          _builder_10.append("\", data, pos)");
          _builder_10.newLineIfNotEmpty();
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("return (resultInstance, bytesProcessed)");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("    ");
          // getSymbolicName indexes ValuesDict with self.value. A value with no literal therefore
          // raises KeyError in the generated code.
          _builder_10.append("def getSymbolicName(self):");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("return ");
          _builder_10.append(this.apiClassName, "        ");
          _builder_10.append(".");
          _builder_10.append(className_2, "        ");
          _builder_10.append(".ValuesDict[self.value]");
          _builder_10.newLineIfNotEmpty();
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("@staticmethod");
          _builder_10.newLine();
          _builder_10.append("    ");
          // getValueBySymbolicName scans the dict for the given name and returns the matching
          // value. When no entry matches, the Python function ends without a return statement and
          // yields None.
          _builder_10.append("def getValueBySymbolicName(literalName):");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("for key, value in ");
          _builder_10.append(this.apiClassName, "        ");
          _builder_10.append(".");
          _builder_10.append(className_2, "        ");
          _builder_10.append(".ValuesDict.items():");
          _builder_10.newLineIfNotEmpty();
          _builder_10.append("            ");
          _builder_10.append("if literalName == value:");
          _builder_10.newLine();
          _builder_10.append("                ");
          _builder_10.append("return key");
          _builder_10.newLine();
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("@staticmethod");
          _builder_10.newLine();
          _builder_10.append("    ");
          _builder_10.append("def getSize():");
          _builder_10.newLine();
          _builder_10.append("        ");
          _builder_10.append("return ");
          // The FType overload counts an enum as one byte times its size comment count. With size
          // 2 this gives 1 × 2 = 2, matching the uint16 chosen above, and with no size it gives 1.
          Integer _typeSizeInBytes_2 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(t);
          _builder_10.append(_typeSizeInBytes_2, "        ");
          _builder_10.newLineIfNotEmpty();
          _builder_10.newLine();
          _switchResult = _builder_10.toString();
        }
      }
    }
    return _switchResult;
  }
  
  /**
   * -------------------------------------------------
   * FP API request function serialization request template.
   */
  public String generateReqSerializationFunc(final FInterface api, final FMethod m) {
    // Emits def req_<method>(self, <args>) preceded by a docstring. The docstring shows the method
    // ID as eight upper-case hex digits, so an ID of 26 is shown as 0000001A.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("############################################################################################################");
    _builder.newLine();
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("Request function for FIDL method: ");
    String _name = m.getName();
    _builder.append(_name);
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("- function ID: ");
    String _format = String.format("%08X", GenericHelpers.getCommentDetails(m.getComment()).id);
    _builder.append(_format, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("- description: ");
    String _commentDescription = GenericHelpers.getCommentDescription(m.getComment(), FAnnotationType.DESCRIPTION);
    _builder.append(_commentDescription, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("def req_");
    String _name_1 = m.getName();
    _builder.append(_name_1);
    _builder.append("(self");
    String result = _builder.toString();
    // Parameters are the flattened in-argument names joined with ", ". They are added only when
    // the list is non-empty, so a method without in-arguments gets def req_x(self):.
    final ArrayList<BasicTypeInfo> argList = Gen_Py_ClientApp_Py.getFlattenedArgList(m.getInArgs());
    int _length = ((Object[])Conversions.unwrapArray(argList, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      String _result = result;
      result = (_result + ", ");
      String _result_1 = result;
      StringConcatenation _builder_1 = new StringConcatenation();
      {
        boolean hasElements = false;
        for(final BasicTypeInfo arg : argList) {
          if (!hasElements) {
            hasElements = true;
          } else {
            _builder_1.appendImmediate(", ", "");
          }
          _builder_1.append(arg.argName);
        }
      }
      result = (_result_1 + _builder_1);
    }
    // The body is built separately and appended to the signature text, so the parameter list and
    // the closing ): end up on the same line.
    StringConcatenation _builder_2 = new StringConcatenation();
    _builder_2.append("):");
    _builder_2.newLine();
    _builder_2.append("    ");
    _builder_2.append("requestBytes = bytearray()");
    _builder_2.newLine();
    _builder_2.newLine();
    // Outside raw mode a header from struct_FPHeader is written first. It carries the protocol ID
    // attribute set in __init__, the method ID as a hex literal, and zero sequence ID and error
    // code.
    _builder_2.append("    ");
    _builder_2.append("if not self.rawSerDesSupport:");
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("fpHeaderInstance = ");
    _builder_2.append(this.serdesHelpersClassName, "        ");
    _builder_2.append(".struct_FPHeader()");
    _builder_2.newLineIfNotEmpty();
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("fpHeaderInstance.u16ProtoId = self.");
    _builder_2.append(this.protocolIdConst, "        ");
    _builder_2.newLineIfNotEmpty();
    _builder_2.append("        ");
    _builder_2.append("fpHeaderInstance.u32FuncId = 0x");
    // The same %08X text, preceded by 0x, becomes a Python hex literal, so an ID of 26 is written
    // as 0x0000001A.
    String _format_1 = String.format("%08X", GenericHelpers.getCommentDetails(m.getComment()).id);
    _builder_2.append(_format_1, "        ");
    _builder_2.newLineIfNotEmpty();
    _builder_2.append("        ");
    _builder_2.append("fpHeaderInstance.u16seqId = 0");
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("fpHeaderInstance.u8ErrCode = 0");
    _builder_2.newLine();
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("requestBytes += fpHeaderInstance.serialize()");
    _builder_2.newLine();
    _builder_2.newLine();
    {
      // Arguments are serialized in declaration order, directly after the header or, in raw mode,
      // from the start of requestBytes.
      for(final BasicTypeInfo arg_1 : argList) {
        {
          // Arguments with a positive size that are not enums get a length check. actualLen is set
          // from len(), and a value longer than the size raises in the generated code, for example
          // a length of 20 against size 16. The same actualLen then feeds the length prefix of
          // string and buffer writes.
          int _intValue = arg_1.size.intValue();
          boolean _greaterThan_1 = (_intValue > 0);
          if (_greaterThan_1) {
            boolean _equal = Objects.equal(arg_1.extTypeClassifier, BasicTypeInfo.EXTTYPE.ENUM);
            if (!_equal) {
              _builder_2.append("    ");
              _builder_2.append("actualLen = len(");
              _builder_2.append(arg_1.argName, "    ");
              _builder_2.append(")");
              _builder_2.newLineIfNotEmpty();
              _builder_2.newLine();
              _builder_2.append("    ");
              _builder_2.append("if (actualLen > ");
              _builder_2.append(arg_1.size, "    ");
              _builder_2.append("):");
              _builder_2.newLineIfNotEmpty();
              _builder_2.append("    ");
              _builder_2.append("    ");
              _builder_2.append("raise Exception(\"The maximum expected size for array argument ");
              _builder_2.append(arg_1.argName, "        ");
              _builder_2.append(" is ");
              _builder_2.append(arg_1.size, "        ");
              _builder_2.append(" bytes but \" + str(actualLen) + \" bytes were provided.\")");
              _builder_2.newLineIfNotEmpty();
            }
          }
        }
        _builder_2.append("    ");
        _builder_2.append("requestBytes += ");
        String _serializeCallByType = this.getSerializeCallByType(arg_1.originalRef, arg_1.isArray(), arg_1.argName, arg_1.size, "actualLen");
        _builder_2.append(_serializeCallByType, "    ");
        _builder_2.newLineIfNotEmpty();
      }
    }
    _builder_2.newLine();
    _builder_2.append("    ");
    // Raw mode returns a tuple of the method ID and the bare argument bytes, with no header.
    // Otherwise the header and arguments are returned together as one bytearray.
    _builder_2.append("if not self.rawSerDesSupport:");
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("return requestBytes");
    _builder_2.newLine();
    _builder_2.append("    ");
    _builder_2.append("else:");
    _builder_2.newLine();
    _builder_2.append("        ");
    _builder_2.append("return (0x");
    String _format_2 = String.format("%08X", GenericHelpers.getCommentDetails(m.getComment()).id);
    _builder_2.append(_format_2, "        ");
    _builder_2.append(", requestBytes)");
    _builder_2.newLineIfNotEmpty();
    String _result_2 = result;
    result = (_result_2 + _builder_2);
    return result;
  }
  
  /**
   * -------------------------------------------------
   * FP API response function deserialization template.
   */
  public String generateRespDeserializationFunc(final FInterface api, final FMethod m) {
    // Emits def resp_<method>(self, data), which returns a dict mapping each prefixed out-argument
    // name to its parsed value.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("############################################################################################################");
    _builder.newLine();
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("Response function for FIDL method: ");
    String _name = m.getName();
    _builder.append(_name);
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("- function ID: ");
    String _format = String.format("%08X", GenericHelpers.getCommentDetails(m.getComment()).id);
    _builder.append(_format, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("- description: ");
    String _commentDescription = GenericHelpers.getCommentDescription(m.getComment(), FAnnotationType.DESCRIPTION);
    _builder.append(_commentDescription, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("def resp_");
    String _name_1 = m.getName();
    _builder.append(_name_1);
    _builder.append("(self, data):");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("# (key, value) = (output arg name, output arg data)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("responseInstance = {}");
    _builder.newLine();
    _builder.newLine();
    // Outside raw mode the header is parsed from offset 0. Its protocol ID and function ID must
    // both match this method or the generated code raises, and argument parsing then starts right
    // after the header bytes. In raw mode data holds only arguments, so parsing starts at 0.
    _builder.append("    ");
    _builder.append("if not self.rawSerDesSupport:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("fpHeaderInstance, headerBytesProcessed = ");
    _builder.append(this.serdesHelpersClassName, "        ");
    _builder.append(".struct_FPHeader.deserialize(data, 0)");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if (fpHeaderInstance.u16ProtoId != self.");
    _builder.append(this.protocolIdConst, "        ");
    _builder.append(") or (fpHeaderInstance.u32FuncId != 0x");
    String _format_1 = String.format("%08X", GenericHelpers.getCommentDetails(m.getComment()).id);
    _builder.append(_format_1, "        ");
    _builder.append("):");
    _builder.newLineIfNotEmpty();
    _builder.append("           ");
    _builder.append("raise Exception(\"Protocol ID and/or Function ID do not match to the called response method!\")");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("currentPos = headerBytesProcessed");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("currentPos = 0");
    _builder.newLine();
    _builder.newLine();
    {
      ArrayList<BasicTypeInfo> flattenedArgList = Gen_Py_ClientApp_Py.getFlattenedArgList(m.getOutArgs());
      for(final BasicTypeInfo arg : flattenedArgList) {
        {
          // For out-arguments with a size field, the uint8 count is read first. It is stored under
          // a key made of buffLenType, two underscores, the argument name and Size, for example
          // uint8__a__uint8__16__payloadSize.
          Boolean _isArrayWithSizeField = arg.isArrayWithSizeField();
          if ((_isArrayWithSizeField).booleanValue()) {
            _builder.append("    ");
            _builder.append("field, bytesProcessed = ");
            _builder.append(this.serdesHelpersClassName, "    ");
            _builder.append(".serdesType_basic.deserialize(\"");
            _builder.append(this.buffLenType, "    ");
            _builder.append("\", data, currentPos)");
            _builder.newLineIfNotEmpty();
            _builder.append("    ");
            _builder.append("responseInstance[\"");
            _builder.append(this.buffLenType, "    ");
            _builder.append("__");
            _builder.append(arg.argName, "    ");
            _builder.append("Size\"] = field");
            _builder.newLineIfNotEmpty();
            _builder.append("    ");
            _builder.append("currentPos += bytesProcessed");
            _builder.newLine();
          }
        }
        _builder.newLine();
        _builder.append("    ");
        // Each reader returns a (value, bytesProcessed) tuple. The value is stored in the dict
        // under the prefixed argument name, and currentPos advances by the byte count, so the next
        // argument is read where this one ended.
        _builder.append("field, bytesProcessed = ");
        String _deserializeCallByType = this.getDeserializeCallByType(arg.originalRef, arg.isArray(), arg.size.toString());
        _builder.append(_deserializeCallByType, "    ");
        _builder.newLineIfNotEmpty();
        _builder.append("    ");
        _builder.append("responseInstance[\"");
        _builder.append(arg.argName, "    ");
        _builder.append("\"] = field");
        _builder.newLineIfNotEmpty();
        _builder.append("    ");
        _builder.append("currentPos += bytesProcessed");
        _builder.newLine();
      }
    }
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return responseInstance");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String generate(final FInterface api) {
    // Builds the whole module in this order: import line, class header, __init__, the nested type
    // classes, the req_ and resp_ functions for each method, then resp_parse and get_version.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("from .SerDesHelpers import SerDesHelpers");
    _builder.newLine();
    _builder.newLine();
    _builder.append("class ");
    _builder.append(this.apiClassName);
    _builder.append(":");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("def __init__(self, rawSerDesSupport : bool = False):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.");
    _builder.append(this.protocolIdConst, "        ");
    _builder.append(" = ");
    // The protocol ID is taken from the id in the interface comment and is assigned to the
    // attribute named by protocolIdConst.
    _builder.append(GenericHelpers.getCommentDetails(api.getComment()).id, "        ");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("self.rawSerDesSupport = rawSerDesSupport");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.versionMajor=");
    // The interface must declare a version, because its major and minor numbers are read directly
    // and written as integer literals.
    Integer _major = api.getVersion().getMajor();
    _builder.append(_major, "        ");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("self.versionMinor=");
    Integer _minor = api.getVersion().getMinor();
    _builder.append(_minor, "        ");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("#");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("# Response parsers map");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("#");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.responseParsersDict = {}");
    _builder.newLine();
    {
      EList<FMethod> _methods = api.getMethods();
      for(final FMethod m : _methods) {
        _builder.append("        ");
        _builder.append("self.responseParsersDict[");
        _builder.append(GenericHelpers.getCommentDetails(m.getComment()).id, "        ");
        _builder.append("] = self.resp_");
        String _name = m.getName();
        _builder.append(_name, "        ");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    {
      // When the deployment enables data-cache bindings, classes are generated for the type
      // references from getTypesList, using each reference's derived type. Otherwise they are
      // generated for the interface's own type list.
      Boolean _gen_DataCache_Bindings = this.deploy.getGen_DataCache_Bindings(api);
      if ((_gen_DataCache_Bindings).booleanValue()) {
        List<FTypeRef> _typesList = this.getTypesList(api);
        for(final FTypeRef t : _typesList) {
          // The four leading spaces together with the matching indentation argument place every
          // line of a nested class inside the outer class body.
          _builder.append("    ");
          String _generateSerDesType = this.generateSerDesType(t.getDerived());
          _builder.append(_generateSerDesType, "    ");
          _builder.newLineIfNotEmpty();
        }
      } else {
        EList<FType> _types = api.getTypes();
        for(final FType t_1 : _types) {
          _builder.append("    ");
          String _generateSerDesType_1 = this.generateSerDesType(t_1);
          _builder.append(_generateSerDesType_1, "    ");
          _builder.newLineIfNotEmpty();
        }
      }
    }
    _builder.newLine();
    {
      // Each method yields its req_ function first, then its resp_ function, both indented into
      // the outer class.
      EList<FMethod> _methods_1 = api.getMethods();
      for(final FMethod m_1 : _methods_1) {
        {
          _builder.append("    ");
          String _generateReqSerializationFunc = this.generateReqSerializationFunc(api, m_1);
          _builder.append(_generateReqSerializationFunc, "    ");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
          _builder.append("    ");
          String _generateRespDeserializationFunc = this.generateRespDeserializationFunc(api, m_1);
          _builder.append(_generateRespDeserializationFunc, "    ");
          _builder.newLineIfNotEmpty();
          _builder.newLine();
        }
      }
    }
    _builder.newLine();
    _builder.append("    ");
    _builder.append("############################################################################################################");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("Deserializes the provided bytearray and returns a dictionary of parsed values for the response;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("functionId parameter shall be supplied if the class is used in rawSerDesSupport mode, otherwise");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("it is extracted from the FP header");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def resp_parse(self, respBytes, functionId : int = 0):");
    _builder.newLine();
    _builder.append("        ");
    // resp_parse takes the function ID from the parsed header, after rejecting any protocol ID
    // other than the instance's. In raw mode it uses its functionId argument instead, whose
    // default 0 only dispatches if some method has ID 0. An ID missing from responseParsersDict
    // raises with the ID shown in hex.
    _builder.append("if not self.rawSerDesSupport:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("# try to parse FunctionProtocol header");
    _builder.newLine();
    _builder.append("            ");
    // This line names SerDesHelpers literally rather than through serdesHelpersClassName.
    _builder.append("(fpHeaderInstance, bytesProcessed) = SerDesHelpers.struct_FPHeader.deserialize(respBytes, 0)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("funcId = fpHeaderInstance.u32FuncId");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if fpHeaderInstance.u16ProtoId != self.");
    _builder.append(this.protocolIdConst, "            ");
    _builder.append(":");
    _builder.newLineIfNotEmpty();
    _builder.append("                ");
    _builder.append("raise Exception(\"Unsupported protocol ID\", fpHeaderInstance.u16ProtoId)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("funcId = functionId");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if funcId in self.responseParsersDict:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("respParserFunc = self.responseParsersDict[funcId]");
    _builder.newLine();
    _builder.append("            ");
    // The chosen parser receives the whole respBytes, header included, because each resp_ function
    // parses and checks the header again itself.
    _builder.append("return respParserFunc(respBytes) if respParserFunc is not None else None");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("raise Exception(\'Unsupported function id\', hex(funcId))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("############################################################################################################");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("Returns the Protocol version as a string vM.m");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("\"\"\"");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def get_version(self):");
    _builder.newLine();
    _builder.append("        ");
    // get_version formats the model's major and minor numbers, so version 1.2 gives v1.2.
    _builder.append("return f\'v{self.versionMajor}.{self.versionMinor}\'");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("############################################################################################################");
    _builder.newLine();
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * -------------------------------------------------
   * Helpers
   */
  public static String getTypePrefix(final FArgument it) {
    // The prefix for an argument is its type prefix plus, for array arguments, the size comment
    // and a double underscore. A uint8 array argument with size 16 gives a__uint8__16__.
    String prefix = Gen_Py_ClientApp_Py.getTypePrefix(it.getType(), it.isArray());
    boolean _isArray = it.isArray();
    if (_isArray) {
      prefix = (prefix + GenericHelpers.getCommentDetails(it.getComment()).sizeValue + "__");
    } else {
      // A non-array argument whose type is a named array type takes its size from that type's own
      // comment. For an array type Buf of uint8 with size 8 this gives a__uint8__8__.
      FType _derived = it.getType().getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        FType _derived_1 = it.getType().getDerived();
        if ((_derived_1 instanceof FArrayType)) {
          prefix = (prefix + GenericHelpers.getCommentDetails(it.getType().getDerived().getComment()).sizeValue + "__");
        }
      }
    }
    return prefix;
  }
  
  public static String getTypePrefix(final FField fld) {
    // Works like the argument form, except that only the field's own array flag adds a size part.
    // A field typed by a named array type gets no size part here.
    String prefix = Gen_Py_ClientApp_Py.getTypePrefix(fld.getType(), fld.isArray());
    boolean _isArray = fld.isArray();
    if (_isArray) {
      prefix = (prefix + GenericHelpers.getCommentDetails(fld.getComment()).sizeValue + "__");
    }
    return prefix;
  }
  
  /**
   * Encodes a type as a short prefix, recursively. Enums give e__<Name>__, structs s__, unions
   * u__, named arrays the element prefix with the array flag, typedefs t__ plus the actual type's
   * prefix, and basic types their name plus __. isArray adds a__ in front, so an array field of a
   * typedef over int32 gives a__t__int32__.
   */
  public static String getTypePrefix(final FTypeRef it, final boolean isArray) {
    String _switchResult = null;
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      String _switchResult_1 = null;
      FType _derived_1 = it.getDerived();
      boolean _matched = false;
      if ((_derived_1 instanceof FEnumerationType)) {
        _matched=true;
        String _name = it.getDerived().getName();
        String _plus = ("e__" + _name);
        _switchResult_1 = (_plus + "__");
      }
      if (!_matched) {
        String _switchResult_2 = null;
        FType _derived_2 = it.getDerived();
        boolean _matched_1 = false;
        if ((_derived_2 instanceof FStructType)) {
          _matched_1=true;
          _switchResult_2 = "s__";
        }
        if (!_matched_1) {
          String _switchResult_3 = null;
          FType _derived_3 = it.getDerived();
          boolean _matched_2 = false;
          if ((_derived_3 instanceof FUnionType)) {
            _matched_2=true;
            _switchResult_3 = "u__";
          }
          if (!_matched_2) {
            String _switchResult_4 = null;
            FType _derived_4 = it.getDerived();
            boolean _matched_3 = false;
            if ((_derived_4 instanceof FArrayType)) {
              _matched_3=true;
              FType _derived_5 = it.getDerived();
              _switchResult_4 = Gen_Py_ClientApp_Py.getTypePrefix(((FArrayType) _derived_5).getElementType(), true);
            }
            if (!_matched_3) {
              String _switchResult_5 = null;
              FType _derived_6 = it.getDerived();
              boolean _matched_4 = false;
              if ((_derived_6 instanceof FTypeDef)) {
                _matched_4=true;
                FType _derived_7 = it.getDerived();
                String _typePrefix = Gen_Py_ClientApp_Py.getTypePrefix(((FTypeDef) _derived_7).getActualType(), false);
                _switchResult_5 = ("t__" + _typePrefix);
              }
              _switchResult_4 = _switchResult_5;
            }
            _switchResult_3 = _switchResult_4;
          }
          _switchResult_2 = _switchResult_3;
        }
        _switchResult_1 = _switchResult_2;
      }
      _switchResult = _switchResult_1;
    } else {
      String _switchResult_6 = null;
      FBasicTypeId _predefined = it.getPredefined();
      if (_predefined != null) {
        switch (_predefined) {
          case INT8:
            _switchResult_6 = "int8__";
            break;
          case INT16:
            _switchResult_6 = "int16__";
            break;
          case INT32:
            _switchResult_6 = "int32__";
            break;
          case INT64:
            _switchResult_6 = "int64__";
            break;
          case UINT8:
            _switchResult_6 = "uint8__";
            break;
          case UINT16:
            _switchResult_6 = "uint16__";
            break;
          case UINT32:
            _switchResult_6 = "uint32__";
            break;
          case UINT64:
            _switchResult_6 = "uint64__";
            break;
          // Booleans are named bool__ here, although the serialize and deserialize helpers below
          // move them as uint8.
          case BOOLEAN:
            _switchResult_6 = "bool__";
            break;
          case FLOAT:
            _switchResult_6 = "float__";
            break;
          case DOUBLE:
            _switchResult_6 = "double__";
            break;
          case STRING:
            _switchResult_6 = "string__";
            break;
          case BYTE_BUFFER:
            _switchResult_6 = "bytebuffer__";
            break;
          // Basic types not listed above use their enum constant name followed by __.
          default:
            String _name_1 = it.getPredefined().name();
            _switchResult_6 = (_name_1 + "__");
            break;
        }
      } else {
        String _name_1 = it.getPredefined().name();
        _switchResult_6 = (_name_1 + "__");
      }
      _switchResult = _switchResult_6;
    }
    final String prefix = _switchResult;
    String _xifexpression = null;
    // The a__ marker is added once, at the outermost level, after the kind-specific part has been
    // fixed.
    if (isArray) {
      _xifexpression = ("a__" + prefix);
    } else {
      _xifexpression = prefix;
    }
    return _xifexpression;
  }
  
  /**
   * Returns the Python literal used as a parameter default. Arrays and named array types give [],
   * enums and integers 0, structs and unions None, and the other basic types False, 0.0, an empty
   * string literal or bytearray(). Typedefs use their actual type's default.
   */
  public static String getTypeDefaultInitValue(final FTypeRef it, final boolean isArray) {
    String _xifexpression = null;
    if (isArray) {
      _xifexpression = "[]";
    } else {
      String _switchResult = null;
      FType _derived = it.getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        String _switchResult_1 = null;
        FType _derived_1 = it.getDerived();
        boolean _matched = false;
        if ((_derived_1 instanceof FEnumerationType)) {
          _matched=true;
          _switchResult_1 = "0";
        }
        if (!_matched) {
          String _switchResult_2 = null;
          FType _derived_2 = it.getDerived();
          boolean _matched_1 = false;
          if ((_derived_2 instanceof FStructType)) {
            _matched_1=true;
            _switchResult_2 = "None";
          }
          if (!_matched_1) {
            String _switchResult_3 = null;
            FType _derived_3 = it.getDerived();
            boolean _matched_2 = false;
            if ((_derived_3 instanceof FUnionType)) {
              _matched_2=true;
              _switchResult_3 = "None";
            }
            if (!_matched_2) {
              String _switchResult_4 = null;
              FType _derived_4 = it.getDerived();
              boolean _matched_3 = false;
              if ((_derived_4 instanceof FArrayType)) {
                _matched_3=true;
                _switchResult_4 = "[]";
              }
              if (!_matched_3) {
                String _switchResult_5 = null;
                FType _derived_5 = it.getDerived();
                boolean _matched_4 = false;
                if ((_derived_5 instanceof FTypeDef)) {
                  _matched_4=true;
                  FType _derived_6 = it.getDerived();
                  _switchResult_5 = Gen_Py_ClientApp_Py.getTypeDefaultInitValue(((FTypeDef) _derived_6).getActualType(), false);
                }
                _switchResult_4 = _switchResult_5;
              }
              _switchResult_3 = _switchResult_4;
            }
            _switchResult_2 = _switchResult_3;
          }
          _switchResult_1 = _switchResult_2;
        }
        _switchResult = _switchResult_1;
      } else {
        String _switchResult_6 = null;
        FBasicTypeId _predefined = it.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case INT8:
              _switchResult_6 = "0";
              break;
            case INT16:
              _switchResult_6 = "0";
              break;
            case INT32:
              _switchResult_6 = "0";
              break;
            case INT64:
              _switchResult_6 = "0";
              break;
            case UINT8:
              _switchResult_6 = "0";
              break;
            case UINT16:
              _switchResult_6 = "0";
              break;
            case UINT32:
              _switchResult_6 = "0";
              break;
            case UINT64:
              _switchResult_6 = "0";
              break;
            case BOOLEAN:
              _switchResult_6 = "False";
              break;
            case FLOAT:
              _switchResult_6 = "0.0";
              break;
            case DOUBLE:
              _switchResult_6 = "0.0";
              break;
            case STRING:
              _switchResult_6 = "\"\"";
              break;
            case BYTE_BUFFER:
              _switchResult_6 = "bytearray()";
              break;
            default:
              _switchResult_6 = "";
              break;
          }
        } else {
          _switchResult_6 = "";
        }
        _switchResult = _switchResult_6;
      }
      _xifexpression = _switchResult;
    }
    return _xifexpression;
  }
  
  /**
   * Computes a fixed byte count for a type reference. Enums count 1, structs the sum over their
   * fields, unions 0, named arrays their element size without any count, typedefs their actual
   * type, and basic types their width, with strings and byte buffers counted as 1.
   */
  public static Integer getTypeSizeInBytes(final FTypeRef it) {
    Integer result = 0;
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      FType _derived_1 = it.getDerived();
      if ((_derived_1 instanceof FEnumerationType)) {
        result = Integer.valueOf(1);
      } else {
        FType _derived_2 = it.getDerived();
        if ((_derived_2 instanceof FStructType)) {
          FType _derived_3 = it.getDerived();
          EList<FField> _elements = ((FStructType) _derived_3).getElements();
          for (final FField e : _elements) {
            {
              // Each struct field adds its type size times its size comment count, and an empty or
              // unparseable count means 1. Fields uint16 a and uint8 b with size 4 give 2 + 1 × 4
              // = 6.
              String sz = GenericHelpers.getCommentDetails(e.getComment()).sizeValue;
              int _compareTo = sz.compareTo("");
              boolean _equals = (_compareTo == 0);
              if (_equals) {
                sz = "1";
              }
              final Integer innerSize = Gen_Py_ClientApp_Py.parseSizeOrDefault(sz, 1);
              Integer _typeSizeInBytes = Gen_Py_ClientApp_Py.getTypeSizeInBytes(e.getType());
              int _multiply = ((_typeSizeInBytes).intValue() * (innerSize).intValue());
              int _plus = ((result).intValue() + _multiply);
              result = Integer.valueOf(_plus);
            }
          }
        } else {
          FType _derived_4 = it.getDerived();
          if ((_derived_4 instanceof FUnionType)) {
            result = Integer.valueOf(0);
          } else {
            FType _derived_5 = it.getDerived();
            if ((_derived_5 instanceof FArrayType)) {
              FType _derived_6 = it.getDerived();
              Integer _typeSizeInBytes_1 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(((FArrayType) _derived_6).getElementType());
              result = _typeSizeInBytes_1;
            } else {
              FType _derived_7 = it.getDerived();
              if ((_derived_7 instanceof FTypeDef)) {
                FType _derived_8 = it.getDerived();
                Integer _typeSizeInBytes_2 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(((FTypeDef) _derived_8).getActualType());
                result = _typeSizeInBytes_2;
              }
            }
          }
        }
      }
    } else {
      int _switchResult = 0;
      FBasicTypeId _predefined = it.getPredefined();
      if (_predefined != null) {
        switch (_predefined) {
          case INT8:
            _switchResult = 1;
            break;
          case INT16:
            _switchResult = 2;
            break;
          case INT32:
            _switchResult = 4;
            break;
          case INT64:
            _switchResult = 8;
            break;
          case UINT8:
            _switchResult = 1;
            break;
          case UINT16:
            _switchResult = 2;
            break;
          case UINT32:
            _switchResult = 4;
            break;
          case UINT64:
            _switchResult = 8;
            break;
          case BOOLEAN:
            _switchResult = 1;
            break;
          case FLOAT:
            _switchResult = 4;
            break;
          case DOUBLE:
            _switchResult = 8;
            break;
          case STRING:
            _switchResult = 1;
            break;
          case BYTE_BUFFER:
            _switchResult = 1;
            break;
          default:
            _switchResult = 1;
            break;
        }
      } else {
        _switchResult = 1;
      }
      result = Integer.valueOf(_switchResult);
    }
    return result;
  }
  
  /**
   * Byte count for a type definition. Unlike the reference form, it reads the type's own size
   * comment as an element count and multiplies non-struct results by it, and it adds one byte per
   * field with a size field.
   */
  public static Integer getTypeSizeInBytes(final FType it) {
    Integer result = 0;
    final String szStr = GenericHelpers.getCommentDetails(it.getComment()).sizeValue;
    // elemCount defaults to 1 when the comment has no size. For an array type of uint32 with size
    // 10 the result is 4 × 10 = 40.
    final Integer elemCount = Gen_Py_ClientApp_Py.parseSizeOrDefault(szStr, 1);
    if ((it instanceof FEnumerationType)) {
      result = Integer.valueOf(1);
    } else {
      if ((it instanceof FStructType)) {
        EList<FField> _elements = ((FStructType) it).getElements();
        for (final FField e : _elements) {
          {
            String sz = GenericHelpers.getCommentDetails(e.getComment()).sizeValue;
            int _compareTo = sz.compareTo("");
            boolean _equals = (_compareTo == 0);
            if (_equals) {
              sz = "1";
            }
            final Integer innerSize = Gen_Py_ClientApp_Py.parseSizeOrDefault(sz, 1);
            Integer _typeSizeInBytes = Gen_Py_ClientApp_Py.getTypeSizeInBytes(e.getType());
            int _multiply = ((_typeSizeInBytes).intValue() * (innerSize).intValue());
            int _plus = ((result).intValue() + _multiply);
            result = Integer.valueOf(_plus);
            // A BasicTypeInfo is built for the field only to ask whether it has a size field, and
            // each such field adds one byte for its count. A struct with uint16 a and a 16-element
            // uint8 array that reports a size field totals 2 + 16 + 1 = 19.
            String _typePrefix = Gen_Py_ClientApp_Py.getTypePrefix(e);
            String _name = e.getName();
            String _plus_1 = (_typePrefix + _name);
            final BasicTypeInfo tinfo = new BasicTypeInfo(e, _plus_1);
            Boolean _isArrayWithSizeField = tinfo.isArrayWithSizeField();
            if ((_isArrayWithSizeField).booleanValue()) {
              result = Integer.valueOf(((result).intValue() + 1));
            }
          }
        }
      } else {
        if ((it instanceof FUnionType)) {
          result = Integer.valueOf(0);
        } else {
          if ((it instanceof FArrayType)) {
            Integer _typeSizeInBytes_1 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(((FArrayType) it).getElementType());
            result = _typeSizeInBytes_1;
          } else {
            if ((it instanceof FTypeDef)) {
              Integer _typeSizeInBytes_2 = Gen_Py_ClientApp_Py.getTypeSizeInBytes(((FTypeDef) it).getActualType());
              result = _typeSizeInBytes_2;
            }
          }
        }
      }
    }
    Integer _xifexpression = null;
    // Structs are not multiplied, because each field's own count is already included in the sum.
    if ((it instanceof FStructType)) {
      _xifexpression = result;
    } else {
      int _intValue = (result).intValue();
      int _intValue_1 = (elemCount).intValue();
      int _multiply = (_intValue * _intValue_1);
      _xifexpression = Integer.valueOf(_multiply);
    }
    return _xifexpression;
  }
  
  /**
   * Maps an enum reference's size comment to a wire type name: uint16 for 2, uint32 for 4, and
   * uint8 otherwise or when the size classifier is not AVAILABLE. The reference must have a
   * derived type, since that type's comment is read directly, and the text is compared untrimmed.
   */
  public String getEnumBaseType(final FTypeRef it) {
    String baseType = "uint8";
    final CommentDetails cmtDetails = GenericHelpers.getCommentDetails(it.getDerived().getComment());
    boolean _equals = Objects.equal(cmtDetails.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
    if (_equals) {
      final String switchValue = cmtDetails.sizeValue;
      boolean matched = false;
      if (!matched) {
        if (Objects.equal(switchValue,"2")) {
          matched=true;
          baseType = "uint16";
        }
      }
      if (!matched) {
        if (Objects.equal(switchValue,"4")) {
          matched=true;
          baseType = "uint32";
        }
      }
      if (!matched) {
        baseType = "uint8";
      }
    }
    return baseType;
  }
  
  /**
   * Decides whether serialization goes through a generated class. It is true for enums, structs,
   * unions, typedefs and named arrays whose element is itself a named type. It is false for basic
   * types and for named arrays of basic elements, which then use the basic-array helpers.
   */
  public boolean isDerivedTypeNonScalar(final FTypeRef it) {
    boolean nonScalar = false;
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      FType _derived_1 = it.getDerived();
      if ((_derived_1 instanceof FArrayType)) {
        FType _derived_2 = it.getDerived();
        FType _derived_3 = ((FArrayType) _derived_2).getElementType().getDerived();
        boolean _tripleNotEquals_1 = (_derived_3 != null);
        if (_tripleNotEquals_1) {
          nonScalar = true;
        }
      } else {
        if (((((it.getDerived() instanceof FEnumerationType) || (it.getDerived() instanceof FStructType)) || (it.getDerived() instanceof FUnionType)) || (it.getDerived() instanceof FTypeDef))) {
          nonScalar = true;
        }
      }
    }
    return nonScalar;
  }
  
  /**
   * Returns one Python expression that serializes value, choosing the helper from the type kind
   * and the array flag. maxLen and actualLen are spliced in as text, and actualLen usually names a
   * Python variable rather than a number.
   */
  public String getSerializeCallByType(final FTypeRef it, final boolean isArray, final String value, final Integer maxLen, final String actualLen) {
    String _xifexpression = null;
    boolean _isDerivedTypeNonScalar = this.isDerivedTypeNonScalar(it);
    if (_isDerivedTypeNonScalar) {
      String _xifexpression_1 = null;
      if (isArray) {
        FType _derived_8 = it.getDerived();
        // Elements of a typedef are written as elements of its actual type, as the reader takes them.
        if ((_derived_8 instanceof FTypeDef)) {
          return this.getSerializeCallByType(((FTypeDef) _derived_8).getActualType(), true, value, maxLen, actualLen);
        }
        // Arrays of named types go through serdesType_customTypeArray with the maximum length, for
        // example SerDesHelpers.serdesType_customTypeArray.serialize(self.a__s__pts, 8).
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(this.serdesHelpersClassName);
        _builder.append(".serdesType_customTypeArray.serialize(");
        _builder.append(value);
        _builder.append(", ");
        _builder.append(maxLen);
        _builder.append(")");
        _xifexpression_1 = _builder.toString();
      } else {
        String _xifexpression_2 = null;
        FType _derived = it.getDerived();
        // A single enum value is wrapped in its generated class, so a caller may pass a plain
        // integer, as in FP_API_MOTOR.enum_Color(x).serialize().
        if ((_derived instanceof FEnumerationType)) {
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append(this.apiClassName);
          _builder_1.append(".enum_");
          String _name = it.getDerived().getName();
          _builder_1.append(_name);
          _builder_1.append("(");
          _builder_1.append(value);
          _builder_1.append(").serialize()");
          _xifexpression_2 = _builder_1.toString();
        } else {
          String _xifexpression_3 = null;
          FType _derived_1 = it.getDerived();
          // Struct, union and named-array values must be instances of their generated classes,
          // because the emitted expression calls their own serialize method.
          if ((_derived_1 instanceof FStructType)) {
            StringConcatenation _builder_2 = new StringConcatenation();
            _builder_2.append(value);
            _builder_2.append(".serialize()");
            _xifexpression_3 = _builder_2.toString();
          } else {
            String _xifexpression_4 = null;
            FType _derived_2 = it.getDerived();
            if ((_derived_2 instanceof FUnionType)) {
              StringConcatenation _builder_3 = new StringConcatenation();
              _builder_3.append(value);
              _builder_3.append(".serialize()");
              _xifexpression_4 = _builder_3.toString();
            } else {
              String _xifexpression_5 = null;
              FType _derived_3 = it.getDerived();
              if ((_derived_3 instanceof FArrayType)) {
                StringConcatenation _builder_4 = new StringConcatenation();
                _builder_4.append(value);
                _builder_4.append(".serialize()");
                _xifexpression_5 = _builder_4.toString();
              } else {
                String _xifexpression_6 = null;
                FType _derived_4 = it.getDerived();
                if ((_derived_4 instanceof FTypeDef)) {
                  FType _derived_5 = it.getDerived();
                  // A single typedef value is written as its actual type, with maxLen 0 and the
                  // text 0 passed as actualLen.
                  _xifexpression_6 = this.getSerializeCallByType(((FTypeDef) _derived_5).getActualType(), 
                    false, value, Integer.valueOf(0), "0");
                }
                _xifexpression_5 = _xifexpression_6;
              }
              _xifexpression_4 = _xifexpression_5;
            }
            _xifexpression_3 = _xifexpression_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    } else {
      String _xifexpression_6 = null;
      if (isArray) {
        String _switchResult = null;
        // Only named arrays of basic elements reach this branch with a derived type, so the cast
        // always applies to an FArrayType. The element's basic type then picks the helper, and an
        // array type Buf of uint8 uses serdesType_basicArray with "uint8".
        FBasicTypeId _predefined = it.getPredefined();
        FType _derived_6 = it.getDerived();
        boolean _tripleNotEquals = (_derived_6 != null);
        if (_tripleNotEquals) {
          FType _derived_7 = it.getDerived();
          _predefined = ((FArrayType) _derived_7).getElementType().getPredefined();
        }
        if (_predefined != null) {
          switch (_predefined) {
            case INT8:
              StringConcatenation _builder_5 = new StringConcatenation();
              _builder_5.append(this.serdesHelpersClassName);
              _builder_5.append(".serdesType_basicArray.serialize(\"int8\", ");
              _builder_5.append(value);
              _builder_5.append(", ");
              _builder_5.append(maxLen);
              _builder_5.append(")");
              _switchResult = _builder_5.toString();
              break;
            case INT16:
              StringConcatenation _builder_6 = new StringConcatenation();
              _builder_6.append(this.serdesHelpersClassName);
              _builder_6.append(".serdesType_basicArray.serialize(\"int16\", ");
              _builder_6.append(value);
              _builder_6.append(", ");
              _builder_6.append(maxLen);
              _builder_6.append(")");
              _switchResult = _builder_6.toString();
              break;
            case INT32:
              StringConcatenation _builder_7 = new StringConcatenation();
              _builder_7.append(this.serdesHelpersClassName);
              _builder_7.append(".serdesType_basicArray.serialize(\"int32\", ");
              _builder_7.append(value);
              _builder_7.append(", ");
              _builder_7.append(maxLen);
              _builder_7.append(")");
              _switchResult = _builder_7.toString();
              break;
            case INT64:
              StringConcatenation _builder_8 = new StringConcatenation();
              _builder_8.append(this.serdesHelpersClassName);
              _builder_8.append(".serdesType_basicArray.serialize(\"int64\", ");
              _builder_8.append(value);
              _builder_8.append(", ");
              _builder_8.append(maxLen);
              _builder_8.append(")");
              _switchResult = _builder_8.toString();
              break;
            case UINT8:
              StringConcatenation _builder_9 = new StringConcatenation();
              _builder_9.append(this.serdesHelpersClassName);
              _builder_9.append(".serdesType_basicArray.serialize(\"uint8\", ");
              _builder_9.append(value);
              _builder_9.append(", ");
              _builder_9.append(maxLen);
              _builder_9.append(")");
              _switchResult = _builder_9.toString();
              break;
            case UINT16:
              StringConcatenation _builder_10 = new StringConcatenation();
              _builder_10.append(this.serdesHelpersClassName);
              _builder_10.append(".serdesType_basicArray.serialize(\"uint16\", ");
              _builder_10.append(value);
              _builder_10.append(", ");
              _builder_10.append(maxLen);
              _builder_10.append(")");
              _switchResult = _builder_10.toString();
              break;
            case UINT32:
              StringConcatenation _builder_11 = new StringConcatenation();
              _builder_11.append(this.serdesHelpersClassName);
              _builder_11.append(".serdesType_basicArray.serialize(\"uint32\", ");
              _builder_11.append(value);
              _builder_11.append(", ");
              _builder_11.append(maxLen);
              _builder_11.append(")");
              _switchResult = _builder_11.toString();
              break;
            case UINT64:
              StringConcatenation _builder_12 = new StringConcatenation();
              _builder_12.append(this.serdesHelpersClassName);
              _builder_12.append(".serdesType_basicArray.serialize(\"uint64\", ");
              _builder_12.append(value);
              _builder_12.append(", ");
              _builder_12.append(maxLen);
              _builder_12.append(")");
              _switchResult = _builder_12.toString();
              break;
            // Booleans are written as uint8, both in arrays and as single values.
            case BOOLEAN:
              StringConcatenation _builder_13 = new StringConcatenation();
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_basicArray.serialize(\"uint8\", ");
              _builder_13.append(value);
              _builder_13.append(", ");
              _builder_13.append(maxLen);
              _builder_13.append(")");
              _switchResult = _builder_13.toString();
              break;
            // Float and double arrays pass the element serializer class to
            // serdesType_floatDoubleArray, where the other basic arrays pass a type name.
            case FLOAT:
              StringConcatenation _builder_14 = new StringConcatenation();
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_floatDoubleArray.serialize(");
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_float, ");
              _builder_14.append(value);
              _builder_14.append(", ");
              _builder_14.append(maxLen);
              _builder_14.append(")");
              _switchResult = _builder_14.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_15 = new StringConcatenation();
              _builder_15.append(this.serdesHelpersClassName);
              _builder_15.append(".serdesType_floatDoubleArray.serialize(");
              _builder_15.append(this.serdesHelpersClassName);
              _builder_15.append(".serdesType_double, ");
              _builder_15.append(value);
              _builder_15.append(", ");
              _builder_15.append(maxLen);
              _builder_15.append(")");
              _switchResult = _builder_15.toString();
              break;
            // String and byte-buffer arrays are preceded by their length written as buffLenType,
            // taken from actualLen, as in serdesType_basic.serialize('uint8', actualLen) +
            // serdesType_string.serialize(self.x, 32).
            case STRING:
              StringConcatenation _builder_16 = new StringConcatenation();
              _builder_16.append(this.serdesHelpersClassName);
              _builder_16.append(".serdesType_basic.serialize(\'");
              _builder_16.append(this.buffLenType);
              _builder_16.append("\', ");
              _builder_16.append(actualLen);
              _builder_16.append(") + ");
              _builder_16.append(this.serdesHelpersClassName);
              _builder_16.append(".serdesType_string.serialize(");
              _builder_16.append(value);
              _builder_16.append(", ");
              _builder_16.append(maxLen);
              _builder_16.append(")");
              _switchResult = _builder_16.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_17 = new StringConcatenation();
              _builder_17.append(this.serdesHelpersClassName);
              _builder_17.append(".serdesType_basic.serialize(\'");
              _builder_17.append(this.buffLenType);
              _builder_17.append("\', ");
              _builder_17.append(actualLen);
              _builder_17.append(") + ");
              _builder_17.append(this.serdesHelpersClassName);
              _builder_17.append(".serdesType_basicArray.serialize(\'uint8\', ");
              _builder_17.append(value);
              _builder_17.append(", ");
              _builder_17.append(maxLen);
              _builder_17.append(")");
              _switchResult = _builder_17.toString();
              break;
            default:
              _switchResult = "";
              break;
          }
        } else {
          _switchResult = "";
        }
        _xifexpression_6 = _switchResult;
      } else {
        // Single basic values use serdesType_basic with a type name, or the float, double and
        // string helpers. Strings and byte buffers again get the actualLen length prefix, but
        // their serializer receives no maximum.
        String _switchResult_1 = null;
        FBasicTypeId _predefined_1 = it.getPredefined();
        if (_predefined_1 != null) {
          switch (_predefined_1) {
            case INT8:
              StringConcatenation _builder_18 = new StringConcatenation();
              _builder_18.append(this.serdesHelpersClassName);
              _builder_18.append(".serdesType_basic.serialize(\"int8\", ");
              _builder_18.append(value);
              _builder_18.append(")");
              _switchResult_1 = _builder_18.toString();
              break;
            case INT16:
              StringConcatenation _builder_19 = new StringConcatenation();
              _builder_19.append(this.serdesHelpersClassName);
              _builder_19.append(".serdesType_basic.serialize(\"int16\", ");
              _builder_19.append(value);
              _builder_19.append(")");
              _switchResult_1 = _builder_19.toString();
              break;
            case INT32:
              StringConcatenation _builder_20 = new StringConcatenation();
              _builder_20.append(this.serdesHelpersClassName);
              _builder_20.append(".serdesType_basic.serialize(\"int32\", ");
              _builder_20.append(value);
              _builder_20.append(")");
              _switchResult_1 = _builder_20.toString();
              break;
            case INT64:
              StringConcatenation _builder_21 = new StringConcatenation();
              _builder_21.append(this.serdesHelpersClassName);
              _builder_21.append(".serdesType_basic.serialize(\"int64\", ");
              _builder_21.append(value);
              _builder_21.append(")");
              _switchResult_1 = _builder_21.toString();
              break;
            case UINT8:
              StringConcatenation _builder_22 = new StringConcatenation();
              _builder_22.append(this.serdesHelpersClassName);
              _builder_22.append(".serdesType_basic.serialize(\"uint8\", ");
              _builder_22.append(value);
              _builder_22.append(")");
              _switchResult_1 = _builder_22.toString();
              break;
            case UINT16:
              StringConcatenation _builder_23 = new StringConcatenation();
              _builder_23.append(this.serdesHelpersClassName);
              _builder_23.append(".serdesType_basic.serialize(\"uint16\", ");
              _builder_23.append(value);
              _builder_23.append(")");
              _switchResult_1 = _builder_23.toString();
              break;
            case UINT32:
              StringConcatenation _builder_24 = new StringConcatenation();
              _builder_24.append(this.serdesHelpersClassName);
              _builder_24.append(".serdesType_basic.serialize(\"uint32\", ");
              _builder_24.append(value);
              _builder_24.append(")");
              _switchResult_1 = _builder_24.toString();
              break;
            case UINT64:
              StringConcatenation _builder_25 = new StringConcatenation();
              _builder_25.append(this.serdesHelpersClassName);
              _builder_25.append(".serdesType_basic.serialize(\"uint64\", ");
              _builder_25.append(value);
              _builder_25.append(")");
              _switchResult_1 = _builder_25.toString();
              break;
            case BOOLEAN:
              StringConcatenation _builder_26 = new StringConcatenation();
              _builder_26.append(this.serdesHelpersClassName);
              _builder_26.append(".serdesType_basic.serialize(\"uint8\", ");
              _builder_26.append(value);
              _builder_26.append(")");
              _switchResult_1 = _builder_26.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_27 = new StringConcatenation();
              _builder_27.append(this.serdesHelpersClassName);
              _builder_27.append(".serdesType_float.serialize(");
              _builder_27.append(value);
              _builder_27.append(")");
              _switchResult_1 = _builder_27.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_28 = new StringConcatenation();
              _builder_28.append(this.serdesHelpersClassName);
              _builder_28.append(".serdesType_double.serialize(");
              _builder_28.append(value);
              _builder_28.append(")");
              _switchResult_1 = _builder_28.toString();
              break;
            case STRING:
              StringConcatenation _builder_29 = new StringConcatenation();
              _builder_29.append(this.serdesHelpersClassName);
              _builder_29.append(".serdesType_basic.serialize(\'");
              _builder_29.append(this.buffLenType);
              _builder_29.append("\', ");
              _builder_29.append(actualLen);
              _builder_29.append(") + ");
              _builder_29.append(this.serdesHelpersClassName);
              _builder_29.append(".serdesType_string.serialize(");
              _builder_29.append(value);
              _builder_29.append(")");
              _switchResult_1 = _builder_29.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_30 = new StringConcatenation();
              _builder_30.append(this.serdesHelpersClassName);
              _builder_30.append(".serdesType_basic.serialize(\'");
              _builder_30.append(this.buffLenType);
              _builder_30.append("\', ");
              _builder_30.append(actualLen);
              _builder_30.append(") + ");
              _builder_30.append(this.serdesHelpersClassName);
              _builder_30.append(".serdesType_basicArray.serialize(\'uint8\', ");
              _builder_30.append(value);
              _builder_30.append(")");
              _switchResult_1 = _builder_30.toString();
              break;
            default:
              _switchResult_1 = "";
              break;
          }
        } else {
          _switchResult_1 = "";
        }
        _xifexpression_6 = _switchResult_1;
      }
      _xifexpression = _xifexpression_6;
    }
    return _xifexpression;
  }
  
  /**
   * Returns the qualified generated class for a type: enum_, struct_ or union_ under apiClassName,
   * the element's class for named arrays, and the actual type's class for typedefs. A basic type
   * matches no branch and gives null.
   */
  public String getPythonClassNameByType(final FTypeRef it) {
    String _xifexpression = null;
    FType _derived = it.getDerived();
    if ((_derived instanceof FEnumerationType)) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(this.apiClassName);
      _builder.append(".enum_");
      String _name = it.getDerived().getName();
      _builder.append(_name);
      _xifexpression = _builder.toString();
    } else {
      String _xifexpression_1 = null;
      FType _derived_1 = it.getDerived();
      if ((_derived_1 instanceof FStructType)) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(this.apiClassName);
        _builder_1.append(".struct_");
        String _name_1 = it.getDerived().getName();
        _builder_1.append(_name_1);
        _xifexpression_1 = _builder_1.toString();
      } else {
        String _xifexpression_2 = null;
        FType _derived_2 = it.getDerived();
        if ((_derived_2 instanceof FUnionType)) {
          StringConcatenation _builder_2 = new StringConcatenation();
          _builder_2.append(this.apiClassName);
          _builder_2.append(".union_");
          String _name_2 = it.getDerived().getName();
          _builder_2.append(_name_2);
          _xifexpression_2 = _builder_2.toString();
        } else {
          String _xifexpression_3 = null;
          FType _derived_3 = it.getDerived();
          if ((_derived_3 instanceof FArrayType)) {
            FType _derived_4 = it.getDerived();
            _xifexpression_3 = this.getPythonClassNameByType(((FArrayType) _derived_4).getElementType());
          } else {
            String _xifexpression_4 = null;
            FType _derived_5 = it.getDerived();
            if ((_derived_5 instanceof FTypeDef)) {
              FType _derived_6 = it.getDerived();
              _xifexpression_4 = this.getPythonClassNameByType(((FTypeDef) _derived_6).getActualType());
            }
            _xifexpression_3 = _xifexpression_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Returns one Python expression that reads a value at currentPos from data. Every emitted reader
   * yields a (value, bytesProcessed) tuple that the callers unpack. size is passed as text to the
   * readers that take a bound.
   */
  public String getDeserializeCallByType(final FTypeRef it, final boolean isArray, final String size) {
    String _xifexpression = null;
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      String _xifexpression_1 = null;
      if (isArray) {
        FType _derived_8 = it.getDerived();
        // Elements of a typedef are read as elements of its actual type; a typedef has no class.
        if ((_derived_8 instanceof FTypeDef)) {
          return this.getDeserializeCallByType(((FTypeDef) _derived_8).getActualType(), true, size);
        }
        // Arrays of named types pass the qualified element class from getSerDesTypeName, together
        // with the size, to serdesType_customTypeArray.deserialize.
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(this.serdesHelpersClassName);
        _builder.append(".serdesType_customTypeArray.deserialize(");
        String _serDesTypeName = this.getSerDesTypeName(it.getDerived());
        _builder.append(_serDesTypeName);
        _builder.append(", data, currentPos, ");
        _builder.append(size);
        _builder.append(")");
        _xifexpression_1 = _builder.toString();
      } else {
        String _xifexpression_2 = null;
        FType _derived_1 = it.getDerived();
        // Single enums, structs and unions call the static deserialize method of their generated
        // class at currentPos.
        if ((_derived_1 instanceof FEnumerationType)) {
          StringConcatenation _builder_1 = new StringConcatenation();
          String _pythonClassNameByType = this.getPythonClassNameByType(it);
          _builder_1.append(_pythonClassNameByType);
          _builder_1.append(".deserialize(data, currentPos)");
          _xifexpression_2 = _builder_1.toString();
        } else {
          String _xifexpression_3 = null;
          FType _derived_2 = it.getDerived();
          if ((_derived_2 instanceof FStructType)) {
            StringConcatenation _builder_2 = new StringConcatenation();
            String _pythonClassNameByType_1 = this.getPythonClassNameByType(it);
            _builder_2.append(_pythonClassNameByType_1);
            _builder_2.append(".deserialize(data, currentPos)");
            _xifexpression_3 = _builder_2.toString();
          } else {
            String _xifexpression_4 = null;
            FType _derived_3 = it.getDerived();
            if ((_derived_3 instanceof FUnionType)) {
              StringConcatenation _builder_3 = new StringConcatenation();
              String _pythonClassNameByType_2 = this.getPythonClassNameByType(it);
              _builder_3.append(_pythonClassNameByType_2);
              _builder_3.append(".deserialize(data, currentPos)");
              _xifexpression_4 = _builder_3.toString();
            } else {
              String _xifexpression_5 = null;
              FType _derived_4 = it.getDerived();
              // A named array is read as an array of its element type, with the array flag forced
              // to true and the same size text.
              if ((_derived_4 instanceof FArrayType)) {
                FType _derived_5 = it.getDerived();
                _xifexpression_5 = this.getDeserializeCallByType(((FArrayType) _derived_5).getElementType(), true, size);
              } else {
                String _xifexpression_6 = null;
                FType _derived_6 = it.getDerived();
                if ((_derived_6 instanceof FTypeDef)) {
                  FType _derived_7 = it.getDerived();
                  // A single typedef value is read as its actual type with the array flag false.
                  _xifexpression_6 = this.getDeserializeCallByType(((FTypeDef) _derived_7).getActualType(), false, size);
                }
                _xifexpression_5 = _xifexpression_6;
              }
              _xifexpression_4 = _xifexpression_5;
            }
            _xifexpression_3 = _xifexpression_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    } else {
      String _xifexpression_7 = null;
      if (isArray) {
        String _switchResult = null;
        FBasicTypeId _predefined = it.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            // Basic arrays use serdesType_basicArray with a type name and the size. Booleans are
            // read as uint8, floats and doubles through serdesType_floatDoubleArray, and strings
            // through serdesType_string.
            case INT8:
              StringConcatenation _builder_4 = new StringConcatenation();
              _builder_4.append(this.serdesHelpersClassName);
              _builder_4.append(".serdesType_basicArray.deserialize(\"int8\", data, currentPos, ");
              _builder_4.append(size);
              _builder_4.append(")");
              _switchResult = _builder_4.toString();
              break;
            case INT16:
              StringConcatenation _builder_5 = new StringConcatenation();
              _builder_5.append(this.serdesHelpersClassName);
              _builder_5.append(".serdesType_basicArray.deserialize(\"int16\", data, currentPos, ");
              _builder_5.append(size);
              _builder_5.append(")");
              _switchResult = _builder_5.toString();
              break;
            case INT32:
              StringConcatenation _builder_6 = new StringConcatenation();
              _builder_6.append(this.serdesHelpersClassName);
              _builder_6.append(".serdesType_basicArray.deserialize(\"int32\", data, currentPos, ");
              _builder_6.append(size);
              _builder_6.append(")");
              _switchResult = _builder_6.toString();
              break;
            case INT64:
              StringConcatenation _builder_7 = new StringConcatenation();
              _builder_7.append(this.serdesHelpersClassName);
              _builder_7.append(".serdesType_basicArray.deserialize(\"int64\", data, currentPos, ");
              _builder_7.append(size);
              _builder_7.append(")");
              _switchResult = _builder_7.toString();
              break;
            case UINT8:
              StringConcatenation _builder_8 = new StringConcatenation();
              _builder_8.append(this.serdesHelpersClassName);
              _builder_8.append(".serdesType_basicArray.deserialize(\"uint8\", data, currentPos, ");
              _builder_8.append(size);
              _builder_8.append(")");
              _switchResult = _builder_8.toString();
              break;
            case UINT16:
              StringConcatenation _builder_9 = new StringConcatenation();
              _builder_9.append(this.serdesHelpersClassName);
              _builder_9.append(".serdesType_basicArray.deserialize(\"uint16\", data, currentPos, ");
              _builder_9.append(size);
              _builder_9.append(")");
              _switchResult = _builder_9.toString();
              break;
            case UINT32:
              StringConcatenation _builder_10 = new StringConcatenation();
              _builder_10.append(this.serdesHelpersClassName);
              _builder_10.append(".serdesType_basicArray.deserialize(\"uint32\", data, currentPos, ");
              _builder_10.append(size);
              _builder_10.append(")");
              _switchResult = _builder_10.toString();
              break;
            case UINT64:
              StringConcatenation _builder_11 = new StringConcatenation();
              _builder_11.append(this.serdesHelpersClassName);
              _builder_11.append(".serdesType_basicArray.deserialize(\"uint64\", data, currentPos, ");
              _builder_11.append(size);
              _builder_11.append(")");
              _switchResult = _builder_11.toString();
              break;
            case BOOLEAN:
              StringConcatenation _builder_12 = new StringConcatenation();
              _builder_12.append(this.serdesHelpersClassName);
              _builder_12.append(".serdesType_basicArray.deserialize(\"uint8\", data, currentPos, ");
              _builder_12.append(size);
              _builder_12.append(")");
              _switchResult = _builder_12.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_13 = new StringConcatenation();
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_floatDoubleArray.deserialize(");
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_float, data, currentPos, ");
              _builder_13.append(size);
              _builder_13.append(")");
              _switchResult = _builder_13.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_14 = new StringConcatenation();
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_floatDoubleArray.deserialize(");
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_double, data, currentPos, ");
              _builder_14.append(size);
              _builder_14.append(")");
              _switchResult = _builder_14.toString();
              break;
            case STRING:
              StringConcatenation _builder_15 = new StringConcatenation();
              _builder_15.append(this.serdesHelpersClassName);
              _builder_15.append(".serdesType_string.deserialize(data, currentPos, ");
              _builder_15.append(size);
              _builder_15.append(")");
              _switchResult = _builder_15.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_16 = new StringConcatenation();
              _builder_16.append(this.serdesHelpersClassName);
              _builder_16.append(".serdesType_basicArray.deserialize(\'uint8\', data, currentPos, ");
              _builder_16.append(size);
              _builder_16.append(")");
              _switchResult = _builder_16.toString();
              break;
            default:
              _switchResult = "";
              break;
          }
        } else {
          _switchResult = "";
        }
        _xifexpression_7 = _switchResult;
      } else {
        String _switchResult_1 = null;
        FBasicTypeId _predefined_1 = it.getPredefined();
        if (_predefined_1 != null) {
          switch (_predefined_1) {
            // Single basic values use serdesType_basic except floats, doubles, strings and byte
            // buffers. Strings and byte buffers still receive the size text, unlike the other
            // scalars.
            case INT8:
              StringConcatenation _builder_17 = new StringConcatenation();
              _builder_17.append(this.serdesHelpersClassName);
              _builder_17.append(".serdesType_basic.deserialize(\"int8\", data, currentPos)");
              _switchResult_1 = _builder_17.toString();
              break;
            case INT16:
              StringConcatenation _builder_18 = new StringConcatenation();
              _builder_18.append(this.serdesHelpersClassName);
              _builder_18.append(".serdesType_basic.deserialize(\"int16\", data, currentPos)");
              _switchResult_1 = _builder_18.toString();
              break;
            case INT32:
              StringConcatenation _builder_19 = new StringConcatenation();
              _builder_19.append(this.serdesHelpersClassName);
              _builder_19.append(".serdesType_basic.deserialize(\"int32\", data, currentPos)");
              _switchResult_1 = _builder_19.toString();
              break;
            case INT64:
              StringConcatenation _builder_20 = new StringConcatenation();
              _builder_20.append(this.serdesHelpersClassName);
              _builder_20.append(".serdesType_basic.deserialize(\"int64\", data, currentPos)");
              _switchResult_1 = _builder_20.toString();
              break;
            case UINT8:
              StringConcatenation _builder_21 = new StringConcatenation();
              _builder_21.append(this.serdesHelpersClassName);
              _builder_21.append(".serdesType_basic.deserialize(\"uint8\", data, currentPos)");
              _switchResult_1 = _builder_21.toString();
              break;
            case UINT16:
              StringConcatenation _builder_22 = new StringConcatenation();
              _builder_22.append(this.serdesHelpersClassName);
              _builder_22.append(".serdesType_basic.deserialize(\"uint16\", data, currentPos)");
              _switchResult_1 = _builder_22.toString();
              break;
            case UINT32:
              StringConcatenation _builder_23 = new StringConcatenation();
              _builder_23.append(this.serdesHelpersClassName);
              _builder_23.append(".serdesType_basic.deserialize(\"uint32\", data, currentPos)");
              _switchResult_1 = _builder_23.toString();
              break;
            case UINT64:
              StringConcatenation _builder_24 = new StringConcatenation();
              _builder_24.append(this.serdesHelpersClassName);
              _builder_24.append(".serdesType_basic.deserialize(\"uint64\", data, currentPos)");
              _switchResult_1 = _builder_24.toString();
              break;
            case BOOLEAN:
              StringConcatenation _builder_25 = new StringConcatenation();
              _builder_25.append(this.serdesHelpersClassName);
              _builder_25.append(".serdesType_basic.deserialize(\"uint8\", data, currentPos)");
              _switchResult_1 = _builder_25.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_26 = new StringConcatenation();
              _builder_26.append(this.serdesHelpersClassName);
              _builder_26.append(".serdesType_float.deserialize(data, currentPos)");
              _switchResult_1 = _builder_26.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_27 = new StringConcatenation();
              _builder_27.append(this.serdesHelpersClassName);
              _builder_27.append(".serdesType_double.deserialize(data, currentPos)");
              _switchResult_1 = _builder_27.toString();
              break;
            case STRING:
              StringConcatenation _builder_28 = new StringConcatenation();
              _builder_28.append(this.serdesHelpersClassName);
              _builder_28.append(".serdesType_string.deserialize(data, currentPos, ");
              _builder_28.append(size);
              _builder_28.append(")");
              _switchResult_1 = _builder_28.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_29 = new StringConcatenation();
              _builder_29.append(this.serdesHelpersClassName);
              _builder_29.append(".serdesType_basicArray.deserialize(\'uint8\', data, currentPos, ");
              _builder_29.append(size);
              _builder_29.append(")");
              _switchResult_1 = _builder_29.toString();
              break;
            default:
              _switchResult_1 = "";
              break;
          }
        } else {
          _switchResult_1 = "";
        }
        _xifexpression_7 = _switchResult_1;
      }
      _xifexpression = _xifexpression_7;
    }
    return _xifexpression;
  }
  
  /**
   * Turns a size text into an int. Plain decimal text such as "32" gives 32, while null, empty
   * text, "0", text containing a space and anything Integer.valueOf rejects, such as "0x20",
   * LEN_ZERO_T or LEN_GREEDY, all give 0.
   */
  public Integer determineStringOptions(final String len) {
    if (((len != null) && !len.equals("") && !len.equals("0") && !len.contains(" "))) {
      try {
        return Integer.valueOf(len);
      } catch (final Throwable _t) {
        if (_t instanceof NumberFormatException) {
          final NumberFormatException e = (NumberFormatException)_t;
          // A parse failure prints a warning and the exception to standard error. Each check below
          // then returns 0, so every failing text ends with 0 whichever check it meets.
          System.err.println("WARNING: Impossible to parse size, setting it to 0!");
          System.err.println(e);
          boolean _startsWith = len.startsWith("0x");
          if (_startsWith) {
            return Integer.valueOf(0);
          }
          boolean _equals = len.equals("LEN_ZERO_T");
          if (_equals) {
            return Integer.valueOf(0);
          }
          boolean _equals_1 = len.equals("LEN_GREEDY");
          if (_equals_1) {
            return Integer.valueOf(0);
          }
          return Integer.valueOf(0);
        } else {
          // Throwables other than NumberFormatException are rethrown unchanged through
          // sneakyThrow, without being declared.
          throw Exceptions.sneakyThrow(_t);
        }
      }
    }
    return Integer.valueOf(0);
  }
  
  /**
   * Parses a decimal size, returning defaultValue for null or empty text and, after printing a
   * warning, for text Integer.valueOf rejects. "16" gives 16, ("abc", 1) gives 1, and signed text
   * such as "-3" parses as -3.
   */
  public static Integer parseSizeOrDefault(final String sz, final int defaultValue) {
    try {
      boolean _isNullOrEmpty = ((sz == null) || (sz.length() == 0));
      if (_isNullOrEmpty) {
        return Integer.valueOf(defaultValue);
      } else {
        return Integer.valueOf(sz);
      }
    } catch (final Throwable _t) {
      if (_t instanceof NumberFormatException) {
        final NumberFormatException ex = (NumberFormatException)_t;
        System.err.println("WARNING: Impossible to parse size, setting it to 0!");
        System.err.println(ex);
        return Integer.valueOf(defaultValue);
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  /**
   * Flattened argument list; each argument name is prefixed with its type prefix.
   */
  public static ArrayList<BasicTypeInfo> getFlattenedArgList(final EList<FArgument> argList) {
    // Keeps model order. Each BasicTypeInfo pairs the argument with its prefixed name, which
    // becomes the parameter name in req_ functions and the dict key in resp_ results.
    final ArrayList<BasicTypeInfo> flattenedArgList = new ArrayList<BasicTypeInfo>();
    for (final FArgument arg : argList) {
      {
        final String prefix = Gen_Py_ClientApp_Py.getTypePrefix(arg);
        String _name = arg.getName();
        String _plus = (prefix + _name);
        final BasicTypeInfo tinfo = new BasicTypeInfo(arg, _plus);
        flattenedArgList.add(tinfo);
      }
    }
    return flattenedArgList;
  }
  
  /**
   * Flattened field list; each field name is prefixed with its type prefix.
   */
  public static ArrayList<BasicTypeInfo> getFlattenedFieldList(final EList<FField> fldList) {
    // Each field gets one entry in EList order. Because the prefix encodes type and size, a field
    // whose type or size changes also changes its generated Python name.
    final ArrayList<BasicTypeInfo> flattenedFieldList = new ArrayList<BasicTypeInfo>();
    for (final FField fld : fldList) {
      {
        String _typePrefix = Gen_Py_ClientApp_Py.getTypePrefix(fld);
        String _name = fld.getName();
        String _plus = (_typePrefix + _name);
        final BasicTypeInfo tinfo = new BasicTypeInfo(fld, _plus);
        flattenedFieldList.add(tinfo);
      }
    }
    return flattenedFieldList;
  }
}
