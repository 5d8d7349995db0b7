/*
 * Turns a Franca interface model into C source text for a packed-struct message protocol. The type
 * helpers map model types to prefixed C type names, typedefs and enum defines. The naming helpers
 * give variables a prefix that encodes their kind, and give each string or byte buffer a matching
 * uint8_t length variable. The method helpers build on both to emit prototypes, argument lists,
 * send functions and receive-dispatch handlers that share one message context layout. All type
 * names depend on the static api field, so it has to be set before any output that contains type
 * names is generated.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.franca.core.franca.FAnnotationBlock;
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

public class Gen_C_Helpers {
  /**
   * Shared interface whose upper-cased name becomes the prefix of every generated type name and
   * enum define. genCTypePrefix reads it on each call and yields an empty prefix while it is null.
   * The two protocol descriptor name methods read its name directly, so it must be non-null before
   * they are called.
   */
  public static FInterface api = null;
  
  /**
   * Gives the C spelling of a type reference. A derived model type gets its prefixed generated
   * name, and a predefined one maps to a fixed-width C type. Strings and byte buffers map only to
   * their element type, so callers such as interpretVarName and getMethodParametersDeclarationList
   * add the array bounds themselves.
   */
  public static String getCTypeName(final FTypeRef aTypeRef) {
    String resultName = null;
    FType _derived = aTypeRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    // A derived type is checked first, so the predefined id is consulted only when no derived type
    // is set.
    if (_tripleNotEquals) {
      resultName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aTypeRef.getDerived());
    } else {
      String _switchResult = null;
      FBasicTypeId _predefined = aTypeRef.getPredefined();
      if (_predefined != null) {
        switch (_predefined) {
          case INT8:
            _switchResult = "int8_t";
            break;
          case INT16:
            _switchResult = "int16_t";
            break;
          case INT32:
            _switchResult = "int32_t";
            break;
          case INT64:
            _switchResult = "int64_t";
            break;
          case UINT8:
            _switchResult = "uint8_t";
            break;
          case UINT16:
            _switchResult = "uint16_t";
            break;
          case UINT32:
            _switchResult = "uint32_t";
            break;
          case UINT64:
            _switchResult = "uint64_t";
            break;
          case BOOLEAN:
            _switchResult = "bool";
            break;
          case FLOAT:
            _switchResult = "float";
            break;
          case DOUBLE:
            _switchResult = "double";
            break;
          // Only the element type is returned. For example, a string field "name" with size 16
          // becomes "char strName[16]" once interpretVarName adds the bound.
          case STRING:
            _switchResult = "char";
            break;
          case BYTE_BUFFER:
            _switchResult = "uint8_t";
            break;
          // Any other predefined id falls back to its enum constant name, unchanged.
          default:
            _switchResult = aTypeRef.getPredefined().name();
            break;
        }
      } else {
        _switchResult = aTypeRef.getPredefined().name();
      }
      resultName = _switchResult;
    }
    return resultName;
  }
  
  /**
   * Builds prefix + model name + "_t". With api named "Motor" and a struct "Status", the result is
   * "MOTOR_Status_t". Neither the prefix nor the suffix looks at the passed type, so every kind of
   * type is decorated the same way.
   */
  public static String getCTypeName(final FType aType) {
    String _genCTypePrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.genCTypePrefix(aType);
    String _name = aType.getName();
    String _plus = (_genCTypePrefix + _name);
    String _genCTypeSuffix = org.evvevel.generators.macchiato.Gen_C_Helpers.genCTypeSuffix(aType);
    return (_plus + _genCTypeSuffix);
  }
  
  /**
   * Builds the member declarator text without its C type: the prefixed name, plus either a
   * bit-field width or an array bound when the field's annotation carries an AVAILABLE size.
   */
  public static String interpretVarName(final FField fld) {
    String result = org.evvevel.generators.macchiato.Gen_C_Helpers.getFieldNameWithPrefix(fld);
    FAnnotationBlock _comment = fld.getComment();
    final CommentDetails details = new CommentDetails(_comment);
    boolean _equals = Objects.equal(details.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
    if (_equals) {
      // Plain scalars get a C bit-field, so a uint8 field "flags" with size 3 gives "u8Flags : 3".
      // Arrays, strings and byte buffers get an element count instead, so a string "name" with
      // size 16 gives "strName[16]".
      if ((((!fld.isArray()) && (!Objects.equal(fld.getType().getPredefined(), FBasicTypeId.STRING))) && (!Objects.equal(fld.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER)))) {
        String _result = result;
        result = (_result + (" : " + details.sizeValue));
      } else {
        String _result_1 = result;
        result = (_result_1 + (("[" + details.sizeValue) + "]"));
      }
    }
    return result;
  }
  
  /**
   * Emits one #define per enumerator, then a _MAX_CNT define, then a typedef that names the enum's
   * C type. Enumerator values are first collected into enumIndices and then read back in the same
   * order.
   */
  public static String genEnumDefines(final FEnumerationType aEnum) {
    int enumValue = 0;
    final ArrayList<Integer> enumIndices = new ArrayList<Integer>();
    int maxValue = 0;
    // The storage width comes from the enum's annotated size after trimming: "2" gives uint16_t,
    // "4" gives uint32_t, and any other text keeps uint8_t.
    String enumTypeName = "uint8_t";
    int _compareTo = GenericHelpers.getCommentDetails(aEnum.getComment()).sizeValue.trim().compareTo("2");
    boolean _equals = (_compareTo == 0);
    if (_equals) {
      enumTypeName = "uint16_t";
    } else {
      int _compareTo_1 = GenericHelpers.getCommentDetails(aEnum.getComment()).sizeValue.trim().compareTo("4");
      boolean _equals_1 = (_compareTo_1 == 0);
      if (_equals_1) {
        enumTypeName = "uint32_t";
      }
    }
    // The first pass numbers enumerators by C enum rules. An explicit integer constant resets the
    // counter, and every other enumerator continues from the previous value plus one. A value that
    // is not an FIntegerConstant leaves the counter unchanged.
    EList<FEnumerator> _enumerators = aEnum.getEnumerators();
    for (final FEnumerator e : _enumerators) {
      {
        FExpression _value = e.getValue();
        boolean _tripleNotEquals = (_value != null);
        if (_tripleNotEquals) {
          FExpression _value_1 = e.getValue();
          if ((_value_1 instanceof FIntegerConstant)) {
            FExpression _value_2 = e.getValue();
            enumValue = ((FIntegerConstant) _value_2).getVal().intValue();
          }
          // The post-increment stores the current value and then advances the counter. So
          // enumerators A, B = 5, C get indices 0, 5, 6, and the counter ends at 7.
          final int index = enumValue++;
          enumIndices.add(Integer.valueOf(index));
        } else {
          final int index_1 = enumValue++;
          enumIndices.add(Integer.valueOf(index_1));
        }
        // maxValue tracks the counter after its increment, which is one above the largest value
        // seen so far. For the A, B = 5, C example, _MAX_CNT becomes 7.
        if ((maxValue < enumValue)) {
          maxValue = enumValue;
        }
      }
    }
    // The counter is reset so it can serve as a plain index into enumIndices during the second
    // pass.
    enumValue = 0;
    StringConcatenation _builder = new StringConcatenation();
    {
      EList<FEnumerator> _enumerators_1 = aEnum.getEnumerators();
      for(final FEnumerator e_1 : _enumerators_1) {
        // For api "Motor", enum "Mode" and enumerator "IDLE" with value 0, this emits "#define
        // MOTOR_MODE_IDLE ((uint8_t) 0)". The enum name is upper-cased, but the enumerator name is
        // kept as written.
        _builder.append("#define ");
        String _genCTypePrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.genCTypePrefix(null);
        _builder.append(_genCTypePrefix);
        String _upperCase = aEnum.getName().toUpperCase();
        _builder.append(_upperCase);
        _builder.append("_");
        String _name = e_1.getName();
        _builder.append(_name);
        _builder.append(" ((");
        _builder.append(enumTypeName);
        _builder.append(") ");
        int _plusPlus = enumValue++;
        Integer _get = enumIndices.get(_plusPlus);
        _builder.append(_get);
        _builder.append(")");
        _builder.newLineIfNotEmpty();
      }
    }
    // The count define uses the same prefix and cast, e.g. "#define MOTOR_MODE_MAX_CNT  ((uint8_t)
    // 7)".
    _builder.append("#define ");
    String _genCTypePrefix_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.genCTypePrefix(null);
    _builder.append(_genCTypePrefix_1);
    String _upperCase_1 = aEnum.getName().toUpperCase();
    _builder.append(_upperCase_1);
    _builder.append("_MAX_CNT  ((");
    _builder.append(enumTypeName);
    _builder.append(") ");
    _builder.append(Integer.valueOf(maxValue));
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    // The typedef gives the enum a named C type of the chosen width, e.g. "typedef uint8_t
    // MOTOR_Mode_t;", so the defines and the type share one storage size.
    _builder.append("typedef ");
    _builder.append(enumTypeName);
    _builder.append(" ");
    String _cTypeName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aEnum);
    _builder.append(_cTypeName);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Wraps a description in a C block comment. An empty or whitespace-only description yields an
   * empty string, so no empty comment block is emitted. Passing four spaces as indentation to
   * append indents every further line of a multi-line description as well.
   */
  public static String formatCommentDescription(final String aDescription) {
    StringConcatenation _builder = new StringConcatenation();
    {
      int _compareTo = aDescription.trim().compareTo("");
      boolean _notEquals = (_compareTo != 0);
      if (_notEquals) {
        _builder.append("/*");
        _builder.newLine();
        _builder.append("    ");
        _builder.append(aDescription, "    ");
        _builder.newLineIfNotEmpty();
        _builder.append("*/");
        _builder.newLine();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Chooses the C definition from the concrete kind of the model type: enumeration, struct, union,
   * array or typedef. Each definition is preceded by its formatted description. Any other kind of
   * type returns null.
   */
  public static String genCTypeDef(final FType aType) {
    String _xifexpression = null;
    if ((aType instanceof FEnumerationType)) {
      StringConcatenation _builder = new StringConcatenation();
      String _formatCommentDescription = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCommentDescription(GenericHelpers.getCommentDescription(((FEnumerationType)aType).getComment(), FAnnotationType.DESCRIPTION));
      _builder.append(_formatCommentDescription);
      _builder.newLineIfNotEmpty();
      String _genEnumDefines = org.evvevel.generators.macchiato.Gen_C_Helpers.genEnumDefines(((FEnumerationType)aType));
      _builder.append(_genEnumDefines);
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _xifexpression = _builder.toString();
    } else {
      String _xifexpression_1 = null;
      if ((aType instanceof FStructType)) {
        StringConcatenation _builder_1 = new StringConcatenation();
        String _formatCommentDescription_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCommentDescription(GenericHelpers.getCommentDescription(((FStructType)aType).getComment(), FAnnotationType.DESCRIPTION));
        _builder_1.append(_formatCommentDescription_1);
        _builder_1.newLineIfNotEmpty();
        // Inside a struct, each string or byte-buffer field is preceded by its own uint8_t length
        // member from getBufSizeVarName. For example, field "name" adds "uint8_t u8NameSize;"
        // before "char strName[16];".
        _builder_1.append("typedef struct {");
        _builder_1.newLine();
        {
          EList<FField> _elements = ((FStructType)aType).getElements();
          for(final FField fld : _elements) {
            _builder_1.append("    ");
            {
              if ((Objects.equal(fld.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(fld.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                String _bufSizeVarName = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(fld.getName(), Boolean.valueOf(true));
                _builder_1.append(_bufSizeVarName, "    ");
                _builder_1.append(";");
              }
            }
            _builder_1.newLineIfNotEmpty();
            _builder_1.append("    ");
            // The member line joins the element C type with interpretVarName, which adds the
            // bit-field width or array bound.
            String _cTypeName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(fld.getType());
            _builder_1.append(_cTypeName, "    ");
            _builder_1.append(" ");
            String _interpretVarName = org.evvevel.generators.macchiato.Gen_C_Helpers.interpretVarName(fld);
            _builder_1.append(_interpretVarName, "    ");
            _builder_1.append(";");
            _builder_1.newLineIfNotEmpty();
          }
        }
        // The PACKED_STRUCT token is emitted between the closing brace and the type name. Unions
        // use the same token.
        _builder_1.append("} PACKED_STRUCT ");
        String _cTypeName_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aType);
        _builder_1.append(_cTypeName_1);
        _builder_1.append(";");
        _builder_1.newLineIfNotEmpty();
        _builder_1.newLine();
        _xifexpression_1 = _builder_1.toString();
      } else {
        String _xifexpression_2 = null;
        if ((aType instanceof FUnionType)) {
          StringConcatenation _builder_2 = new StringConcatenation();
          String _formatCommentDescription_2 = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCommentDescription(GenericHelpers.getCommentDescription(((FUnionType)aType).getComment(), FAnnotationType.DESCRIPTION));
          _builder_2.append(_formatCommentDescription_2);
          _builder_2.newLineIfNotEmpty();
          // Unions use the same member layout as structs, including the length members before
          // string and byte-buffer fields.
          _builder_2.append("typedef union {");
          _builder_2.newLine();
          {
            EList<FField> _elements_1 = ((FUnionType)aType).getElements();
            for(final FField fld_1 : _elements_1) {
              _builder_2.append("    ");
              // As in structs, only string and byte-buffer fields get a size member.
              if ((Objects.equal(fld_1.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(fld_1.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                String _bufSizeVarName_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(fld_1.getName(), Boolean.valueOf(true));
                _builder_2.append(_bufSizeVarName_1, "    ");
                _builder_2.append(";");
              }
              _builder_2.newLineIfNotEmpty();
              _builder_2.append("    ");
              String _cTypeName_2 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(fld_1.getType());
              _builder_2.append(_cTypeName_2, "    ");
              _builder_2.append(" ");
              String _interpretVarName_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.interpretVarName(fld_1);
              _builder_2.append(_interpretVarName_1, "    ");
              _builder_2.append(";");
              _builder_2.newLineIfNotEmpty();
            }
          }
          _builder_2.append("} PACKED_STRUCT ");
          String _cTypeName_3 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aType);
          _builder_2.append(_cTypeName_3);
          _builder_2.append(";");
          _builder_2.newLineIfNotEmpty();
          _builder_2.newLine();
          _xifexpression_2 = _builder_2.toString();
        } else {
          String _xifexpression_3 = null;
          if ((aType instanceof FArrayType)) {
            StringConcatenation _builder_3 = new StringConcatenation();
            FAnnotationBlock _comment = ((FArrayType)aType).getComment();
            // The array bound comes from the annotation size when it is AVAILABLE, and is "0"
            // otherwise. An array "Buf" of UInt8 with size 8 under api "Motor" gives "typedef
            // uint8_t MOTOR_Buf_t[8];".
            final CommentDetails details = new CommentDetails(_comment);
            _builder_3.newLineIfNotEmpty();
            _builder_3.newLine();
            String _formatCommentDescription_3 = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCommentDescription(GenericHelpers.getCommentDescription(((FArrayType)aType).getComment(), FAnnotationType.DESCRIPTION));
            _builder_3.append(_formatCommentDescription_3);
            _builder_3.newLineIfNotEmpty();
            _builder_3.append("typedef ");
            String _cTypeName_4 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(((FArrayType)aType).getElementType());
            _builder_3.append(_cTypeName_4);
            _builder_3.append(" ");
            String _cTypeName_5 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aType);
            _builder_3.append(_cTypeName_5);
            _builder_3.append("[");
            String _xifexpression_4 = null;
            boolean _equals = Objects.equal(details.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
            if (_equals) {
              _xifexpression_4 = details.sizeValue;
            } else {
              _xifexpression_4 = "0";
            }
            _builder_3.append(_xifexpression_4);
            _builder_3.append("];");
            _builder_3.newLineIfNotEmpty();
            _builder_3.newLine();
            _xifexpression_3 = _builder_3.toString();
          } else {
            String _xifexpression_5 = null;
            // The aliased type is resolved through getCTypeName(FTypeRef). An alias "Speed" of
            // UInt16 therefore becomes "typedef uint16_t MOTOR_Speed_t;".
            if ((aType instanceof FTypeDef)) {
              StringConcatenation _builder_4 = new StringConcatenation();
              String _formatCommentDescription_4 = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCommentDescription(GenericHelpers.getCommentDescription(((FTypeDef)aType).getComment(), FAnnotationType.DESCRIPTION));
              _builder_4.append(_formatCommentDescription_4);
              _builder_4.newLineIfNotEmpty();
              _builder_4.append("typedef ");
              String _cTypeName_6 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(((FTypeDef)aType).getActualType());
              _builder_4.append(_cTypeName_6);
              _builder_4.append(" ");
              String _cTypeName_7 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aType);
              _builder_4.append(_cTypeName_7);
              _builder_4.append(";");
              _builder_4.newLineIfNotEmpty();
              _builder_4.newLine();
              _xifexpression_5 = _builder_4.toString();
            }
            _xifexpression_3 = _xifexpression_5;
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
   * Predefined references yield empty text because built-in C types need no declaration. Only
   * derived references get a definition, via genCTypeDef(FType).
   */
  public static String genCTypeDef(final FTypeRef aTypeRef) {
    String result = null;
    FBasicTypeId _predefined = aTypeRef.getPredefined();
    boolean _equals = (_predefined == null);
    if (_equals) {
      result = org.evvevel.generators.macchiato.Gen_C_Helpers.genCTypeDef(aTypeRef.getDerived());
    } else {
      result = "";
    }
    return result;
  }
  
  /**
   * Builds the variable-name prefix that encodes a type's kind. It starts with "a" when the
   * variable itself is an array, then adds a letter for a derived kind (e for enum, s for struct,
   * u for union, t for typedef) or a short code for a predefined type. For example, a UInt16 array
   * gives "au16" and an enum array gives "ae".
   */
  public static String genCVarPrefixForType(final FTypeRef aTypeRef, final boolean aIsArray) {
    String _xblockexpression = null;
    {
      String _xifexpression = null;
      if (aIsArray) {
        _xifexpression = "a";
      } else {
        _xifexpression = "";
      }
      final String arrPrefix = _xifexpression;
      String _xifexpression_1 = null;
      FType _derived = aTypeRef.getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        // derived-type prefixes already contain the array prefix
        String _xifexpression_2 = null;
        FType _derived_1 = aTypeRef.getDerived();
        if ((_derived_1 instanceof FEnumerationType)) {
          _xifexpression_2 = (arrPrefix + "e");
        } else {
          String _xifexpression_3 = null;
          FType _derived_2 = aTypeRef.getDerived();
          // Array types add "a" and recurse on the element type with aIsArray false. A derived
          // array of UInt32 therefore gives "au32", and "aau32" when the variable is itself an
          // array.
          if ((_derived_2 instanceof FArrayType)) {
            FType _derived_3 = aTypeRef.getDerived();
            String _genCVarPrefixForType = org.evvevel.generators.macchiato.Gen_C_Helpers.genCVarPrefixForType(((FArrayType) _derived_3).getElementType(), false);
            _xifexpression_3 = ((arrPrefix + "a") + _genCVarPrefixForType);
          } else {
            String _xifexpression_4 = null;
            FType _derived_4 = aTypeRef.getDerived();
            if ((_derived_4 instanceof FStructType)) {
              _xifexpression_4 = (arrPrefix + "s");
            } else {
              String _xifexpression_5 = null;
              FType _derived_5 = aTypeRef.getDerived();
              if ((_derived_5 instanceof FUnionType)) {
                _xifexpression_5 = (arrPrefix + "u");
              } else {
                String _xifexpression_6 = null;
                FType _derived_6 = aTypeRef.getDerived();
                if ((_derived_6 instanceof FTypeDef)) {
                  _xifexpression_6 = (arrPrefix + "t");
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
        String _xifexpression_7 = null;
        FBasicTypeId _predefined = aTypeRef.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case INT8:
              _xifexpression_7 = "i8";
              break;
            case INT16:
              _xifexpression_7 = "i16";
              break;
            case INT32:
              _xifexpression_7 = "i32";
              break;
            case INT64:
              _xifexpression_7 = "i64";
              break;
            case UINT8:
              _xifexpression_7 = "u8";
              break;
            case UINT16:
              _xifexpression_7 = "u16";
              break;
            case UINT32:
              _xifexpression_7 = "u32";
              break;
            case UINT64:
              _xifexpression_7 = "u64";
              break;
            case BOOLEAN:
              _xifexpression_7 = "b";
              break;
            case FLOAT:
              _xifexpression_7 = "f";
              break;
            case DOUBLE:
              _xifexpression_7 = "d";
              break;
            case STRING:
              _xifexpression_7 = "str";
              break;
            // The byte-buffer code already starts with "a"; arrPrefix is still prepended below, so
            // an array of byte buffers gets "aau8".
            case BYTE_BUFFER:
              _xifexpression_7 = "au8";
              break;
            default:
              _xifexpression_7 = "";
              break;
          }
        } else {
          _xifexpression_7 = "";
        }
        // For predefined types, arrPrefix goes in front of the code. An unrecognized or absent id
        // leaves only arrPrefix.
        _xifexpression_1 = (arrPrefix + _xifexpression_7);
      }
      _xblockexpression = _xifexpression_1;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the upper-cased api name plus an underscore, or an empty string while api is null. The
   * argument is not read, which is why genEnumDefines can pass null.
   */
  public static String genCTypePrefix(final FType aType) {
    StringConcatenation _builder = new StringConcatenation();
    String _xifexpression = null;
    boolean _tripleNotEquals = (org.evvevel.generators.macchiato.Gen_C_Helpers.api != null);
    if (_tripleNotEquals) {
      String _upperCase = org.evvevel.generators.macchiato.Gen_C_Helpers.api.getName().toUpperCase();
      _xifexpression = (_upperCase + "_");
    } else {
      _xifexpression = "";
    }
    _builder.append(_xifexpression);
    return _builder.toString();
  }
  
  /**
   * Every generated type name ends in "_t", whatever the type.
   */
  public static String genCTypeSuffix(final FType aType) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_t");
    return _builder.toString();
  }
  
  /**
   * Applies the same "_t" suffix to names built from plain strings, e.g. "ReqContext" becomes
   * "ReqContext_t".
   */
  public static String formatCTypeNameFromString(final String aName) {
    return (aName + "_t");
  }
  
  /**
   * Name of the protocol-id macro, e.g. interface "Motor" gives "ES_SAT_FUNC_PROTOCOL_ID_MOTOR".
   * genInterfaceMethodImpl writes it into the header's protoId field.
   */
  public static String getProtocolDefine(final FInterface aApi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ES_SAT_FUNC_PROTOCOL_ID_");
    String _upperCase = aApi.getName().toUpperCase();
    _builder.append(_upperCase);
    return _builder.toString();
  }
  
  /**
   * The name comes from the shared api field, with its case kept, e.g. "Motor" gives
   * "FP_MotorProtocolClientInfo".
   */
  public static String getClientProtocolDescriptorName(final FInterface aApi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_");
    String _name = org.evvevel.generators.macchiato.Gen_C_Helpers.api.getName();
    _builder.append(_name);
    _builder.append("ProtocolClientInfo");
    return _builder.toString();
  }
  
  /**
   * Server counterpart of the client name built from the same api field, e.g.
   * "FP_MotorProtocolServerInfo".
   */
  public static String getServerProtocolDescriptorName(final FInterface aApi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_");
    String _name = org.evvevel.generators.macchiato.Gen_C_Helpers.api.getName();
    _builder.append(_name);
    _builder.append("ProtocolServerInfo");
    return _builder.toString();
  }
  
  /**
   * The protocol id value is read from the interface's annotation and formatted by CommentDetails.
   */
  public static String getProtocolDefineValue(final FInterface aApi) {
    FAnnotationBlock _comment = aApi.getComment();
    final CommentDetails details = new CommentDetails(_comment);
    return details.getFormattedId();
  }
  
  /**
   * True if any argument type counts as a pointer type under isPtrType, and false for an empty
   * list. It must agree with getIfCondString, because genInterfaceMethodImpl appends "&&" followed
   * by that condition only when this returns true.
   */
  public static Boolean methodContainsInArgPtrTypes(final EList<FArgument> aArgList) {
    boolean result = false;
    for (final FArgument arg : aArgList) {
      {
        Boolean isPtr = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(arg.getType());
        if ((isPtr).booleanValue()) {
          result = true;
        }
      }
    }
    return Boolean.valueOf(result);
  }
  
  /**
   * Gives a "type name" member declaration, e.g. a struct argument "pos" under api "Motor" gives
   * "MOTOR_Pos_t sPos".
   */
  public static String getFullArgNameForReqRespTypeStruct(final FArgument aArg) {
    StringConcatenation _builder = new StringConcatenation();
    String _cTypeName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(aArg.getType());
    _builder.append(_cTypeName);
    _builder.append(" ");
    String _argNameWithPrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(aArg);
    _builder.append(_argNameWithPrefix);
    return _builder.toString();
  }
  
  /**
   * Length variable for a buffer: "u8" + capitalized name + "Size". With aWithType true it is
   * prefixed by "uint8_t ", so "data" gives "uint8_t u8DataSize". Call lists and serialization
   * code pass false because they need only the name.
   */
  public static String getBufSizeVarName(final String aVarName, final Boolean aWithType) {
    StringConcatenation _builder = new StringConcatenation();
    {
      if ((aWithType).booleanValue()) {
        _builder.append("uint8_t ");
      }
    }
    _builder.append("u8");
    CharSequence _formatArgName = org.evvevel.generators.macchiato.Gen_C_Helpers.formatArgName(aVarName);
    _builder.append(_formatArgName);
    _builder.append("Size");
    return _builder.toString();
  }
  
  /**
   * Decides which arguments are handled through pointers. The result is true only when a
   * predefined id is set and, in addition, either the derived type is a struct, union or array, or
   * the predefined id is STRING or BYTE_BUFFER. It drives the const-pointer parameters, the NULL
   * checks and the clearing else branches in the generated code.
   */
  public static Boolean isPtrType(final FTypeRef aTypeRef) {
    return Boolean.valueOf(((aTypeRef.getPredefined() != null) && (((((aTypeRef.getDerived() instanceof FStructType) || (aTypeRef.getDerived() instanceof FUnionType)) || (aTypeRef.getDerived() instanceof FArrayType)) || Objects.equal(aTypeRef.getPredefined(), FBasicTypeId.STRING)) || Objects.equal(aTypeRef.getPredefined(), FBasicTypeId.BYTE_BUFFER))));
  }
  
  /**
   * Builds one declarator string per argument, in order. Array arguments get "type name[size]"
   * using the annotated size. Strings and byte buffers get their C element type plus a separate
   * length entry right after, so the list can be longer than the argument list.
   */
  public static List<String> getMethodParametersDeclarationList(final EList<FArgument> aArgList) {
    final ArrayList<String> result = new ArrayList<String>();
    // unwrapArray is used only to read the element count. An empty argument list returns an empty
    // result.
    int _length = ((Object[])Conversions.unwrapArray(aArgList, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      for (final FArgument arg : aArgList) {
        {
          StringConcatenation _builder = new StringConcatenation();
          String _argNameWithPrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
          _builder.append(_argNameWithPrefix);
          final String argName = _builder.toString();
          StringConcatenation _builder_1 = new StringConcatenation();
          String _cTypeName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(arg.getType());
          _builder_1.append(_cTypeName);
          final String argTypeName = _builder_1.toString();
          boolean _isArray = arg.isArray();
          if (_isArray) {
            StringConcatenation _builder_2 = new StringConcatenation();
            _builder_2.append(argTypeName);
            _builder_2.append(" ");
            _builder_2.append(argName);
            _builder_2.append("[");
            CommentDetails _commentDetails = GenericHelpers.getCommentDetails(arg.getComment());
            _builder_2.append(_commentDetails.sizeValue);
            _builder_2.append("]");
            result.add(_builder_2.toString());
          } else {
            // Example: a byte buffer "data" with size 32 yields "uint8_t au8Data[32]", followed by
            // "uint8_t u8DataSize".
            Boolean isPtr = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(arg.getType());
            if ((isPtr).booleanValue()) {
              FBasicTypeId _predefined = arg.getType().getPredefined();
              boolean _equals = Objects.equal(_predefined, FBasicTypeId.BYTE_BUFFER);
              if (_equals) {
                StringConcatenation _builder_3 = new StringConcatenation();
                _builder_3.append("uint8_t ");
                _builder_3.append(argName);
                _builder_3.append("[");
                CommentDetails _commentDetails_1 = GenericHelpers.getCommentDetails(arg.getComment());
                _builder_3.append(_commentDetails_1.sizeValue);
                _builder_3.append("]");
                result.add(_builder_3.toString());
              } else {
                FBasicTypeId _predefined_1 = arg.getType().getPredefined();
                boolean _equals_1 = Objects.equal(_predefined_1, FBasicTypeId.STRING);
                if (_equals_1) {
                  StringConcatenation _builder_4 = new StringConcatenation();
                  _builder_4.append("char ");
                  _builder_4.append(argName);
                  _builder_4.append("[");
                  CommentDetails _commentDetails_2 = GenericHelpers.getCommentDetails(arg.getComment());
                  _builder_4.append(_commentDetails_2.sizeValue);
                  _builder_4.append("]");
                  result.add(_builder_4.toString());
                } else {
                  StringConcatenation _builder_5 = new StringConcatenation();
                  _builder_5.append(argTypeName);
                  _builder_5.append(" ");
                  _builder_5.append(argName);
                  result.add(_builder_5.toString());
                }
              }
              // The length entry follows its buffer, the same order
              // getMethodParametersListForFunctionCall uses for the call arguments.
              if ((Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                StringConcatenation _builder_6 = new StringConcatenation();
                String _bufSizeVarName = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(arg.getName(), Boolean.valueOf(true));
                _builder_6.append(_bufSizeVarName);
                result.add(_builder_6.toString());
              }
            } else {
              StringConcatenation _builder_7 = new StringConcatenation();
              _builder_7.append(argTypeName);
              _builder_7.append(" ");
              _builder_7.append(argName);
              result.add(_builder_7.toString());
            }
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Argument expressions for calling a generated function. The context comes first as "&name",
   * then each argument with its address prefix, and each buffer is followed by its length name
   * without a type. For context "msg", struct "pos" and string "name" the list is "&msg", "&sPos",
   * "strName", "u8NameSize".
   */
  public static List<String> getMethodParametersListForFunctionCall(final EList<FArgument> aArgList, final String aContextName) {
    final ArrayList<String> result = new ArrayList<String>();
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("&");
    _builder.append(aContextName);
    result.add(_builder.toString());
    int _length = ((Object[])Conversions.unwrapArray(aArgList, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      for (final FArgument arg : aArgList) {
        {
          StringConcatenation _builder_1 = new StringConcatenation();
          String _addressPtrPrefixByType = org.evvevel.generators.macchiato.Gen_C_Helpers.getAddressPtrPrefixByType(arg);
          _builder_1.append(_addressPtrPrefixByType);
          String _argNameWithPrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
          _builder_1.append(_argNameWithPrefix);
          final String fullArgName = _builder_1.toString();
          Boolean isPtr = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(arg.getType());
          if ((isPtr).booleanValue()) {
            StringConcatenation _builder_2 = new StringConcatenation();
            _builder_2.append(fullArgName);
            result.add(_builder_2.toString());
            if ((Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
              String _bufSizeVarName = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(arg.getName(), Boolean.valueOf(false));
              result.add(_bufSizeVarName);
            }
          } else {
            StringConcatenation _builder_3 = new StringConcatenation();
            _builder_3.append(fullArgName);
            result.add(_builder_3.toString());
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Builds the prototype text. The function returns ESSATMAC_ErrCodes, is named Api_Method
   * followed by aMethodType, and takes as its first parameter a pointer named ctx to
   * "<aMethodType>Context_t". aFunctionSuffix follows the closing parenthesis verbatim;
   * genInterfaceMethodImpl passes an empty suffix and then appends the body.
   */
  public static String getInterfaceMethodPrototype(final FInterface aApi, final FMethod aMethod, final String aMethodType, final String aFunctionSuffix, final EList<FArgument> aArgList) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ESSATMAC_ErrCodes ");
    String _name = aApi.getName();
    _builder.append(_name);
    _builder.append("_");
    String _name_1 = aMethod.getName();
    _builder.append(_name_1);
    _builder.append(aMethodType);
    _builder.append("(");
    _builder.newLineIfNotEmpty();
    int _length = ((Object[])Conversions.unwrapArray(aArgList, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      // Each parameter sits on its own line, indented by 16 spaces.
      _builder.append("                ");
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append(aMethodType);
      _builder_1.append("Context");
      String _formatCTypeNameFromString = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCTypeNameFromString(_builder_1.toString());
      _builder.append(_formatCTypeNameFromString, "                ");
      _builder.append("* ctx,");
      _builder.newLineIfNotEmpty();
      // hasElements separates the first argument from later ones. appendImmediate inserts the
      // comma before the line break and indentation already appended, so each comma ends the
      // previous parameter's line instead of starting the next one.
      boolean hasElements = false;
      {
        for(final FArgument arg : aArgList) {
          {
            if ((!hasElements)) {
              hasElements = true;
            } else {
              _builder.appendImmediate(",", "                ");
            }
            Boolean isPtr = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(arg.getType());
            // Pointer arguments become const pointers. Strings are "char * const strName" with a
            // writable pointee, and all other pointer types also get a leading const, e.g. "const
            // MOTOR_Pos_t * const sPos".
            if ((isPtr).booleanValue()) {
              FBasicTypeId _predefined = arg.getType().getPredefined();
              boolean _equals = Objects.equal(_predefined, FBasicTypeId.STRING);
              if (_equals) {
                _builder.append("                ");
                String _cTypeName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(arg.getType());
                _builder.append(_cTypeName, "                ");
                _builder.append(" * const ");
                String _argNameWithPrefix = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
                _builder.append(_argNameWithPrefix, "                ");
                {
                  // Within these branches this test is true for strings and buffers, adding the
                  // comma that precedes the length parameter emitted next.
                  if ((Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                    _builder.append(",");
                  }
                }
                _builder.newLineIfNotEmpty();
              } else {
                _builder.append("                ");
                _builder.append("const ");
                String _cTypeName_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(arg.getType());
                _builder.append(_cTypeName_1, "                ");
                _builder.append(" * const ");
                String _argNameWithPrefix_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
                _builder.append(_argNameWithPrefix_1, "                ");
                {
                  if ((Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                    _builder.append(",");
                  }
                }
                _builder.newLineIfNotEmpty();
              }
              // The buffer length follows its pointer as "const uint8_t u8NameSize".
              if ((Objects.equal(arg.getType().getPredefined(), FBasicTypeId.STRING) || Objects.equal(arg.getType().getPredefined(), FBasicTypeId.BYTE_BUFFER))) {
                _builder.append("                ");
                _builder.append("const ");
                String _bufSizeVarName = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(arg.getName(), Boolean.valueOf(true));
                _builder.append(_bufSizeVarName, "                ");
                _builder.newLineIfNotEmpty();
              }
            } else {
              // Non-pointer arrays are passed as const pointers to their element type, and plain
              // scalars are passed as const values.
              boolean _isArray = arg.isArray();
              if (_isArray) {
                _builder.append("                ");
                _builder.append("const ");
                String _cTypeName_2 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(arg.getType());
                _builder.append(_cTypeName_2, "                ");
                _builder.append(" * const ");
                String _argNameWithPrefix_2 = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
                _builder.append(_argNameWithPrefix_2, "                ");
                _builder.newLineIfNotEmpty();
              } else {
                _builder.append("                ");
                _builder.append("const ");
                String _cTypeName_3 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCTypeName(arg.getType());
                _builder.append(_cTypeName_3, "                ");
                _builder.append(" ");
                String _argNameWithPrefix_3 = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg);
                _builder.append(_argNameWithPrefix_3, "                ");
                _builder.newLineIfNotEmpty();
              }
            }
          }
        }
      }
      {
        // hasElements is true whenever the list is non-empty, so the closing parenthesis and
        // suffix follow the last parameter.
        if (hasElements) {
          _builder.append((")" + aFunctionSuffix), "                ");
        }
      }
    } else {
      // With no arguments, the context pointer is the only parameter and is closed on the same
      // line. The trailing indentation is appended after the line break.
      _builder.append("                ");
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append(aMethodType);
      _builder_2.append("Context");
      String _formatCTypeNameFromString_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCTypeNameFromString(_builder_2.toString());
      _builder.append(_formatCTypeNameFromString_1, "                ");
      _builder.append("* ctx)");
      _builder.append(aFunctionSuffix, "                ");
      _builder.newLineIfNotEmpty();
      _builder.append("                        ");
    }
    return _builder.toString();
  }
  
  /**
   * Response function name, e.g. "Motor_setSpeedResp".
   */
  public static String getInterfaceMethodRespName(final FInterface aApi, final FMethod aMethod) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = aApi.getName();
    _builder.append(_name);
    _builder.append("_");
    String _name_1 = aMethod.getName();
    _builder.append(_name_1);
    _builder.append("Resp");
    return _builder.toString();
  }
  
  /**
   * Directory prefix, ending in a slash, used to build the include paths for the common headers.
   */
  public static String getCommonFilesDirName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_common/");
    return _builder.toString();
  }
  
  /**
   * Include block made of stddef.h and two headers under the common directory, e.g. "#include
   * \"FP_common/FP_Helpers.h\"".
   */
  public static String getCommonIncludes() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include <stddef.h>");
    _builder.newLine();
    _builder.append("#include \"");
    String _commonFilesDirName = org.evvevel.generators.macchiato.Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName);
    _builder.append("FP_BaseProtocolTypes.h\"");
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"");
    String _commonFilesDirName_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.getCommonFilesDirName();
    _builder.append(_commonFilesDirName_1);
    _builder.append("FP_Helpers.h\"");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Builds an include-guard name: "Motor_Client.h" gives "__MOTOR_CLIENT_H__". Only dots are
   * replaced, so other characters such as dashes stay as they are.
   */
  public static String getIfDefNameForFile(final String aFilename) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("__");
    String _upperCase = aFilename.toUpperCase();
    final String replaced = _upperCase.replace(".", "_");
    _builder.append(replaced);
    _builder.append("__");
    return _builder.toString();
  }
  
  /**
   * C condition text that requires every pointer-type argument to be non-NULL, e.g. "(strName !=
   * NULL) && (sPos != NULL)". It is empty when there are no such arguments.
   */
  public static String getIfCondString(final EList<FArgument> aArgList) {
    String condString = "";
    final ArrayList<String> ptrTypeArgList = new ArrayList<String>();
    int i = 0;
    for (final FArgument arg : aArgList) {
      {
        Boolean isPtr = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(arg.getType());
        if ((isPtr).booleanValue()) {
          ptrTypeArgList.add(org.evvevel.generators.macchiato.Gen_C_Helpers.getArgNameWithPrefix(arg));
        }
      }
    }
    // " && " is placed only between entries, never after the last one.
    for (i = 0; (i < ptrTypeArgList.size()); i++) {
      {
        String _condString = condString;
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("(");
        String _get = ptrTypeArgList.get(i);
        _builder.append(_get);
        _builder.append(" != NULL)");
        condString = (_condString + _builder);
        int _size = ptrTypeArgList.size();
        int _minus = (_size - 1);
        boolean _lessThan = (i < _minus);
        if (_lessThan) {
          String _condString_1 = condString;
          condString = (_condString_1 + " && ");
        }
      }
    }
    return condString;
  }
  
  /**
   * True for strings and byte buffers whatever the derived part is. getArgSerializationCode uses
   * it to choose the length-bounded memset/memcpy copy.
   */
  public static Boolean isBufferType(final FTypeRef aTypeRef) {
    return Boolean.valueOf((Objects.equal(aTypeRef.getPredefined(), FBasicTypeId.STRING) || Objects.equal(aTypeRef.getPredefined(), FBasicTypeId.BYTE_BUFFER)));
  }
  
  /**
   * Emits the start line, the body indented by four spaces, and the end line only when aDoInsert
   * is true; otherwise it returns an empty string. The continuation lines of a multi-line body are
   * indented as well.
   */
  public static String putConditionalSection(final Boolean aDoInsert, final String aIfStart, final String aIfInside, final String aIfEnd) {
    StringConcatenation _builder = new StringConcatenation();
    {
      if ((aDoInsert).booleanValue()) {
        _builder.newLineIfNotEmpty();
        _builder.append(aIfStart);
        _builder.newLineIfNotEmpty();
        _builder.append("    ");
        _builder.append(aIfInside, "    ");
        _builder.newLineIfNotEmpty();
        _builder.append(aIfEnd);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Structs and unions get "&" so they are passed by address. Every other reference, including
   * arrays and predefined types, gets no prefix.
   */
  public static String getAddressPtrPrefixByType(final FTypeRef aTypeRef) {
    String addrPrefix = "";
    FType _derived = aTypeRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      if (((aTypeRef.getDerived() instanceof FStructType) || (aTypeRef.getDerived() instanceof FUnionType))) {
        addrPrefix = "&";
      }
    }
    return addrPrefix;
  }
  
  /**
   * Arguments declared as arrays never get "&", whatever their element type is.
   */
  public static String getAddressPtrPrefixByType(final FArgument aArg) {
    StringConcatenation _builder = new StringConcatenation();
    String _xifexpression = null;
    boolean _isArray = aArg.isArray();
    if (_isArray) {
      _xifexpression = "";
    } else {
      _xifexpression = org.evvevel.generators.macchiato.Gen_C_Helpers.getAddressPtrPrefixByType(aArg.getType());
    }
    _builder.append(_xifexpression);
    return _builder.toString();
  }
  
  /**
   * Upper-cases the first character and keeps the rest, so "setSpeed" gives "SetSpeed". The name
   * must be non-empty, because substring(0, 1) throws StringIndexOutOfBoundsException on "".
   */
  public static CharSequence formatArgName(final String aName) {
    StringConcatenation _builder = new StringConcatenation();
    String _substring = aName.substring(0, 1);
    String _upperCase = _substring.toUpperCase();
    String _substring_1 = aName.substring(1);
    String _plus = (_upperCase + _substring_1);
    _builder.append(_plus);
    return _builder;
  }
  
  /**
   * Argument name with its kind prefix, e.g. UInt16 argument "speed" gives "u16Speed", and
   * "au16Speed" when the argument is an array.
   */
  public static String getArgNameWithPrefix(final FArgument aArg) {
    StringConcatenation _builder = new StringConcatenation();
    String _genCVarPrefixForType = org.evvevel.generators.macchiato.Gen_C_Helpers.genCVarPrefixForType(aArg.getType(), aArg.isArray());
    _builder.append(_genCVarPrefixForType);
    CharSequence _formatArgName = org.evvevel.generators.macchiato.Gen_C_Helpers.formatArgName(aArg.getName());
    _builder.append(_formatArgName);
    return _builder.toString();
  }
  
  /**
   * Same naming for struct and union fields, so member names match the argument names used in the
   * serialization code.
   */
  public static String getFieldNameWithPrefix(final FField aFld) {
    StringConcatenation _builder = new StringConcatenation();
    String _genCVarPrefixForType = org.evvevel.generators.macchiato.Gen_C_Helpers.genCVarPrefixForType(aFld.getType(), aFld.isArray());
    _builder.append(_genCVarPrefixForType);
    CharSequence _formatArgName = org.evvevel.generators.macchiato.Gen_C_Helpers.formatArgName(aFld.getName());
    _builder.append(_formatArgName);
    return _builder.toString();
  }
  
  /**
   * Generates the C statements that copy one argument into the data member of the message context.
   * Plain values get a direct assignment. Pointer and array arguments get a NULL-guarded copy, and
   * pointer types also get an else branch that clears the member.
   */
  public static String getArgSerializationCode(final String aContextName, final FArgument aArg) {
    String _xblockexpression = null;
    {
      String _genCVarPrefixForType = org.evvevel.generators.macchiato.Gen_C_Helpers.genCVarPrefixForType(aArg.getType(), aArg.isArray());
      CharSequence _formatArgName = org.evvevel.generators.macchiato.Gen_C_Helpers.formatArgName(aArg.getName());
      final String fullArgName = (_genCVarPrefixForType + _formatArgName);
      final String bufSizeArgName = org.evvevel.generators.macchiato.Gen_C_Helpers.getBufSizeVarName(aArg.getName(), Boolean.valueOf(false));
      StringConcatenation _builder = new StringConcatenation();
      // For structs and unions this yields "&msg.data", so appending "." and the member name gives
      // the member's address, e.g. "&msg.data.sPos". Other types get "msg.data".
      String _addressPtrPrefixByType = org.evvevel.generators.macchiato.Gen_C_Helpers.getAddressPtrPrefixByType(aArg.getType());
      _builder.append(_addressPtrPrefixByType);
      _builder.append(aContextName);
      _builder.append(".data");
      final String addrContextName = _builder.toString();
      String result = "";
      String body = "";
      int sizeValue = 0;
      // A non-numeric annotated size falls back to 0. Any other throwable is rethrown unchecked
      // through sneakyThrow.
      try {
        sizeValue = Integer.parseInt(GenericHelpers.getCommentDetails(aArg.getComment()).sizeValue);
      } catch (final Throwable _t) {
        if (_t instanceof NumberFormatException) {
          sizeValue = 0;
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
      Integer.valueOf(sizeValue);
      if ((org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(aArg.getType()) || aArg.isArray())) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("if (");
        _builder_1.append(fullArgName);
        _builder_1.append(" != NULL)");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("{");
        _builder_1.newLine();
        {
          // Derived array types and array arguments are copied whole with memcpy, using the size
          // of the destination member as the byte count.
          boolean _or = false;
          FType _derived = aArg.getType().getDerived();
          boolean _tripleEquals = (_derived instanceof FArrayType);
          if (_tripleEquals) {
            _or = true;
          } else {
            boolean _isArray_1 = aArg.isArray();
            _or = _isArray_1;
          }
          if (_or) {
            _builder_1.append("    ");
            StringConcatenation _builder_2 = new StringConcatenation();
            _builder_2.append("(void) memcpy((void *) ");
            _builder_2.append(addrContextName);
            _builder_2.append(".");
            _builder_2.append(fullArgName);
            _builder_2.append(",");
            _builder_2.newLineIfNotEmpty();
            _builder_2.append("              ");
            _builder_2.append("(const void *) ");
            _builder_2.append(fullArgName, "              ");
            _builder_2.append(",");
            _builder_2.newLineIfNotEmpty();
            _builder_2.append("              ");
            _builder_2.append("sizeof(");
            _builder_2.append(aContextName, "              ");
            _builder_2.append(".data.");
            _builder_2.append(fullArgName, "              ");
            _builder_2.append("));");
            _builder_2.newLineIfNotEmpty();
            final String memcpyBody = _builder_2.toString();
            body = memcpyBody;
            _builder_1.append(memcpyBody, "    ");
            _builder_1.newLineIfNotEmpty();
          } else {
            Boolean isBuffer = org.evvevel.generators.macchiato.Gen_C_Helpers.isBufferType(aArg.getType());
            // A buffer is copied only when its length is above zero. The destination is cleared
            // first, then MIN(length, sizeof member) bytes are copied, so a length of 40 into a
            // 32-byte member copies 32 bytes.
            if ((isBuffer).booleanValue()) {
              _builder_1.append("    ");
              StringConcatenation _builder_3 = new StringConcatenation();
              _builder_3.append("if (");
              _builder_3.append(bufSizeArgName);
              _builder_3.append(" > 0U)");
              _builder_3.newLineIfNotEmpty();
              _builder_3.append("{");
              _builder_3.newLine();
              _builder_3.append("    ");
              _builder_3.append("// zero-out complete message buffer before copying user data to avoid confusion if");
              _builder_3.newLine();
              _builder_3.append("    ");
              _builder_3.append("// buffer is only partially filled-in by user");
              _builder_3.newLine();
              _builder_3.append("    ");
              _builder_3.append("(void) memset((void *) ");
              _builder_3.append(addrContextName, "    ");
              _builder_3.append(".");
              _builder_3.append(fullArgName, "    ");
              _builder_3.append(",");
              _builder_3.newLineIfNotEmpty();
              _builder_3.append("                  ");
              _builder_3.append("0U,");
              _builder_3.newLine();
              _builder_3.append("                  ");
              _builder_3.append("sizeof(");
              _builder_3.append(addrContextName, "                  ");
              _builder_3.append(".");
              _builder_3.append(fullArgName, "                  ");
              _builder_3.append("));");
              _builder_3.newLineIfNotEmpty();
              _builder_3.append("    ");
              _builder_3.append("(void) memcpy((void *) ");
              _builder_3.append(addrContextName, "    ");
              _builder_3.append(".");
              _builder_3.append(fullArgName, "    ");
              _builder_3.append(",");
              _builder_3.newLineIfNotEmpty();
              _builder_3.append("                  ");
              _builder_3.append("(const void *) ");
              _builder_3.append(fullArgName, "                  ");
              _builder_3.append(",");
              _builder_3.newLineIfNotEmpty();
              _builder_3.append("                  ");
              _builder_3.append("MIN(");
              _builder_3.append(bufSizeArgName, "                  ");
              _builder_3.append(", sizeof(");
              _builder_3.append(addrContextName, "                  ");
              _builder_3.append(".");
              _builder_3.append(fullArgName, "                  ");
              _builder_3.append(")));");
              _builder_3.newLineIfNotEmpty();
              _builder_3.newLine();
              FBasicTypeId _predefined = aArg.getType().getPredefined();
              boolean _equals = Objects.equal(_predefined, FBasicTypeId.STRING);
              // A string gets its terminator at index length when that fits in the member,
              // otherwise in the last byte. For a 16-byte member, length 5 writes index 5 and
              // length 20 writes index 15.
              if (_equals) {
                _builder_3.append("    ");
                _builder_3.append("// add NULLZ termination for string types");
                _builder_3.newLine();
                _builder_3.append("    ");
                _builder_3.append("if (");
                _builder_3.append(bufSizeArgName, "    ");
                _builder_3.append(" < sizeof(");
                _builder_3.append(addrContextName, "    ");
                _builder_3.append(".");
                _builder_3.append(fullArgName, "    ");
                _builder_3.append("))");
                _builder_3.newLineIfNotEmpty();
                _builder_3.append("    ");
                _builder_3.append("    ");
                _builder_3.append(addrContextName, "        ");
                _builder_3.append(".");
                _builder_3.append(fullArgName, "        ");
                _builder_3.append("[");
                _builder_3.append(bufSizeArgName, "        ");
                _builder_3.append("] = '\\0';");
                _builder_3.newLineIfNotEmpty();
                _builder_3.append("    ");
                _builder_3.append("else");
                _builder_3.newLine();
                _builder_3.append("    ");
                _builder_3.append("    ");
                _builder_3.append(addrContextName, "        ");
                _builder_3.append(".");
                _builder_3.append(fullArgName, "        ");
                _builder_3.append("[sizeof(");
                _builder_3.append(addrContextName, "        ");
                _builder_3.append(".");
                _builder_3.append(fullArgName, "        ");
                _builder_3.append(") - 1] = '\\0';");
                _builder_3.newLineIfNotEmpty();
              } else {
                _builder_3.newLine();
              }
              _builder_3.append("}");
              _builder_3.newLine();
              _builder_3.newLine();
              // The stored length is clamped to the member size and written whenever the pointer
              // is non-NULL, including length 0. A length of 40 into a 32-byte member is stored as
              // 32.
              _builder_3.append(aContextName);
              _builder_3.append(".data.");
              _builder_3.append(bufSizeArgName);
              _builder_3.append(" = MIN(");
              _builder_3.append(bufSizeArgName);
              _builder_3.append(", sizeof(");
              _builder_3.append(aContextName);
              _builder_3.append(".data.");
              _builder_3.append(fullArgName);
              _builder_3.append("));");
              _builder_3.newLineIfNotEmpty();
              final String bufferBody = _builder_3.toString();
              body = bufferBody;
              _builder_1.append(bufferBody, "    ");
              _builder_1.newLineIfNotEmpty();
            } else {
              // The remaining pointer types, such as structs and unions, are copied by
              // dereferencing the pointer into the member.
              _builder_1.append("    ");
              StringConcatenation _builder_4 = new StringConcatenation();
              _builder_4.append(aContextName);
              _builder_4.append(".data.");
              _builder_4.append(fullArgName);
              _builder_4.append(" = *(");
              _builder_4.append(fullArgName);
              _builder_4.append(");");
              _builder_4.newLineIfNotEmpty();
              final String pointerBody = _builder_4.toString();
              body = pointerBody;
              _builder_1.append(pointerBody, "    ");
              _builder_1.newLineIfNotEmpty();
            }
          }
        }
        _builder_1.append("}");
        _builder_1.newLine();
        String _result = result;
        result = (_result + _builder_1);
        String _result_1 = result;
        StringConcatenation _builder_5 = new StringConcatenation();
        StringConcatenation _builder_6 = new StringConcatenation();
        Boolean _isPtrType = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(aArg.getType());
        // Only pointer types get the else branch. It zeroes the member, and for strings it also
        // zeroes the stored length. Non-pointer arrays get no else branch, so an empty body is
        // appended.
        if ((_isPtrType).booleanValue()) {
          _builder_6.append("else");
          _builder_6.newLine();
          _builder_6.append("{");
          _builder_6.newLine();
          {
            Boolean _isPtrType_1 = org.evvevel.generators.macchiato.Gen_C_Helpers.isPtrType(aArg.getType());
            if ((_isPtrType_1).booleanValue()) {
              _builder_6.append("    ");
              _builder_6.append("(void) memset((void *) ");
              _builder_6.append(addrContextName, "    ");
              _builder_6.append(".");
              _builder_6.append(fullArgName, "    ");
              _builder_6.append(",");
              _builder_6.newLineIfNotEmpty();
              _builder_6.append("    ");
              _builder_6.append("              ");
              _builder_6.append("0U,");
              _builder_6.newLine();
              _builder_6.append("    ");
              _builder_6.append("              ");
              _builder_6.append("sizeof(");
              _builder_6.append(aContextName, "                  ");
              _builder_6.append(".data.");
              _builder_6.append(fullArgName, "                  ");
              _builder_6.append("));");
              _builder_6.newLineIfNotEmpty();
              FBasicTypeId _predefined_1 = aArg.getType().getPredefined();
              boolean _equals_1 = Objects.equal(_predefined_1, FBasicTypeId.STRING);
              if (_equals_1) {
                _builder_6.append("    ");
                _builder_6.append(aContextName, "    ");
                _builder_6.append(".data.");
                _builder_6.append(bufSizeArgName, "    ");
                _builder_6.append(" = 0U;");
                _builder_6.newLineIfNotEmpty();
              }
            }
          }
          _builder_6.append("}");
          _builder_6.newLine();
        }
        body = _builder_6.toString();
        _builder_5.append(body);
        _builder_5.newLineIfNotEmpty();
        result = (_result_1 + _builder_5);
      } else {
        // Plain values are assigned directly, without a NULL guard.
        StringConcatenation _builder_7 = new StringConcatenation();
        _builder_7.append(aContextName);
        _builder_7.append(".data.");
        _builder_7.append(fullArgName);
        _builder_7.append(" = ");
        _builder_7.append(fullArgName);
        _builder_7.append(";");
        _builder_7.newLineIfNotEmpty();
        result = _builder_7.toString();
      }
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * Generates a complete C function that fills the message context from ctx and the arguments and
   * sends one frame. It opens with the prototype from getInterfaceMethodPrototype with an empty
   * suffix.
   */
  public static String genInterfaceMethodImpl(final FInterface aApi, final FMethod aMethod, final String aMethodType, final String aContextName, final String aFuncId, final String aProtocolDataStructName, final EList<FArgument> aArgList) {
    StringConcatenation _builder = new StringConcatenation();
    String _interfaceMethodPrototype = org.evvevel.generators.macchiato.Gen_C_Helpers.getInterfaceMethodPrototype(aApi, aMethod, aMethodType, "", aArgList);
    _builder.append(_interfaceMethodPrototype);
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    // On little-endian builds the context is the protocol struct itself. On big-endian builds it
    // is a zeroed byte array of the same size, and the header and argument filling below is
    // emitted only for the little-endian case.
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    _builder.append(aProtocolDataStructName, "    ");
    _builder.append(" ");
    _builder.append(aContextName, "    ");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("#else  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint8_t ");
    _builder.append(aContextName, "    ");
    _builder.append("[sizeof(");
    _builder.append(aProtocolDataStructName, "    ");
    _builder.append(")] = { 0 };");
    _builder.newLineIfNotEmpty();
    _builder.append("#endif  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("ESSATMAC_ErrCodes sendResult = ESSATMAC_EC_NULL;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("STATIC_ASSERT_SIZE_CHECK(");
    _builder.append(aProtocolDataStructName, "    ");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The guard requires ctx and every pointer argument to be non-NULL. If the guard fails,
    // nothing is sent and the function returns sendResult still holding ESSATMAC_EC_NULL.
    Boolean hasPtrArgs = org.evvevel.generators.macchiato.Gen_C_Helpers.methodContainsInArgPtrTypes(aArgList);
    if ((hasPtrArgs).booleanValue()) {
      _builder.append("    ");
      _builder.append("if ((ctx != NULL) && ");
      String ifCond = org.evvevel.generators.macchiato.Gen_C_Helpers.getIfCondString(aArgList);
      _builder.append(ifCond, "    ");
      _builder.append(")");
      _builder.newLineIfNotEmpty();
    } else {
      _builder.append("    ");
      _builder.append("if (ctx != NULL)");
      _builder.newLine();
    }
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// fill message header");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// RS485 wire protocol also uses LE byte order -> serialization of params is not needed");
    _builder.newLine();
    _builder.append("        ");
    _builder.append(aContextName, "        ");
    _builder.append(".hdr.protoId = ");
    String _protocolDefine = org.evvevel.generators.macchiato.Gen_C_Helpers.getProtocolDefine(aApi);
    _builder.append(_protocolDefine, "        ");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aContextName, "        ");
    _builder.append(".hdr.funcId  = ");
    _builder.append(aFuncId, "        ");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aContextName, "        ");
    _builder.append(".hdr.seqId   = ");
    {
      // Only a method type exactly equal to "Req" gets a fresh seqId from FP_Helpers_GenMsgId and
      // a request header. Any other type reuses ctx->seqId and is marked as a response, so the
      // response carries the request's sequence number.
      int _compareTo = aMethodType.compareTo("Req");
      boolean _equals = (_compareTo == 0);
      if (_equals) {
        _builder.append("FP_Helpers_GenMsgId()");
      } else {
        _builder.append("ctx->seqId");
      }
    }
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aContextName, "        ");
    _builder.append(".hdr.errCode = ESSA_FP_ERRCODE_NOERROR;");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    {
      int _compareTo_1 = aMethodType.compareTo("Req");
      boolean _equals_1 = (_compareTo_1 == 0);
      if (_equals_1) {
        _builder.append("SET_REQUEST");
      } else {
        _builder.append("SET_RESPONSE");
      }
    }
    _builder.append("(");
    _builder.append(aContextName, "        ");
    _builder.append(".hdr);");
    _builder.newLineIfNotEmpty();
    {
      int _compareTo_2 = aMethodType.compareTo("Req");
      boolean _equals_2 = (_compareTo_2 == 0);
      // Writing the new seqId back into ctx is how the caller learns the id of the request it
      // sent.
      if (_equals_2) {
        _builder.append("        ");
        _builder.append("// Make seqId available to sender ");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("ctx->seqId = ");
        _builder.append(aContextName, "        ");
        _builder.append(".hdr.seqId;");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    _builder.append("        ");
    {
      int _length = ((Object[])Conversions.unwrapArray(aArgList, Object.class)).length;
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        _builder.append("// fill message data");
      }
    }
    _builder.newLineIfNotEmpty();
    {
      // Arguments are serialized in list order, each block indented by eight spaces.
      for(final FArgument arg : aArgList) {
        _builder.append("        ");
        String _argSerializationCode = org.evvevel.generators.macchiato.Gen_C_Helpers.getArgSerializationCode(aContextName, arg);
        _builder.append(_argSerializationCode, "        ");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("#else // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// TBD: Serialize request fields");
    _builder.newLine();
    _builder.append("#endif  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    // The frame length is always the full struct size, whatever the actual buffer lengths are. The
    // data pointer is "&name" for the struct form and "name" for the byte-array form.
    _builder.append("sendResult = ESSA_Stack_SendFrameEx((ESSASNetInterface) ctx->nInterfaceNumber,");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("ctx->netType,");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("ctx->nAddr,");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("ES_SAT_MAC_PROTOCOL_ID_FP_LAYER,");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(uint8_t *) &");
    _builder.append(aContextName, "                                            ");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("#else // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(uint8_t *) ");
    _builder.append(aContextName, "                                            ");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("#endif // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("sizeof(");
    _builder.append(aProtocolDataStructName, "                                            ");
    _builder.append("),");
    _builder.newLineIfNotEmpty();
    _builder.append("                                            ");
    _builder.append("STACK_SENDFRAME_DEFAULT_PRIO,");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(ESSATMAC_DrvResult_Cbk_t) NULL,");
    _builder.newLine();
    _builder.append("                                            ");
    _builder.append("(uint32_t *) NULL);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return sendResult;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Handler name "fs_" + method name + suffix, e.g. "fs_setSpeed" with suffix "Resp" gives
   * "fs_setSpeedResp".
   */
  public static String getHandlerName(final FMethod aMethod, final String aStrSuffix) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("fs_");
    String _name = aMethod.getName();
    _builder.append(_name);
    _builder.append(aStrSuffix);
    return _builder.toString();
  }
  
  /**
   * Generates a static receive callback that checks an incoming frame, builds a context from the
   * MAC layer data and calls the matching entry of a handler table. The string parameters are
   * spliced in as text: aHandlerType names the locals (full<type>, <type>Payload, <type>Ctx), and
   * aHandlerArgs becomes the handler's argument list.
   */
  public static String genStackDispatchHandlerCode(final FInterface aApi, final FMethod aMethod, final String aHandlerSuffix, final String aCtxtTypeName, final String aHandlerType, final String aApiHandlerPtrName, final String aHandlerArgs, final String aPayloadTypeName, final String aFullStructTypeName, final String aHandlerName, final Boolean aMsgHasPayload) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("static void ");
    String _handlerName = org.evvevel.generators.macchiato.Gen_C_Helpers.getHandlerName(aMethod, aHandlerSuffix);
    _builder.append(_handlerName);
    _builder.append("(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append(aFullStructTypeName, "    ");
    _builder.append(" *full");
    _builder.append(aHandlerType, "    ");
    _builder.append(" = (");
    _builder.append(aFullStructTypeName, "    ");
    _builder.append(" *) fp_DataInfo->pu8Data;");
    _builder.newLineIfNotEmpty();
    {
      if ((aMsgHasPayload).booleanValue()) {
        _builder.append("    ");
        _builder.append(aPayloadTypeName, "    ");
        _builder.append(" *");
        _builder.append(aHandlerType, "    ");
        _builder.append("Payload = NULL;");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("    ");
    String _formatCTypeNameFromString = org.evvevel.generators.macchiato.Gen_C_Helpers.formatCTypeNameFromString(aCtxtTypeName);
    _builder.append(_formatCTypeNameFromString, "    ");
    _builder.append(" ");
    _builder.append(aHandlerType, "    ");
    _builder.append("Ctx;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("STATIC_ASSERT_SIZE_CHECK(");
    _builder.append(aFullStructTypeName, "    ");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("    ");
    // The handler returns early on null data, a null handler table or a size mismatch, so only
    // frames exactly the size of the full struct are dispatched.
    _builder.append("if ((full");
    _builder.append(aHandlerType, "    ");
    _builder.append(" == NULL) || (");
    _builder.append(aApiHandlerPtrName, "    ");
    _builder.append(" == NULL) || (fp_DataInfo->u16DataSize != sizeof(*full");
    _builder.append(aHandlerType, "    ");
    _builder.append(")))");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("#ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    {
      // The payload pointer points into the received buffer's data member; nothing is copied.
      if ((aMsgHasPayload).booleanValue()) {
        _builder.append("    ");
        _builder.append(aHandlerType, "    ");
        _builder.append("Payload = (");
        _builder.append(aPayloadTypeName, "    ");
        _builder.append(" *) &full");
        _builder.append(aHandlerType, "    ");
        _builder.append("->data;");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("    ");
        _builder.append("// no out-arguments specified for response - simple acknowledge call");
        _builder.newLine();
      }
    }
    _builder.append("#else   // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// TBD: Deserialize response fields");
    _builder.newLine();
    _builder.append("#endif  // #ifndef BIG_ENDIAN_PLATFORM");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (");
    _builder.append(aApiHandlerPtrName, "    ");
    _builder.append("->");
    _builder.append(aHandlerName, "    ");
    _builder.append(" != NULL)");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // The reply context is built from the MAC context. nAddr takes the source address and seqId
    // comes from the received header, which are the values a response sender from
    // genInterfaceMethodImpl reads back as ctx->nAddr and ctx->seqId.
    _builder.append(aHandlerType, "        ");
    _builder.append("Ctx.nInterfaceNumber = fp_DataInfo->pMACContext->nInterfaceNumber;");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aHandlerType, "        ");
    _builder.append("Ctx.netType = fp_DataInfo->pMACContext->netType;");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aHandlerType, "        ");
    _builder.append("Ctx.nAddr = fp_DataInfo->pMACContext->nSourceAddr;");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append(aHandlerType, "        ");
    _builder.append("Ctx.seqId = full");
    _builder.append(aHandlerType, "        ");
    _builder.append("->hdr.seqId;");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      // aHandlerArgs follows the context argument verbatim, and its continuation lines are
      // indented by 40 spaces.
      if ((aMsgHasPayload).booleanValue()) {
        _builder.append("        ");
        _builder.append(aApiHandlerPtrName, "        ");
        _builder.append("->");
        _builder.append(aHandlerName, "        ");
        _builder.append("(&");
        _builder.append(aHandlerType, "        ");
        _builder.append("Ctx,");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append("                                ");
        _builder.append(aHandlerArgs, "                                        ");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("        ");
        _builder.append(aApiHandlerPtrName, "        ");
        _builder.append("->");
        _builder.append(aHandlerName, "        ");
        _builder.append("(&");
        _builder.append(aHandlerType, "        ");
        _builder.append("Ctx);");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Emits an asterisk-framed banner comment around aComment. Continuation lines of a multi-line
   * comment get only a single leading space, not the asterisk prefix.
   */
  public static CharSequence commentSection(final String aComment) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**********************************************************************");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*  ");
    _builder.append(aComment, " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("**********************************************************************/");
    _builder.newLine();
    return _builder;
  }
}
