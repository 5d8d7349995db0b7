/*
 * Collects a header and rows of cells and renders them as a LaTeX longtable that can break across
 * pages. The header is set at construction, addRow appends rows in call order, and
 * getRepresentation turns the current state into text. Header titles are escaped through
 * Gen_LaTeX_Helpers, but row cells are copied as given, so callers must pass cell text that is
 * already valid LaTeX.
 */
package org.evvevel.generators.macchiato;

import java.util.ArrayList;

import org.eclipse.xtend2.lib.StringConcatenation;

public class LaTeX_Table {
  
  protected ArrayList<String> hdr = null;
  
  /**
   * Stays null until the first addRow. While it is null, getRepresentation returns an empty string
   * even though a header exists.
   */
  protected ArrayList<ArrayList<String>> rows = null;
  
  public LaTeX_Table(final ArrayList<String> theHeader) {
    this.hdr = theHeader;
  }
  
  public void addRow(final ArrayList<String> rowValue) {
    if ((this.rows == null)) {
      ArrayList<ArrayList<String>> _arrayList = new ArrayList<ArrayList<String>>();
      this.rows = _arrayList;
    }
    this.rows.add(rowValue);
  }
  
  /**
   * The column count comes from colWidthsArr, which sets both the column spec and the span of the
   * continuation lines. For the output to line up, the header and every row need that same number
   * of entries.
   */
  public String getRepresentation(final float maxWidth, final ArrayList<Float> colWidthsArr) {
    if ((this.rows != null)) {
      Integer idx = null;
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("\\begin{longtable}[H]{@{}");
      _builder.newLine();
      String result = _builder.toString();
      // idx is advanced at the end of the body. Widths [0.2, 0.8] give \leftpcol{0.2}{0} and then
      // \leftpcol{0.8}{2}, because only the first column gets 0 as its second argument.
      for (idx = Integer.valueOf(0); ((idx).intValue() < colWidthsArr.size()); ) {
        {
          String _result = result;
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("\\leftpcol{");
          Float _get = colWidthsArr.get(idx);
          _builder_1.append(_get);
          _builder_1.append("}{");
          {
            if (((idx).intValue() == 0)) {
              _builder_1.append("0");
            } else {
              _builder_1.append("2");
            }
          }
          _builder_1.append("}");
          _builder_1.newLineIfNotEmpty();
          result = (_result + _builder_1);
          idx = Integer.valueOf(((idx).intValue() + 1));
        }
      }
      String _result_1 = result;
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append("@{}}");
      _builder_2.newLine();
      _builder_2.newLine();
      _builder_2.append("\\toprule");
      _builder_2.newLine();
      boolean _firstElement = false;
      // The header is written twice: once before \endfirsthead for the first page, and once before
      // \endhead for every continued page, after the continuation note.
      for (final String coltitle : this.hdr) {
        {
          if (!_firstElement) {
            _firstElement = true;
          } else {
            _builder_2.appendImmediate(" & ", "");
          }
          _builder_2.append("\\textbf{");
          String _escapeTexSpecialSyms = Gen_LaTeX_Helpers.escapeTexSpecialSyms(coltitle);
          _builder_2.append(_escapeTexSpecialSyms);
          _builder_2.append("}");
        }
      }
      _builder_2.append(" \\\\");
      _builder_2.newLineIfNotEmpty();
      _builder_2.newLine();
      _builder_2.append("\\midrule");
      _builder_2.newLine();
      _builder_2.append("\\endfirsthead");
      _builder_2.newLine();
      _builder_2.newLine();
      _builder_2.append("\\multicolumn{");
      int _size = colWidthsArr.size();
      _builder_2.append(Integer.valueOf(_size));
      _builder_2.append("}{@{}l}{Continued from the previous page} \\\\");
      _builder_2.newLineIfNotEmpty();
      _builder_2.append("\\midrule");
      _builder_2.newLine();
      boolean _firstElement_1 = false;
      for (final String coltitle_1 : this.hdr) {
        {
          if (!_firstElement_1) {
            _firstElement_1 = true;
          } else {
            _builder_2.appendImmediate(" & ", "");
          }
          _builder_2.append("\\textbf{");
          String _escapeTexSpecialSyms_1 = Gen_LaTeX_Helpers.escapeTexSpecialSyms(coltitle_1);
          _builder_2.append(_escapeTexSpecialSyms_1);
          _builder_2.append("}");
        }
      }
      _builder_2.append(" \\\\");
      _builder_2.newLineIfNotEmpty();
      _builder_2.append("\\midrule");
      _builder_2.newLine();
      _builder_2.append("\\endhead");
      _builder_2.newLine();
      _builder_2.newLine();
      // The \endfoot block closes each page that is followed by another, and the \endlastfoot
      // block with \bottomrule closes only the final page.
      _builder_2.append("\\midrule");
      _builder_2.newLine();
      _builder_2.append("\\multicolumn{");
      int _size_1 = colWidthsArr.size();
      _builder_2.append(Integer.valueOf(_size_1));
      _builder_2.append("}{r@{}}{Continued on the following page}\\\\");
      _builder_2.newLineIfNotEmpty();
      _builder_2.append("\\endfoot");
      _builder_2.newLine();
      _builder_2.newLine();
      _builder_2.append("\\bottomrule");
      _builder_2.newLine();
      _builder_2.append("\\endlastfoot");
      _builder_2.newLine();
      _builder_2.newLine();
      // appendImmediate puts ' & ' between cells but not before the first. Each row ends with \\
      // and a line break, so an empty row still yields a line holding only \\.
      for (final ArrayList<String> row : this.rows) {
        {
          boolean _firstElement_2 = false;
          for (final String rowEntry : row) {
            {
              if (!_firstElement_2) {
                _firstElement_2 = true;
              } else {
                _builder_2.appendImmediate(" & ", "");
              }
              _builder_2.append(rowEntry);
            }
          }
          _builder_2.append(" \\\\");
          _builder_2.newLineIfNotEmpty();
        }
      }
      _builder_2.append("\\end{longtable}");
      _builder_2.newLine();
      _builder_2.newLine();
      result = (_result_1 + _builder_2);
      return result;
    }
    return "";
  }
}
