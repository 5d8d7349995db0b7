/*
 * Generates the C source of a data cache from a Franca interface as text. generate writes the
 * includes and configuration macros, then the entry table from gen_entries, then dc_init and the
 * periodic task, then the per-attribute accessors from gen_attr_functions and the fixed functions
 * from gen_common_functions, all appended into one StringConcatenation. In the generated C, the
 * accessors read and write entry data through dc_get_raw_data and dc_set_raw_data on the shared
 * dc_entries table under DC_LOCK. A write is accepted only from the entry's configured input, and
 * the task marks OK entries whose last write is too old as TOUT. With DC_DATA_ACCESS_SYNC_ENABLED,
 * calls made before dc_init run without the lock, since dc_lock is still NULL, and until then
 * every entry reports DC_NOT_INITIALIZED.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * Generates datacache.c, the DataCache implementation, beside datacache.h: one static variable and
 * one table row per attribute, and the functions that Gen_DC_Types_H declares.
 */
@SuppressWarnings("all")
public class Gen_DC_C extends BasicGenerator {
  public Gen_DC_C(final FInterface api) {
    super(api);
  }
  
  public Gen_DC_C(final FDInterface fdapi) {
    super(fdapi);
  }
  
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    // getName and getDescription both end their text with a line break from newLine, unlike
    // getFileName, which returns the bare name.
    _builder.append("DataCache_Source_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Data Cache implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    // The name does not depend on api, so every interface maps to the same datacache.c.
    _builder.append("datacache.c");
    return _builder.toString();
  }
  
  @Override
  public String getFolderName(final FInterface api) {
    // Empty, so the file lands in the folder of datacache.h
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }
  
  /**
   * Name of the static variable holding an entry, e.g. "dc_data_batvolt"
   */
  private String getDataVarName(final FAttribute attr) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("dc_data_");
    String _attrName = Gen_DC_Types_H.getAttrName(attr);
    _builder.append(_attrName);
    return _builder.toString();
  }
  
  /**
   * The entry type, one variable per attribute and the entry table indexed by dc_did_id
   */
  protected CharSequence gen_entries(final FInterface api) {
    // The struct is emitted before the variables and the table that use it; its field order has to
    // match the positional initializer written per row below (p_data, size, attr_id, input,
    // status, timestamp).
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void * const p_data;        // entry data");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("const uint32_t size;        // size in bytes of the entry data");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("const uint32_t attr_id;     // attribute id from the FIDL file");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("dc_data_input_t input;      // the one input allowed to update the entry");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("dc_data_status_t status;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t timestamp;         // time of the last update");
    _builder.newLine();
    _builder.append("} dc_entry_t;");
    _builder.newLine();
    _builder.newLine();

    {
      EList<FAttribute> _attributes = api.getAttributes();
      // Each attribute gets one static C variable of its own C type, placed before the table
      // because each row takes its address and sizeof; the cache therefore stores values in their
      // native C layout.
      for(final FAttribute attr : _attributes) {
        _builder.append("static ");
        String _cTypeName = Gen_C_Helpers.getCTypeName(attr.getType());
        _builder.append(_cTypeName);
        _builder.append(" ");
        String _dataVarName = this.getDataVarName(attr);
        _builder.append(_dataVarName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    // DC_DID_MAX sizes the table, and the rows use designated initializers [enum] = {...}, so each
    // row lands at its enum index whatever order the attributes come in; an index without an
    // attribute is zero-filled, giving size 0.
    _builder.append("static dc_entry_t dc_entries[DC_DID_MAX] =");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    {
      // Every entry starts internal and DC_NOT_INITIALIZED until dc_init
      EList<FAttribute> _attributes_1 = api.getAttributes();
      for(final FAttribute attr_1 : _attributes_1) {
        // The name is computed once because each row uses it twice, for &var and for sizeof(var).
        final String dataVarName = this.getDataVarName(attr_1);
        _builder.append("    ");
        _builder.append("[");
        String _enum_name = Gen_DC_Types_H.get_enum_name(attr_1);
        _builder.append(_enum_name, "    ");
        _builder.append("] = { &");
        _builder.append(dataVarName, "    ");
        _builder.append(", sizeof(");
        _builder.append(dataVarName, "    ");
        _builder.append("), DC_ATTR_ID_");
        // The attribute-id macro is the attribute name in upper case; for example, batVolt gives
        // DC_ATTR_ID_BATVOLT, and that macro has to be defined before this row for the generated
        // file to compile.
        String _upperCase = attr_1.getName().toUpperCase();
        _builder.append(_upperCase, "    ");
        _builder.append(", DC_DATA_INPUT_INTERNAL, DC_NOT_INITIALIZED, 0u },");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * dc_get_ for each readable attribute and dc_set_ (the internal input) for each writable one,
   * both through the raw data functions
   */
  protected CharSequence gen_attr_functions(final FInterface api) {
    // A getter is skipped for a noRead attribute and a setter for a readonly one, so an attribute
    // that is both gets neither.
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
            _builder.newLineIfNotEmpty();
            _builder.append("{");
            _builder.newLine();
            _builder.append("    ");
            // The getter reads the whole entry at offset 0 and passes sizeof(*p_data) as both
            // buffer size and byte count, so the prototype from getDCGetFuncPrototype has to name
            // its pointer parameter p_data. The getter returns the status that the raw read
            // reports.
            _builder.append("return dc_get_raw_data(");
            String _enum_name = Gen_DC_Types_H.get_enum_name(attr);
            _builder.append(_enum_name, "    ");
            _builder.append(", p_data, sizeof(*p_data), 0u, sizeof(*p_data));");
            _builder.newLineIfNotEmpty();
            _builder.append("}");
            _builder.newLine();
            _builder.newLine();
          }
        }
        {
          boolean _isReadonly = attr.isReadonly();
          boolean _not_1 = (!_isReadonly);
          if (_not_1) {
            String _dCSetFuncPrototype = Gen_DC_Types_H.getDCSetFuncPrototype(attr);
            _builder.append(_dCSetFuncPrototype);
            _builder.newLineIfNotEmpty();
            _builder.append("{");
            _builder.newLine();
            _builder.append("    ");
            // The setter always writes as DC_DATA_INPUT_INTERNAL, so once dc_set_input_mode moves
            // an entry to another input, dc_set_raw_data ignores this call; the body uses
            // p_new_data, the name the setter prototype has to give its parameter.
            _builder.append("dc_set_raw_data(DC_DATA_INPUT_INTERNAL, ");
            String _enum_name_1 = Gen_DC_Types_H.get_enum_name(attr);
            _builder.append(_enum_name_1, "    ");
            _builder.append(", p_new_data, sizeof(*p_new_data));");
            _builder.newLineIfNotEmpty();
            _builder.append("}");
            _builder.newLine();
            _builder.newLine();
          }
        }
      }
    }
    return _builder;
  }
  
  /**
   * Fixed text: the raw data, size, index and input mode functions
   */
  protected CharSequence gen_common_functions() {
    // The text is the same for every interface; it indexes dc_entries and DC_DID_MAX, so it has to
    // come after the gen_entries output in the file.
    StringConcatenation _builder = new StringConcatenation();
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
    _builder.append("const uint32_t bytes_to_read)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // The status keeps this value when the request is rejected, so a rejected read returns
    // DC_NOT_INITIALIZED and leaves p_data untouched.
    _builder.append("dc_data_status_t status = DC_NOT_INITIALIZED;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_ASSERT((id < DC_DID_MAX) && (user_buf_size >= dc_entries[id].size));");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if ((id < DC_DID_MAX) && (p_data != NULL) && (bytes_to_read <= user_buf_size) &&");
    _builder.newLine();
    _builder.append("        ");
    // Partial reads pass this check: for an 8-byte entry, start_offset 6 with bytes_to_read 2
    // copies the last two bytes, while 3 is rejected. Testing start_offset <= size first keeps
    // size - start_offset from wrapping in uint32_t.
    _builder.append("(start_offset <= dc_entries[id].size) && (bytes_to_read <= (dc_entries[id].size - start_offset)))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DC_LOCK();");
    _builder.newLine();
    _builder.append("        ");
    // Bytes and status are copied in one lock hold, so with DC_DATA_ACCESS_SYNC_ENABLED the
    // returned status belongs to the copied bytes.
    _builder.append("memcpy(p_data, (const uint8_t *) dc_entries[id].p_data + start_offset, bytes_to_read);");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("status = dc_entries[id].status;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DC_UNLOCK();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DATACACHE_DBG_PRINT(\"DC: invalid read of entry %u\", (unsigned) id);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return status;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void dc_set_raw_data(const dc_data_input_t input_type, const dc_did_id id, const void * const p_new_data, const uint32_t data_size)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_ASSERT((id < DC_DID_MAX) && (data_size == dc_entries[id].size));");
    _builder.newLine();
    _builder.append("    ");
    // A write has to cover the whole entry, since data_size must equal the entry size exactly; a
    // 4-byte entry rejects a 2-byte write.
    _builder.append("if ((id < DC_DID_MAX) && (p_new_data != NULL) && (data_size == dc_entries[id].size))");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DC_LOCK();");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// data from any other input than the configured one is ignored");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if (dc_entries[id].input == input_type)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("memcpy(dc_entries[id].p_data, p_new_data, data_size);");
    _builder.newLine();
    _builder.append("            ");
    // An accepted write stamps the time and sets DC_DATA_STATUS_OK. That status is what the task
    // can later time out, and it is also what turns a TOUT entry back to OK.
    _builder.append("dc_entries[id].timestamp = dc_cfg_get_sys_timestamp();");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("dc_entries[id].status = DC_DATA_STATUS_OK;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DC_UNLOCK();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DATACACHE_DBG_PRINT(\"DC: invalid write of entry %u\", (unsigned) id);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("uint32_t dc_get_data_size(const dc_did_id id)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // An out-of-range id reports size 0 instead of reading past the table.
    _builder.append("return (id < DC_DID_MAX) ? dc_entries[id].size : 0u;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("dc_did_id dc_get_index_by_data_id(const uint16_t attr_id)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t i;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // The search is linear in index order: if two entries share an attr_id, the lower index wins,
    // and DC_DID_MAX is returned when no entry matches.
    _builder.append("for (i = 0u; i < (uint32_t) DC_DID_MAX; i++)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if (dc_entries[i].attr_id == attr_id)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (dc_did_id) i;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return DC_DID_MAX;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void dc_set_input_mode(const dc_did_id id, dc_data_input_t input_type)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t i;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_LOCK();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("for (i = 0u; i < (uint32_t) DC_DID_MAX; i++)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// DC_DID_MAX switches every entry");
    _builder.newLine();
    _builder.append("        ");
    // An id above DC_DID_MAX matches no index and changes nothing; input modes are not touched by
    // dc_init, so they survive a re-init.
    _builder.append("if ((id == DC_DID_MAX) || (id == (dc_did_id) i))");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("dc_entries[i].input = input_type;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_UNLOCK();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();

    return _builder;
  }
  
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    // string.h supplies the memcpy and memset that the generated functions call.
    _builder.append("#include <string.h>");
    _builder.newLine();
    _builder.append("#include \"");
    // The types header is included first so that dc_did_id, DC_DID_MAX, the status and input
    // values and the dc_cfg functions are known before the code below uses them.
    String _typesHFileName = Gen_DC_Types_H.getTypesHFileName();
    _builder.append(_typesHFileName);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection = Gen_C_Helpers.commentSection("Configuration");
    _builder.append(_commentSection);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("// Expected update period of every entry, in dc_cfg_get_sys_timestamp() ticks. Neither the FIDL");
    _builder.newLine();
    _builder.append("// nor the deployment carries one, so it is set at build time, e.g. -DDC_DATA_UPDATE_PERIOD=500u");
    _builder.newLine();
    _builder.append("#ifndef DC_DATA_UPDATE_PERIOD");
    _builder.newLine();
    _builder.append("#define DC_DATA_UPDATE_PERIOD 1000u");
    _builder.newLine();
    _builder.append("#endif");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#ifdef DC_DATA_ACCESS_SYNC_ENABLED");
    _builder.newLine();
    // dc_lock starts NULL and is set only in dc_init. The do { } while (0) form makes each macro
    // one statement that takes a trailing semicolon, even inside an unbraced if; without
    // DC_DATA_ACCESS_SYNC_ENABLED the macros expand to empty statements.
    _builder.append("static dc_cfg_lock_t dc_lock = NULL;");
    _builder.newLine();
    _builder.append("#define DC_LOCK()       do { if (dc_lock != NULL) { dc_cfg_lock_acquire(dc_lock); } } while (0)");
    _builder.newLine();
    _builder.append("#define DC_UNLOCK()     do { if (dc_lock != NULL) { dc_cfg_lock_release(dc_lock); } } while (0)");
    _builder.newLine();
    _builder.append("#else");
    _builder.newLine();
    _builder.append("#define DC_LOCK()       do { } while (0)");
    _builder.newLine();
    _builder.append("#define DC_UNLOCK()     do { } while (0)");
    _builder.newLine();
    _builder.append("#endif");
    _builder.newLine();
    _builder.newLine();

    CharSequence _commentSection_1 = Gen_C_Helpers.commentSection("DataCache entries");
    _builder.append(_commentSection_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The entry table has to come before dc_init, the task and the accessors, which all index it.
    CharSequence _gen_entries = this.gen_entries(api);
    _builder.append(_gen_entries);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _commentSection_2 = Gen_C_Helpers.commentSection("DataCache functions");
    _builder.append(_commentSection_2);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _initFuncPrototype = Gen_DC_Types_H.getInitFuncPrototype();
    _builder.append(_initFuncPrototype);
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t i;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t now;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // dc_cfg_init runs before the lock is created and the first timestamp is read; the timestamp
    // is taken once, so every entry starts with the same time.
    _builder.append("dc_cfg_init();");
    _builder.newLine();
    _builder.append("#ifdef DC_DATA_ACCESS_SYNC_ENABLED");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("dc_lock = dc_cfg_lock_new(\"datacache\");");
    _builder.newLine();
    _builder.append("#endif");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("now = dc_cfg_get_sys_timestamp();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_LOCK();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("for (i = 0u; i < (uint32_t) DC_DID_MAX; i++)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("// initial value: all bytes zero, as neither the FIDL nor the deployment carries one");
    _builder.newLine();
    _builder.append("        ");
    // Each entry is cleared through its own p_data and size, so calling dc_init again drops every
    // stored value and status back to zero bytes and INIT.
    _builder.append("memset(dc_entries[i].p_data, 0, dc_entries[i].size);");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("dc_entries[i].status = DC_DATA_STATUS_INIT;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("dc_entries[i].timestamp = now;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_UNLOCK();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();

    String _taskFuncPrototype = Gen_DC_Types_H.getTaskFuncPrototype();
    _builder.append(_taskFuncPrototype);
    _builder.newLineIfNotEmpty();
    // Only an entry updated in time (OK) can time out; INIT stays until the first update
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("uint32_t i;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("const uint32_t now = dc_cfg_get_sys_timestamp();");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_LOCK();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("for (i = 0u; i < (uint32_t) DC_DID_MAX; i++)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // The unsigned difference survives a timestamp wraparound: with timestamp 0xFFFFFFFE and now
    // 5, the difference is 7. With the default period of 1000, an entry written at 2000 turns TOUT
    // when the task runs at 3001 but not at 3000, since the test is strictly greater.
    _builder.append("if ((dc_entries[i].status == DC_DATA_STATUS_OK) && ((uint32_t) (now - dc_entries[i].timestamp) > DC_DATA_UPDATE_PERIOD))");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("dc_entries[i].status = DC_DATA_STATUS_TOUT;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DC_UNLOCK();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();

    // The accessors come before the raw functions they call, so they rely on those functions being
    // declared earlier, through the types header included at the top.
    CharSequence _gen_attr_functions = this.gen_attr_functions(api);
    _builder.append(_gen_attr_functions);
    CharSequence _gen_common_functions = this.gen_common_functions();
    _builder.append(_gen_common_functions);
    return _builder.toString();
  }
}
