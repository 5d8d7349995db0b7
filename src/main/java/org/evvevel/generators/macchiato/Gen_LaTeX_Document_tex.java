/*
 * Produces the LaTeX index page for a set of Franca interfaces: a section heading, a four-column
 * overview table, and one \input line per interface. Callers fill apiIndex before calling
 * generateIndex. apiIndex is the only state, and both the table and the \input lines are read from
 * it. getIfTable builds the rows through LaTeX_Table, taking link labels and escaping from
 * Gen_LaTeX_Helpers.
 */
package org.evvevel.generators.macchiato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FInterface;

@SuppressWarnings("all")
public class Gen_LaTeX_Document_tex {
  /**
   * Maps each interface to the text shown in its "Deployed as" cell. A HashMap holds one entry per
   * interface, and its iteration order, not insertion order, sets the order of the rows and the
   * \input lines.
   */
  public HashMap<FInterface,String> apiIndex = null;
  
  public Gen_LaTeX_Document_tex() {
    HashMap<FInterface,String> _hashMap = new HashMap<FInterface, String>();
    this.apiIndex = _hashMap;
  }
  
  public String getName() {
    // The name and description end in a line break, while getFileName returns the bare file name.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("LaTeX FIDL documentation index generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("This generator creates a LaTeX overview table with hyperlinks to individual APIs.");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getFileName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("api_index.tex");
    return _builder.toString();
  }
  
  public String generateIndex() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("\\section{Module Interfaces}");
    _builder.newLine();
    _builder.newLine();
    String _ifTable = this.getIfTable();
    // newLineIfNotEmpty adds a break only when the table text does not already end in one.
    _builder.append(_ifTable, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      Set<Map.Entry<FInterface,String>> _entrySet = this.apiIndex.entrySet();
      // Each interface pulls in a file named after its raw, unescaped name, so Nav gives
      // \input{Nav.tex}. An empty map gives no lines.
      for(final Map.Entry<FInterface,String> entry : _entrySet) {
        _builder.append("\\input{");
        String _name = entry.getKey().getName();
        _builder.append(_name, "");
        _builder.append(".tex}");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  protected String getIfTable() {
    LaTeX_Table tbl = null;
    // Headers and widths are matched by index. The widths 0.2, 0.2, 0.4 and 0.2 add up to 1.0,
    // giving the description twice the room of each other column.
    ArrayList<String> tblHeader = new ArrayList<String>();
    ArrayList<Float> tblColWidths = new ArrayList<Float>();
    tblHeader.add("Interface name");
    tblHeader.add("Version");
    tblHeader.add("Description");
    tblHeader.add("Deployed as");
    tblColWidths.add(Float.valueOf(0.2f));
    tblColWidths.add(Float.valueOf(0.2f));
    tblColWidths.add(Float.valueOf(0.4f));
    tblColWidths.add(Float.valueOf(0.2f));
    LaTeX_Table _laTeX_Table = new LaTeX_Table(tblHeader);
    tbl = _laTeX_Table;
    {
      Set<Map.Entry<FInterface,String>> _entrySet = this.apiIndex.entrySet();
      for(final Map.Entry<FInterface,String> entry : _entrySet) {
        ArrayList<String> row = new ArrayList<String>();
        FInterface api = entry.getKey();
        StringConcatenation _builder = new StringConcatenation();
        // For interface Nav the cell reads \hyperlink{hl_api_Nav}{Nav}, with the shown name
        // escaped.
        _builder.append("\\hyperlink{");
        String _apiGetHyperLinkName = Gen_LaTeX_Helpers.apiGetHyperLinkName(api);
        _builder.append(_apiGetHyperLinkName, "");
        _builder.append("}{");
        String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(api.getName());
        _builder.append(_escapeTexSpecialSyms, "");
        _builder.append("}");
        row.add(_builder.toString());
        StringConcatenation _builder_1 = new StringConcatenation();
        // The version cell is major.minor, so major 2 and minor 1 give 2.1.
        Integer _major = api.getVersion().getMajor();
        _builder_1.append(_major, "");
        _builder_1.append(".");
        Integer _minor = api.getVersion().getMinor();
        _builder_1.append(_minor, "");
        row.add(_builder_1.toString());
        StringConcatenation _builder_2 = new StringConcatenation();
        String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(GenericHelpers.getCommentDescription(api.getComment(), FAnnotationType.DESCRIPTION));
        _builder_2.append(_escapeTexSpecialSyms_1, "");
        row.add(_builder_2.toString());
        StringConcatenation _builder_3 = new StringConcatenation();
        // The deployment text goes in unescaped, so any TeX special character in it reaches the
        // output unchanged.
        String _value = entry.getValue();
        _builder_3.append(_value, "");
        row.add(_builder_3.toString());
        tbl.addRow(row);
      }
    }
    return tbl.getRepresentation(1.0f, tblColWidths);
  }
}
