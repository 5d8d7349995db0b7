/*
 * Renders one Franca interface model as a LaTeX section. generate builds a heading from the
 * interface name, its comment id and deployedAs, then a two-column table linking to each method, a
 * Data Types subsection and one subsubsection per method with its signature, description and
 * argument tables. Data types are rendered by getTypesRepresentation, which hands each declared
 * type to genTypeDescription, which in turn calls the static table builders for enums, structs and
 * unions. Every table is a LaTeX_Table filled row by row and rendered with the shared cTableWidth
 * and per-column fractions. Anchors emitted here and links placed in table cells both come from
 * Gen_LaTeX_Helpers name functions, so both sides must use the same helper for the links to
 * resolve.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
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

@SuppressWarnings("all")
public class Gen_LaTeX_InterfaceDescription_tex extends BasicGenerator {
  private String apiClassName = "";
  
  private String serdesHelpersClassName = "SerDesHelpers";
  
  private String protocolIdConst = "";
  
  private String buffLenType = "uint8";
  
  /**
   * Total width handed to every getRepresentation call in this class; the column fractions of each
   * table sum to 1.0, either 0.3 + 0.2 + 0.5 or 0.5 + 0.5.
   */
  private static final Float cTableWidth = 1.0f;
  
  /**
   * Appended after the slash in the interface heading; while it stays empty the heading simply
   * ends with '/'.
   */
  public String deployedAs = "";
  
  /**
   * Besides handing api to the base class, stores apiClassName as 'GUI_' plus the upper-cased
   * interface name, so an interface 'Radio' gives 'GUI_RADIO'.
   */
  public Gen_LaTeX_InterfaceDescription_tex(final FInterface api) {
    super(api);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("GUI_");
    String _upperCase = api.getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
  }
  
  /**
   * Builds the same apiClassName as the one-argument constructor and also records deployedAs for
   * the heading. With no explicit super call, Java runs the base class's no-argument constructor
   * here.
   */
  public Gen_LaTeX_InterfaceDescription_tex(final FInterface api, final String deployedAs) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("GUI_");
    String _upperCase = api.getName().toUpperCase();
    _builder.append(_upperCase);
    this.apiClassName = _builder.toString();
    this.deployedAs = deployedAs;
  }
  
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("LaTeX FIDL documentation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("This generator creates a LaTeX documentation for a single FIDL file.");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Output file name is the interface name as it stands plus '.tex', e.g. 'Radio.tex'; no TeX
   * escaping is applied to it.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = api.getName();
    _builder.append(_name);
    _builder.append(".tex");
    return _builder.toString();
  }
  
  /**
   * Pairs the argument with its name in a BasicTypeInfo; the field overload below does the same
   * for struct and union fields.
   */
  protected BasicTypeInfo getTypeInfo(final FArgument arg) {
    String _name = arg.getName();
    return new BasicTypeInfo(arg, _name);
  }
  
  protected BasicTypeInfo getTypeInfo(final FField fld) {
    String _name = fld.getName();
    return new BasicTypeInfo(fld, _name);
  }
  
  /**
   * The parent argument takes precedence over the parent field. With neither set, or with an empty
   * description, the placeholder text is returned. The result is not TeX-escaped here.
   */
  protected String getTypeInfoParentDescription(final BasicTypeInfo typeInfo) {
    String result = "";
    if ((typeInfo.parentArg != null)) {
      result = GenericHelpers.getCommentDescription(typeInfo.parentArg.getComment(), FAnnotationType.DESCRIPTION);
    } else {
      if ((typeInfo.parentFld != null)) {
        result = GenericHelpers.getCommentDescription(typeInfo.parentFld.getComment(), FAnnotationType.DESCRIPTION);
      }
    }
    boolean _isEmpty = result.isEmpty();
    if (_isEmpty) {
      result = "no description provided";
    }
    return result;
  }
  
  /**
   * Produces a table of literal name, numeric value and description. Values are computed in a
   * first pass over the enumerators, then looked up by position while the rows are built in a
   * second pass.
   */
  public static String genEnumLiteralsTable(final FEnumerationType it) {
    // Running counter: each literal takes the current value and the counter then advances by one.
    int enumValue = 0;
    final ArrayList<Integer> enumIndices = new ArrayList<Integer>();
    EList<FEnumerator> _enumerators = it.getEnumerators();
    for (final FEnumerator enumLiteral : _enumerators) {
      {
        FExpression _value = enumLiteral.getValue();
        boolean _tripleNotEquals = (_value != null);
        if (_tripleNotEquals) {
          FExpression _value_1 = enumLiteral.getValue();
          // An integer constant restarts the counter at its own value; any other kind of
          // expression leaves the counter unchanged, so that literal gets the implicit next
          // number. Example: A, B = 5, C gives 0, 5, 6.
          if ((_value_1 instanceof FIntegerConstant)) {
            FExpression _value_2 = enumLiteral.getValue();
            enumValue = ((FIntegerConstant) _value_2).getVal().intValue();
          }
          // Post-increment records the value before advancing. Both branches add exactly one
          // entry, so enumIndices stays aligned one-to-one with the enumerator list.
          int _plus = (enumValue++);
          enumIndices.add(Integer.valueOf(_plus));
        } else {
          int _plus_1 = (enumValue++);
          enumIndices.add(Integer.valueOf(_plus_1));
        }
      }
    }
    // From here the counter is reused as a position into enumIndices, so it must restart at 0 for
    // row k to show the value computed for literal k.
    enumValue = 0;
    LaTeX_Table tbl = null;
    final ArrayList<String> tblHeader = new ArrayList<String>();
    final ArrayList<Float> tblColWidths = new ArrayList<Float>();
    tblHeader.add("Literal name");
    tblHeader.add("Literal value");
    tblHeader.add("Description");
    tblColWidths.add(Float.valueOf(0.3f));
    tblColWidths.add(Float.valueOf(0.2f));
    tblColWidths.add(Float.valueOf(0.5f));
    LaTeX_Table _latexTable = new LaTeX_Table(tblHeader);
    tbl = _latexTable;
    EList<FEnumerator> _enumerators_1 = it.getEnumerators();
    for (final FEnumerator e : _enumerators_1) {
      {
        final ArrayList<String> row = new ArrayList<String>();
        String _name = e.getName();
        String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_name);
        row.add(_escapeTexSpecialSyms);
        int _plus = (enumValue++);
        // The value is printed in decimal, e.g. 5 rather than 0x05.
        String _string = Integer.toString((enumIndices.get(_plus)).intValue());
        row.add(_string);
        String _commentDescription = GenericHelpers.getCommentDescription(e.getComment(), FAnnotationType.DESCRIPTION);
        String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription);
        row.add(_escapeTexSpecialSyms_1);
        tbl.addRow(row);
      }
    }
    return tbl.getRepresentation(Gen_LaTeX_InterfaceDescription_tex.cTableWidth, tblColWidths);
  }
  
  /**
   * Same column layout as the union table, but the type cell is a hyperlink to the field's type,
   * which needs the interface to build the link target.
   */
  public static String getStructElementsTable(final FInterface api, final FStructType it) {
    LaTeX_Table tbl = null;
    final ArrayList<String> tblHeader = new ArrayList<String>();
    final ArrayList<Float> tblColWidths = new ArrayList<Float>();
    tblHeader.add("Attribute name");
    tblHeader.add("Attribute type");
    tblHeader.add("Description");
    tblColWidths.add(Float.valueOf(0.3f));
    tblColWidths.add(Float.valueOf(0.2f));
    tblColWidths.add(Float.valueOf(0.5f));
    LaTeX_Table _latexTable = new LaTeX_Table(tblHeader);
    tbl = _latexTable;
    EList<FField> _elements = it.getElements();
    for (final FField e : _elements) {
      {
        final ArrayList<String> row = new ArrayList<String>();
        String _name = e.getName();
        String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_name);
        row.add(_escapeTexSpecialSyms);
        // The link text comes from the helper as is and is not escaped again here.
        String _hyperLinkForFieldType = Gen_LaTeX_Helpers.getHyperLinkForFieldType(api, e);
        row.add(_hyperLinkForFieldType);
        String _commentDescription = GenericHelpers.getCommentDescription(e.getComment(), FAnnotationType.DESCRIPTION);
        String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription);
        row.add(_escapeTexSpecialSyms_1);
        tbl.addRow(row);
      }
    }
    return tbl.getRepresentation(Gen_LaTeX_InterfaceDescription_tex.cTableWidth, tblColWidths);
  }
  
  /**
   * Differs from the struct table only in the type column, which shows the plain name from
   * getTypeName with no hyperlink and no escaping applied here.
   */
  public static String getUnionElementsTable(final FUnionType it) {
    LaTeX_Table tbl = null;
    final ArrayList<String> tblHeader = new ArrayList<String>();
    final ArrayList<Float> tblColWidths = new ArrayList<Float>();
    tblHeader.add("Attribute name");
    tblHeader.add("Attribute type");
    tblHeader.add("Description");
    tblColWidths.add(Float.valueOf(0.3f));
    tblColWidths.add(Float.valueOf(0.2f));
    tblColWidths.add(Float.valueOf(0.5f));
    LaTeX_Table _latexTable = new LaTeX_Table(tblHeader);
    tbl = _latexTable;
    EList<FField> _elements = it.getElements();
    for (final FField e : _elements) {
      {
        final ArrayList<String> row = new ArrayList<String>();
        String _name = e.getName();
        String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_name);
        row.add(_escapeTexSpecialSyms);
        FTypeRef _type = e.getType();
        String _typeName = Gen_LaTeX_Helpers.getTypeName(_type);
        row.add(_typeName);
        String _commentDescription = GenericHelpers.getCommentDescription(e.getComment(), FAnnotationType.DESCRIPTION);
        String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription);
        row.add(_escapeTexSpecialSyms_1);
        tbl.addRow(row);
      }
    }
    return tbl.getRepresentation(Gen_LaTeX_InterfaceDescription_tex.cTableWidth, tblColWidths);
  }
  
  /**
   * Emits an unnumbered subsubsection whose hypertarget is the anchor that type links point to,
   * followed by the body for that kind of type. Enums, structs and unions get the description and
   * then a table. Arrays and typedefs get a code line and then the description. Any other FType,
   * e.g. a map, gets the heading and the description only.
   */
  protected String genTypeDescription(final FInterface api, final FType it) {
    String _switchResult = null;
    String result = "";
    String _commentDescription = GenericHelpers.getCommentDescription(it.getComment(), FAnnotationType.DESCRIPTION);
    final String descriptionInComment = _commentDescription;
    StringConcatenation _builder = new StringConcatenation();
    {
      // An empty description is replaced by the placeholder; non-empty text is escaped.
      // newLineIfNotEmpty then ends the block with a line break.
      boolean _tripleNotEquals = (!"".equals(descriptionInComment));
      if (_tripleNotEquals) {
        String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(descriptionInComment);
        _builder.append(_escapeTexSpecialSyms);
      } else {
        _builder.append("no description provided");
      }
    }
    _builder.newLineIfNotEmpty();
    final String description = _builder.toString();
    String _result = result;
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("\\subsubsection*{\\hypertarget{");
    // The anchor is derived from the interface and the type name, the same function that produces
    // the targets of type links; the visible heading text is the escaped type name.
    String _typeGetHyperLinkName = Gen_LaTeX_Helpers.typeGetHyperLinkName(api, it.getName());
    _builder_1.append(_typeGetHyperLinkName);
    _builder_1.append("}{");
    String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(it.getName());
    _builder_1.append(_escapeTexSpecialSyms_1);
    _builder_1.append("}}");
    _builder_1.newLineIfNotEmpty();
    result = (_result + _builder_1);
    String _switchResult_1 = null;
    boolean _matched = false;
    // The instanceof chain works as a switch: _matched blocks later branches once one fires, and
    // each branch leaves its full text in _switchResult_1. FArrayType and FTypeDef are tested
    // after the enum, struct and union cases.
    if (it instanceof FEnumerationType) {
      _matched=true;
      String _switchResult_2 = null;
      String _result_1 = result;
      result = (_result_1 + description);
      String _result_2 = result;
      result = (_result_2 + "\\subsubsection*{Literals}");
      String _result_3 = result;
      String _genEnumLiteralsTable = Gen_LaTeX_InterfaceDescription_tex.genEnumLiteralsTable(((FEnumerationType)it));
      // Order for this and the next two branches: description, then a fixed subheading, then the
      // table.
      String _result_4 = result = (_result_3 + _genEnumLiteralsTable);
      _switchResult_2 = _result_4;
      _switchResult_1 = _switchResult_2;
    }
    if (!_matched) {
      if (it instanceof FStructType) {
        _matched=true;
        String _switchResult_3 = null;
        String _result_1 = result;
        result = (_result_1 + description);
        String _result_2 = result;
        result = (_result_2 + "\\subsubsection*{Attributes}");
        String _result_3 = result;
        String _structElementsTable = Gen_LaTeX_InterfaceDescription_tex.getStructElementsTable(api, ((FStructType)it));
        String _result_4 = result = (_result_3 + _structElementsTable);
        _switchResult_3 = _result_4;
        _switchResult_1 = _switchResult_3;
      }
    }
    if (!_matched) {
      if (it instanceof FUnionType) {
        _matched=true;
        String _switchResult_4 = null;
        String _result_1 = result;
        result = (_result_1 + description);
        String _result_2 = result;
        result = (_result_2 + "\\subsubsection*{Fields}");
        String _result_3 = result;
        String _unionElementsTable = Gen_LaTeX_InterfaceDescription_tex.getUnionElementsTable(((FUnionType)it));
        String _result_4 = result = (_result_3 + _unionElementsTable);
        _switchResult_4 = _result_4;
        _switchResult_1 = _switchResult_4;
      }
    }
    if (!_matched) {
      if (it instanceof FArrayType) {
        _matched=true;
        String _switchResult_5 = null;
        final FAnnotationBlock comment = ((FArrayType)it).getComment();
        CommentDetails _commentDetails = new CommentDetails(comment);
        final CommentDetails details = _commentDetails;
        String _switchResult_6 = null;
        CommentDetails.SzClassifier _size_classifier = null;
        if (details!=null) {
          _size_classifier=details.sizeClassifier;
        }
        final CommentDetails.SzClassifier _switchValue_3 = _size_classifier;
        boolean _matched_1 = false;
        // Only a size classifier of AVAILABLE supplies sizeValue; any other classifier, including
        // null, prints 0, e.g. 'array Buf[0] of UInt8'.
        if (!_matched_1) {
          if (Objects.equal(_switchValue_3,CommentDetails.SzClassifier.AVAILABLE)) {
            _matched_1=true;
            _switchResult_6 = details.sizeValue;
          }
        }
        if (!_matched_1) {
          _switchResult_6 = "0";
        }
        final String size = _switchResult_6;
        String _result_1 = result;
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("array ");
        String _name = ((FArrayType)it).getName();
        _builder_2.append(_name);
        _builder_2.append("[");
        _builder_2.append(size);
        _builder_2.append("] of ");
        // The element type becomes a hyperlink inside the code line, so readers can jump to the
        // element type's own section.
        String _codeBlockHyperLinkForType = Gen_LaTeX_Helpers.getCodeBlockHyperLinkForType(api, ((FArrayType)it).getElementType());
        _builder_2.append(_codeBlockHyperLinkForType);
        String _formatCode = Gen_LaTeX_Helpers.formatCode(_builder_2.toString());
        result = (_result_1 + _formatCode);
        String _result_2 = result;
        // For arrays and typedefs the code line precedes the description, the reverse of the enum,
        // struct and union layout.
        String _result_3 = result = (_result_2 + description);
        _switchResult_5 = _result_3;
        _switchResult_1 = _switchResult_5;
      }
    }
    if (!_matched) {
      if (it instanceof FTypeDef) {
        _matched=true;
        String _switchResult_7 = null;
        String _result_1 = result;
        StringConcatenation _builder_2 = new StringConcatenation();
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append("typedef ");
        // Actual type first, then the typedef's own name, e.g. 'typedef UInt32 Handle'.
        String _codeBlockHyperLinkForType_1 = Gen_LaTeX_Helpers.getCodeBlockHyperLinkForType(api, ((FTypeDef)it).getActualType());
        _builder_3.append(_codeBlockHyperLinkForType_1);
        _builder_3.append(" ");
        String _typeName = Gen_LaTeX_Helpers.getTypeName(it);
        _builder_3.append(_typeName);
        String _formatCode_1 = Gen_LaTeX_Helpers.formatCode(_builder_3.toString());
        _builder_2.append(_formatCode_1);
        _builder_2.newLineIfNotEmpty();
        result = (_result_1 + _builder_2);
        String _result_2 = result;
        String _result_3 = result = (_result_2 + description);
        _switchResult_7 = _result_3;
        _switchResult_1 = _switchResult_7;
      }
    }
    // Any other type, such as a map, gets only the heading and description.
    if (!_matched) {
      _switchResult_1 = (result + description);
    }
    _switchResult = _switchResult_1;
    return _switchResult;
  }
  
  /**
   * Builds the argument table for one direction of a method. A null list yields the word 'None';
   * an empty list still yields a table, just with no rows added.
   */
  protected String genArgsRepresentation(final FInterface api, final EList<FArgument> argList) {
    if ((argList != null)) {
      LaTeX_Table tbl = null;
      final ArrayList<String> tblHeader = new ArrayList<String>();
      final ArrayList<Float> tblColWidths = new ArrayList<Float>();
      tblHeader.add("Argument name");
      tblHeader.add("Argument type");
      tblHeader.add("Description");
      tblColWidths.add(Float.valueOf(0.3f));
      tblColWidths.add(Float.valueOf(0.2f));
      tblColWidths.add(Float.valueOf(0.5f));
      LaTeX_Table _latexTable = new LaTeX_Table(tblHeader);
      tbl = _latexTable;
      for (final FArgument arg : argList) {
        {
          final ArrayList<String> row = new ArrayList<String>();
          String _name = arg.getName();
          String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_name);
          row.add(_escapeTexSpecialSyms);
          // Link to the argument's type; unlike name and description this cell is not passed
          // through escapeTexSpecialSyms here.
          String _hyperLinkForArgType = Gen_LaTeX_Helpers.getHyperLinkForArgType(api, arg);
          row.add(_hyperLinkForArgType);
          String _commentDescription = GenericHelpers.getCommentDescription(arg.getComment(), FAnnotationType.DESCRIPTION);
          String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription);
          row.add(_escapeTexSpecialSyms_1);
          tbl.addRow(row);
        }
      }
      return tbl.getRepresentation(Gen_LaTeX_InterfaceDescription_tex.cTableWidth, tblColWidths);
    }
    return "None";
  }
  
  /**
   * A predefined basic type yields an empty string; only a derived type is passed on to the FType
   * overload to get its own section.
   */
  protected String genTypeDescription(final FInterface api, final FTypeRef it) {
    String result = null;
    FBasicTypeId _predefined = it.getPredefined();
    boolean _tripleEquals = (_predefined == null);
    if (_tripleEquals) {
      FType _derived = it.getDerived();
      String _genTypeDescription = this.genTypeDescription(api, _derived);
      result = _genTypeDescription;
    } else {
      result = "";
    }
    return result;
  }
  
  /**
   * Concatenates one section per declared type in the interface's declaration order, with no
   * separator added between sections.
   */
  protected String getTypesRepresentation(final FInterface api) {
    String result = "";
    EList<FType> _types = api.getTypes();
    for (final FType t : _types) {
      {
        String _result = result;
        String _genTypeDescription = this.genTypeDescription(api, t);
        result = (_result + _genTypeDescription);
      }
    }
    return result;
  }
  
  @Override
  public String generate(final FInterface api) {
    LaTeX_Table methodsTable = null;
    final ArrayList<String> methodsTableHeader = new ArrayList<String>();
    final ArrayList<Float> methodsTableColWidths = new ArrayList<Float>();
    StringConcatenation _builder = new StringConcatenation();
    String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(api.getName());
    _builder.append(_escapeTexSpecialSyms);
    _builder.append(" (id: ");
    // The id comes from the interface's comment details and is printed as uppercase hex with at
    // least two digits: 10 gives '0x0A', 300 gives '0x12C'. Interface 'Radio' with deployedAs 'X'
    // becomes 'Radio (id: 0x0A)/X'.
    String _format = String.format("0x%02X", GenericHelpers.getCommentDetails(api.getComment()).id);
    _builder.append(_format);
    _builder.append(")/");
    _builder.append(this.deployedAs);
    final String ifNameString = _builder.toString();
    methodsTableHeader.add("Method name");
    methodsTableHeader.add("Method description");
    methodsTableColWidths.add(Float.valueOf(0.5f));
    methodsTableColWidths.add(Float.valueOf(0.5f));
    LaTeX_Table _latexTable = new LaTeX_Table(methodsTableHeader);
    methodsTable = _latexTable;
    EList<FMethod> _methods = api.getMethods();
    // One overview row per method, in declaration order. The first cell links to the anchor that
    // methodGetHyperLinkName emits for the same method further down, so both helpers must agree on
    // the name.
    for (final FMethod m : _methods) {
      {
        final ArrayList<String> row = new ArrayList<String>();
        String _hyperLinkForMethod = Gen_LaTeX_Helpers.getHyperLinkForMethod(api, m);
        row.add(_hyperLinkForMethod);
        String _commentDescription = GenericHelpers.getCommentDescription(m.getComment(), FAnnotationType.DESCRIPTION);
        String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription);
        row.add(_escapeTexSpecialSyms_1);
        methodsTable.addRow(row);
      }
    }
    StringConcatenation _builder_1 = new StringConcatenation();
    // The bracketed short title feeds LaTeX's table of contents; the braced title carries the
    // hypertarget anchor for links to the interface.
    _builder_1.append("\\section[Interface ");
    _builder_1.append(ifNameString);
    _builder_1.append("]{\\hypertarget{");
    String _apiGetHyperLinkName = Gen_LaTeX_Helpers.apiGetHyperLinkName(api);
    _builder_1.append(_apiGetHyperLinkName);
    _builder_1.append("}{");
    _builder_1.append(ifNameString);
    _builder_1.append("}}");
    _builder_1.newLineIfNotEmpty();
    _builder_1.newLine();
    // The interface's own description is appended escaped; an empty one leaves a blank line, which
    // newLineIfNotEmpty does not add a break for.
    String _commentDescription_1 = GenericHelpers.getCommentDescription(api.getComment(), FAnnotationType.DESCRIPTION);
    String _escapeTexSpecialSyms_2 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription_1);
    _builder_1.append(_escapeTexSpecialSyms_2);
    _builder_1.newLineIfNotEmpty();
    _builder_1.newLine();
    _builder_1.append("\\subsection{Interface Methods Overview}");
    _builder_1.newLine();
    _builder_1.newLine();
    String _representation = methodsTable.getRepresentation(Gen_LaTeX_InterfaceDescription_tex.cTableWidth, methodsTableColWidths);
    _builder_1.append(_representation);
    _builder_1.newLineIfNotEmpty();
    _builder_1.newLine();
    _builder_1.append("\\subsection{Data Types}");
    _builder_1.newLine();
    _builder_1.newLine();
    // Types are emitted before the per-method sections, so every type anchor exists in the same
    // document the method signatures link into.
    String _typesRepresentation = this.getTypesRepresentation(api);
    _builder_1.append(_typesRepresentation);
    _builder_1.newLineIfNotEmpty();
    _builder_1.newLine();
    _builder_1.append("\\subsection{Interface Methods}");
    _builder_1.newLine();
    _builder_1.newLine();
    EList<FMethod> _methods_1 = api.getMethods();
    for (final FMethod m_1 : _methods_1) {
      // Each method heading repeats the escaped name and hex id in both the short and the visible
      // title; the anchor between them is the target of the overview table's link.
      _builder_1.append("\\subsubsection[");
      String _escapeTexSpecialSyms_3 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(m_1.getName());
      _builder_1.append(_escapeTexSpecialSyms_3);
      _builder_1.append(" (id: ");
      // getCommentDetails is read twice for the same comment, once per title, so both titles show
      // the same id.
      String _format_1 = String.format("0x%02X", GenericHelpers.getCommentDetails(m_1.getComment()).id);
      _builder_1.append(_format_1);
      _builder_1.append(")]{\\hypertarget{");
      String _methodGetHyperLinkName = Gen_LaTeX_Helpers.methodGetHyperLinkName(api, m_1);
      _builder_1.append(_methodGetHyperLinkName);
      _builder_1.append("}{");
      String _escapeTexSpecialSyms_4 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(m_1.getName());
      _builder_1.append(_escapeTexSpecialSyms_4);
      _builder_1.append(" (id: ");
      String _format_2 = String.format("0x%02X", GenericHelpers.getCommentDetails(m_1.getComment()).id);
      _builder_1.append(_format_2);
      _builder_1.append(")}}");
      _builder_1.newLineIfNotEmpty();
      // The signature is laid out over multiple lines first and then wrapped as a code block; the
      // helpers are applied in this order.
      String _methodSignature = Gen_LaTeX_Helpers.getMethodSignature(api, m_1);
      String _formatMultilineText = Gen_LaTeX_Helpers.formatMultilineText(_methodSignature);
      String _formatCode = Gen_LaTeX_Helpers.formatCode(_formatMultilineText);
      _builder_1.append(_formatCode);
      _builder_1.newLineIfNotEmpty();
      String _commentDescription_2 = GenericHelpers.getCommentDescription(m_1.getComment(), FAnnotationType.DESCRIPTION);
      String _escapeTexSpecialSyms_5 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(_commentDescription_2);
      _builder_1.append(_escapeTexSpecialSyms_5);
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      int _size = m_1.getInArgs().size();
      boolean _greaterThan = (_size > 0);
      // The heading appears only when there are input arguments, yet genArgsRepresentation still
      // runs for an empty list, so a table with no rows is appended either way.
      if (_greaterThan) {
        _builder_1.append("\\subsubsection*{Input arguments}");
      }
      // newLineIfNotEmpty adds a break only when the current line holds text, so with no heading
      // no extra break is produced here.
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      EList<FArgument> _inArgs = m_1.getInArgs();
      String _genArgsRepresentation = this.genArgsRepresentation(api, _inArgs);
      _builder_1.append(_genArgsRepresentation);
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      int _size_1 = m_1.getOutArgs().size();
      boolean _greaterThan_1 = (_size_1 > 0);
      // Same rule as for input arguments: heading only for a non-empty list, table always.
      if (_greaterThan_1) {
        _builder_1.append("\\subsubsection*{Output arguments}");
      }
      _builder_1.newLineIfNotEmpty();
      _builder_1.newLine();
      EList<FArgument> _outArgs = m_1.getOutArgs();
      String _genArgsRepresentation_1 = this.genArgsRepresentation(api, _outArgs);
      _builder_1.append(_genArgsRepresentation_1);
      _builder_1.newLineIfNotEmpty();
    }
    final String result = _builder_1.toString();
    return result;
  }
}
