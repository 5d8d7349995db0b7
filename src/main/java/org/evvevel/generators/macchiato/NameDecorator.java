/*
 * Builds dearpygui call text for GUI widgets, plus the ids that link those widgets for one
 * interface. getWidgetId composes each id from a widget-type prefix, the WidgetClass, the
 * interface name and, depending on the class, the method name and an argument or field name. Each
 * add_* or with_* method emits the Python call that creates a widget under such an id. The
 * matching get_* method returns the same id built with the same prefix, so other code can refer
 * back to that widget. The interface given at construction supplies the name part of every id.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;

public class NameDecorator {
  
  private FInterface api;
  
  public NameDecorator(final FInterface api) {
    this.api = api;
  }
  
  /**
   * Example: prefix input_text, class IN_ARG, interface Ctrl, method setMode and argument level
   * give input_text_IN_ARG_Ctrl_setMode_level. The class part is the enum constant's name, so
   * renaming a constant changes every id of that class.
   */
  public String getWidgetId(final String prefix, final FMethod m, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(prefix);
    _builder.append("_");
    _builder.append(widgetCls);
    _builder.append("_");
    String _name = this.api.getName();
    _builder.append(_name);
    StringConcatenation _switchResult = null;
    if (widgetCls != null) {
      // INTF and the default case (NONE) add nothing after the interface name and never read m, so
      // m may be null for them, while every other case reads m's name. Only IN_ARG, OUT_ARG,
      // IN_STRUCT and OUT_STRUCT append argOrFldName, which keeps apart the ids of different
      // arguments of one method.
      switch (widgetCls) {
        case INTF:
          StringConcatenation _builder_1 = new StringConcatenation();
          _switchResult = _builder_1;
          break;
        case MTH:
          StringConcatenation _builder_2 = new StringConcatenation();
          _builder_2.append("_");
          String _name_1 = m.getName();
          _builder_2.append(_name_1);
          _switchResult = _builder_2;
          break;
        case IN_ARGS:
          StringConcatenation _builder_3 = new StringConcatenation();
          _builder_3.append("_");
          String _name_2 = m.getName();
          _builder_3.append(_name_2);
          _switchResult = _builder_3;
          break;
        case OUT_ARGS:
          StringConcatenation _builder_4 = new StringConcatenation();
          _builder_4.append("_");
          String _name_3 = m.getName();
          _builder_4.append(_name_3);
          _switchResult = _builder_4;
          break;
        case MTHDESC:
          StringConcatenation _builder_5 = new StringConcatenation();
          _builder_5.append("_");
          String _name_4 = m.getName();
          _builder_5.append(_name_4);
          _switchResult = _builder_5;
          break;
        case IN_ARG:
          StringConcatenation _builder_6 = new StringConcatenation();
          _builder_6.append("_");
          String _name_5 = m.getName();
          _builder_6.append(_name_5);
          _builder_6.append("_");
          _builder_6.append(argOrFldName);
          _switchResult = _builder_6;
          break;
        case OUT_ARG:
          StringConcatenation _builder_7 = new StringConcatenation();
          _builder_7.append("_");
          String _name_6 = m.getName();
          _builder_7.append(_name_6);
          _builder_7.append("_");
          _builder_7.append(argOrFldName);
          _switchResult = _builder_7;
          break;
        case BTNSEND:
          StringConcatenation _builder_8 = new StringConcatenation();
          _builder_8.append("_");
          String _name_7 = m.getName();
          _builder_8.append(_name_7);
          _switchResult = _builder_8;
          break;
        case IN_STRUCT:
          StringConcatenation _builder_9 = new StringConcatenation();
          _builder_9.append("_");
          String _name_8 = m.getName();
          _builder_9.append(_name_8);
          _builder_9.append("_");
          _builder_9.append(argOrFldName);
          _switchResult = _builder_9;
          break;
        case OUT_STRUCT:
          StringConcatenation _builder_10 = new StringConcatenation();
          _builder_10.append("_");
          String _name_9 = m.getName();
          _builder_10.append(_name_9);
          _builder_10.append("_");
          _builder_10.append(argOrFldName);
          _switchResult = _builder_10;
          break;
        default:
          StringConcatenation _builder_11 = new StringConcatenation();
          _switchResult = _builder_11;
          break;
      }
    } else {
      StringConcatenation _builder_12 = new StringConcatenation();
      _switchResult = _builder_12;
    }
    // Concatenating the StringConcatenation with a String converts it through toString.
    String id = (_builder.toString() + _switchResult);
    StringConcatenation _builder_13 = new StringConcatenation();
    _builder_13.append(id);
    return _builder_13.toString();
  }
  
  /**
   * documentation is placed inside a Python double-quoted literal as it is, so any quotes,
   * backslashes or line breaks in it must already be escaped. The same holds for every add_* and
   * with_* method here.
   */
  protected String add_text(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("add_text(\"");
    _builder.append(documentation);
    _builder.append("\")");
    return _builder.toString();
  }
  
  /**
   * callbackWidgetId is inserted without quotes, so it must be a Python expression, such as the
   * name of a callable. documentation becomes the button's visible label.
   */
  protected String add_button(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls, final String callbackWidgetId) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("add_button(\"");
    String _widgetId = this.getWidgetId("button", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\", label=\"");
    _builder.append(documentation);
    _builder.append("\", callback=");
    _builder.append(callbackWidgetId);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * In dearpygui, the text after ## in a name is hidden and only tells items apart, so the tab
   * shows documentation while the id part keeps it unique. The trailing colon and line break open
   * a with block, and the caller must indent the body lines beneath it.
   */
  protected String with_tab(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("with tab(\"");
    _builder.append(documentation);
    _builder.append("##");
    String _widgetId = this.getWidgetId("tab", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\"):");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  protected String add_input_text(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("add_input_text(\"");
    String _widgetId = this.getWidgetId("input_text", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\", label=\"");
    _builder.append(documentation);
    _builder.append("\")");
    return _builder.toString();
  }
  
  protected String add_checkbox(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("add_checkbox(\"");
    String _widgetId = this.getWidgetId("check_box", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\", label=\"");
    _builder.append(documentation);
    _builder.append("\")");
    return _builder.toString();
  }
  
  /**
   * itemList is inserted raw after items=, so it must already be in Python list syntax.
   */
  protected String add_combo(final FMethod m, final String documentation, final String argOrFldName, final String itemList, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("add_combo(\"");
    String _widgetId = this.getWidgetId("combo", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\", label=\"");
    _builder.append(documentation);
    _builder.append("\", items=");
    _builder.append(itemList);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Uses the same label##id form and open with block as with_tab, with the collapsing_header
   * prefix.
   */
  protected String with_collapsing_header(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("with collapsing_header(\"");
    _builder.append(documentation);
    _builder.append("##");
    String _widgetId = this.getWidgetId("collapsing_header", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\"):");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  protected String with_tree_node(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("with tree_node(\"");
    _builder.append(documentation);
    _builder.append("##");
    String _widgetId = this.getWidgetId("tree_node", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    _builder.append("\"):");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Returns an empty string, because add_text creates its widget without an id.
   */
  protected String get_text(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }
  
  /**
   * Each get_* method returns only the id that its add_* or with_* counterpart creates. The prefix
   * literal must match in both methods, or the returned id no longer names the widget that was
   * created.
   */
  protected String get_button(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls, final String callbackWidgetId) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("button", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_tab(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("tab", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_checkbox(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("check_box", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_input_text(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("input_text", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_combo(final FMethod m, final String documentation, final String argOrFldName, final String itemList, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("combo", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_collapsing_header(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("collapsing_header", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
  
  protected String get_tree_node(final FMethod m, final String documentation, final String argOrFldName, final WidgetClass widgetCls) {
    StringConcatenation _builder = new StringConcatenation();
    String _widgetId = this.getWidgetId("tree_node", m, argOrFldName, widgetCls);
    _builder.append(_widgetId);
    return _builder.toString();
  }
}
