/*
 * Builds the LaTeX pieces of the generated documentation: hyperlink labels, escaped text, type
 * names and method signatures for Franca interfaces. Label builders join fixed prefixes with raw
 * interface, method and type names. The hyperlink builders pair such a label with escaped display
 * text, so a link matches its target only when both are built by the same label method. Type text
 * comes from getTypeName(FTypeRef), gains an array size in formatFieldType or formatArgType, and
 * is then escaped. getMethodSignature joins these pieces into an indented method listing. Every
 * method is static and no state is kept.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeRef;

@SuppressWarnings("all")
public class Gen_LaTeX_Helpers {
  /**
   * retuns a LaTeX \hypertarget{label}{content} label string ; unique identifier for API
   */
  public static String apiGetHyperLinkName(final FInterface api) {
    // The interface name is used raw, so Nav gives hl_api_Nav. Gen_LaTeX_Document_tex links to
    // this label, so a matching target has to be built the same way.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("hl_api_");
    String _name = api.getName();
    _builder.append(_name, "");
    return _builder.toString();
  }
  
  /**
   * retuns a LaTeX \hypertarget{label}{content} label string for a method
   */
  public static String methodGetHyperLinkName(final FInterface api, final FMethod m) {
    // The interface name is part of the label, so equal method names in two interfaces stay apart:
    // Nav and route give hl_method_Nav_route.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("hl_method_");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("_");
    String _name_1 = m.getName();
    _builder.append(_name_1, "");
    return _builder.toString();
  }
  
  public static String typeGetHyperLinkName(final FInterface api, final FType t) {
    StringConcatenation _builder = new StringConcatenation();
    // Delegates with the type's name, so a label built from an FType equals one built from that
    // name string.
    String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, t.getName());
    _builder.append(_typeGetHyperLinkName, "");
    return _builder.toString();
  }
  
  public static String typeGetHyperLinkName(final FInterface api, final String typeName) {
    StringConcatenation _builder = new StringConcatenation();
    // Interface Nav and type Pos give hl_type_Nav_Pos. The link builders below pass
    // getTypeName(FType), which is the same plain name.
    _builder.append("hl_type_");
    String _name = api.getName();
    _builder.append(_name, "");
    _builder.append("_");
    _builder.append(typeName, "");
    return _builder.toString();
  }
  
  /**
   * escape special symbols of TeX strings, so that they can appear in the text
   */
  public static String escapeTexSpecialSyms(final String text) {
    ArrayList<String> specialSymbols = new ArrayList<String>();
    String result = text;
    specialSymbols.add("&");
    specialSymbols.add("%");
    specialSymbols.add("$");
    specialSymbols.add("#");
    specialSymbols.add("_");
    specialSymbols.add("{");
    specialSymbols.add("}");
    specialSymbols.add("^");
    // A backslash in the text becomes \textbackslash first, so the backslashes added below stay; a
    // space, not braces (the loop would escape them), ends the command name.
    result = result.replace("\\", "\\textbackslash ");
    // Each listed symbol gets one backslash in front, so "a_b & 50%" becomes "a\_b \& 50\%". No
    // replacement adds another listed symbol, so their order among themselves does not change the
    // result.
    for (final String sym : specialSymbols) {
      result = result.replace(sym, ("\\" + sym));
    }
    // "\^" would be the circumflex accent on the next letter, so the caret is printed as a glyph.
    result = result.replace("~", "\\textasciitilde{}");
    result = result.replace("\\^", "\\textasciicircum{}");
    // Traced: "x^2~y" becomes "x\^2~y" in the loop, then "x\textasciicircum{}2\textasciitilde{}y".
    return result;
  }
  
  /**
   * for a given FTypeRef, determines the name of type that is being referenced, and returns it as a string
   */
  public static String getTypeName(final FTypeRef typeRef) {
    String typeName = "";
    FType _derived = typeRef.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    // A reference to a user-defined type wins over the predefined id, and only that type's plain
    // name is taken, unescaped.
    if (_tripleNotEquals) {
      typeName = Gen_LaTeX_Helpers.getTypeName(typeRef.getDerived());
    } else {
      String _switchResult = null;
      FBasicTypeId _predefined = typeRef.getPredefined();
      if (_predefined != null) {
        // Known ids map to mixed-case names, so UINT16 gives UInt16. Any other constant falls to
        // the default and shows its enum name, escaped so that an underscore prints as text.
        switch (_predefined) {
          case INT8:
            _switchResult = "Int8";
            break;
          case INT16:
            _switchResult = "Int16";
            break;
          case INT32:
            _switchResult = "Int32";
            break;
          case INT64:
            _switchResult = "Int64";
            break;
          case UINT8:
            _switchResult = "UInt8";
            break;
          case UINT16:
            _switchResult = "UInt16";
            break;
          case UINT32:
            _switchResult = "UInt32";
            break;
          case UINT64:
            _switchResult = "UInt64";
            break;
          case BOOLEAN:
            _switchResult = "Boolean";
            break;
          case FLOAT:
            _switchResult = "Float";
            break;
          case DOUBLE:
            _switchResult = "Double";
            break;
          case STRING:
            _switchResult = "String";
            break;
          case BYTE_BUFFER:
            _switchResult = "ByteBuffer";
            break;
          default:
            _switchResult = Gen_LaTeX_Helpers.escapeTexSpecialSyms(typeRef.getPredefined().name());
            break;
        }
      } else {
        _switchResult = Gen_LaTeX_Helpers.escapeTexSpecialSyms(typeRef.getPredefined().name());
      }
      typeName = _switchResult;
    }
    // For a named array type, a size from that type's comment is appended as "[N]", e.g.
    // "Samples[4]". Without an available size there is no suffix, so sized and unsized arrays then
    // read the same.
    FType _derived_1 = typeRef.getDerived();
    if ((_derived_1 instanceof FArrayType)) {
      FAnnotationBlock _comment = ((FArrayType)_derived_1).getComment();
      CommentDetails cd = new CommentDetails(_comment);
      String sizedesignator = null;
      // Objects.equal tolerates null, so a null classifier counts as not available and adds no
      // suffix.
      boolean _equals = Objects.equal(cd.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
      if (_equals) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("[");
        _builder.append(cd.sizeValue, "");
        _builder.append("]");
        sizedesignator = _builder.toString();
      } else {
        sizedesignator = "";
      }
      typeName = (typeName + sizedesignator);
    }
    return typeName;
  }
  
  public static String formatFieldType(final FField fld) {
    // The size here comes from the field's own comment when the field itself is marked as an
    // array, as in Int32[8]. If the field's type is also a sized array type, both suffixes appear,
    // as in Samples[4][8].
    String typeName = Gen_LaTeX_Helpers.getTypeName(fld.getType());
    boolean _isArray = fld.isArray();
    if (_isArray) {
      FAnnotationBlock _comment = fld.getComment();
      CommentDetails cd = new CommentDetails(_comment);
      String sizedesignator = null;
      boolean _equals = Objects.equal(cd.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
      if (_equals) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("[");
        _builder.append(cd.sizeValue, "");
        _builder.append("]");
        sizedesignator = _builder.toString();
      } else {
        sizedesignator = "";
      }
      typeName = (typeName + sizedesignator);
    }
    return typeName;
  }
  
  public static String formatArgType(final FArgument arg) {
    // Same rule as formatFieldType, applied to a method argument and the argument's comment.
    String typeName = Gen_LaTeX_Helpers.getTypeName(arg.getType());
    boolean _isArray = arg.isArray();
    if (_isArray) {
      FAnnotationBlock _comment = arg.getComment();
      CommentDetails cd = new CommentDetails(_comment);
      String sizedesignator = null;
      boolean _equals = Objects.equal(cd.sizeClassifier, CommentDetails.SzClassifier.AVAILABLE);
      if (_equals) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("[");
        _builder.append(cd.sizeValue, "");
        _builder.append("]");
        sizedesignator = _builder.toString();
      } else {
        sizedesignator = "";
      }
      typeName = (typeName + sizedesignator);
    }
    return typeName;
  }
  
  public static String formatCode(final String code) {
    // The code goes in unchanged. newLineIfNotEmpty puts \end{lstlisting} on its own line when the
    // code lacks a final line break, and the trailing empty line starts a new paragraph after the
    // listing.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("\\begin{lstlisting}");
    _builder.newLine();
    _builder.append(code, "");
    _builder.newLineIfNotEmpty();
    _builder.append("\\end{lstlisting}");
    _builder.newLine();
    _builder.newLine();
    return _builder.toString();
  }
  
  public static String getTypeName(final FType type) {
    // Plain, unescaped name of a user-defined type; the label builders depend on this raw form.
    return type.getName();
  }
  
  public static String formatMultilineText(final String text) {
    // Returns the text unchanged; no escaping or line handling is done.
    return text;
  }
  
  public static String getHyperLinkForFieldType(final FInterface api, final FField fld) {
    StringConcatenation _builder = new StringConcatenation();
    // Only a reference to a user-defined type is linked, to that type's hl_type label. A
    // predefined type is printed as escaped text. The shown text carries any array size, as in
    // \hyperlink{hl_type_Nav_Pos}{Pos[2]}.
    FType _derived = fld.getType().getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      _builder.append("\\hyperlink{");
      String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, Gen_LaTeX_Helpers.getTypeName(fld.getType().getDerived()));
      _builder.append(_typeGetHyperLinkName, "");
      _builder.append("}{");
      String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.formatFieldType(fld));
      _builder.append(_escapeTexSpecialSyms, "");
      _builder.append("}");
    } else {
      String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.formatFieldType(fld));
      _builder.append(_escapeTexSpecialSyms_1, "");
    }
    return _builder.toString();
  }
  
  public static String getHyperLinkForArgType(final FInterface api, final FArgument arg) {
    StringConcatenation _builder = new StringConcatenation();
    // Same as getHyperLinkForFieldType, with the text taken from formatArgType.
    FType _derived = arg.getType().getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      _builder.append("\\hyperlink{");
      String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, Gen_LaTeX_Helpers.getTypeName(arg.getType().getDerived()));
      _builder.append(_typeGetHyperLinkName, "");
      _builder.append("}{");
      String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.formatArgType(arg));
      _builder.append(_escapeTexSpecialSyms, "");
      _builder.append("}");
    } else {
      String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.formatArgType(arg));
      _builder.append(_escapeTexSpecialSyms_1, "");
    }
    return _builder.toString();
  }
  
  public static String getCodeBlockHyperLinkForType(final FInterface api, final FTypeRef t) {
    StringConcatenation _builder = new StringConcatenation();
    // The link is wrapped in (*@ and @*), while a predefined type comes back with no markers and
    // no further escaping, unlike getHyperLinkForFieldType. The text is getTypeName alone, so no
    // size from an argument or field comment is added.
    FType _derived = t.getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      _builder.append("(*@\\hyperlink{");
      String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, Gen_LaTeX_Helpers.getTypeName(t.getDerived()));
      _builder.append(_typeGetHyperLinkName, "");
      _builder.append("}{");
      String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.getTypeName(t));
      _builder.append(_escapeTexSpecialSyms, "");
      _builder.append("}@*)");
    } else {
      String _typeName = Gen_LaTeX_Helpers.getTypeName(t);
      _builder.append(_typeName, "");
    }
    return _builder.toString();
  }
  
  public static String getHyperLinkForMethod(final FInterface api, final FMethod m) {
    // Interface Nav and method route give \hyperlink{hl_method_Nav_route}{route}. The label keeps
    // the raw name, while the shown name is escaped.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("\\hyperlink{");
    String _methodGetHyperLinkName = Gen_LaTeX_Helpers.methodGetHyperLinkName(api, m);
    _builder.append(_methodGetHyperLinkName, "");
    _builder.append("}{");
    String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(m.getName());
    _builder.append(_escapeTexSpecialSyms, "");
    _builder.append("}");
    return _builder.toString();
  }
  
  public static String getCodeBlockHyperLinkForArgType(final FInterface api, final FArgument arg) {
    StringConcatenation _builder = new StringConcatenation();
    // Like getCodeBlockHyperLinkForType, but the text comes from formatArgType, so an array
    // argument shows its size.
    FType _derived = arg.getType().getDerived();
    boolean _tripleNotEquals = (_derived != null);
    if (_tripleNotEquals) {
      _builder.append("(*@\\hyperlink{");
      String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, Gen_LaTeX_Helpers.getTypeName(arg.getType().getDerived()));
      _builder.append(_typeGetHyperLinkName, "");
      _builder.append("}{");
      String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(Gen_LaTeX_Helpers.formatArgType(arg));
      _builder.append(_escapeTexSpecialSyms, "");
      _builder.append("}@*)");
    } else {
      String _formatArgType = Gen_LaTeX_Helpers.formatArgType(arg);
      _builder.append(_formatArgType, "");
    }
    return _builder.toString();
  }
  
  public static String getMethodSignature(final FInterface api, final FMethod m) {
    // For method foo with in arguments Int32 x and String s, this yields the lines "method foo(",
    // "    in", "    {", "        Int32 x, ", "        String s", "    }", ")". A block is written
    // only when it has arguments.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("method ");
    String _name = m.getName();
    _builder.append(_name, "");
    _builder.append("(");
    _builder.newLineIfNotEmpty();
    {
      int _size = m.getInArgs().size();
      boolean _greaterThan = (_size > 0);
      if (_greaterThan) {
        _builder.append("    ");
        _builder.append("in");
        _builder.newLine();
        _builder.append("    ");
        _builder.append("{");
        _builder.newLine();
        {
          EList<FArgument> _inArgs = m.getInArgs();
          boolean hasElements = false;
          for(final FArgument inArg : _inArgs) {
            if (!hasElements) {
              hasElements = true;
            } else {
              // appendImmediate places ", " right after the previous argument's text, before its
              // line break, so the comma ends that line rather than starting the next.
              _builder.appendImmediate(", ", "        ");
            }
            _builder.append("    ");
            _builder.append("    ");
            String _codeBlockHyperLinkForArgType = Gen_LaTeX_Helpers.getCodeBlockHyperLinkForArgType(api, inArg);
            // The indentation argument would shift any later lines of a multi-line value to the
            // argument column.
            _builder.append(_codeBlockHyperLinkForArgType, "        ");
            _builder.append(" ");
            String _name_1 = inArg.getName();
            _builder.append(_name_1, "        ");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("    ");
        _builder.append("}");
        _builder.newLine();
      }
    }
    {
      // A method with neither in nor out arguments yields just "method name(" and ")" on two
      // lines.
      int _size_1 = m.getOutArgs().size();
      boolean _greaterThan_1 = (_size_1 > 0);
      if (_greaterThan_1) {
        _builder.append("    ");
        _builder.append("out");
        _builder.newLine();
        _builder.append("    ");
        _builder.append("{");
        _builder.newLine();
        {
          EList<FArgument> _outArgs = m.getOutArgs();
          boolean hasElements_1 = false;
          for(final FArgument outArg : _outArgs) {
            if (!hasElements_1) {
              hasElements_1 = true;
            } else {
              // Same comma placement as in the in block.
              _builder.appendImmediate(", ", "        ");
            }
            _builder.append("    ");
            _builder.append("    ");
            String _codeBlockHyperLinkForArgType_1 = Gen_LaTeX_Helpers.getCodeBlockHyperLinkForArgType(api, outArg);
            _builder.append(_codeBlockHyperLinkForArgType_1, "        ");
            _builder.append(" ");
            String _name_2 = outArg.getName();
            _builder.append(_name_2, "        ");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("    ");
        _builder.append("}");
        _builder.newLine();
      }
    }
    _builder.append(")");
    _builder.newLine();
    return _builder.toString();
  }
}
