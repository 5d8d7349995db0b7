/*
 * Classifies the type of a Franca argument or struct field for code generation and records related
 * data: a generated name, a size taken from size annotations in comments, the predefined type id
 * and the original type reference. Construction runs setupTypeInfo once. Later helpers read
 * extTypeClassifier to decide array handling and star-prefixed names. Enum literals can be
 * rendered as upper-case TYPE_LITERAL strings and joined into a bracketed list of quoted strings.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FField;
import org.franca.core.franca.FIntegerConstant;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeRef;

@SuppressWarnings("all")
public class BasicTypeInfo {
  public static enum EXTTYPE {
    BASIC,
    
    BASIC_ARRAY,
    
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
   * A value of 0 means no size was found yet and triggers the next fallback in setupTypeInfo.
   */
  public Integer size;
  
  public FBasicTypeId francaTypeId;
  
  public FTypeRef originalRef;
  
  /**
   * Only one of parentArg and parentFld is set, depending on which constructor ran.
   */
  public FArgument parentArg = null;
  
  public FField parentFld = null;
  
  /**
   * Fills every field except the parent links and returns the same classifier it stores in
   * extTypeClassifier. The size is looked up in up to three steps, each taken only while size is
   * still 0: the element's own comment, then the comment of its derived type, then, for arrays,
   * the comment on the array's element type.
   */
  protected EXTTYPE setupTypeInfo(final FTypeRef tref, final Boolean isArrayType, final FAnnotationBlock comment, final String generatedName) {
    EXTTYPE result = null;
    this.originalRef = tref;
    this.argName = generatedName;
    String sz = GenericHelpers.getCommentDetails(comment).sizeValue;
    this.size = Gen_Py_ClientApp_Py.parseSizeOrDefault(sz, 0);
    boolean _equals = this.size.equals(Integer.valueOf(0));
    if (_equals) {
      FType _derived = tref.getDerived();
      boolean _tripleNotEquals = (_derived != null);
      if (_tripleNotEquals) {
        sz = GenericHelpers.getCommentDetails(tref.getDerived().getComment()).sizeValue;
        this.size = Gen_Py_ClientApp_Py.parseSizeOrDefault(sz, 0);
      }
    }
    boolean _equals_1 = this.size.equals(Integer.valueOf(0));
    if (_equals_1) {
      // If the element is an array but its derived type is not FArrayType, sz keeps the value from
      // the earlier step and is parsed again.
      if (isArrayType) {
        FType _derived_1 = tref.getDerived();
        if ((_derived_1 instanceof FArrayType)) {
          FType _derived_2 = tref.getDerived();
          sz = GenericHelpers.getCommentDetails(((FArrayType) _derived_2).getElementType().getDerived().getComment()).sizeValue;
        }
        this.size = Gen_Py_ClientApp_Py.parseSizeOrDefault(sz, 0);
      }
    }
    // The predefined id is recorded for every kind, including derived types.
    this.francaTypeId = tref.getPredefined();
    EXTTYPE _switchResult = null;
    FType _derived_3 = tref.getDerived();
    // With no derived type, the array flag gives BASIC_ARRAY. Otherwise BYTE_BUFFER and STRING get
    // their own kinds, and any other predefined id, or none at all, is BASIC.
    boolean _tripleEquals = (_derived_3 == null);
    if (_tripleEquals) {
      EXTTYPE _switchResult_1 = null;
      if (isArrayType) {
        _switchResult_1 = (this.extTypeClassifier = EXTTYPE.BASIC_ARRAY);
      } else {
        EXTTYPE _switchResult_2 = null;
        FBasicTypeId _predefined = tref.getPredefined();
        if (_predefined != null) {
          switch (_predefined) {
            case BYTE_BUFFER:
              _switchResult_2 = (this.extTypeClassifier = EXTTYPE.BYTEBUFFER);
              break;
            case STRING:
              _switchResult_2 = (this.extTypeClassifier = EXTTYPE.STRING);
              break;
            default:
              _switchResult_2 = (this.extTypeClassifier = EXTTYPE.BASIC);
              break;
          }
        } else {
          _switchResult_2 = (this.extTypeClassifier = EXTTYPE.BASIC);
        }
        _switchResult_1 = _switchResult_2;
      }
      _switchResult = _switchResult_1;
    } else {
      EXTTYPE _switchResult_3 = null;
      // For derived types the array flag or an FArrayType wins over the kind of the type, so an
      // array of structs is ARRAY. Enums and structs are checked next, and anything else, typedefs
      // included, is UNKNOWN.
      if (((tref.getDerived() instanceof FArrayType) || isArrayType)) {
        _switchResult_3 = (this.extTypeClassifier = EXTTYPE.ARRAY);
      } else {
        EXTTYPE _switchResult_4 = null;
        FType _derived_4 = tref.getDerived();
        if ((_derived_4 instanceof FEnumerationType)) {
          _switchResult_4 = (this.extTypeClassifier = EXTTYPE.ENUM);
        } else {
          EXTTYPE _switchResult_5 = null;
          FType _derived_5 = tref.getDerived();
          if ((_derived_5 instanceof FStructType)) {
            _switchResult_5 = (this.extTypeClassifier = EXTTYPE.STRUCT);
          } else {
            _switchResult_5 = (this.extTypeClassifier = EXTTYPE.UNKNOWN);
          }
          _switchResult_4 = _switchResult_5;
        }
        _switchResult_3 = _switchResult_4;
      }
      _switchResult = _switchResult_3;
    }
    result = _switchResult;
    return result;
  }
  
  /**
   * Prefers the derived type's name and falls back to the predefined id's name; for example, a
   * field of struct type Point gives Point.
   */
  public String getActualTypeName() {
    FType _derived = this.originalRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      return this.originalRef.getDerived().getName();
    }
    return this.originalRef.getPredefined().getName();
  }
  
  public BasicTypeInfo(final FArgument arg, final String generatedName) {
    this.parentArg = arg;
    this.setupTypeInfo(arg.getType(), arg.isArray(), arg.getComment(), generatedName);
  }
  
  public BasicTypeInfo(final FField fld, final String generatedName) {
    this.parentFld = fld;
    this.setupTypeInfo(fld.getType(), fld.isArray(), fld.getComment(), generatedName);
  }
  
  /**
   * Adds a star prefix only for ARRAY, so argName data gives *data, while BASIC_ARRAY, STRING and
   * BYTEBUFFER keep the bare name.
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
   * Returns null unless the type is an enumeration. An integer constant sets the counter and later
   * literals count on from it, so A, B = 5, C give 0, 5, 6. With withId and an empty separator,
   * literal red of enum Color becomes COLOR_RED = 0; a separator such as : gives COLOR_RED:0.
   */
  public List<String> getEnumList(final boolean withId, final String idValueSeparator) {
    ArrayList<String> enumList = null;
    int enumValue = 0;
    int currentEnumValue = enumValue;
    if ((Objects.equal(this.extTypeClassifier, EXTTYPE.ENUM) || this.originalRef.getDerived() instanceof FEnumerationType)) {
      FType _derived = this.originalRef.getDerived();
      FEnumerationType enumType = ((FEnumerationType) _derived);
      ArrayList<String> _arrayList = new ArrayList<String>();
      enumList = _arrayList;
      EList<FEnumerator> _enumerators = enumType.getEnumerators();
      for (final FEnumerator enumLiteral : _enumerators) {
        {
          // A value that is not an integer constant leaves the counter where it was, so that
          // literal just takes the next number, the same as a literal with no value.
          boolean _tripleNotEquals = (enumLiteral.getValue() != null);
          if (_tripleNotEquals) {
            if ((enumLiteral.getValue() instanceof FIntegerConstant)) {
              enumValue = ((FIntegerConstant) enumLiteral.getValue()).getVal().intValue();
            }
            currentEnumValue = enumValue;
            enumValue++;
          } else {
            currentEnumValue = enumValue;
            enumValue++;
          }
          StringConcatenation _builder = new StringConcatenation();
          String _upperCase = enumType.getName().toUpperCase();
          _builder.append(_upperCase);
          _builder.append("_");
          String _upperCase_1 = enumLiteral.getName().toUpperCase();
          _builder.append(_upperCase_1);
          if (withId) {
            boolean _isEmpty = idValueSeparator.isEmpty();
            if (_isEmpty) {
              _builder.append(" = ");
            } else {
              _builder.append(idValueSeparator);
            }
            _builder.append(Integer.valueOf(currentEnumValue));
          }
          enumList.add(_builder.toString());
        }
      }
    }
    return enumList;
  }
  
  /**
   * Quotes each entry and joins the entries with a comma and a space inside brackets, so entries a
   * and b give ["a", "b"]; an empty list yields an empty string rather than [].
   */
  public String convertEnumListToPyList(final List<String> enumList) {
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
  
  /**
   * True for STRING, BYTEBUFFER, ARRAY and BASIC_ARRAY.
   */
  public Boolean isArray() {
    return ((Objects.equal(this.extTypeClassifier, EXTTYPE.STRING) || Objects.equal(this.extTypeClassifier, EXTTYPE.BYTEBUFFER)) || 
      (Objects.equal(this.extTypeClassifier, EXTTYPE.ARRAY) || 
        Objects.equal(this.extTypeClassifier, EXTTYPE.BASIC_ARRAY)));
  }
  
  /**
   * Only STRING and BYTEBUFFER count here; ARRAY and BASIC_ARRAY do not.
   */
  public Boolean isArrayWithSizeField() {
    return (Objects.equal(this.extTypeClassifier, EXTTYPE.STRING) || Objects.equal(this.extTypeClassifier, EXTTYPE.BYTEBUFFER));
  }
  
  /**
   * Same as isArray except that ARRAY, the kind used for derived element types, is excluded.
   */
  public Boolean isBasicTypedArray() {
    return ((Objects.equal(this.extTypeClassifier, EXTTYPE.STRING) || Objects.equal(this.extTypeClassifier, EXTTYPE.BYTEBUFFER)) || 
      Objects.equal(this.extTypeClassifier, EXTTYPE.BASIC_ARRAY));
  }
}
