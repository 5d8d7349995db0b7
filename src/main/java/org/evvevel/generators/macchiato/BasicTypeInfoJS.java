/*
 * Classifies a Franca argument or struct field by its generated name, size, predefined id and a
 * kind from its own EXTTYPE set, which has a single ARRAY kind and no separate basic-array kind.
 * The size stays a string, and an array whose size lookup ends empty gets 1. Classification is a
 * static method that can be used without an instance, and it resolves typedefs one level deep.
 * Enum helpers produce quoted literal names paired with values or descriptions, each ending in a
 * line break, plus a list-literal joiner.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FField;
import org.franca.core.franca.FIntegerConstant;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeDef;
import org.franca.core.franca.FTypeRef;

@SuppressWarnings("all")
public class BasicTypeInfoJS {
  public static enum EXTTYPE {
    BASIC,
    
    ARRAY,
    
    BYTEBUFFER,
    
    STRING,
    
    ENUM,
    
    STRUCT,
    
    UNKNOWN;
  }
  
  public String argName;
  
  public EXTTYPE extTypeClassifier;
  
  /**
   * Kept as text: the raw annotation string, 0 when none is found, or 1 for an array whose last
   * lookup step gives an empty string.
   */
  public String size;
  
  public FBasicTypeId francaTypeId;
  
  public FTypeRef originalRef;
  
  public FArgument parentArg = null;
  
  public FField parentFld = null;
  
  /**
   * Uses the same three-step size lookup as BasicTypeInfo, but an empty annotation becomes 0 in
   * the first two steps and 1 in the array step. As a result, an array without any size annotation
   * gets size 1 rather than 0.
   */
  protected EXTTYPE setupTypeInfo(final FTypeRef tref, final Boolean isArrayType, final FAnnotationBlock comment, final String generatedName) {
    EXTTYPE result = null;
    this.originalRef = tref;
    this.argName = generatedName;
    String sz = GenericHelpers.getCommentDetails(comment).sizeValue;
    String _xifexpression = null;
    if (((sz != null) && (!Objects.equal(sz, "")))) {
      _xifexpression = sz;
    } else {
      _xifexpression = "0";
    }
    this.size = _xifexpression;
    boolean _equals = this.size.equals("0");
    if (_equals) {
      FType _derived = tref.getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        sz = GenericHelpers.getCommentDetails(tref.getDerived().getComment()).sizeValue;
        String _xifexpression_1 = null;
        boolean _equals_1 = sz.equals("");
        boolean _not = (!_equals_1);
        if (_not) {
          _xifexpression_1 = sz;
        } else {
          _xifexpression_1 = "0";
        }
        this.size = _xifexpression_1;
      }
    }
    boolean _equals_2 = this.size.equals("0");
    if (_equals_2) {
      // If the derived type is not FArrayType, sz keeps the value from the previous step; when
      // that value is empty, size becomes 1.
      if (isArrayType) {
        FType _derived_1 = tref.getDerived();
        if ((_derived_1 instanceof FArrayType)) {
          FType _derived_2 = tref.getDerived();
          sz = GenericHelpers.getCommentDetails(((FArrayType) _derived_2).getElementType().getDerived().getComment()).sizeValue;
        }
        String _xifexpression_2 = null;
        boolean _equals_3 = sz.equals("");
        boolean _not_1 = (!_equals_3);
        if (_not_1) {
          _xifexpression_2 = sz;
        } else {
          _xifexpression_2 = "1";
        }
        this.size = _xifexpression_2;
      }
    }
    // The predefined id is recorded for every kind, and classification is delegated to the static
    // method so other code can reuse it.
    this.francaTypeId = tref.getPredefined();
    result = (this.extTypeClassifier = BasicTypeInfoJS.getExtTypeClassifier(tref, isArrayType));
    return result;
  }
  
  /**
   * Depends only on the reference and the flag. The array flag is checked first, so even a plain
   * UInt8 array is ARRAY, where BasicTypeInfo would give BASIC_ARRAY. Without a derived type, the
   * result comes straight from the predefined id.
   */
  public static EXTTYPE getExtTypeClassifier(final FTypeRef tref, final Boolean isArrayType) {
    EXTTYPE _switchResult = null;
    if (isArrayType) {
      _switchResult = EXTTYPE.ARRAY;
    } else {
      EXTTYPE _switchResult_1 = null;
      FType _derived = tref.getDerived();
      boolean _tripleEquals = (_derived == null);
      if (_tripleEquals) {
        FBasicTypeId _predefined = tref.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case BYTE_BUFFER:
              return EXTTYPE.BYTEBUFFER;
            case STRING:
              return EXTTYPE.STRING;
            default:
              return EXTTYPE.BASIC;
          }
        } else {
          return EXTTYPE.BASIC;
        }
      } else {
        EXTTYPE _switchResult_2 = null;
        FType _derived_1 = tref.getDerived();
        if ((_derived_1 instanceof FArrayType)) {
          _switchResult_2 = EXTTYPE.ARRAY;
        } else {
          EXTTYPE _switchResult_3 = null;
          FType _derived_2 = tref.getDerived();
          if ((_derived_2 instanceof FEnumerationType)) {
            _switchResult_3 = EXTTYPE.ENUM;
          } else {
            EXTTYPE _switchResult_4 = null;
            FType _derived_3 = tref.getDerived();
            if ((_derived_3 instanceof FStructType)) {
              _switchResult_4 = EXTTYPE.STRUCT;
            } else {
              EXTTYPE _switchResult_5 = null;
              FType _derived_4 = tref.getDerived();
              // Resolves a typedef one level through its actual type's predefined id: BYTE_BUFFER
              // and STRING keep their kinds, and anything else, including a typedef of a struct or
              // enum, becomes BASIC.
              if ((_derived_4 instanceof FTypeDef)) {
                EXTTYPE _switchResult_6 = null;
                FType _derived_5 = tref.getDerived();
                FBasicTypeId _predefined_1 = ((FTypeDef) _derived_5).getActualType().getPredefined();
                if (_predefined_1 != null) {
                  switch (_predefined_1) {
                    case BYTE_BUFFER:
                      _switchResult_6 = EXTTYPE.BYTEBUFFER;
                      break;
                    case STRING:
                      _switchResult_6 = EXTTYPE.STRING;
                      break;
                    default:
                      _switchResult_6 = EXTTYPE.BASIC;
                      break;
                  }
                } else {
                  _switchResult_6 = EXTTYPE.BASIC;
                }
                _switchResult_5 = _switchResult_6;
              } else {
                // Any other derived type ends up UNKNOWN.
                _switchResult_5 = EXTTYPE.UNKNOWN;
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
    }
    return _switchResult;
  }
  
  /**
   * Returns the derived type's name when there is one, otherwise the predefined id's name; a
   * typedef reports its own name, not the aliased one.
   */
  public String getActualTypeName() {
    FType _derived = this.originalRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      return this.originalRef.getDerived().getName();
    }
    return this.originalRef.getPredefined().getName();
  }
  
  public BasicTypeInfoJS(final FArgument arg, final String generatedName) {
    this.parentArg = arg;
    this.setupTypeInfo(arg.getType(), arg.isArray(), arg.getComment(), generatedName);
  }
  
  public BasicTypeInfoJS(final FField fld, final String generatedName) {
    this.parentFld = fld;
    this.setupTypeInfo(fld.getType(), fld.isArray(), fld.getComment(), generatedName);
  }
  
  /**
   * Adds a star prefix only for ARRAY, which here also covers arrays of basic types, so a UInt8
   * array named buf gives *buf.
   */
  public String getPackArgName() {
    StringConcatenation _builder = new StringConcatenation();
    String _xifexpression = null;
    boolean _equals = Objects.equal(this.extTypeClassifier, EXTTYPE.ARRAY);
    if (_equals) {
      _xifexpression = "*";
    } else {
      _xifexpression = "";
    }
    _builder.append(_xifexpression);
    _builder.append(this.argName);
    return _builder.toString();
  }
  
  /**
   * Returns null unless the type is an enumeration. Each entry is the quoted upper-case literal
   * name, without the type prefix that BasicTypeInfo adds, followed by a space and, with withId,
   * the separator and the value. Every entry ends with a line break, so literal red with value 2
   * and the default separator gives "RED" =2 plus a newline.
   */
  public List<String> getEnumList(final boolean withId, final String idValueSeparator) {
    ArrayList<String> enumList = null;
    int enumValue = 0;
    int currentEnumValue = enumValue;
    // A null or empty separator falls back to =.
    String separator = "=";
    if ((idValueSeparator != null) && (!idValueSeparator.isEmpty())) {
      separator = idValueSeparator;
    }
    if ((Objects.equal(this.extTypeClassifier, EXTTYPE.ENUM) || this.originalRef.getDerived() instanceof FEnumerationType)) {
      FType _derived = this.originalRef.getDerived();
      FEnumerationType enumType = ((FEnumerationType) _derived);
      ArrayList<String> _arrayList = new ArrayList<String>();
      enumList = _arrayList;
      EList<FEnumerator> _enumerators = enumType.getEnumerators();
      for (final FEnumerator enumLiteral : _enumerators) {
        {
          // An integer constant sets the counter and later literals count on from it, so A, B = 5,
          // C give 0, 5, 6; values of any other kind are ignored.
          if (((!Objects.equal(enumLiteral.getValue(), null)) && (enumLiteral.getValue() instanceof FIntegerConstant))) {
            enumValue = ((FIntegerConstant) enumLiteral.getValue()).getVal().intValue();
          }
          currentEnumValue = enumValue;
          enumValue++;
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("\"");
          String _upperCase = enumLiteral.getName().toUpperCase();
          _builder.append(_upperCase);
          _builder.append("\" ");
          if (withId) {
            _builder.append(separator);
            _builder.append(Integer.valueOf(currentEnumValue));
          }
          _builder.newLineIfNotEmpty();
          enumList.add(_builder.toString());
        }
      }
    }
    return enumList;
  }
  
  /**
   * Builds one entry per literal in the same way as getEnumList, but keyed NAME_DESCRIPTION with
   * the quoted description as the value; returns null for types that are not enumerations.
   */
  public List<String> getEnumDescription(final boolean withId, final String idValueSeparator) {
    ArrayList<String> enumList = null;
    String separator = "=";
    if ((idValueSeparator != null) && (!idValueSeparator.isEmpty())) {
      separator = idValueSeparator;
    }
    if ((Objects.equal(this.extTypeClassifier, EXTTYPE.ENUM) || this.originalRef.getDerived() instanceof FEnumerationType)) {
      FType _derived = this.originalRef.getDerived();
      FEnumerationType enumType = ((FEnumerationType) _derived);
      ArrayList<String> _arrayList = new ArrayList<String>();
      enumList = _arrayList;
      EList<FEnumerator> _enumerators = enumType.getEnumerators();
      for (final FEnumerator enumLiteral : _enumerators) {
        {
          String _xifexpression = null;
          // A literal without a comment gets the fixed text no description provided; otherwise its
          // DESCRIPTION annotation is escaped before it is quoted.
          FAnnotationBlock _comment = enumLiteral.getComment();
          boolean _tripleNotEquals = (_comment != null);
          if (_tripleNotEquals) {
            _xifexpression = GenericHelpers.escapeSpecialChars(GenericHelpers.getCommentDescription(enumLiteral.getComment(), FAnnotationType.DESCRIPTION));
          } else {
            _xifexpression = "no description provided";
          }
          String enumComment = _xifexpression;
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("\"");
          String _upperCase = enumLiteral.getName().toUpperCase();
          _builder.append(_upperCase);
          _builder.append("_DESCRIPTION\" ");
          // Without withId, the entry is only the quoted key, a space and a line break.
          if (withId) {
            _builder.append(separator);
            _builder.append("\"");
            _builder.append(enumComment);
            _builder.append("\"");
          }
          _builder.newLineIfNotEmpty();
          enumList.add(_builder.toString());
        }
      }
    }
    return enumList;
  }
  
  /**
   * Wraps each entry in double quotes, separates the entries with a comma and a space, and
   * brackets the result; an empty list gives an empty string instead of [].
   */
  public String convertEnumListToJsList(final List<String> enumList) {
    StringConcatenation _builder = new StringConcatenation();
    boolean hasElements = false;
    for (final String e : enumList) {
      if ((!hasElements)) {
        hasElements = true;
        _builder.append("[");
      } else {
        _builder.appendImmediate(", ", "");
      }
      _builder.append("\"");
      _builder.append(e);
      _builder.append("\"");
    }
    if (hasElements) {
      _builder.append("]");
    }
    return _builder.toString();
  }
}
