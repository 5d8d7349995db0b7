/*
 * Generates Franca IDL text for the data cache's input/output interface from a Franca interface
 * model. generate writes a fixed frame: the package, an import of the data types package named by
 * the deployment, a description carrying the deployed protocol id, and two status enumerations. It
 * then inserts the method list from genGetSetFunctions. That method walks the interface's
 * attributes in model order and emits a get_ method for each readable attribute and a set_ method
 * for each writable one. getTypeName turns each attribute's type reference into the type name
 * written in the IDL.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FBasicTypeId;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeRef;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

public class Gen_DC_IO_FIDL extends BasicGenerator{

	public Gen_DC_IO_FIDL(FInterface api) {
		super(api);
	}

	public Gen_DC_IO_FIDL(FDInterface fdapi) {
		super(fdapi);
	}

	public String getName() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("DataCache_IO_FIDL_Generator");
		_builder.newLine();
		return _builder.toString();
	}

	public String getDescription() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Data Cache Input/Output FIDL Generator");
		_builder.newLine();
		return _builder.toString();
	}

	public String getFileName(FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("datacache_io.fidl");
		return _builder.toString();
	}

	public String getFolderName(FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		return _builder.toString();
	}

	protected String getIfDefNameForFile(final String fname) {
		StringConcatenation _builder = new StringConcatenation();
		String _upperCase = fname.toUpperCase();
		String _replace = _upperCase.replace(".", "_");
		_builder.append(_replace);
		return _builder.toString();
	}

	/**
	 * When the predefined basic type is the one named "undefined", the derived type's name is
	 * written; otherwise the basic type's own name is used.
	 */
	protected String getTypeName(final FTypeRef typeRef) {
		String typeName = "";
		FBasicTypeId _predefined = typeRef.getPredefined();
		String _name = _predefined.getName();
		// compareTo returning 0 means the two strings are equal.
		int _compareTo = _name.compareTo("undefined");
		boolean _equals = (_compareTo == 0);
		if (_equals) {
			FType _derived = typeRef.getDerived();
			String _name_1 = _derived.getName();
			typeName = _name_1;
		} else {
			FBasicTypeId _predefined_1 = typeRef.getPredefined();
			String _name_2 = _predefined_1.getName();
			typeName = _name_2;
		}
		return typeName;
	}

	protected String genGetSetFunctions(final FInterface api) {
		// One counter numbers getters and setters together in the order they are emitted, so ids
		// within the interface are consecutive and unique. For example, a read-write attribute a
		// followed by a readonly attribute b gives get_a id 0, set_a id 1 and get_b id 2.
		int funcId = 0;
		String res = "";
		final EList<FAttribute> attributes = api.getAttributes();
		// Methods appear in the same order as the attributes in the model; reordering attributes
		// renumbers every later id.
		for (final FAttribute attr : attributes) {
			{
				boolean _isNoRead = attr.isNoRead();
				boolean _not = (!_isNoRead);
				// An attribute marked noRead gets no getter, and funcId does not advance for it.
				if (_not) {
					String _res = res;
					StringConcatenation _builder = new StringConcatenation();
					_builder.append("<** @description: Requests ");
					String _name = attr.getName();
					_builder.append(_name, "");
					_builder.append(" from the data cache");
					_builder.newLineIfNotEmpty();
					_builder.append("    ");
					_builder.append("@details: id = ");
					// The id is taken before the increment at the end of this block, so the first
					// emitted method gets id 0.
					String _string = Integer.valueOf(funcId).toString();
					_builder.append(_string, "    ");
					_builder.newLineIfNotEmpty();
					_builder.append("**>");
					_builder.newLine();
					_builder.append("method get_");
					_builder.append(_name, "");
					_builder.newLineIfNotEmpty();
					_builder.append("{");
					_builder.newLine();
					_builder.append("    ");
					_builder.append("out");
					_builder.newLine();
					_builder.append("    ");
					_builder.append("{");
					_builder.newLine();
					_builder.append("        ");
					// The getter's out block carries the attribute's value plus a DCDataStatus
					// from the enumeration that generate declares.
					String _typeName = this.getTypeName(attr.getType());
					_builder.append(_typeName, "        ");
					_builder.append(" output_data");
					_builder.newLineIfNotEmpty();
					_builder.append("        ");
					_builder.append("DCDataStatus status");
					_builder.newLine();
					_builder.append("    ");
					_builder.append("}");
					_builder.newLine();
					_builder.append("}");
					_builder.newLine();
					_builder.newLine();
					// Each method text ends with a blank line, so consecutive methods are
					// separated by one empty line.
					res = (_res + _builder);
					funcId++;
				}
			}
			boolean _isReadonly = attr.isReadonly();
			boolean _not_1 = (!_isReadonly);
			// A readonly attribute gets no setter; otherwise a set_ method follows the attribute's
			// getter, with the next id.
			if (_not_1) {
				String _res_1 = res;
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("<** @description: Updates ");
				String _name_1 = attr.getName();
				_builder_1.append(_name_1, "");
				_builder_1.append(" to the data cache");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("    ");
				_builder_1.append("@details: id = ");
				String _string_1 = Integer.valueOf(funcId).toString();
				_builder_1.append(_string_1, "    ");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("**>");
				_builder_1.newLine();
				_builder_1.append("method set_");
				_builder_1.append(_name_1, "");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("{");
				_builder_1.newLine();
				_builder_1.append("    ");
				_builder_1.append("in");
				_builder_1.newLine();
				_builder_1.append("    ");
				_builder_1.append("{");
				_builder_1.newLine();
				_builder_1.append("        ");
				// The setter's input uses the same type name as the getter's output, while its out
				// block reports only a DCDataUpdateStatus.
				String _typeName_1 = this.getTypeName(attr.getType());
				_builder_1.append(_typeName_1, "        ");
				_builder_1.append(" input_data");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("    ");
				_builder_1.append("}");
				_builder_1.newLine();
				_builder_1.append("    ");
				_builder_1.append("out");
				_builder_1.newLine();
				_builder_1.append("    ");
				_builder_1.append("{");
				_builder_1.newLine();
				_builder_1.append("        ");
				_builder_1.append("DCDataUpdateStatus status");
				_builder_1.newLine();
				_builder_1.append("    ");
				_builder_1.append("}");
				_builder_1.newLine();
				_builder_1.append("}");
				_builder_1.newLine();
				_builder_1.newLine();
				res = (_res_1 + _builder_1);
				funcId++;
			}
		}
		// Returns an empty string when the interface has no attributes or every attribute is both
		// noRead and readonly.
		return res;
	}

	public String generate(final FInterface api) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("package evvevel.pf.DataCache");
		_builder.newLine();
		_builder.newLine();
		_builder.append("import evvevel.pf.");
		// The same package name forms both the imported namespace and the imported file name. A
		// name X gives evvevel.pf.X.* from "X.fidl".
		String _dC_IO_DataTypesPackageName = deploy.getDC_IO_DataTypesPackageName(api);
		_builder.append(_dC_IO_DataTypesPackageName, "");
		_builder.append(".* from \"");
		String _dC_IO_DataTypesPackageName_1 = deploy.getDC_IO_DataTypesPackageName(api);
		_builder.append(_dC_IO_DataTypesPackageName_1, "");
		_builder.append(".fidl\"");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("<** @description: DataCache Input/Output services description");
		_builder.newLine();
		_builder.newLine();
		_builder.append("                  ");
		_builder.append("More details on the actual concept is provided here:");
		_builder.newLine();
		_builder.append("                  ");
		_builder.append("https://wiki.example/spaces/SPE/pages/1986953217/Data+Cache+DC");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("@details: id = ");
		// The protocol id comes from the deployment and is written into the description's details
		// line, not into any method.
		Integer _dC_IO_ProtocolID = deploy.getDC_IO_ProtocolID(api);
		_builder.append(_dC_IO_ProtocolID, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("**>");
		_builder.newLine();
		_builder.newLine();
		_builder.append("interface data_cache");
		_builder.newLine();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		// The interface version is fixed at 0.1 whatever the model holds.
		_builder.append("version { major 0 minor 1 }");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		// Both enumerations are fixed text; every generated get_ method refers to DCDataStatus and
		// every set_ method to DCDataUpdateStatus.
		_builder.append("enumeration DCDataStatus");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("{");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("NOT_INITIALIZED");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("OK");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("INIT");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("TOUT");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("}");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("enumeration DCDataUpdateStatus");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("{");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("ERROR");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("OK");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("}");
		_builder.newLine();
		_builder.newLine();
		// The literal four spaces indent only the first line of the method list; passing the same
		// indentation to append also indents every later line, so the whole list sits inside the
		// interface braces.
		_builder.append("    ");
		String _genGetSetFunctions = this.genGetSetFunctions(api);
		_builder.append(_genGetSetFunctions, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		_builder.newLine();
		return _builder.toString();
	}
}
