/*
 * Generates the text of a Python dearpygui script that gives a Franca interface a clickable
 * command window. generate writes the imports, then one Python class per interface method from
 * genGuiClassForMethod, then one instance of each, then a main window that registers every
 * instance with a widget filter and builds its widgets. For each flattened input argument,
 * getGuiElementsDescriptionForType emits the widget-creation code, and getGuidForType emits the
 * Python expression that reads those widgets back into a request argument. Both methods walk types
 * in the same way and build the same parent names, so each widget id passed to the NameDecorator
 * getters matches the id its add call created. One NameDecorator is shared by every method of the
 * interface.
 */
package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FEnumerationType;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public class Gen_Py_ClientApp_Gui_Py extends BasicGenerator {
	/**
	 * Built by both constructors as "GUI_" plus the upper-cased interface name; for an interface
	 * "Pump" it becomes "GUI_PUMP".
	 */
	private String apiClassName = "";
	
	private String serdesHelpersClassName = "SerDesHelpers";
	private String protocolIdConst = "";
	private String buffLenType = "uint8";
	
	public Gen_Py_ClientApp_Gui_Py(final FInterface api) {
		super(api);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("GUI_");
		String _upperCase = api.getName().toUpperCase();
		_builder.append(_upperCase);
		this.apiClassName = _builder.toString();
	}
	
	public Gen_Py_ClientApp_Gui_Py(final FDInterface fdapi) {
		super(fdapi);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("GUI_");
		String _upperCase = fdapi.getTarget().getName().toUpperCase();
		_builder.append(_upperCase);
		this.apiClassName = _builder.toString();
	}
	
	/**
	 * The returned name ends with a newline because the builder calls newLine after the text.
	 */
	public String getName() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("ClientApp_Gui_Python_Implementation_Generator");
		_builder.newLine();
		return _builder.toString();
	}
	
	public String getDescription() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("MAC FP client GUI Python implementation generator");
		_builder.newLine();
		return _builder.toString();
	}
	
	/**
	 * The output file name is the interface name plus a fixed suffix; "Pump" gives
	 * "PumpClientAppGui.py".
	 */
	public String getFileName(final FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		String _name = api.getName();
		_builder.append(_name);
		_builder.append("ClientAppGui.py");
		return _builder.toString();
	}
	
	// Joins parent and element names with "_", or returns the element name alone when there is no parent
	public static String getFullElemName(final String parentName, final String elemName) {
		String result = "";
		StringConcatenation _builder = new StringConcatenation();
		{
			// Only an empty parentName compares equal to "", so ("", "speed") gives "speed" and
			// ("Config_cfg", "rate") gives "Config_cfg_rate"; a null parentName throws
			// NullPointerException.
			int _compareTo = parentName.compareTo("");
			boolean _equals = (_compareTo == 0);
			if (_equals) {
				_builder.append(elemName);
			} else {
				_builder.append(parentName);
				_builder.append("_");
				_builder.append(elemName);
			}
		}
		result = _builder.toString();
		return result;
	}
	
	/**
	 * Returns Python source that creates the widgets for one argument or field, chosen by its type
	 * classifier. Struct and struct-array cases call this method again for each field, and each
	 * field's text is indented under a collapsing header. A null classifier, and any classifier
	 * with no case of its own, falls back to one text input.
	 */
	protected String getGuiElementsDescriptionForType(final NameDecorator nd, final FInterface api, final FMethod m, final BasicTypeInfo elem, final WidgetClass wc, final String parentName) {
		String result = "";
		String fullElemName = Gen_Py_ClientApp_Gui_Py.getFullElemName(parentName, elem.argName);
		if (elem.extTypeClassifier != null) {
			switch (elem.extTypeClassifier) {
				case BASIC:
					// Only a BOOLEAN basic type gets a checkbox; every other basic type is typed
					// as text.
					boolean _equals = Objects.equal(elem.francaTypeId, FBasicTypeId.BOOLEAN);
					if (_equals) {
						result = nd.add_checkbox(m, elem.argName, fullElemName, wc);
					} else {
						result = nd.add_input_text(m, elem.argName, fullElemName, wc);
					}
					break;
				case BYTEBUFFER:
					result = nd.add_input_text(m, elem.argName, fullElemName, wc);
					break;
				case ARRAY:
					FType _derived = elem.originalRef.getDerived();
					// An array of enums is typed as text and followed by a help marker. The marker
					// lists each symbol with its numeric value, which the generated script looks
					// up at run time through the API's enum class. Entries are joined by a Python
					// string concatenation and a line break, so symbols A and B give two "A = " +
					// str(...) terms joined by + "\n" +. An empty symbol list yields
					// GuiHelpers.helpmarker().
					if ((_derived instanceof FEnumerationType)) {
						result = nd.add_input_text(m, elem.argName, fullElemName, wc);
						String _result_1 = result;
						StringConcatenation _builder = new StringConcatenation();
						_builder.append("GuiHelpers.helpmarker(");
						boolean _isEmpty = true;
						List<String> _enumList = elem.getEnumList(false, "");
						for (final String e : _enumList) {
							if (_isEmpty) {
								_isEmpty = false;
							} else {
								_builder.appendImmediate(" + \"\\n\" +\n", "");
							}
							_builder.append("\"");
							_builder.append(e);
							_builder.append(" = \" + str(self.api.enum_");
							String _name = elem.originalRef.getDerived().getName();
							_builder.append(_name);
							_builder.append(".getValueBySymbolicName(\"");
							_builder.append(e);
							_builder.append("\"))");
						}
						_builder.append(")");
						String _string = _builder.toString();
						String helpText = ("\n" + _string);
						result = (_result_1 + helpText);
					} else {
						FType _derived_1 = elem.originalRef.getDerived();
						if ((_derived_1 instanceof FStructType)) {
							// Emits one collapsing header per element index from 0 to size-1, so a
							// size of 0 leaves the result empty. The size is an Integer and is
							// unboxed here, so a null size throws.
							for (int i = 0; (i < (elem.size).intValue()); i++) {
								String _result_3 = result;
								String _string_1 = Integer.valueOf(i).toString();
								// For argName "pts" with no parent, index 1 gives the label
								// "pts[1]" and the id "pts_pts[1]", because fullElemName already
								// equals argName.
								String _plus = (elem.argName + "[");
								String _plus_1 = (_plus + _string_1);
								String _plus_2 = (_plus_1 + "]");
								String _string_2 = Integer.valueOf(i).toString();
								String _plus_3 = (fullElemName + "_");
								String _plus_4 = (_plus_3 + elem.argName);
								String _plus_5 = (_plus_4 + "[");
								String _plus_6 = (_plus_5 + _string_2);
								String _plus_7 = (_plus_6 + "]");
								WidgetClass _xifexpression = null;
								// Only IN_ARG maps to IN_STRUCT; every other widget class,
								// including IN_STRUCT at a deeper nesting level, maps to
								// OUT_STRUCT.
								if (Objects.equal(wc, WidgetClass.IN_ARG)) {
									_xifexpression = WidgetClass.IN_STRUCT;
								} else {
									_xifexpression = WidgetClass.OUT_STRUCT;
								}
								String _with_collapsing_header = nd.with_collapsing_header(m, _plus_2, _plus_7, _xifexpression);
								StringConcatenation _builder_1 = new StringConcatenation();
								// Field widgets are indented five spaces under the header. Passing
								// the same indentation to append keeps multi-line nested output at
								// that depth.
								_builder_1.append("     ");
								boolean _isEmpty_1 = true;
								EList<FField> _elements = ((FStructType) elem.originalRef.getDerived()).getElements();
								for (final FField f : _elements) {
									if (_isEmpty_1) {
										_isEmpty_1 = false;
									} else {
										_builder_1.appendImmediate("\n", "     ");
									}
									_builder_1.newLineIfNotEmpty();
									_builder_1.append("     ");
									String _name_1 = f.getName();
									String _plus_8 = (_name_1 + "[");
									String _string_3 = Integer.valueOf(i).toString();
									String _plus_9 = (_plus_8 + _string_3);
									String _plus_10 = (_plus_9 + "]");
									// Each field is named "field[i]", and its parent is
									// "StructType_argName[i]". For a struct Point with field x,
									// element 1 of "pts" gets the full name "Point_pts[1]_x[1]".
									// getGuidForType builds the identical parent, so the reader
									// finds this widget.
									BasicTypeInfo _basicTypeInfo = new BasicTypeInfo(f, _plus_10);
									WidgetClass _xifexpression_1 = null;
									if (Objects.equal(wc, WidgetClass.IN_ARG)) {
										_xifexpression_1 = WidgetClass.IN_STRUCT;
									} else {
										_xifexpression_1 = WidgetClass.OUT_STRUCT;
									}
									String _string_4 = Integer.valueOf(i).toString();
									String _plus_11 = (elem.originalRef.getDerived().getName() + "_");
									String _plus_12 = (_plus_11 + elem.argName);
									String _plus_13 = (_plus_12 + "[");
									String _plus_14 = (_plus_13 + _string_4);
									String _plus_15 = (_plus_14 + "]");
									String _guiElementsDescriptionForType = this.getGuiElementsDescriptionForType(nd, api, m, _basicTypeInfo, _xifexpression_1, _plus_15);
									_builder_1.append(_guiElementsDescriptionForType, "     ");
									_builder_1.newLineIfNotEmpty();
								}
								// The header text comes first and the indented field block follows
								// it, so the generated Python nests the fields inside the header's
								// with block.
								String _plus_16 = (_with_collapsing_header + _builder_1);
								result = (_result_3 + _plus_16);
							}
						} else {
							// Arrays of any other element type are typed as one text field that
							// the reader later parses as integers.
							result = nd.add_input_text(m, elem.argName, fullElemName, wc);
						}
					}
					break;
				case STRING:
					result = nd.add_input_text(m, elem.argName, fullElemName, wc);
					break;
				case ENUM:
					// An enum becomes a combo box filled with its symbolic names, converted into
					// Python list syntax.
					result = nd.add_combo(m, elem.argName, fullElemName, elem.convertEnumListToPyList(elem.getEnumList(false, "")), wc);
					break;
				case STRUCT:
					// Same widget-class mapping as in the array case: only IN_ARG becomes
					// IN_STRUCT.
					WidgetClass _xifexpression = null;
					if (Objects.equal(wc, WidgetClass.IN_ARG)) {
						_xifexpression = WidgetClass.IN_STRUCT;
					} else {
						_xifexpression = WidgetClass.OUT_STRUCT;
					}
					// The header id is fullElemName plus "_" plus argName. A top-level argument
					// "cfg" therefore gets the id "cfg_cfg".
					String _with_collapsing_header = nd.with_collapsing_header(m, elem.argName, (fullElemName + "_" + elem.argName), _xifexpression);
					StringConcatenation _builder_1 = new StringConcatenation();
					_builder_1.append("     ");
					boolean _isEmpty_1 = true;
					// The cast assumes that a STRUCT classifier always comes with an FStructType
					// derived type; any other derived type throws ClassCastException.
					EList<FField> _elements = ((FStructType) elem.originalRef.getDerived()).getElements();
					for (final FField f : _elements) {
						if (_isEmpty_1) {
							_isEmpty_1 = false;
						} else {
							_builder_1.appendImmediate("\n", "     ");
						}
						_builder_1.newLineIfNotEmpty();
						_builder_1.append("     ");
						String _name = f.getName();
						// Fields of a plain struct keep their bare names, and their parent is
						// "StructType_argName". Field "rate" of struct Config under argument "cfg"
						// therefore becomes "Config_cfg_rate".
						BasicTypeInfo _basicTypeInfo = new BasicTypeInfo(f, _name);
						WidgetClass _xifexpression_1 = null;
						if (Objects.equal(wc, WidgetClass.IN_ARG)) {
							_xifexpression_1 = WidgetClass.IN_STRUCT;
						} else {
							_xifexpression_1 = WidgetClass.OUT_STRUCT;
						}
						String _name_1 = elem.originalRef.getDerived().getName();
						String _plus = (_name_1 + "_");
						String _plus_1 = (_plus + elem.argName);
						String _guiElementsDescriptionForType = this.getGuiElementsDescriptionForType(nd, api, m, _basicTypeInfo, _xifexpression_1, _plus_1);
						_builder_1.append(_guiElementsDescriptionForType, "     ");
						_builder_1.newLineIfNotEmpty();
					}
					// Concatenating the builder calls its toString, so the field lines follow the
					// header text directly.
					result = (_with_collapsing_header + _builder_1);
					break;
				case UNKNOWN:
					result = nd.add_input_text(m, elem.argName, fullElemName, wc);
					break;
				default:
					result = nd.add_input_text(m, elem.argName, fullElemName, wc);
					break;
			}
		} else {
			// With no classifier, the argument is still shown as a text input, so every argument
			// gets a widget.
			result = nd.add_input_text(m, elem.argName, fullElemName, wc);
		}
		return result;
	}
	
	/**
	 * Returns a Python expression that reads back the widget created for the same element and
	 * converts it into the value the generated request expects. The naming and recursion here
	 * mirror getGuiElementsDescriptionForType exactly, so any change to widget ids must be made in
	 * both methods.
	 */
	protected String getGuidForType(final NameDecorator nd, final FInterface api, final FMethod m, final BasicTypeInfo elem, final WidgetClass wc, final String parentName) {
		String result = "";
		String fullElemName = Gen_Py_ClientApp_Gui_Py.getFullElemName(parentName, elem.argName);
		if (elem.extTypeClassifier != null) {
			switch (elem.extTypeClassifier) {
				case BASIC:
					// Every basic type is wrapped in Python int(). For a checkbox this turns
					// True/False into 1/0.
					boolean _equals = Objects.equal(elem.francaTypeId, FBasicTypeId.BOOLEAN);
					if (_equals) {
						StringConcatenation _builder = new StringConcatenation();
						_builder.append("int(get_value(\"");
						String _checkbox = nd.get_checkbox(m, elem.argName, fullElemName, wc);
						_builder.append(_checkbox);
						_builder.append("\"))");
						result = _builder.toString();
					} else {
						StringConcatenation _builder_1 = new StringConcatenation();
						_builder_1.append("int(get_value(\"");
						String _input_text = nd.get_input_text(m, elem.argName, fullElemName, wc);
						_builder_1.append(_input_text);
						_builder_1.append("\"))");
						result = _builder_1.toString();
					}
					break;
				case BYTEBUFFER:
					// A byte buffer's text is parsed as an integer array of elem.size entries by
					// the generated script's input parser.
					StringConcatenation _builder_2 = new StringConcatenation();
					_builder_2.append("parseUtils.inputParser.parseIntArray(get_value(\"");
					String _input_text_1 = nd.get_input_text(m, elem.argName, fullElemName, wc);
					_builder_2.append(_input_text_1);
					_builder_2.append("\"), ");
					_builder_2.append(elem.size);
					_builder_2.append(")");
					result = _builder_2.toString();
					break;
				case ARRAY:
					FType _derived = elem.originalRef.getDerived();
					// An enum array becomes a list comprehension that builds one enum object from
					// each parsed integer.
					if ((_derived instanceof FEnumerationType)) {
						StringConcatenation _builder_3 = new StringConcatenation();
						_builder_3.append("[self.api.enum_");
						String _name = elem.originalRef.getDerived().getName();
						_builder_3.append(_name);
						_builder_3.append("(enumValue) for enumValue in parseUtils.inputParser.parseIntArray(get_value(\"");
						String _input_text_2 = nd.get_input_text(m, elem.argName, fullElemName, wc);
						_builder_3.append(_input_text_2);
						_builder_3.append("\"), ");
						_builder_3.append(elem.size);
						_builder_3.append(")]");
						result = _builder_3.toString();
					} else {
						FType _derived_1 = elem.originalRef.getDerived();
						if ((_derived_1 instanceof FStructType)) {
							// Collects the indices 0 to size-1 first, then emits one struct
							// constructor per index inside brackets. With size 0 no bracket is
							// written and the result is the empty string.
							final List<Integer> numList = new ArrayList<Integer>();
							for (int i = 0; (i < (elem.size).intValue()); i++) {
								numList.add(Integer.valueOf(i));
							}
							StringConcatenation _builder_4 = new StringConcatenation();
							boolean _isEmpty = true;
							for(final Integer i_1 : numList) {
								if (_isEmpty) {
									_isEmpty = false;
									_builder_4.append("[");
								} else {
									_builder_4.appendImmediate(", ", "");
								}
								// Each struct constructor starts on a new line after the opening
								// bracket or the separating comma.
								_builder_4.newLineIfNotEmpty();
								_builder_4.append("self.api.struct_");
								String _name_1 = elem.originalRef.getDerived().getName();
								_builder_4.append(_name_1);
								_builder_4.append("(");
								{
									boolean _isEmpty_1 = true;
									EList<FField> _elements = ((FStructType) elem.originalRef.getDerived()).getElements();
									for (final FField f : _elements) {
										if (_isEmpty_1) {
											_isEmpty_1 = false;
										} else {
											_builder_4.appendImmediate(", ", "");
										}
										String _name_2 = f.getName();
										String _plus = (_name_2 + "[");
										String _string = i_1.toString();
										String _plus_1 = (_plus + _string);
										String _plus_2 = (_plus_1 + "]");
										// Field names and parent names are built exactly as in the
										// widget method, e.g. "x[1]" under "Point_pts[1]", so each
										// get_input_text call names an existing widget.
										BasicTypeInfo _basicTypeInfo = new BasicTypeInfo(f, _plus_2);
										WidgetClass _xifexpression = null;
										if (Objects.equal(wc, WidgetClass.IN_ARG)) {
											_xifexpression = WidgetClass.IN_STRUCT;
										} else {
											_xifexpression = WidgetClass.OUT_STRUCT;
										}
										String _string_1 = i_1.toString();
										String _plus_3 = (elem.originalRef.getDerived().getName() + "_");
										String _plus_4 = (_plus_3 + elem.argName);
										String _plus_5 = (_plus_4 + "[");
										String _plus_6 = (_plus_5 + _string_1);
										String _plus_7 = (_plus_6 + "]");
										String _guidForType = this.getGuidForType(nd, api, m, _basicTypeInfo, _xifexpression, _plus_7);
										_builder_4.append(_guidForType);
									}
								}
								_builder_4.append(")");
							}
							if (!_isEmpty) {
								_builder_4.append("]");
							}
							result = _builder_4.toString();
						} else {
							// Arrays of other element types are parsed as integer arrays of
							// elem.size entries.
							StringConcatenation _builder_5 = new StringConcatenation();
							_builder_5.append("parseUtils.inputParser.parseIntArray(get_value(\"");
							String _input_text_3 = nd.get_input_text(m, elem.argName, fullElemName, wc);
							_builder_5.append(_input_text_3);
							_builder_5.append("\"), ");
							_builder_5.append(elem.size);
							_builder_5.append(")");
							result = _builder_5.toString();
						}
					}
					break;
				case STRING:
					// String values are passed on as the raw widget text, with no conversion.
					StringConcatenation _builder_6 = new StringConcatenation();
					_builder_6.append("get_value(\"");
					String _input_text_4 = nd.get_input_text(m, elem.argName, fullElemName, wc);
					_builder_6.append(_input_text_4);
					_builder_6.append("\")");
					result = _builder_6.toString();
					break;
				case ENUM:
					// The combo holds a symbolic name, which the API's enum class turns into its
					// value.
					StringConcatenation _builder_7 = new StringConcatenation();
					_builder_7.append("self.api.enum_");
					String _name = elem.originalRef.getDerived().getName();
					_builder_7.append(_name);
					_builder_7.append(".getValueBySymbolicName(get_value(\"");
					String _combo = nd.get_combo(m, elem.argName, fullElemName, elem.convertEnumListToPyList(elem.getEnumList(false, "")), wc);
					_builder_7.append(_combo);
					_builder_7.append("\"))");
					result = _builder_7.toString();
					break;
				case STRUCT:
					// Builds the struct by calling its constructor with positional arguments, one
					// per field in getElements order. A field that is itself a struct recurses
					// into a nested constructor call.
					StringConcatenation _builder_8 = new StringConcatenation();
					_builder_8.append("self.api.struct_");
					String _name_1 = elem.originalRef.getDerived().getName();
					_builder_8.append(_name_1);
					_builder_8.append("(");
					{
						boolean _isEmpty_1 = true;
						EList<FField> _elements = ((FStructType) elem.originalRef.getDerived()).getElements();
						for (final FField f : _elements) {
							if (_isEmpty_1) {
								_isEmpty_1 = false;
							} else {
								_builder_8.appendImmediate(", ", "");
							}
							String _name_2 = f.getName();
							BasicTypeInfo _basicTypeInfo = new BasicTypeInfo(f, _name_2);
							WidgetClass _xifexpression = null;
							if (Objects.equal(wc, WidgetClass.IN_ARG)) {
								_xifexpression = WidgetClass.IN_STRUCT;
							} else {
								_xifexpression = WidgetClass.OUT_STRUCT;
							}
							String _name_3 = elem.originalRef.getDerived().getName();
							String _plus = (_name_3 + "_");
							String _plus_1 = (_plus + elem.argName);
							String _guidForType = this.getGuidForType(nd, api, m, _basicTypeInfo, _xifexpression, _plus_1);
							_builder_8.append(_guidForType);
						}
					}
					_builder_8.append(")");
					result = _builder_8.toString();
					break;
				case UNKNOWN:
					// Unknown and unhandled classifiers read the raw text, matching the text input
					// the widget method creates for them.
					StringConcatenation _builder_9 = new StringConcatenation();
					_builder_9.append("get_value(\"");
					String _input_text_5 = nd.get_input_text(m, elem.argName, fullElemName, wc);
					_builder_9.append(_input_text_5);
					_builder_9.append("\")");
					result = _builder_9.toString();
					break;
				default:
					StringConcatenation _builder_10 = new StringConcatenation();
					_builder_10.append("get_value(\"");
					String _input_text_6 = nd.get_input_text(m, elem.argName, fullElemName, wc);
					_builder_10.append(_input_text_6);
					_builder_10.append("\")");
					result = _builder_10.toString();
					break;
			}
		} else {
			StringConcatenation _builder_11 = new StringConcatenation();
			_builder_11.append("get_value(\"");
			String _input_text_7 = nd.get_input_text(m, elem.argName, fullElemName, wc);
			_builder_11.append(_input_text_7);
			_builder_11.append("\")");
			result = _builder_11.toString();
		}
		return result;
	}
	
	/**
	 * Emits the Python class gui_<method>, a subclass of GuiHelpers.BaseCommand. Its
	 * populateCommandGui method builds the widgets, and its sendCbk method collects the input
	 * values, sends the request and shows the reply. Indentation written here determines Python
	 * block structure, so the space counts must stay consistent.
	 */
	protected String genGuiClassForMethod(final NameDecorator nd, final FInterface api, final FMethod m) {
		// Input arguments are flattened by the companion client-app generator, and this list sets
		// the order of both the widgets and the request arguments.
		ArrayList<BasicTypeInfo> inArgList = Gen_Py_ClientApp_Py.getFlattenedArgList(m.getInArgs());
		Gen_Py_ClientApp_Py.getFlattenedArgList(m.getOutArgs());
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("class gui_");
		String _name = m.getName();
		_builder.append(_name);
		_builder.append("(GuiHelpers.BaseCommand):");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append("def __init__(self, api):");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("super().__init__(\"");
		String _name_1 = m.getName();
		_builder.append(_name_1, "        ");
		_builder.append("\")");
		_builder.newLineIfNotEmpty();
		_builder.append("        ");
		_builder.append("self.api = api");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("def populateCommandGui(self):");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("with tree_node(self.name):");
		_builder.newLine();
		_builder.append("            ");
		// Line breaks are removed and runs of whitespace collapse to one space, so "Sets\n  the
		// speed" becomes "Sets the speed" and fits in one line of Python.
		String _replaceAll = GenericHelpers.getCommentDescription(m.getComment(), FAnnotationType.DESCRIPTION).replaceAll("[\n\r]", "").replaceAll("\\s+", " ");
		String _add_text = nd.add_text(m, _replaceAll, "", WidgetClass.MTH);
		_builder.append(_add_text, "            ");
		_builder.newLineIfNotEmpty();
		_builder.append("            ");
		_builder.append("add_separator()");
		_builder.newLine();
		_builder.newLine();
		// With no input arguments, no "input args" tree node is emitted at all.
		int _length = ((Object[])Conversions.unwrapArray(inArgList, Object.class)).length;
		boolean _greaterThan = (_length > 0);
		if (_greaterThan) {
			// The tree node sits at twelve spaces and each argument's widgets at sixteen, so the
			// arguments fall inside the node's with block.
			String _with_tree_node = nd.with_tree_node(m, "input args", "", WidgetClass.IN_ARGS);
			_builder.append("            ");
			_builder.append(_with_tree_node, "            ");
			_builder.newLineIfNotEmpty();
			for(final BasicTypeInfo arg : inArgList) {
				_builder.append("                ");
				String _guiElementsDescriptionForType = this.getGuiElementsDescriptionForType(nd, api, m, arg, WidgetClass.IN_ARG, "");
				_builder.append(_guiElementsDescriptionForType, "                ");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.newLine();
		_builder.append("            ");
		// The send button is bound to self.sendCbk, the method emitted further down in this class.
		String _add_button = nd.add_button(m, "send", "", WidgetClass.BTNSEND, "self.sendCbk");
		_builder.append(_add_button, "            ");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("            ");
		_builder.append("add_separator()");
		_builder.newLine();
		_builder.newLine();
		_builder.append("            ");
		// The output widget id is "output_<method>", and sendCbk writes to the same id; both
		// strings must change together.
		_builder.append("add_input_text(\"output_");
		String _name_2 = m.getName();
		_builder.append(_name_2, "            ");
		_builder.append("\", label=\"command output\", multiline = True, readonly = True)");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("def sendCbk(self, sender, data):");
		_builder.newLine();
		// Writes a Python comment that lists the flattened argument names; Python accepts comments
		// at any indentation.
		_builder.append("                    ");
		_builder.append("# ");
		String _name_3 = m.getName();
		_builder.append(_name_3, "                    ");
		_builder.append("(");
		{
			ArrayList<BasicTypeInfo> _flattenedArgList = Gen_Py_ClientApp_Py.getFlattenedArgList(m.getInArgs());
			boolean _first = true;
			for(final BasicTypeInfo arg_1 : _flattenedArgList) {
				if (_first) {
					_first=false;
				} else {
					_builder.appendImmediate(", ", "                    ");
				}
				_builder.append(arg_1.argName, "                    ");
			}
		}
		_builder.append(")");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("        ");
		_builder.append("try:");
		_builder.newLine();
		_builder.append("            ");
		_builder.append("set_value(\"output_");
		String _name_4 = m.getName();
		_builder.append(_name_4, "            ");
		_builder.append("\", \"waiting for reply...\")");
		_builder.newLineIfNotEmpty();
		_builder.append("            ");
		// The request is built by the API's req_<method> call. Its arguments are the
		// getGuidForType expressions, in the same order as the widgets, and it runs with a
		// ten-second timeout.
		_builder.append("cmdResponse = libMAC.MacComm.executeCommand(self.api, self.api.req_");
		String _name_5 = m.getName();
		_builder.append(_name_5, "            ");
		_builder.append("(");
		{
			int _length_1 = ((Object[])Conversions.unwrapArray(inArgList, Object.class)).length;
			boolean _greaterThan_1 = (_length_1 > 0);
			if (_greaterThan_1) {
				{
					boolean _first_1 = true;
					for(final BasicTypeInfo arg_2 : inArgList) {
						if (_first_1) {
							_first_1=false;
						} else {
							_builder.appendImmediate(", ", "            ");
						}
						String _guidForType = this.getGuidForType(nd, api, m, arg_2, WidgetClass.IN_ARG, "");
						_builder.append(_guidForType, "            ");
					}
				}
			}
		}
		_builder.append("), timeout=10)");
		_builder.newLineIfNotEmpty();
		_builder.append("            ");
		_builder.append("set_value(\"output_");
		String _name_6 = m.getName();
		_builder.append(_name_6, "            ");
		// The reply is parsed and formatted into the output widget, and the last response is then
		// cleared.
		_builder.append("\", libMAC.MacComm.formatResponse(self.api, self.api.resp_parse(cmdResponse)))");
		_builder.newLineIfNotEmpty();
		_builder.append("            ");
		_builder.append("libMAC.MacComm.clearLastResponse()");
		_builder.newLine();
		_builder.append("        ");
		// Any exception is only printed, so the output widget keeps "waiting for reply..." if the
		// failure comes after that text is set.
		_builder.append("except Exception as e:");
		_builder.newLine();
		_builder.append("            ");
		_builder.append("print(f\'Communication failure: {e}\')");
		_builder.newLine();
		return _builder.toString();
	}
	
	/**
	 * Assembles the whole script in a fixed order: imports, method classes, instances, then the
	 * window. Python needs each class defined before the line that instantiates it. One
	 * NameDecorator serves every method so widget names stay consistent across the file.
	 */
	public String generate(final FInterface api) {
		final NameDecorator nd = new NameDecorator(api);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("from dearpygui.core import *");
		_builder.newLine();
		_builder.append("from dearpygui.simple import *");
		_builder.newLine();
		_builder.append("import GuiHelpers");
		_builder.newLine();
		_builder.append("import binascii");
		_builder.newLine();
		// Imports the module "<Api>ClientApp", which is also the module that supplies the API
		// object below.
		_builder.append("import ");
		String _name = api.getName();
		_builder.append(_name);
		_builder.append("ClientApp");
		_builder.newLineIfNotEmpty();
		_builder.append("import inputParser as parseUtils");
		_builder.newLine();
		_builder.append("import libMAC");
		_builder.newLine();
		_builder.newLine();
		EList<FMethod> _methods = api.getMethods();
		for (final FMethod m : _methods) {
			String _genGuiClassForMethod = this.genGuiClassForMethod(nd, api, m);
			_builder.append(_genGuiClassForMethod);
			_builder.newLineIfNotEmpty();
		}
		_builder.newLine();
		_builder.append("mainWindowTitle = \"CommandWindow\"");
		_builder.newLine();
		_builder.newLine();
		// The filter object is stored under the key "widgetFilter" and is also held in widgetFlt
		// for registration below.
		_builder.append("widgetFlt = GuiHelpers.WidgetFilter()");
		_builder.newLine();
		_builder.append("add_data(\"widgetFilter\", widgetFlt)");
		_builder.newLine();
		_builder.newLine();
		// "Pump" gives ifApi = PumpClientApp.FP_API_PUMP(), so every command instance shares one
		// API object.
		_builder.append("ifApi = ");
		String _name_1 = api.getName();
		_builder.append(_name_1);
		_builder.append("ClientApp.FP_API_");
		String _upperCase = api.getName().toUpperCase();
		_builder.append(_upperCase);
		_builder.append("()");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		EList<FMethod> _methods_1 = api.getMethods();
		// Each instance has the same name as its class, gui_<method>, and is built with the shared
		// API object.
		for (final FMethod m_1 : _methods_1) {
			_builder.append("gui_");
			String _name_2 = m_1.getName();
			_builder.append(_name_2);
			_builder.append(" = gui_");
			String _name_3 = m_1.getName();
			_builder.append(_name_3);
			_builder.append("(ifApi)");
			_builder.newLineIfNotEmpty();
		}
		_builder.newLine();
		_builder.append("with window(mainWindowTitle):");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("add_input_text(\"command filter\", callback=GuiHelpers.onCmdFilterChange, hint=\"Type here to filter commmands\", label=\"\")");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("with tab_bar(\"InterfaceTabs\"):");
		_builder.newLine();
		_builder.append("        ");
		String _name_4 = api.getName();
		String _plus = ("Interface " + _name_4);
		// The interface tab has no method, so null is passed. Its header is at eight spaces and
		// the per-method lines at twelve, which places them inside the tab.
		String _with_tab = nd.with_tab(null, _plus, "", WidgetClass.INTF);
		_builder.append(_with_tab, "        ");
		_builder.newLineIfNotEmpty();
		EList<FMethod> _methods_2 = api.getMethods();
		// For each method, the instance's GUI id is registered with the filter and its widgets are
		// built inside the tab, in interface method order.
		for (final FMethod m_2 : _methods_2) {
			_builder.append("            ");
			_builder.append("widgetFlt.addWidgetToFilterList(gui_");
			String _name_5 = m_2.getName();
			_builder.append(_name_5, "            ");
			_builder.append(".getGuiId())");
			_builder.newLineIfNotEmpty();
			_builder.append("            ");
			_builder.append("gui_");
			String _name_6 = m_2.getName();
			_builder.append(_name_6, "            ");
			_builder.append(".populateCommandGui()");
			_builder.newLineIfNotEmpty();
		}
		_builder.newLine();
		// Starts the GUI with the command window, whose title was assigned above, as the primary
		// window.
		_builder.append("start_dearpygui(primary_window=mainWindowTitle)");
		_builder.newLine();
		return _builder.toString();
	}
}
