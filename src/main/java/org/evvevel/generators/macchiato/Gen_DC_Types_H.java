/*
 * Builds the text of the C header for the DataCache from a Franca interface. `generate` wraps
 * everything in an include guard and a C++ `extern "C"` block and includes `stdint.h`, `stdbool.h`
 * and the config header named by `Gen_DC_Cfg_H`. It then appends, in order, the type section from
 * `gen_types`, the init and task prototypes, the per-attribute get/set prototypes from
 * `gen_func_prototypes`, and the fixed raw-access prototypes. The order of `api.getAttributes()`
 * sets the order of the ID defines, attribute typedefs, index enum members and prototypes. Static
 * helpers turn one attribute into a name or prototype, so other generators can use them without an
 * instance.
 */
package org.evvevel.generators.macchiato;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FType;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public class Gen_DC_Types_H extends BasicGenerator {
  public Gen_DC_Types_H(final FInterface api) {
    super(api);
  }
  
  public Gen_DC_Types_H(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * The returned name ends with a line break, because `newLine()` runs after the text.
   */
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("DataCache_Types_Header_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Like `getName`, the description ends with a line break.
   */
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Data Cache public header generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Get the name of the C header file containing type definitions
   */
  public static String getTypesHFileName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("datacache.h");
    return _builder.toString();
  }
  
  /**
   * Ignores `api`: every interface maps to the same header name from `getTypesHFileName`.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    String _typesHFileName = Gen_DC_Types_H.getTypesHFileName();
    _builder.append(_typesHFileName);
    return _builder.toString();
  }
  
  /**
   * Returns an empty string for every interface.
   */
  @Override
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }
  
  /**
   * Build an include guard name from a file name (upper case, dots replaced by underscores)
   */
  protected String getIfDefNameForFile(final String fname) {
    StringConcatenation _builder = new StringConcatenation();
    String _replace = fname.toUpperCase().replace(".", "_");
    _builder.append(_replace);
    return _builder.toString();
  }
  
  /**
   * Generate a data type as a C data type definition
   */
  private CharSequence gen_type(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    {
      // Franca reports the predefined basic type as "undefined" when the reference points to a
      // user-defined type. In that case the definition is generated from the derived type instead
      // of from the reference, unless gen_types has already emitted it with the interface's types
      // or with an earlier attribute of the same type.
      final FType derived = attr.getType().getDerived();
      final FInterface api = ((FInterface) attr.eContainer());
      // Takes the attributes declared before this one. For the first attribute, `indexOf` gives 0,
      // so the sublist is empty and no attribute counts as earlier.
      final List<FAttribute> earlier = api.getAttributes().subList(0, api.getAttributes().indexOf(attr));
      // `compareTo` returns 0 only when the predefined type's name is exactly "undefined", which
      // selects the derived-type branch.
      int _compareTo = attr.getType().getPredefined().getName().compareTo("undefined");
      boolean _tripleEquals = (_compareTo == 0);
      if (_tripleEquals) {
        // The check uses identity (`==`) on the derived type. Example: attributes A and B both
        // refer to struct S, which is not in `api.getTypes()`. A emits the S typedef and B emits
        // nothing; if S were in the interface types, neither would emit it.
        boolean _emitted = (api.getTypes().contains(derived) || IterableExtensions.<FAttribute>exists(earlier, (FAttribute a) -> (a.getType().getDerived() == derived)));
        if ((!_emitted)) {
          String _genCTypeDef = Gen_C_Helpers.genCTypeDef(derived);
          _builder.append(_genCTypeDef);
          _builder.newLineIfNotEmpty();
        }
      } else {
        // A predefined basic type is passed to `genCTypeDef` as the type reference itself rather
        // than a derived type.
        String _genCTypeDef_1 = Gen_C_Helpers.genCTypeDef(attr.getType());
        _builder.append(_genCTypeDef_1);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Generate an enum type element
   */
  public static String get_enum_name(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("DC_DID_");
    String _upperCase = attr.getName().toUpperCase();
    _builder.append(_upperCase);
    return _builder.toString();
  }
  
  /**
   * Example: "Speed" gives "#define DC_ATTR_ID_SPEED " followed by the ID formatted from the
   * attribute's comment. An attribute whose comment yields no usable ID depends on what
   * `getCommentDetails` returns.
   */
  public static String define_data_id(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#define DC_ATTR_ID_");
    String _upperCase = attr.getName().toUpperCase();
    _builder.append(_upperCase);
    _builder.append(" ");
    String _formattedId = GenericHelpers.getCommentDetails(attr.getComment()).getFormattedId();
    _builder.append(_formattedId);
    return _builder.toString();
  }
  
  /**
   * Generate a data attribute in a form compatible with C naming conventions
   */
  public static String getAttrName(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    String _lowerCase = attr.getName().toLowerCase();
    _builder.append(_lowerCase);
    return _builder.toString();
  }
  
  /**
   * Get DC get function prototype for a given attribute
   */
  public static String getDCGetFuncPrototype(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("dc_data_status_t dc_get_");
    String _attrName = Gen_DC_Types_H.getAttrName(attr);
    _builder.append(_attrName);
    _builder.append("(");
    String _cTypeName = Gen_C_Helpers.getCTypeName(attr.getType());
    _builder.append(_cTypeName);
    _builder.append(" * const p_data)");
    return _builder.toString();
  }
  
  /**
   * Get DC set function prototype for a given attribute
   */
  public static String getDCSetFuncPrototype(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void dc_set_");
    String _attrName = Gen_DC_Types_H.getAttrName(attr);
    _builder.append(_attrName);
    _builder.append("(");
    String _cTypeName = Gen_C_Helpers.getCTypeName(attr.getType());
    _builder.append(_cTypeName);
    _builder.append(" * const p_new_data)");
    return _builder.toString();
  }
  
  /**
   * Returns a Doxygen block followed by the prototype without its semicolon; `generate` appends
   * the semicolon.
   */
  public static String getInitFuncPrototype() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Init routine for the DataCache component");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("void dc_init(void)");
    return _builder.toString();
  }
  
  /**
   * Same pattern as `getInitFuncPrototype`: doc block plus a prototype that `generate` terminates.
   */
  public static String getTaskFuncPrototype() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Main Data Cache task function");
    _builder.newLine();
    _builder.append("* @warning Should not be called too often because it locks the data in order to modify it and");
    _builder.newLine();
    _builder.append("*          could interfere with the set/get operations called by DC clients.");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("void dc_task(void)");
    return _builder.toString();
  }
  
  /**
   * Emits, in order: the status enum, the input-type enum, one ID define per attribute, the
   * interface's own types, the attribute types, and the index enum. The interface types must come
   * before the attribute types because `gen_type` skips any type already listed in
   * `api.getTypes()`.
   */
  protected CharSequence gen_types(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Type definitions");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("typedef enum");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // Explicit values 0 to 3 fix the numeric status codes that `dc_get_*` functions return.
    _builder.append("DC_NOT_INITIALIZED = 0,       // DC has not yet been initialised, so the data provided may not be relevant");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_DATA_STATUS_OK = 1,        // the data has been updated by its producer in the configured time period");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_DATA_STATUS_INIT = 2,      // the data is initialised with ROM values by DC and has not yet been updated");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_DATA_STATUS_TOUT = 3       // the data expected update period has not been respected");
    _builder.newLine();
    _builder.append("} dc_data_status_t;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("typedef enum");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_DATA_INPUT_INTERNAL,       // data is fed to the DataCache by internal components");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_DATA_INPUT_EXTERNAL,       // data is fed to the DataCache externally, e.g. simulation interface");
    _builder.newLine();
    _builder.append("    ");
    // `DC_DATA_INPUT_MAX` takes the value 2 from C enum numbering, one past the two input kinds.
    _builder.append("DC_DATA_INPUT_MAX");
    _builder.newLine();
    _builder.append("} dc_data_input_t;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("// Define internal data attribute ID as specified in the FIDL file ");
    _builder.newLine();
    {
      EList<FAttribute> _attributes = api.getAttributes();
      // One `#define` per attribute, in declaration order.
      for(final FAttribute attr : _attributes) {
        String _define_data_id = Gen_DC_Types_H.define_data_id(attr);
        _builder.append(_define_data_id);
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    {
      EList<FType> _types = api.getTypes();
      // Each type declared directly in the interface is emitted once here.
      for(final FType t : _types) {
        String _genCTypeDef = Gen_C_Helpers.genCTypeDef(t);
        _builder.append(_genCTypeDef);
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    {
      EList<FAttribute> _attributes_1 = api.getAttributes();
      // `gen_type` may return empty text for an attribute whose derived type was already emitted;
      // `newLineIfNotEmpty` then adds no line.
      for(final FAttribute attr_1 : _attributes_1) {
        CharSequence _gen_type = this.gen_type(attr_1);
        _builder.append(_gen_type);
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    _builder.append("// Enum type to access the datacache structure with the index");
    _builder.newLine();
    _builder.append("typedef enum");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    {
      // Builds a comma-separated list of enum names and then adds a trailing comma so that
      // `DC_DID_MAX` can follow. Example: attributes A and B give "DC_DID_A,", "DC_DID_B," and
      // then "DC_DID_MAX". With no attributes, only `DC_DID_MAX` is written. The second argument
      // keeps the four-space indent on continued lines.
      EList<FAttribute> _attributes_2 = api.getAttributes();
      boolean _hasElements = false;
      for(final FAttribute attr_2 : _attributes_2) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          // `appendImmediate` places the separator directly after the previous name, before any
          // trailing whitespace already in the builder.
          _builder.appendImmediate(",\n", "    ");
        }
        String _get_enum_name = Gen_DC_Types_H.get_enum_name(attr_2);
        _builder.append(_get_enum_name, "    ");
      }
      if (_hasElements) {
        _builder.append(",", "    ");
      }
    }
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Because C enums start at 0, `DC_DID_MAX` equals the number of attributes: with three
    // attributes, it is 3.
    _builder.append("DC_DID_MAX");
    _builder.newLine();
    _builder.append("} dc_did_id;");
    _builder.newLine();
    _builder.newLine();
    return _builder;
  }
  
  /**
   * For each attribute, emits a getter unless it is `noRead` and a setter unless it is `readonly`.
   * A blank line always follows, even when both prototypes are skipped.
   */
  protected String gen_func_prototypes(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    {
      EList<FAttribute> _attributes = api.getAttributes();
      for(final FAttribute attr : _attributes) {
        {
          boolean _isNoRead = attr.isNoRead();
          boolean _not = (!_isNoRead);
          if (_not) {
            String _dCGetFuncPrototype = Gen_DC_Types_H.getDCGetFuncPrototype(attr);
            _builder.append(_dCGetFuncPrototype);
            _builder.append(";");
            _builder.newLineIfNotEmpty();
          }
        }
        {
          boolean _isReadonly = attr.isReadonly();
          boolean _not_1 = (!_isReadonly);
          if (_not_1) {
            String _dCSetFuncPrototype = Gen_DC_Types_H.getDCSetFuncPrototype(attr);
            _builder.append(_dCSetFuncPrototype);
            _builder.append(";");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.newLine();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Fixed text that does not depend on the interface. It uses `dc_did_id`, `dc_data_input_t` and
   * `dc_data_status_t`, so in the header it must come after the `gen_types` output.
   */
  protected String gen_common_getset_functions() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Provides raw data access to individual data cache entries.");
    _builder.newLine();
    _builder.append("* @param id identifier of the DC entry to access");
    _builder.newLine();
    _builder.append("* @param p_data a pointer to the buffer where the DC entry bytes shall be written");
    _builder.newLine();
    _builder.append("* @param user_buf_size size in bytes of the user-provided buffer");
    _builder.newLine();
    _builder.append("* @param start_offset initial offset where to copy from");
    _builder.newLine();
    _builder.append("* @param bytes_to_read number of bytes to read starting from start_offset position");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("* @return DC entry data status");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("* @note Users have to provide a buffer >= to the size of the DC entry, otherwise the");
    _builder.newLine();
    _builder.append("*       operation will assert if debugging is turned on.");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("dc_data_status_t dc_get_raw_data(const dc_did_id id,");
    _builder.newLine();
    _builder.append("                                 ");
    _builder.append("void * const p_data,");
    _builder.newLine();
    _builder.append("                                 ");
    _builder.append("const uint32_t user_buf_size,");
    _builder.newLine();
    _builder.append("                                 ");
    _builder.append("const uint32_t start_offset,");
    _builder.newLine();
    _builder.append("                                 ");
    _builder.append("const uint32_t bytes_to_read);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Used to update a DC entry as a binary blob.");
    _builder.newLine();
    _builder.append("* @param input_type identifies how data is fed to the DataCache (e.g. internally by the system or through a simulation interface)");
    _builder.newLine();
    _builder.append("* @param id identifier of the DC entry to update");
    _builder.newLine();
    _builder.append("* @param p_new_data a pointer to the buffer where the new DC entry data shall be copied from");
    _builder.newLine();
    _builder.append("* @param data_size size in bytes of the user-provided buffer");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("void dc_set_raw_data(const dc_data_input_t input_type, const dc_did_id id, const void * const p_new_data, const uint32_t data_size);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Provides the size in bytes of a DC entry given its unique id");
    _builder.newLine();
    _builder.append("* @param id identifier of the requested DC entry");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("* @return size in bytes of the DC binary block");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("uint32_t dc_get_data_size(const dc_did_id id);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Provides the internal item index based on the data attribute idenitifier defined in your FIDL file");
    _builder.newLine();
    _builder.append("* @param type_id ID from FIDL file for the corresponding DataCache attribute entry");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("* @return internal ID which can directly be used with DataCache APIs");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("dc_did_id dc_get_index_by_data_id(const uint16_t attr_id);");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/*!");
    _builder.newLine();
    _builder.append("* @brief Sets the input mode for one or all DataCache entries.");
    _builder.newLine();
    _builder.append("* @param id ID from FIDL file for the corresponding DataCache attribute entry");
    _builder.newLine();
    _builder.append("*           (if DC_DID_MAX specified, all entries get updated)");
    _builder.newLine();
    _builder.append("* @param input_type specifies the input type to use for the specified entry");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.append("void dc_set_input_mode(const dc_did_id id, dc_data_input_t input_type);");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String generate(final FInterface api) {
    String result = null;
    // The guard name comes from `Gen_C_Helpers`, applied to this generator's file name. With
    // "datacache.h", the guard is "DATACACHE_H" if that helper uppercases and replaces dots the
    // way the local `getIfDefNameForFile` does.
    String _ifDefNameForFile = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
    final String ifdefName = _ifDefNameForFile;
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#ifdef __cplusplus");
    _builder.newLine();
    _builder.append("extern \"C\" {");
    _builder.newLine();
    _builder.append("#endif  // #ifdef __cplusplus");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#include <stdint.h>");
    _builder.newLine();
    _builder.append("#include <stdbool.h>");
    _builder.newLine();
    _builder.append("#include \"");
    // The header includes the config header by its generated file name, so both files must be
    // produced into locations where this relative include resolves.
    String _cfgHFileName = Gen_DC_Cfg_H.getCfgHFileName();
    _builder.append(_cfgHFileName);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _gen_types = this.gen_types(api);
    _builder.append(_gen_types);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("DataCache function prototypes");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _initFuncPrototype = Gen_DC_Types_H.getInitFuncPrototype();
    _builder.append(_initFuncPrototype);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    String _taskFuncPrototype = Gen_DC_Types_H.getTaskFuncPrototype();
    _builder.append(_taskFuncPrototype);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _gen_func_prototypes = this.gen_func_prototypes(api);
    _builder.append(_gen_func_prototypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _gen_common_getset_functions = this.gen_common_getset_functions();
    _builder.append(_gen_common_getset_functions);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("Shared defines");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // Closes the `extern "C"` block opened at the top; both halves are guarded by `__cplusplus`,
    // so plain C compilers see neither.
    _builder.append("#ifdef __cplusplus");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.append("#endif  // #ifdef __cplusplus");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#endif  // #ifndef ");
    _builder.append(ifdefName);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    result = _builder.toString();
    return result;
  }
}
