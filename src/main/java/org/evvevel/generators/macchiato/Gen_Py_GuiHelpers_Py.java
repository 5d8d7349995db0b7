/*
 * Emits the fixed text of a Python helper module for a dearpygui GUI, along with the generator's
 * display name, description and output file name. The interface passed to either constructor goes
 * straight to the superclass. getFileName and generate ignore their argument, so every interface
 * yields the same GuiHelpers.py text. The emitted module offers a text filter that shows or hides
 * registered widgets by id, a help-marker function and a base class for commands. getStdHeader
 * separately builds a banner of '#' comment lines that can head any Python output.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_Py_GuiHelpers_Py extends BasicGenerator {
  
  public Gen_Py_GuiHelpers_Py(FInterface api) {
    super(api);
  }
  
  public Gen_Py_GuiHelpers_Py(FDInterface fdapi) {
    super(fdapi);
  }
  
  
  /**
   * The returned name and the description below both end with a line break, while the file name
   * from getFileName does not.
   */
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Python_GuiHelpers_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Python GUI Helpers implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("GuiHelpers.py");
    return _builder.toString();
  }
  
  /**
   * Python block structure depends on the indentation strings appended before each line, four
   * spaces per nesting level. Changing one of them moves that line into another block or makes the
   * emitted module invalid.
   */
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("from dearpygui.core import *");
    _builder.newLine();
    _builder.append("from dearpygui.simple import *");
    _builder.newLine();
    _builder.newLine();
    // The emitted callback looks up the value stored under the key widgetFilter, so an object with
    // applyFilter must be stored there before the callback fires. The sender's current value
    // becomes the filter text.
    _builder.append("def onCmdFilterChange(sender, data):");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("widgetFlt = get_data(\"widgetFilter\")");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("widgetFlt.applyFilter(get_value(sender))");
    _builder.newLine();
    _builder.newLine();
    // add_same_line puts the grey (?) marker on the line of the widget added just before, so
    // helpmarker must be called right after the widget it explains. The message appears as the
    // marker's tooltip.
    _builder.append("def helpmarker(message):");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("add_same_line()");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("add_text(\"(?)\", color=[150, 150, 150], tip=message)");
    _builder.newLine();
    _builder.newLine();
    // The filter only acts on ids added through addWidgetToFilterList. An id added twice is simply
    // configured twice.
    _builder.append("class WidgetFilter:");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def __init__(self):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.widgetIDList = []");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def addWidgetToFilterList(self, widgetId):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.widgetIDList.append(widgetId)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def applyFilter(self, filterStr):");
    _builder.newLine();
    _builder.append("        ");
    // Matching is a case-insensitive substring test on the widget id. Filter text SEND shows
    // button_BTNSEND_Api_send and hides input_text_IN_ARG_Api_set_level. An empty string is a
    // substring of every id, so it shows everything, just as None does through clearFilter.
    _builder.append("if (filterStr is not None):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for widgetId in self.widgetIDList:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("if (filterStr.lower() in widgetId.lower()):");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("configure_item(widgetId, show=True)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("configure_item(widgetId, show=False)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("self.clearFilter()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def clearFilter(self):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("for widgetId in self.widgetIDList:");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("configure_item(widgetId, show=True)");
    _builder.newLine();
    _builder.newLine();
    // populateCommandGui is an empty hook, and getGuiId returns the name given at construction.
    _builder.append("class BaseCommand:");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def __init__(self, name):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("self.name = name");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def populateCommandGui(self):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("pass");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("def getGuiId(self):");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return self.name");
    _builder.newLine();
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Returns the builder itself rather than its string. Each of the three argument lines already
   * starts with a '# * ...' prefix, so newLineIfNotEmpty still ends the line when the argument is
   * empty. The rest of the banner is fixed text.
   */
  public static CharSequence getStdHeader(final String fileName, final String brief, final String version, final String generatorInfo) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("# ********************************************************************************************");
    _builder.newLine();
    _builder.append("# * @file ");
    _builder.append(fileName);
    _builder.newLineIfNotEmpty();
    _builder.append("# * @brief ");
    _builder.append(brief);
    _builder.newLineIfNotEmpty();
    _builder.append("# ********************************************************************************************");
    _builder.newLine();
    _builder.append("# * @version           ");
    _builder.append(version);
    _builder.newLineIfNotEmpty();
    _builder.append("# *");
    _builder.newLine();
    _builder.append("# * @copyright         (C) Copyright Example Orbital Ltd");
    _builder.newLine();
    _builder.append("# *");
    _builder.newLine();
    _builder.append("# *                    Contents and presentations are protected world-wide.");
    _builder.newLine();
    _builder.append("# *                    Any kind of using, copying etc. is prohibited without prior permission.");
    _builder.newLine();
    _builder.append("# *                    All rights - incl. industrial property rights - are reserved.");
    _builder.newLine();
    _builder.append("# *");
    _builder.newLine();
    _builder.append("# *-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("# * GENERATOR: ");
    _builder.append(generatorInfo);
    _builder.newLineIfNotEmpty();
    _builder.append("# *-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("# * !!! Please note that this code is fully GENERATED and shall not be manually modified as");
    _builder.newLine();
    _builder.append("# * all changes will be overwritten !!!");
    _builder.newLine();
    _builder.append("# ********************************************************************************************");
    _builder.newLine();
    return _builder;
  }
}
