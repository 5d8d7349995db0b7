/*
 * Generates the Python module datacache.py from a Franca interface. The module holds a dc_parser
 * class whose constructor maps each attribute's formatted id to a lambda that deserializes that
 * attribute, followed by Python classes for the interface's array, struct and enum types, each
 * with serialize, deserialize and getSize; union types yield no text. generate assembles the
 * module from genParserClass and gen_types. generateSerDesType writes each class, drawing member
 * names from getTypePrefix, constructor defaults from getTypeDefaultInitValue, per-member
 * SerDesHelpers expressions from getSerializeCallByType and getDeserializeCallByType, and sizes
 * from getTypeSizeInBytes. Element counts and string lengths come from the sizeValue text that
 * GenericHelpers.getCommentDetails extracts from model comments.
 */
package org.evvevel.generators.macchiato;

import java.util.ArrayList;

import com.google.common.base.Objects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FExpression;
import org.franca.core.franca.FField;
import org.franca.core.franca.FIntegerConstant;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeDef;
import org.franca.core.franca.FTypeRef;
import org.franca.core.franca.FUnionType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * Instances keep only three string fields, and no shown method assigns them, so the generator
 * methods share no changing state and may be called in any order. Each method builds a fresh
 * StringConcatenation and returns text, except that generate nests the gen_types output inside the
 * dc_parser class body.
 */
@SuppressWarnings("all")
public class Gen_DC_Py extends BasicGenerator {
  /**
   * The Python class name of the registry. getSerializeCallByType and getPythonClassNameByType
   * read this field, but genParserClass, getSerDesTypeName and the struct and enum emitters write
   * the literal dc_parser, so a rename has to change both or the emitted references will stop
   * resolving.
   */
  private final String apiClassName = "dc_parser";
  
  /**
   * Python class that every emitted serialize and deserialize expression calls through. It has to
   * match the name brought in by the import line that generate writes.
   */
  private String serdesHelpersClassName = "SerDesHelpers";
  
  /**
   * Width of the length field written before a single string or byte buffer, passed verbatim as
   * the type string to serdesType_basic. Both getTypeSizeInBytes overloads add exactly one byte
   * for that field, so a wider type here would also need those additions changed to keep getSize
   * in step with the bytes actually read.
   */
  private String buffLenType = "uint8";
  
  /**
   * Builds the generator from a plain Franca interface; all state handling is left to
   * BasicGenerator.
   */
  public Gen_DC_Py(final FInterface api) {
    super(api);
  }
  
  /**
   * Builds the generator from a deployment interface instead; the shown emitters still take the
   * FInterface as an argument.
   */
  public Gen_DC_Py(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * The returned name ends with a newline, because newLine is appended after the text.
   */
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("DataCache_Python_Types_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * As with getName, the description text ends with a newline.
   */
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Data Cache Deserializer Routines generation");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The api argument is ignored: every interface produces the same output file name.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("datacache.py");
    return _builder.toString();
  }
  
  /**
   * Returns an empty string for any api, since nothing is appended to the builder.
   */
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }
  
  /**
   * Upper-cases the name and replaces every dot with an underscore, so datacache.py becomes
   * DATACACHE_PY.
   */
  protected String getIfDefNameForFile(final String fname) {
    StringConcatenation _builder = new StringConcatenation();
    String _replace = fname.toUpperCase().replace(".", "_");
    _builder.append(_replace);
    return _builder.toString();
  }
  
  /**
   * Emits the class text for the attribute's derived type. Both branches of the comparison call
   * generateSerDesType on the same derived type, so the outcome does not depend on whether the
   * predefined name is undefined.
   */
  private CharSequence gen_type(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    final int cmp = attr.getType().getPredefined().getName().compareTo("undefined");
    boolean _equals = (cmp == 0);
    if (_equals) {
      final String serDesType = this.generateSerDesType(attr.getType().getDerived());
      _builder.append(serDesType);
      _builder.newLineIfNotEmpty();
    } else {
      final String serDesType_1 = this.generateSerDesType(attr.getType().getDerived());
      _builder.append(serDesType_1);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Writes a class for every type declared in the interface, then a blank line, then the class for
   * each attribute's derived type. newLineIfNotEmpty adds a line break only after text that does
   * not already end with one.
   */
  protected CharSequence gen_types(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    EList<FType> _types = api.getTypes();
    for (final FType t : _types) {
      String _generateSerDesType = this.generateSerDesType(t);
      _builder.append(_generateSerDesType);
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    EList<FAttribute> _attributes = api.getAttributes();
    for (final FAttribute attr : _attributes) {
      CharSequence _gen_type = this.gen_type(attr);
      _builder.append(_gen_type);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Builds the qualified Python name of a generated class from the kind prefix and the model name,
   * so a struct named Pos becomes dc_parser.struct_Pos. getDeserializeCallByType uses this name
   * for custom-type arrays, and it has to match the class names that generateSerDesType declares.
   */
  public String getSerDesTypeName(final FType userType) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("dc_parser");
    _builder.append(".");
    CharSequence _xifexpression = null;
    if ((userType instanceof FArrayType)) {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("array_");
      _xifexpression = _builder_1;
    } else {
      CharSequence _xifexpression_1 = null;
      if ((userType instanceof FStructType)) {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("struct_");
        _xifexpression_1 = _builder_2;
      } else {
        CharSequence _xifexpression_2 = null;
        if ((userType instanceof FUnionType)) {
          StringConcatenation _builder_3 = new StringConcatenation();
          _builder_3.append("union_");
          _xifexpression_2 = _builder_3;
        } else {
          CharSequence _xifexpression_3 = null;
          if ((userType instanceof FEnumerationType)) {
            StringConcatenation _builder_4 = new StringConcatenation();
            _builder_4.append("enum_");
            _xifexpression_3 = _builder_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    // The kind prefix is a CharSequence, so string concatenation calls its toString here.
    String _plus = (_builder.toString() + _xifexpression);
    String _name = userType.getName();
    return (_plus + _name);
  }
  
  /**
   * Returns the full Python class text for one model type. The nested if chain picks the array,
   * struct, union or enum form, and each branch stores its text in both result and the returned
   * expression. For any other FType, such as a typedef, every branch is skipped and the method
   * returns null.
   */
  public String generateSerDesType(final FType userType) {
    String _xifexpression = null;
    String result = "";
    // Array types become a class wrapping one list member. Its deserialize reads a single element,
    // and getSize gives the size of a single element, because serdesType_customTypeArray loops
    // over the elements.
    if ((userType instanceof FArrayType)) {
      FArrayType arrayType = ((FArrayType) userType);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("array_");
      String _name = arrayType.getName();
      _builder.append(_name);
      String className = _builder.toString();
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("class ");
      _builder_1.append(className);
      _builder_1.append(":");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("    ");
      _builder_1.append("def __init__(self, initValue = ");
      // The isArray argument is true, so getTypeDefaultInitValue returns [] here whatever the
      // element type is.
      String _typeDefaultInitValue = Gen_DC_Py.getTypeDefaultInitValue(arrayType.getElementType(), true);
      _builder_1.append(_typeDefaultInitValue, "    ");
      _builder_1.append("):");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("        ");
      _builder_1.append("self.");
      // The member name is the element prefix in array form plus the type name: for an array type
      // Samples of uint16 this is a__uint16__Samples, and the same name is rebuilt below for
      // serialize and deserialize.
      String _typePrefix = Gen_DC_Py.getTypePrefix(arrayType.getElementType(), true);
      _builder_1.append(_typePrefix, "        ");
      String _name_1 = arrayType.getName();
      _builder_1.append(_name_1, "        ");
      _builder_1.append(" = initValue");
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      _builder_1.append("    ");
      _builder_1.append("def serialize(self):");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("result = bytearray()");
      _builder_1.newLine();
      _builder_1.newLine();
      _builder_1.append("        ");
      // The emitted loop runs over the list member by index, appending each element's encoding to
      // result.
      _builder_1.append("for i in range(0, len(self.");
      String _typePrefix_1 = Gen_DC_Py.getTypePrefix(arrayType.getElementType(), true);
      _builder_1.append(_typePrefix_1, "        ");
      String _name_2 = arrayType.getName();
      _builder_1.append(_name_2, "        ");
      _builder_1.append(")):");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("            ");
      _builder_1.append("result += ");
      FTypeRef _elementType = arrayType.getElementType();
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append("self.");
      String _typePrefix_2 = Gen_DC_Py.getTypePrefix(arrayType.getElementType(), true);
      _builder_2.append(_typePrefix_2);
      String _name_3 = arrayType.getName();
      _builder_2.append(_name_3);
      _builder_2.append("[i]");
      // The maximum length passed to the element's serialize call is the array type's comment
      // sizeValue parsed as an int, or 0 when that text is empty. Non-numeric text makes
      // Integer.parseInt throw while generating.
      int _xifexpression_1 = (int) 0;
      final int cmp_1 = GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue.compareTo("");
      boolean _notEquals_1 = (cmp_1 != 0);
      if (_notEquals_1) {
        _xifexpression_1 = Integer.parseInt(GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue);
      } else {
        _xifexpression_1 = 0;
      }
      // Each element is passed with isArray false, so a struct element becomes
      // self.s__Name[i].serialize(), and a primitive element becomes one serdesType_basic call.
      String _serializeCallByType_1 = this.getSerializeCallByType(_elementType, false, _builder_2.toString(), Integer.valueOf(_xifexpression_1));
      _builder_1.append(_serializeCallByType_1, "            ");
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("return result");
      _builder_1.newLine();
      _builder_1.newLine();
      _builder_1.append("    ");
      _builder_1.append("@staticmethod");
      _builder_1.newLine();
      _builder_1.append("    ");
      _builder_1.append("def deserialize(data, pos):");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("resultInstance = ");
      // getPythonClassNameByType looks through array and typedef layers, so the instance created
      // here is of the element's generated class, for example dc_parser.struct_Item for an array
      // of Item structs.
      String _pythonClassNameByType = this.getPythonClassNameByType(arrayType.getElementType());
      _builder_1.append(_pythonClassNameByType, "        ");
      _builder_1.append("()");
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("# deserialize only one element of the array; the serdesType_customTypeArray wrapper to which this instance is");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("# passed, takes care of individual element serialization");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("currentPos = pos");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("(resultInstance.");
      String _typePrefix_3 = Gen_DC_Py.getTypePrefix(arrayType.getElementType(), true);
      _builder_1.append(_typePrefix_3, "        ");
      String _name_4 = arrayType.getName();
      _builder_1.append(_name_4, "        ");
      _builder_1.append(", bytesProcessed) = ");
      // The element is read with isArray false and with the array type's sizeValue text as the
      // size; that text only appears in the output for string and byte buffer elements.
      String _deserializeCallByType = this.getDeserializeCallByType(arrayType.getElementType(), false, GenericHelpers.getCommentDetails(arrayType.getComment()).sizeValue);
      _builder_1.append(_deserializeCallByType, "        ");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("        ");
      // Advancing currentPos by the bytes each read reports lets the returned difference from pos
      // give the total bytes consumed.
      _builder_1.append("currentPos += bytesProcessed");
      _builder_1.newLine();
      _builder_1.newLine();
      _builder_1.append("        ");
      // The element wrapper returns the bytes read for the one element, as the struct class does.
      _builder_1.append("return (resultInstance, currentPos - pos)");
      _builder_1.newLine();
      _builder_1.newLine();
      _builder_1.append("    ");
      _builder_1.append("@staticmethod");
      _builder_1.newLine();
      _builder_1.append("    ");
      _builder_1.append("def getSize():");
      _builder_1.newLine();
      _builder_1.append("        ");
      _builder_1.append("return ");
      // The size of the one element that deserialize reads, as serdesType_customTypeArray counts it.
      Integer _typeSizeInBytes = Gen_DC_Py.getTypeSizeInBytes(arrayType.getElementType());
      _builder_1.append(_typeSizeInBytes, "        ");
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      _xifexpression = (result = _builder_1.toString());
    } else {
      String _xifexpression_1 = null;
      // Struct types become a class with one keyword argument per field, a serialize that
      // concatenates the fields in declaration order, and a deserialize that reads them back in
      // the same order from a moving position.
      if ((userType instanceof FStructType)) {
        FStructType structType = ((FStructType) userType);
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append("struct_");
        String _name_5 = structType.getName();
        _builder_3.append(_name_5);
        String className = _builder_3.toString();
        StringConcatenation _builder_4 = new StringConcatenation();
        _builder_4.append("class ");
        _builder_4.append(className);
        _builder_4.append(":");
        _builder_4.newLineIfNotEmpty();
        _builder_4.append("    ");
        // Builds the parameter list from each field's prefix, name and default. appendImmediate
        // places the comma right after the previous default, so fields speed of uint16 and mode of
        // enum Color give def __init__(self, uint16__speed = 0, e__Color__mode = 0):.
        _builder_4.append("def __init__(self, ");
        EList<FField> _elements = structType.getElements();
        boolean _hasElements = false;
        for(final FField elem : _elements) {
          if (!_hasElements) {
            _hasElements = true;
          } else {
            _builder_4.appendImmediate(", ", "    ");
          }
          String _typePrefix_4 = Gen_DC_Py.getTypePrefix(elem.getType(), elem.isArray());
          _builder_4.append(_typePrefix_4, "    ");
          String _name_6 = elem.getName();
          _builder_4.append(_name_6, "    ");
          _builder_4.append(" = ");
          String _typeDefaultInitValue_1 = Gen_DC_Py.getTypeDefaultInitValue(elem.getType(), elem.isArray());
          _builder_4.append(_typeDefaultInitValue_1, "    ");
        }
        _builder_4.append("):");
        _builder_4.newLineIfNotEmpty();
        {
          EList<FField> _elements_1 = structType.getElements();
          // Each keyword argument is stored on the instance under the same prefixed name, which is
          // the name serialize and deserialize use.
          for(final FField elem_1 : _elements_1) {
            _builder_4.append("        ");
            _builder_4.append("self.");
            String _typePrefix_5 = Gen_DC_Py.getTypePrefix(elem_1.getType(), elem_1.isArray());
            _builder_4.append(_typePrefix_5, "        ");
            String _name_7 = elem_1.getName();
            _builder_4.append(_name_7, "        ");
            _builder_4.append(" = ");
            String _typePrefix_6 = Gen_DC_Py.getTypePrefix(elem_1.getType(), elem_1.isArray());
            _builder_4.append(_typePrefix_6, "        ");
            String _name_8 = elem_1.getName();
            _builder_4.append(_name_8, "        ");
            _builder_4.newLineIfNotEmpty();
          }
        }
        _builder_4.newLine();
        _builder_4.append("    ");
        _builder_4.append("def serialize(self):");
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("result = bytearray()");
        _builder_4.newLine();
        _builder_4.newLine();
        {
          EList<FField> _elements_2 = structType.getElements();
          for(final FField elem_2 : _elements_2) {
            _builder_4.append("        ");
            _builder_4.append("result += ");
            FTypeRef _type = elem_2.getType();
            boolean _isArray = elem_2.isArray();
            StringConcatenation _builder_5 = new StringConcatenation();
            _builder_5.append("self.");
            String _typePrefix_7 = Gen_DC_Py.getTypePrefix(elem_2.getType(), elem_2.isArray());
            _builder_5.append(_typePrefix_7);
            String _name_9 = elem_2.getName();
            _builder_5.append(_name_9);
            // Each field's maximum length comes from its own comment sizeValue, with 0 when that
            // is empty; for a string field with sizeValue 16 the call ends in , 16).
            int _xifexpression_2 = (int) 0;
            final int cmp = GenericHelpers.getCommentDetails(elem_2.getComment()).sizeValue.compareTo("");
            boolean _notEquals = (cmp != 0);
            if (_notEquals) {
              _xifexpression_2 = Integer.parseInt(GenericHelpers.getCommentDetails(elem_2.getComment()).sizeValue);
            } else {
              _xifexpression_2 = 0;
            }
            // The field's isArray flag decides between the list helpers and the single-value
            // helpers, so an array field of uint8 gives serdesType_basicArray.serialize("uint8",
            // self.a__uint8__name, n).
            String _serializeCallByType = this.getSerializeCallByType(_type, _isArray, _builder_5.toString(), Integer.valueOf(_xifexpression_2));
            _builder_4.append(_serializeCallByType, "        ");
            _builder_4.newLineIfNotEmpty();
          }
        }
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("return result");
        _builder_4.newLine();
        _builder_4.newLine();
        _builder_4.append("    ");
        _builder_4.append("@staticmethod");
        _builder_4.newLine();
        _builder_4.append("    ");
        _builder_4.append("def deserialize(data, pos):");
        _builder_4.newLine();
        _builder_4.append("        ");
        // The instance is built with all constructor defaults and then filled field by field.
        _builder_4.append("resultInstance = ");
        _builder_4.append("dc_parser", "        ");
        _builder_4.append(".");
        _builder_4.append(className, "        ");
        _builder_4.append("()");
        _builder_4.newLineIfNotEmpty();
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("currentPos = pos");
        _builder_4.newLine();
        {
          EList<FField> _elements_3 = structType.getElements();
          for(final FField elem_3 : _elements_3) {
            // A single string or byte buffer is preceded by its length field, as serialize writes
            // it and the C struct holds it.
            if (((!elem_3.isArray()) && (Objects.equal(elem_3.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(elem_3.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER)))) {
              _builder_4.append("        ");
              _builder_4.append("(resultInstance.");
              _builder_4.append(Gen_DC_Py.getTypePrefix(elem_3.getType(), false), "        ");
              _builder_4.append(elem_3.getName(), "        ");
              _builder_4.append("Size, bytesProcessed) = ");
              _builder_4.append(this.serdesHelpersClassName, "        ");
              _builder_4.append(".serdesType_basic.deserialize(\"");
              _builder_4.append(this.buffLenType, "        ");
              _builder_4.append("\", data, currentPos)");
              _builder_4.newLineIfNotEmpty();
              _builder_4.append("        ");
              _builder_4.append("currentPos += bytesProcessed");
              _builder_4.newLine();
            }
            _builder_4.append("        ");
            _builder_4.append("(resultInstance.");
            String _typePrefix_8 = Gen_DC_Py.getTypePrefix(elem_3.getType(), elem_3.isArray());
            _builder_4.append(_typePrefix_8, "        ");
            String _name_10 = elem_3.getName();
            _builder_4.append(_name_10, "        ");
            _builder_4.append(", bytesProcessed) = ");
            // The field's sizeValue text is copied verbatim into the emitted call as the element
            // count for arrays and as the length for strings and byte buffers.
            String _deserializeCallByType_1 = this.getDeserializeCallByType(elem_3.getType(), elem_3.isArray(), GenericHelpers.getCommentDetails(elem_3.getComment()).sizeValue);
            _builder_4.append(_deserializeCallByType_1, "        ");
            _builder_4.newLineIfNotEmpty();
            _builder_4.append("        ");
            _builder_4.append("currentPos += bytesProcessed");
            // Field order here has to match the order in serialize and in getTypeSizeInBytes,
            // because each read starts where the previous one stopped.
            _builder_4.newLine();
          }
        }
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("# tuple[1] shall contain the total number of bytes processed by the function");
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("return (resultInstance, currentPos - pos)");
        _builder_4.newLine();
        _builder_4.newLine();
        _builder_4.append("    ");
        _builder_4.append("@staticmethod");
        _builder_4.newLine();
        _builder_4.append("    ");
        _builder_4.append("def getSize():");
        _builder_4.newLine();
        _builder_4.append("        ");
        _builder_4.append("return ");
        // The FType overload is used, so the struct's total is multiplied by the struct's own
        // comment count, with 1 when there is none.
        Integer _typeSizeInBytes_1 = Gen_DC_Py.getTypeSizeInBytes(userType);
        _builder_4.append(_typeSizeInBytes_1, "        ");
        _builder_4.newLineIfNotEmpty();
        _builder_4.newLine();
        _xifexpression_1 = (result = _builder_4.toString());
      } else {
        String _xifexpression_3 = null;
        // A union produces an empty class text, so unions get no Python class.
        if ((userType instanceof FUnionType)) {
          StringConcatenation _builder_5 = new StringConcatenation();
          _xifexpression_3 = (result = _builder_5.toString());
        } else {
          String _xifexpression_4 = null;
          // Enum types become a class with one constant per literal, a dictionary from constant to
          // its symbolic name, and serialize and deserialize that write or read the value at the
          // chosen integer width.
          if ((userType instanceof FEnumerationType)) {
            FEnumerationType enumType = ((FEnumerationType) userType);
            StringConcatenation _builder_6 = new StringConcatenation();
            _builder_6.append("enum_");
            String _name_11 = enumType.getName();
            _builder_6.append(_name_11);
            String className = _builder_6.toString();
            int enum_value = 0;
            ArrayList<Integer> enumIndices = new ArrayList<Integer>();
            // Width selection: a trimmed sizeValue of 2 gives uint16, 4 gives uint32, and any
            // other text, including empty, leaves uint8.
            String enumTypeName = "uint8";
            final int cmp = GenericHelpers.getCommentDetails(enumType.getComment()).sizeValue.trim().compareTo("2");
            boolean _equals = (cmp == 0);
            if (_equals) {
              enumTypeName = "uint16";
            } else {
              final int cmp_1 = GenericHelpers.getCommentDetails(enumType.getComment()).sizeValue.trim().compareTo("4");
              boolean _equals_1 = (cmp_1 == 0);
              if (_equals_1) {
                enumTypeName = "uint32";
              }
            }
            // explicit integer values restart the numbering; other literals continue from the previous one
            EList<FEnumerator> _enumerators = enumType.getEnumerators();
            // For literals A, B = 5, C the collected values are 0, 5, 6. A literal whose value
            // expression is not an integer constant takes the running counter value as if it had
            // no value.
            for (final FEnumerator enum_literal : _enumerators) {
              {
                FExpression _value = enum_literal.getValue();
                boolean _tripleNotEquals = (_value != null);
                if (_tripleNotEquals) {
                  FExpression _value_1 = enum_literal.getValue();
                  if ((_value_1 instanceof FIntegerConstant)) {
                    FExpression _value_2 = enum_literal.getValue();
                    enum_value = ((FIntegerConstant) _value_2).getVal().intValue();
                  }
                  int _enum_value = enum_value;
                  enum_value++;
                  enumIndices.add(Integer.valueOf(_enum_value));
                } else {
                  int _enum_value_1 = enum_value;
                  enum_value++;
                  enumIndices.add(Integer.valueOf(_enum_value_1));
                }
              }
            }
            // The counter is reset and reused as an index into enumIndices, which keeps the same
            // order as the literals walked below.
            enum_value = 0;
            StringConcatenation _builder_7 = new StringConcatenation();
            _builder_7.append("class ");
            _builder_7.append(className);
            _builder_7.append(":");
            _builder_7.newLineIfNotEmpty();
            {
              EList<FEnumerator> _enumerators_1 = enumType.getEnumerators();
              // Constants are named from the upper-cased enum and literal names, so literal Red of
              // enum Color gives COLOR_RED = 0.
              for(final FEnumerator enum_literal_1 : _enumerators_1) {
                _builder_7.append("    ");
                String _upperCase = enumType.getName().toUpperCase();
                _builder_7.append(_upperCase, "    ");
                _builder_7.append("_");
                String _upperCase_1 = enum_literal_1.getName().toUpperCase();
                _builder_7.append(_upperCase_1, "    ");
                _builder_7.append(" = ");
                int _enum_value_2 = enum_value;
                enum_value++;
                Integer _get = enumIndices.get(_enum_value_2);
                _builder_7.append(_get, "    ");
                _builder_7.newLineIfNotEmpty();
              }
            }
            _builder_7.newLine();
            _builder_7.append("    ");
            // ValuesDict maps each constant to a string of its own name; appendImmediate puts each
            // separating comma at the end of the previous entry's line.
            _builder_7.append("ValuesDict = {");
            _builder_7.newLine();
            EList<FEnumerator> _enumerators_2 = enumType.getEnumerators();
            boolean _hasElements_1 = false;
            for(final FEnumerator enum_literal_2 : _enumerators_2) {
              if (!_hasElements_1) {
                _hasElements_1 = true;
              } else {
                _builder_7.appendImmediate(", ", "        ");
              }
              _builder_7.append("        ");
              String _upperCase_2 = enumType.getName().toUpperCase();
              _builder_7.append(_upperCase_2, "        ");
              _builder_7.append("_");
              String _upperCase_3 = enum_literal_2.getName().toUpperCase();
              _builder_7.append(_upperCase_3, "        ");
              _builder_7.append(" : \'");
              String _upperCase_4 = enumType.getName().toUpperCase();
              _builder_7.append(_upperCase_4, "        ");
              _builder_7.append("_");
              String _upperCase_5 = enum_literal_2.getName().toUpperCase();
              _builder_7.append(_upperCase_5, "        ");
              _builder_7.append("\'");
              _builder_7.newLineIfNotEmpty();
            }
            _builder_7.append("    ");
            _builder_7.append("}");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("    ");
            // The value defaults to 0 whether or not any literal has that value.
            _builder_7.append("def __init__(self, value = 0):");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("self.value = value");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("def serialize(self):");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("result = bytearray()");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("        ");
            // serialize writes the raw value at the width chosen above; the deserialize below uses
            // the same width, so the two stay symmetric.
            _builder_7.append("result += ");
            _builder_7.append(this.serdesHelpersClassName, "        ");
            _builder_7.append(".serdesType_basic.serialize(\"");
            _builder_7.append(enumTypeName, "        ");
            _builder_7.append("\", self.value)");
            _builder_7.newLineIfNotEmpty();
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("return result");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("@staticmethod");
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("def deserialize(data, pos):");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("resultInstance = ");
            _builder_7.append("dc_parser", "        ");
            _builder_7.append(".");
            _builder_7.append(className, "        ");
            _builder_7.append("()");
            _builder_7.newLineIfNotEmpty();
            _builder_7.newLine();
            _builder_7.append("        ");
            // The read starts at pos and the helper's byte count is returned directly, as there is
            // only one member to read.
            _builder_7.append("(resultInstance.value, bytesProcessed) = ");
            _builder_7.append(this.serdesHelpersClassName, "        ");
            _builder_7.append(".serdesType_basic.deserialize(\"");
            _builder_7.append(enumTypeName, "        ");
            _builder_7.append("\", data, pos)");
            _builder_7.newLineIfNotEmpty();
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("return (resultInstance, bytesProcessed)");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("    ");
            // Looks the value up in ValuesDict; as with any Python dict indexing, a value with no
            // literal raises KeyError.
            _builder_7.append("def getSymbolicName(self):");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("return ");
            _builder_7.append("dc_parser", "        ");
            _builder_7.append(".");
            _builder_7.append(className, "        ");
            _builder_7.append(".ValuesDict[self.value]");
            _builder_7.newLineIfNotEmpty();
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("@staticmethod");
            _builder_7.newLine();
            _builder_7.append("    ");
            // Scans ValuesDict for a matching symbolic name and returns its constant; when nothing
            // matches, the function ends without a return and Python yields None.
            _builder_7.append("def getValueBySymbolicName(literalName):");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("for key, value in ");
            _builder_7.append("dc_parser", "        ");
            _builder_7.append(".");
            _builder_7.append(className, "        ");
            _builder_7.append(".ValuesDict.items():");
            _builder_7.newLineIfNotEmpty();
            _builder_7.append("            ");
            _builder_7.append("if literalName == value:");
            _builder_7.newLine();
            _builder_7.append("                ");
            _builder_7.append("return key");
            _builder_7.newLine();
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("@staticmethod");
            _builder_7.newLine();
            _builder_7.append("    ");
            _builder_7.append("def getSize():");
            _builder_7.newLine();
            _builder_7.append("        ");
            _builder_7.append("return ");
            // For an enum the FType overload gives 1 times the enum's comment count, so sizeValue
            // 2 reports 2, matching the uint16 width chosen above.
            Integer _typeSizeInBytes_2 = Gen_DC_Py.getTypeSizeInBytes(userType);
            _builder_7.append(_typeSizeInBytes_2, "        ");
            _builder_7.newLineIfNotEmpty();
            _builder_7.newLine();
            _xifexpression_4 = (result = _builder_7.toString());
          }
          _xifexpression_3 = _xifexpression_4;
        }
        _xifexpression_1 = _xifexpression_3;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Byte size of a type reference, computed recursively through derived types. Enums count 1,
   * structs sum their fields, unions 0, array types the size of one element, typedefs their actual
   * type, and predefined types come from the table below. Counts from comments must be decimal
   * integers, or Integer.parseInt throws.
   */
  public static Integer getTypeSizeInBytes(final FTypeRef it) {
    Integer size = Integer.valueOf(0);
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      FType _derived_1 = it.getDerived();
      if ((_derived_1 instanceof FEnumerationType)) {
        // Here an enum counts 1 byte whatever its comment width; only the FType overload
        // multiplies by the enum's count.
        size = Integer.valueOf(1);
      } else {
        FType _derived_2 = it.getDerived();
        if ((_derived_2 instanceof FStructType)) {
          FType _derived_3 = it.getDerived();
          EList<FField> _elements = ((FStructType) _derived_3).getElements();
          // Each field contributes its type size times its count, with a count of 1 when empty.
          // Fields a of uint16, b as uint8 array with count 4, and s as string with count 10 give
          // 2 + 4 + 10 + 1 length byte = 17.
          for (final FField e : _elements) {
            {
              String sz = GenericHelpers.getCommentDetails(e.getComment()).sizeValue;
              final int cmp = sz.compareTo("");
              boolean _equals = (cmp == 0);
              if (_equals) {
                sz = "1";
              }
              Integer _typeSizeInBytes = Gen_DC_Py.getTypeSizeInBytes(e.getType());
              int _parseInt = Integer.parseInt(sz);
              int _multiply = (_typeSizeInBytes).intValue() * _parseInt;
              int _plus = (size).intValue() + _multiply;
              size = Integer.valueOf(_plus);
              // The length field before a single string or byte buffer adds one byte.
              if (((!e.isArray()) && (Objects.equal(e.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(e.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER)))) {
                size = Integer.valueOf((size).intValue() + 1);
              }
            }
          }
        } else {
          FType _derived_4 = it.getDerived();
          if ((_derived_4 instanceof FUnionType)) {
            size = Integer.valueOf(0);
          } else {
            FType _derived_5 = it.getDerived();
            if ((_derived_5 instanceof FArrayType)) {
              FType _derived_6 = it.getDerived();
              // Only one element is counted here; the field's count in the struct summation, or
              // the type's own count in the FType overload, supplies the multiplication.
              size = Gen_DC_Py.getTypeSizeInBytes(((FArrayType) _derived_6).getElementType());
            } else {
              FType _derived_7 = it.getDerived();
              if ((_derived_7 instanceof FTypeDef)) {
                FType _derived_8 = it.getDerived();
                size = Gen_DC_Py.getTypeSizeInBytes(((FTypeDef) _derived_8).getActualType());
              }
            }
          }
        }
      }
    } else {
      // Strings and byte buffers count one byte per unit, so the comment count acts as their
      // length; an unlisted or null predefined id counts 1.
      int _switchResult = (int) 0;
      FBasicTypeId _predefined = it.getPredefined();
      if (_predefined != null) {
        switch (_predefined) {
          case BOOLEAN:
            _switchResult = 1;
            break;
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
          case STRING:
            _switchResult = 1;
            break;
          case FLOAT:
            _switchResult = 4;
            break;
          case DOUBLE:
            _switchResult = 8;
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
      size = Integer.valueOf(_switchResult);
    }
    return size;
  }
  
  /**
   * Byte size of a model type, computed like the FTypeRef overload and then multiplied by the
   * type's own comment count. generateSerDesType uses it for struct and enum getSize.
   */
  public static Integer getTypeSizeInBytes(final FType it) {
    Integer size = Integer.valueOf(0);
    int _xifexpression = (int) 0;
    // The type's own sizeValue, or 1 when empty, becomes the multiplier applied at the end.
    final int cmp = GenericHelpers.getCommentDetails(it.getComment()).sizeValue.compareTo("");
    boolean _notEquals = (cmp != 0);
    if (_notEquals) {
      _xifexpression = Integer.parseInt(GenericHelpers.getCommentDetails(it.getComment()).sizeValue);
    } else {
      _xifexpression = 1;
    }
    final Integer elemCount = Integer.valueOf(_xifexpression);
    if ((it instanceof FEnumerationType)) {
      size = Integer.valueOf(1);
    } else {
      if ((it instanceof FStructType)) {
        EList<FField> _elements = ((FStructType)it).getElements();
        for (final FField e : _elements) {
          {
            String sz = GenericHelpers.getCommentDetails(e.getComment()).sizeValue;
            final int cmp_1 = sz.compareTo("");
            boolean _equals = (cmp_1 == 0);
            if (_equals) {
              sz = "1";
            }
            Integer _typeSizeInBytes = Gen_DC_Py.getTypeSizeInBytes(e.getType());
            int _parseInt = Integer.parseInt(sz);
            int _multiply = (_typeSizeInBytes).intValue() * _parseInt;
            int _plus = (size).intValue() + _multiply;
            size = Integer.valueOf(_plus);
            // The length field before a single string or byte buffer adds one byte.
            if (((!e.isArray()) && (Objects.equal(e.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(e.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER)))) {
              size = Integer.valueOf((size).intValue() + 1);
            }
          }
        }
      } else {
        if ((it instanceof FUnionType)) {
          size = Integer.valueOf(0);
        } else {
          if ((it instanceof FArrayType)) {
            size = Gen_DC_Py.getTypeSizeInBytes(((FArrayType)it).getElementType());
          } else {
            if ((it instanceof FTypeDef)) {
              size = Gen_DC_Py.getTypeSizeInBytes(((FTypeDef)it).getActualType());
            }
          }
        }
      }
    }
    // For an array type of uint32 whose comment count is 8, the element size 4 times 8 gives 32;
    // for a typedef or any unlisted kind, size stays 0, so the product is 0.
    return Integer.valueOf(size.intValue() * elemCount.intValue());
  }
  
  /**
   * Maps an enum's comment width to a base type string: 2 gives uint16, 4 gives uint32, and
   * anything else, or a comment without an available size, gives uint8. The reference must have a
   * derived type, since its comment is read unconditionally.
   */
  public String getEnumBaseType(final FTypeRef it) {
    String baseType = "uint8";
    CommentDetails cmtDetails = GenericHelpers.getCommentDetails(it.getDerived().getComment());
    boolean _equals = Objects.equal(cmtDetails.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
    if (_equals) {
      final String cmtSz = cmtDetails.sizeValue;
      boolean _matched = false;
      if (Objects.equal(cmtSz, "2")) {
        _matched=true;
        baseType = "uint16";
      }
      if (!_matched) {
        if (Objects.equal(cmtSz, "4")) {
          _matched=true;
          baseType = "uint32";
        }
      }
      if (!_matched) {
        baseType = "uint8";
      }
    }
    return baseType;
  }
  
  /**
   * Decides whether getSerializeCallByType uses the custom-type path. Enum, struct, union and
   * typedef references count as non-scalar, as does an array type whose element is itself derived;
   * an array of primitives and any predefined type count as scalar.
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
        if (((it.getDerived() instanceof FEnumerationType) || (it.getDerived() instanceof FStructType) || (it.getDerived() instanceof FUnionType) || (it.getDerived() instanceof FTypeDef))) {
          nonScalar = true;
        }
      }
    }
    return nonScalar;
  }
  
  /**
   * Returns the Python expression that encodes value, where value is the text of a member access
   * such as self.s__pos, and maxLen is the array count or string length. The choice runs first on
   * isDerivedTypeNonScalar, then on isArray, then on the predefined type id, and unlisted
   * combinations give an empty string.
   */
  public String getSerializeCallByType(final FTypeRef it, final boolean isArray, final String value, final Integer maxLen) {
    String _xifexpression = null;
    boolean _isDerivedTypeNonScalar = this.isDerivedTypeNonScalar(it);
    if (_isDerivedTypeNonScalar) {
      String _xifexpression_1 = null;
      // A list of custom-typed values is handed whole to serdesType_customTypeArray together with
      // the count.
      if (isArray) {
        FType _derived_6 = it.getDerived();
        // Elements of a typedef are written as elements of its actual type, as the reader takes them.
        if ((_derived_6 instanceof FTypeDef)) {
          return this.getSerializeCallByType(((FTypeDef) _derived_6).getActualType(), true, value, maxLen);
        }
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(this.serdesHelpersClassName);
        _builder.append(".serdesType_customTypeArray.serialize(");
        _builder.append(value);
        _builder.append((", " + maxLen) + ")");
        _xifexpression_1 = _builder.toString();
      } else {
        String _xifexpression_2 = null;
        FType _derived = it.getDerived();
        // An enum member holds a raw int, so the expression wraps it in its generated class first,
        // for example dc_parser.enum_Color(self.e__Color__mode).serialize().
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
          // Structs, unions and array types are held as instances of their generated classes, so
          // the expression calls their own serialize method.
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
                  // A single typedef value is encoded as its actual type, with the maximum length
                  // reset to 0.
                  _xifexpression_6 = this.getSerializeCallByType(((FTypeDef) _derived_5).getActualType(), false, value, Integer.valueOf(0));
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
      // A derived type here is an array type of primitive elements, written like an array field.
      if ((isArray || (it.getDerived() != null))) {
        String _xblockexpression = null;
        {
          // For an array type of primitives the element's predefined id decides the helper, so
          // both array fields and array types reach the same switch.
          FBasicTypeId predef = it.getPredefined();
          FType _derived = it.getDerived();
          boolean _tripleNotEquals = (_derived != null);
          if (_tripleNotEquals) {
            FType _derived_1 = it.getDerived();
            predef = ((FArrayType) _derived_1).getElementType().getPredefined();
          }
          String _switchResult = null;
          if (predef != null) {
            // Integer ids map to the matching width string; the emitted call passes the list and
            // maxLen, for example serdesType_basicArray.serialize("int16", self.a__int16__v, 8).
            switch (predef) {
              case INT8:
                StringConcatenation _builder = new StringConcatenation();
                _builder.append(this.serdesHelpersClassName);
                _builder.append(".serdesType_basicArray.serialize(\"int8\", ");
                _builder.append(value);
                _builder.append((", " + maxLen) + ")");
                _switchResult = _builder.toString();
                break;
              case INT16:
                StringConcatenation _builder_1 = new StringConcatenation();
                _builder_1.append(this.serdesHelpersClassName);
                _builder_1.append(".serdesType_basicArray.serialize(\"int16\", ");
                _builder_1.append(value);
                _builder_1.append((", " + maxLen) + ")");
                _switchResult = _builder_1.toString();
                break;
              case INT32:
                StringConcatenation _builder_2 = new StringConcatenation();
                _builder_2.append(this.serdesHelpersClassName);
                _builder_2.append(".serdesType_basicArray.serialize(\"int32\", ");
                _builder_2.append(value);
                _builder_2.append((", " + maxLen) + ")");
                _switchResult = _builder_2.toString();
                break;
              case INT64:
                StringConcatenation _builder_3 = new StringConcatenation();
                _builder_3.append(this.serdesHelpersClassName);
                _builder_3.append(".serdesType_basicArray.serialize(\"int64\", ");
                _builder_3.append(value);
                _builder_3.append((", " + maxLen) + ")");
                _switchResult = _builder_3.toString();
                break;
              case UINT8:
                StringConcatenation _builder_4 = new StringConcatenation();
                _builder_4.append(this.serdesHelpersClassName);
                _builder_4.append(".serdesType_basicArray.serialize(\"uint8\", ");
                _builder_4.append(value);
                _builder_4.append((", " + maxLen) + ")");
                _switchResult = _builder_4.toString();
                break;
              case UINT16:
                StringConcatenation _builder_5 = new StringConcatenation();
                _builder_5.append(this.serdesHelpersClassName);
                _builder_5.append(".serdesType_basicArray.serialize(\"uint16\", ");
                _builder_5.append(value);
                _builder_5.append((", " + maxLen) + ")");
                _switchResult = _builder_5.toString();
                break;
              case UINT32:
                StringConcatenation _builder_6 = new StringConcatenation();
                _builder_6.append(this.serdesHelpersClassName);
                _builder_6.append(".serdesType_basicArray.serialize(\"uint32\", ");
                _builder_6.append(value);
                _builder_6.append((", " + maxLen) + ")");
                _switchResult = _builder_6.toString();
                break;
              case UINT64:
                StringConcatenation _builder_7 = new StringConcatenation();
                _builder_7.append(this.serdesHelpersClassName);
                _builder_7.append(".serdesType_basicArray.serialize(\"uint64\", ");
                _builder_7.append(value);
                _builder_7.append((", " + maxLen) + ")");
                _switchResult = _builder_7.toString();
                break;
              // Booleans are written as uint8 values, the same width as their 1-byte size in
              // getTypeSizeInBytes.
              case BOOLEAN:
                StringConcatenation _builder_8 = new StringConcatenation();
                _builder_8.append(this.serdesHelpersClassName);
                _builder_8.append(".serdesType_basicArray.serialize(\"uint8\", ");
                _builder_8.append(value);
                _builder_8.append((", " + maxLen) + ")");
                _switchResult = _builder_8.toString();
                break;
              // Float and double lists go through serdesType_floatDoubleArray, which is given the
              // single-value helper class to use for each element.
              case FLOAT:
                StringConcatenation _builder_9 = new StringConcatenation();
                _builder_9.append(this.serdesHelpersClassName);
                _builder_9.append(".serdesType_floatDoubleArray.serialize(");
                _builder_9.append(this.serdesHelpersClassName);
                _builder_9.append(".serdesType_float, ");
                _builder_9.append(value);
                _builder_9.append((", " + maxLen) + ")");
                _switchResult = _builder_9.toString();
                break;
              case DOUBLE:
                StringConcatenation _builder_10 = new StringConcatenation();
                _builder_10.append(this.serdesHelpersClassName);
                _builder_10.append(".serdesType_floatDoubleArray.serialize(");
                _builder_10.append(this.serdesHelpersClassName);
                _builder_10.append(".serdesType_double, ");
                _builder_10.append(value);
                _builder_10.append((", " + maxLen) + ")");
                _switchResult = _builder_10.toString();
                break;
              // Arrays of strings and of byte buffers are both written as uint8 lists of maxLen,
              // with no separate length field.
              case STRING:
                StringConcatenation _builder_25 = new StringConcatenation();
                _builder_25.append(this.serdesHelpersClassName);
                _builder_25.append(".serdesType_basicArray.serialize(\'uint8\', ");
                _builder_25.append(value);
                _builder_25.append((", " + maxLen) + ")");
                _switchResult = _builder_25.toString();
                break;
              case BYTE_BUFFER:
                StringConcatenation _builder_11 = new StringConcatenation();
                _builder_11.append(this.serdesHelpersClassName);
                _builder_11.append(".serdesType_basicArray.serialize(\'uint8\', ");
                _builder_11.append(value);
                _builder_11.append((", " + maxLen) + ")");
                _switchResult = _builder_11.toString();
                break;
              default:
                _switchResult = "";
                break;
            }
          } else {
            _switchResult = "";
          }
          _xblockexpression = _switchResult;
        }
        _xifexpression_7 = _xblockexpression;
      } else {
        // A single value of a predefined type maps to one serdesType_basic call at its width, or
        // to the float, double or string helper; maxLen is appended only for strings and byte
        // buffers.
        String _switchResult = null;
        FBasicTypeId _predefined = it.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case BOOLEAN:
              StringConcatenation _builder_12 = new StringConcatenation();
              _builder_12.append(this.serdesHelpersClassName);
              _builder_12.append(".serdesType_basic.serialize(\"uint8\", ");
              _builder_12.append(value);
              _builder_12.append(")");
              _switchResult = _builder_12.toString();
              break;
            case INT8:
              StringConcatenation _builder_13 = new StringConcatenation();
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_basic.serialize(\"int8\", ");
              _builder_13.append(value);
              _builder_13.append(")");
              _switchResult = _builder_13.toString();
              break;
            case INT16:
              StringConcatenation _builder_14 = new StringConcatenation();
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_basic.serialize(\"int16\", ");
              _builder_14.append(value);
              _builder_14.append(")");
              _switchResult = _builder_14.toString();
              break;
            case INT32:
              StringConcatenation _builder_15 = new StringConcatenation();
              _builder_15.append(this.serdesHelpersClassName);
              _builder_15.append(".serdesType_basic.serialize(\"int32\", ");
              _builder_15.append(value);
              _builder_15.append(")");
              _switchResult = _builder_15.toString();
              break;
            case INT64:
              StringConcatenation _builder_16 = new StringConcatenation();
              _builder_16.append(this.serdesHelpersClassName);
              _builder_16.append(".serdesType_basic.serialize(\"int64\", ");
              _builder_16.append(value);
              _builder_16.append(")");
              _switchResult = _builder_16.toString();
              break;
            case UINT8:
              StringConcatenation _builder_17 = new StringConcatenation();
              _builder_17.append(this.serdesHelpersClassName);
              _builder_17.append(".serdesType_basic.serialize(\"uint8\", ");
              _builder_17.append(value);
              _builder_17.append(")");
              _switchResult = _builder_17.toString();
              break;
            case UINT16:
              StringConcatenation _builder_18 = new StringConcatenation();
              _builder_18.append(this.serdesHelpersClassName);
              _builder_18.append(".serdesType_basic.serialize(\"uint16\", ");
              _builder_18.append(value);
              _builder_18.append(")");
              _switchResult = _builder_18.toString();
              break;
            case UINT32:
              StringConcatenation _builder_19 = new StringConcatenation();
              _builder_19.append(this.serdesHelpersClassName);
              _builder_19.append(".serdesType_basic.serialize(\"uint32\", ");
              _builder_19.append(value);
              _builder_19.append(")");
              _switchResult = _builder_19.toString();
              break;
            case UINT64:
              StringConcatenation _builder_20 = new StringConcatenation();
              _builder_20.append(this.serdesHelpersClassName);
              _builder_20.append(".serdesType_basic.serialize(\"uint64\", ");
              _builder_20.append(value);
              _builder_20.append(")");
              _switchResult = _builder_20.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_21 = new StringConcatenation();
              _builder_21.append(this.serdesHelpersClassName);
              _builder_21.append(".serdesType_float.serialize(");
              _builder_21.append(value);
              _builder_21.append(")");
              _switchResult = _builder_21.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_22 = new StringConcatenation();
              _builder_22.append(this.serdesHelpersClassName);
              _builder_22.append(".serdesType_double.serialize(");
              _builder_22.append(value);
              _builder_22.append(")");
              _switchResult = _builder_22.toString();
              break;
            // A string field with sizeValue 16 gives
            // SerDesHelpers.serdesType_basic.serialize('uint8', len(self.string__name)) +
            // SerDesHelpers.serdesType_string.serialize(self.string__name, 16), so the length
            // comes first, as the struct deserialize reads it.
            case STRING:
              StringConcatenation _builder_23 = new StringConcatenation();
              _builder_23.append(this.serdesHelpersClassName);
              // A single string or byte buffer is preceded by a length field of width buffLenType,
              // which holds the length of the value.
              _builder_23.append(".serdesType_basic.serialize(\'");
              _builder_23.append(this.buffLenType);
              _builder_23.append((("\', len(" + value) + ")) + "));
              _builder_23.append(this.serdesHelpersClassName);
              _builder_23.append(".serdesType_string.serialize(");
              _builder_23.append(value);
              _builder_23.append((", " + maxLen) + ")");
              _switchResult = _builder_23.toString();
              break;
            // A byte buffer is emitted like a string: a length field of buffLenType, then the
            // bytes as a uint8 list of maxLen.
            case BYTE_BUFFER:
              StringConcatenation _builder_24 = new StringConcatenation();
              _builder_24.append(this.serdesHelpersClassName);
              _builder_24.append(".serdesType_basic.serialize(\'");
              _builder_24.append(this.buffLenType);
              _builder_24.append((("\', len(" + value) + ")) + "));
              _builder_24.append(this.serdesHelpersClassName);
              _builder_24.append(".serdesType_basicArray.serialize(\'uint8\', ");
              _builder_24.append(value);
              _builder_24.append((", " + maxLen) + ")");
              _switchResult = _builder_24.toString();
              break;
            default:
              _switchResult = "";
              break;
          }
        } else {
          _switchResult = "";
        }
        _xifexpression_7 = _switchResult;
      }
      _xifexpression = _xifexpression_7;
    }
    return _xifexpression;
  }
  
  /**
   * Returns the qualified generated class for a reference, looking through array types to their
   * element and through typedefs to their actual type. A predefined type, or a derived kind
   * outside these, gives null.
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
   * Returns the Python expression that reads one member from data at currentPos, where size is the
   * comment sizeValue text copied into the call. Every emitted read returns a tuple of value and
   * bytes consumed, which the struct and array classes unpack together with bytesProcessed.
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
        // For an array field of struct Item with size 4 this gives
        // SerDesHelpers.serdesType_customTypeArray.deserialize(dc_parser.struct_Item, data,
        // currentPos, 4); the helper gets the class itself to read each element.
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
        // Enum, struct and union members are read by the generated class's static deserialize at
        // the current position.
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
              if ((_derived_4 instanceof FArrayType)) {
                FType _derived_5 = it.getDerived();
                // An array type recurses on its element type with isArray true, so the count
                // applies to the elements. Without a count of the field's own, the array type's
                // count is taken.
                String _size = size.isEmpty() ? GenericHelpers.getCommentDetails(_derived_5.getComment()).sizeValue : size;
                String _deserializeCallByType = this.getDeserializeCallByType(((FArrayType) _derived_5).getElementType(), true, _size);
                _xifexpression_5 = _deserializeCallByType;
              } else {
                String _xifexpression_6 = null;
                FType _derived_6 = it.getDerived();
                // A single typedef value is read as its actual type, keeping the given size.
                if ((_derived_6 instanceof FTypeDef)) {
                  FType _derived_7 = it.getDerived();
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
      // A primitive array field maps to serdesType_basicArray with the width string and count, or
      // to serdesType_floatDoubleArray for float and double; booleans, strings and byte buffers
      // are read as uint8 lists.
      if (isArray) {
        String _switchResult = null;
        FBasicTypeId _predefined = it.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case INT8:
              StringConcatenation _builder_3 = new StringConcatenation();
              _builder_3.append(this.serdesHelpersClassName);
              _builder_3.append(".serdesType_basicArray.deserialize(\"int8\", data, currentPos, ");
              _builder_3.append(size);
              _builder_3.append(")");
              _switchResult = _builder_3.toString();
              break;
            case INT16:
              StringConcatenation _builder_4 = new StringConcatenation();
              _builder_4.append(this.serdesHelpersClassName);
              _builder_4.append(".serdesType_basicArray.deserialize(\"int16\", data, currentPos, ");
              _builder_4.append(size);
              _builder_4.append(")");
              _switchResult = _builder_4.toString();
              break;
            case INT32:
              StringConcatenation _builder_5 = new StringConcatenation();
              _builder_5.append(this.serdesHelpersClassName);
              _builder_5.append(".serdesType_basicArray.deserialize(\"int32\", data, currentPos, ");
              _builder_5.append(size);
              _builder_5.append(")");
              _switchResult = _builder_5.toString();
              break;
            case INT64:
              StringConcatenation _builder_6 = new StringConcatenation();
              _builder_6.append(this.serdesHelpersClassName);
              _builder_6.append(".serdesType_basicArray.deserialize(\"int64\", data, currentPos, ");
              _builder_6.append(size);
              _builder_6.append(")");
              _switchResult = _builder_6.toString();
              break;
            case UINT8:
              StringConcatenation _builder_7 = new StringConcatenation();
              _builder_7.append(this.serdesHelpersClassName);
              _builder_7.append(".serdesType_basicArray.deserialize(\"uint8\", data, currentPos, ");
              _builder_7.append(size);
              _builder_7.append(")");
              _switchResult = _builder_7.toString();
              break;
            case UINT16:
              StringConcatenation _builder_8 = new StringConcatenation();
              _builder_8.append(this.serdesHelpersClassName);
              _builder_8.append(".serdesType_basicArray.deserialize(\"uint16\", data, currentPos, ");
              _builder_8.append(size);
              _builder_8.append(")");
              _switchResult = _builder_8.toString();
              break;
            case UINT32:
              StringConcatenation _builder_9 = new StringConcatenation();
              _builder_9.append(this.serdesHelpersClassName);
              _builder_9.append(".serdesType_basicArray.deserialize(\"uint32\", data, currentPos, ");
              _builder_9.append(size);
              _builder_9.append(")");
              _switchResult = _builder_9.toString();
              break;
            case UINT64:
              StringConcatenation _builder_10 = new StringConcatenation();
              _builder_10.append(this.serdesHelpersClassName);
              _builder_10.append(".serdesType_basicArray.deserialize(\"uint64\", data, currentPos, ");
              _builder_10.append(size);
              _builder_10.append(")");
              _switchResult = _builder_10.toString();
              break;
            case BOOLEAN:
              StringConcatenation _builder_11 = new StringConcatenation();
              _builder_11.append(this.serdesHelpersClassName);
              _builder_11.append(".serdesType_basicArray.deserialize(\"uint8\", data, currentPos, ");
              _builder_11.append(size);
              _builder_11.append(")");
              _switchResult = _builder_11.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_12 = new StringConcatenation();
              _builder_12.append(this.serdesHelpersClassName);
              _builder_12.append(".serdesType_floatDoubleArray.deserialize(");
              _builder_12.append(this.serdesHelpersClassName);
              _builder_12.append(".serdesType_float, data, currentPos, ");
              _builder_12.append(size);
              _builder_12.append(")");
              _switchResult = _builder_12.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_13 = new StringConcatenation();
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_floatDoubleArray.deserialize(");
              _builder_13.append(this.serdesHelpersClassName);
              _builder_13.append(".serdesType_double, data, currentPos, ");
              _builder_13.append(size);
              _builder_13.append(")");
              _switchResult = _builder_13.toString();
              break;
            case STRING:
              StringConcatenation _builder_28 = new StringConcatenation();
              _builder_28.append(this.serdesHelpersClassName);
              _builder_28.append(".serdesType_basicArray.deserialize(\'uint8\', data, currentPos, ");
              _builder_28.append(size);
              _builder_28.append(")");
              _switchResult = _builder_28.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_14 = new StringConcatenation();
              _builder_14.append(this.serdesHelpersClassName);
              _builder_14.append(".serdesType_basicArray.deserialize(\'uint8\', data, currentPos, ");
              _builder_14.append(size);
              _builder_14.append(")");
              _switchResult = _builder_14.toString();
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
        // A single primitive value maps to one helper read at its width; only strings and byte
        // buffers take the size argument.
        String _switchResult_1 = null;
        FBasicTypeId _predefined_1 = it.getPredefined();
        if (_predefined_1 != null) {
          switch (_predefined_1) {
            case BOOLEAN:
              StringConcatenation _builder_15 = new StringConcatenation();
              _builder_15.append(this.serdesHelpersClassName);
              _builder_15.append(".serdesType_basic.deserialize(\"uint8\", data, currentPos)");
              _switchResult_1 = _builder_15.toString();
              break;
            case INT8:
              StringConcatenation _builder_16 = new StringConcatenation();
              _builder_16.append(this.serdesHelpersClassName);
              _builder_16.append(".serdesType_basic.deserialize(\"int8\", data, currentPos)");
              _switchResult_1 = _builder_16.toString();
              break;
            case INT16:
              StringConcatenation _builder_17 = new StringConcatenation();
              _builder_17.append(this.serdesHelpersClassName);
              _builder_17.append(".serdesType_basic.deserialize(\"int16\", data, currentPos)");
              _switchResult_1 = _builder_17.toString();
              break;
            case INT32:
              StringConcatenation _builder_18 = new StringConcatenation();
              _builder_18.append(this.serdesHelpersClassName);
              _builder_18.append(".serdesType_basic.deserialize(\"int32\", data, currentPos)");
              _switchResult_1 = _builder_18.toString();
              break;
            case INT64:
              StringConcatenation _builder_19 = new StringConcatenation();
              _builder_19.append(this.serdesHelpersClassName);
              _builder_19.append(".serdesType_basic.deserialize(\"int64\", data, currentPos)");
              _switchResult_1 = _builder_19.toString();
              break;
            case UINT8:
              StringConcatenation _builder_20 = new StringConcatenation();
              _builder_20.append(this.serdesHelpersClassName);
              _builder_20.append(".serdesType_basic.deserialize(\"uint8\", data, currentPos)");
              _switchResult_1 = _builder_20.toString();
              break;
            case UINT16:
              StringConcatenation _builder_21 = new StringConcatenation();
              _builder_21.append(this.serdesHelpersClassName);
              _builder_21.append(".serdesType_basic.deserialize(\"uint16\", data, currentPos)");
              _switchResult_1 = _builder_21.toString();
              break;
            case UINT32:
              StringConcatenation _builder_22 = new StringConcatenation();
              _builder_22.append(this.serdesHelpersClassName);
              _builder_22.append(".serdesType_basic.deserialize(\"uint32\", data, currentPos)");
              _switchResult_1 = _builder_22.toString();
              break;
            case UINT64:
              StringConcatenation _builder_23 = new StringConcatenation();
              _builder_23.append(this.serdesHelpersClassName);
              _builder_23.append(".serdesType_basic.deserialize(\"uint64\", data, currentPos)");
              _switchResult_1 = _builder_23.toString();
              break;
            case FLOAT:
              StringConcatenation _builder_24 = new StringConcatenation();
              _builder_24.append(this.serdesHelpersClassName);
              _builder_24.append(".serdesType_float.deserialize(data, currentPos)");
              _switchResult_1 = _builder_24.toString();
              break;
            case DOUBLE:
              StringConcatenation _builder_25 = new StringConcatenation();
              _builder_25.append(this.serdesHelpersClassName);
              _builder_25.append(".serdesType_double.deserialize(data, currentPos)");
              _switchResult_1 = _builder_25.toString();
              break;
            // Only the string bytes are read here: inside a struct class the length field before
            // them is read by a separate emitted line.
            case STRING:
              StringConcatenation _builder_26 = new StringConcatenation();
              _builder_26.append(this.serdesHelpersClassName);
              _builder_26.append(".serdesType_string.deserialize(data, currentPos, ");
              _builder_26.append(size);
              _builder_26.append(")");
              _switchResult_1 = _builder_26.toString();
              break;
            case BYTE_BUFFER:
              StringConcatenation _builder_27 = new StringConcatenation();
              _builder_27.append(this.serdesHelpersClassName);
              _builder_27.append(".serdesType_basicArray.deserialize(\'uint8\', data, currentPos, ");
              _builder_27.append(size);
              _builder_27.append(")");
              _switchResult_1 = _builder_27.toString();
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
   * Builds the prefix that generated classes put before member names. Enums give e__Name__,
   * structs s__, unions u__, typedefs t__ plus their actual type's prefix, and predefined types
   * their lower-case name with __. isArray adds a__ in front.
   */
  public static String getTypePrefix(final FTypeRef it, final boolean isArray) {
    String _xifexpression = null;
    FType _derived = it.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      String _xifexpression_1 = null;
      FType _derived_1 = it.getDerived();
      if ((_derived_1 instanceof FEnumerationType)) {
        String _name = it.getDerived().getName();
        String _plus = ("e__" + _name);
        _xifexpression_1 = (_plus + "__");
      } else {
        String _xifexpression_2 = null;
        FType _derived_2 = it.getDerived();
        if ((_derived_2 instanceof FStructType)) {
          _xifexpression_2 = "s__";
        } else {
          String _xifexpression_3 = null;
          FType _derived_3 = it.getDerived();
          if ((_derived_3 instanceof FUnionType)) {
            _xifexpression_3 = "u__";
          } else {
            String _xifexpression_4 = null;
            FType _derived_4 = it.getDerived();
            if ((_derived_4 instanceof FArrayType)) {
              FType _derived_5 = it.getDerived();
              // An array type takes its element's prefix in array form, so an array type of uint8
              // gives a__uint8__, and an array field of that type gives a__a__uint8__.
              _xifexpression_4 = Gen_DC_Py.getTypePrefix(((FArrayType) _derived_5).getElementType(), true);
            } else {
              String _xifexpression_5 = null;
              FType _derived_6 = it.getDerived();
              if ((_derived_6 instanceof FTypeDef)) {
                FType _derived_7 = it.getDerived();
                // A typedef of enum Color gives t__e__Color__, because the actual type is prefixed
                // in single-value form.
                String _typePrefix = Gen_DC_Py.getTypePrefix(((FTypeDef) _derived_7).getActualType(), false);
                _xifexpression_5 = ("t__" + _typePrefix);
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
      // Predefined ids outside the listed cases use their enum constant name followed by two
      // underscores.
      String _switchResult = null;
      FBasicTypeId _predefined = it.getPredefined();
      if (_predefined != null) {
        switch (_predefined) {
          case BOOLEAN:
            _switchResult = "bool__";
            break;
          case INT8:
            _switchResult = "int8__";
            break;
          case INT16:
            _switchResult = "int16__";
            break;
          case INT32:
            _switchResult = "int32__";
            break;
          case INT64:
            _switchResult = "int64__";
            break;
          case UINT8:
            _switchResult = "uint8__";
            break;
          case UINT16:
            _switchResult = "uint16__";
            break;
          case UINT32:
            _switchResult = "uint32__";
            break;
          case UINT64:
            _switchResult = "uint64__";
            break;
          case STRING:
            _switchResult = "string__";
            break;
          case FLOAT:
            _switchResult = "float__";
            break;
          case DOUBLE:
            _switchResult = "double__";
            break;
          case BYTE_BUFFER:
            _switchResult = "bytebuffer__";
            break;
          default:
            String _name_1 = it.getPredefined().name();
            _switchResult = (_name_1 + "__");
            break;
        }
      } else {
        String _name_1 = it.getPredefined().name();
        _switchResult = (_name_1 + "__");
      }
      _xifexpression = _switchResult;
    }
    final String prefix = _xifexpression;
    String _xifexpression_6 = null;
    if (isArray) {
      _xifexpression_6 = ("a__" + prefix);
    } else {
      _xifexpression_6 = prefix;
    }
    return _xifexpression_6;
  }
  
  /**
   * Returns the Python default used in generated constructor parameters. Arrays and array types
   * default to [], enums to 0, structs and unions to None, typedefs to their actual type's
   * default, and predefined types to the literals below.
   */
  public static String getTypeDefaultInitValue(final FTypeRef it, final boolean isArray) {
    String _xifexpression = null;
    if (isArray) {
      _xifexpression = "[]";
    } else {
      String _xifexpression_1 = null;
      FType _derived = it.getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        String _xifexpression_2 = null;
        FType _derived_1 = it.getDerived();
        if ((_derived_1 instanceof FEnumerationType)) {
          _xifexpression_2 = "0";
        } else {
          String _xifexpression_3 = null;
          FType _derived_2 = it.getDerived();
          if ((_derived_2 instanceof FStructType)) {
            _xifexpression_3 = "None";
          } else {
            String _xifexpression_4 = null;
            FType _derived_3 = it.getDerived();
            if ((_derived_3 instanceof FUnionType)) {
              _xifexpression_4 = "None";
            } else {
              String _xifexpression_5 = null;
              FType _derived_4 = it.getDerived();
              if ((_derived_4 instanceof FArrayType)) {
                _xifexpression_5 = "[]";
              } else {
                String _xifexpression_6 = null;
                FType _derived_5 = it.getDerived();
                if ((_derived_5 instanceof FTypeDef)) {
                  FType _derived_6 = it.getDerived();
                  _xifexpression_6 = Gen_DC_Py.getTypeDefaultInitValue(((FTypeDef) _derived_6).getActualType(), false);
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
      } else {
        // Booleans give False, integer types 0, strings an empty Python string literal, float and
        // double 0.0, and byte buffers bytearray(); other ids give an empty string.
        String _switchResult = null;
        FBasicTypeId _predefined = it.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case BOOLEAN:
              _switchResult = "False";
              break;
            case INT8:
              _switchResult = "0";
              break;
            case INT16:
              _switchResult = "0";
              break;
            case INT32:
              _switchResult = "0";
              break;
            case INT64:
              _switchResult = "0";
              break;
            case UINT8:
              _switchResult = "0";
              break;
            case UINT16:
              _switchResult = "0";
              break;
            case UINT32:
              _switchResult = "0";
              break;
            case UINT64:
              _switchResult = "0";
              break;
            case STRING:
              _switchResult = "\"\"";
              break;
            case FLOAT:
              _switchResult = "0.0";
              break;
            case DOUBLE:
              _switchResult = "0.0";
              break;
            case BYTE_BUFFER:
              _switchResult = "bytearray()";
              break;
            default:
              _switchResult = "";
              break;
          }
        } else {
          _switchResult = "";
        }
        _xifexpression_1 = _switchResult;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Writes the registry that maps each attribute's formatted id to a reader of its type, the
   * getDeserializeCallByType expression of every kind. parse_by_id always reads from offset 0, so
   * for every kind the second tuple item equals the bytes read. An unknown id returns None.
   */
  public String genParserClass(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("class ");
    _builder.append("dc_parser", "");
    _builder.append(":");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("def __init__(self):");
    _builder.newLine();
    _builder.append("        ");
    // The registry starts empty; the loop below adds one entry per attribute.
    _builder.append("self.dc_entries_dict = {}");
    _builder.newLine();
    _builder.newLine();
    EList<FAttribute> _attributes = api.getAttributes();
    for (final FAttribute attr : _attributes) {
      _builder.append("        ");
      _builder.append("self.dc_entries_dict[");
      // The key text from getFormattedId is written verbatim as a Python expression, and
      // parse_by_id looks up int ids, so the two have to agree.
      String _formattedId = GenericHelpers.getCommentDetails(attr.getComment()).getFormattedId();
      _builder.append(_formattedId, "        ");
      // The lambda parameters are named data and currentPos because the expressions from
      // getDeserializeCallByType refer to exactly those names.
      _builder.append("] = lambda data, currentPos: ");
      String _deserializeCallByType = this.getDeserializeCallByType(attr.getType(), attr.isArray(), GenericHelpers.getCommentDetails(attr.getComment()).sizeValue);
      _builder.append(_deserializeCallByType, "        ");
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    _builder.append("    ");
    // Returns the tuple produced by the registered reader for a known id, or None for an unknown
    // one.
    _builder.append("def parse_by_id(self, id : int, data : bytes) -> any:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if id in self.dc_entries_dict:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return self.dc_entries_dict[id](data, 0)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return None");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Assembles the module: the SerDesHelpers import, then the dc_parser class, then the type
   * classes.
   */
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("from .SerDesHelpers import SerDesHelpers");
    _builder.newLine();
    _builder.newLine();
    String _genParserClass = this.genParserClass(api);
    _builder.append(_genParserClass);
    _builder.newLineIfNotEmpty();
    // The type classes are appended with four spaces of indentation on each line, which nests them
    // inside the dc_parser class body; this is what lets the emitted code reach them as
    // dc_parser.struct_Name and the like.
    _builder.append("    ");
    CharSequence _gen_types = this.gen_types(api);
    _builder.append(_gen_types, "    ");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
