/*
 * Generates a Node.js CommonJS module as text for one Franca interface. generate writes two
 * constants and a fixed SerDes codec object, then, for each method, a req_ and a resp_ function
 * from generateRequestFunc and generateResponseFunc, and finally module.exports listing them. Each
 * generated function holds a codec expression that getCodec builds recursively from the argument's
 * type, array flag and size, so the wire layout lives in those expressions and SerDes only
 * interprets them. The byte order comes from a Gen_JSON_ClientApp_Gui_JSON instance that is handed
 * this generator's deploy field, and the protocol id comes from the interface comment.
 */
package org.evvevel.generators.macchiato;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FAnnotationType;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FStructType;
import org.franca.core.franca.FType;
import org.franca.core.franca.FTypeDef;
import org.franca.core.franca.FTypeRef;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
 * JavaScript counterpart of Gen_Py_ClientApp_Py: a CommonJS module with, per method, req_<name>
 * returning the request bytes (FP header, then the in-arguments) and resp_<name> checking the
 * header of the response bytes and returning the out-arguments. The wire format is the Python
 * client's; the module needs nothing but Node.js core (Buffer, DataView).
 */
@SuppressWarnings("all")
public class Gen_JS_ClientApp_JS extends BasicGenerator {
  public Gen_JS_ClientApp_JS(final FInterface api) {
    super(api);
  }
  
  public Gen_JS_ClientApp_JS(final FDInterface fdapi) {
    super(fdapi);
  }
  
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ClientApp_JavaScript_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("MAC FP client JavaScript implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Interface Eps produces EpsClientApp.js.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(api.getName());
    _builder.append("ClientApp.js");
    return _builder.toString();
  }
  
  @Override
  public String generate(final FInterface api) {
    // The byte order is read by the GUI JSON generator, from the same deployment.
    final Gen_JSON_ClientApp_Gui_JSON gui = new Gen_JSON_ClientApp_Gui_JSON(api);
    // The helper generator is built from api alone, so it receives this generator's deployment
    // before getEndianess is asked for the byte order.
    gui.deploy = this.deploy;
    // Any answer other than "little" makes LITTLE_ENDIAN false, so every DataView access in the
    // module becomes big-endian.
    final boolean littleEndian = gui.getEndianess(api).equals("little");
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// Byte order of the deployment (IsLittleEndian) and protocol id of the interface");
    _builder.newLine();
    _builder.append("const LITTLE_ENDIAN = ");
    // Boolean.valueOf appends true or false, which are also the JavaScript literals.
    _builder.append(Boolean.valueOf(littleEndian));
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("const PROTOCOL_ID = ");
    // The formatted id is pasted in as a JavaScript expression, and resp_ compares it with !==
    // against the decoded uint16, so it has to evaluate to a number.
    _builder.append(GenericHelpers.getCommentDetails(api.getComment()).getFormattedId());
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("// Codecs of the wire types: put(out, value) appends Buffers to out, get(inp) reads at inp.pos");
    _builder.newLine();
    _builder.append("// and advances it, size is the encoded size in bytes.");
    _builder.newLine();
    _builder.append("const SerDes = {");
    _builder.newLine();
    _builder.append("    // [size, DataView accessor]; a boolean travels as one byte");
    _builder.newLine();
    _builder.append("    TYPES: {");
    _builder.newLine();
    _builder.append("        int8: [1, 'Int8'], uint8: [1, 'Uint8'], int16: [2, 'Int16'], uint16: [2, 'Uint16'],");
    _builder.newLine();
    _builder.append("        int32: [4, 'Int32'], uint32: [4, 'Uint32'], int64: [8, 'BigInt64'], uint64: [8, 'BigUint64'],");
    _builder.newLine();
    _builder.append("        boolean: [1, 'Uint8'], float: [4, 'Float32'], double: [8, 'Float64']");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    basic(type) {");
    _builder.newLine();
    // Object.hasOwn rejects keys inherited from Object.prototype, such as 'toString', which a
    // plain lookup would accept; the TypeError surfaces when a codec is built, which happens
    // inside each req_ and resp_ call.
    _builder.append("        if (!Object.hasOwn(SerDes.TYPES, type)) throw new TypeError(`Unsupported type: ${type}`);");
    _builder.newLine();
    _builder.append("        const [size, name] = SerDes.TYPES[type];");
    _builder.newLine();
    _builder.append("        return {");
    _builder.newLine();
    _builder.append("            size,");
    _builder.newLine();
    _builder.append("            put(out, value) {");
    _builder.newLine();
    // The BigInt accessors need a BigInt, so 64-bit types convert the value first, and BigInt(1.5)
    // already throws a RangeError; a boolean is written as 0 or 1.
    _builder.append("                const v = type === 'boolean' ? Number(Boolean(value)) : name.startsWith('Big') ? BigInt(value) : value;");
    _builder.newLine();
    _builder.append("                const view = new DataView(new ArrayBuffer(size));");
    _builder.newLine();
    _builder.append("                view['set' + name](0, v, LITTLE_ENDIAN);");
    _builder.newLine();
    _builder.append("                // a value the type cannot hold throws, as int.to_bytes does in Python");
    _builder.newLine();
    // DataView setters wrap silently, so the value is read back and compared: setUint8 with 300
    // stores 44, which differs from 300, so the call throws, and 1.5 given as an int8 reads back
    // as 1 and throws too. Float types skip the read-back, because float32 rounding would change
    // many values, and only check for a number.
    _builder.append("                if (name.startsWith('Float') ? typeof v !== 'number' : view['get' + name](0, LITTLE_ENDIAN) !== v)");
    _builder.newLine();
    _builder.append("                    throw new RangeError(`${value} is not a ${type}`);");
    _builder.newLine();
    _builder.append("                out.push(Buffer.from(view.buffer));");
    _builder.newLine();
    _builder.append("            },");
    _builder.newLine();
    _builder.append("            get(inp) {");
    _builder.newLine();
    // Reads move the shared inp cursor, so values have to be read in wire order; a read past the
    // end of the data throws the DataView RangeError.
    _builder.append("                const v = inp.view['get' + name](inp.pos, LITTLE_ENDIAN);");
    _builder.newLine();
    _builder.append("                inp.pos += size;");
    _builder.newLine();
    // Any non-zero byte decodes as true.
    _builder.append("                return type === 'boolean' ? v !== 0 : v;");
    _builder.newLine();
    _builder.append("            }");
    _builder.newLine();
    _builder.append("        };");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // fields: [[name, codec], ...] in declaration order; the value is an object keyed by name");
    _builder.newLine();
    _builder.append("    struct(fields) {");
    _builder.newLine();
    _builder.append("        return {");
    _builder.newLine();
    // The size is the sum of the field sizes; for the FP header that is 2 + 4 + 2 + 1 = 9 bytes.
    // put and get walk the fields in declaration order, which is the wire order.
    _builder.append("            size: fields.reduce((sum, [, codec]) => sum + codec.size, 0),");
    _builder.newLine();
    _builder.append("            put: (out, value) => fields.forEach(([name, codec]) => codec.put(out, value[name])),");
    _builder.newLine();
    _builder.append("            get: (inp) => Object.fromEntries(fields.map(([name, codec]) => [name, codec.get(inp)]))");
    _builder.newLine();
    _builder.append("        };");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // An array travels without its length, zero-padded to count elements (count 0: as given)");
    _builder.newLine();
    _builder.append("    array(elem, count) {");
    _builder.newLine();
    _builder.append("        return {");
    _builder.newLine();
    _builder.append("            size: elem.size * count,");
    _builder.newLine();
    _builder.append("            put(out, value) {");
    _builder.newLine();
    // count 0 means no fixed length: all given elements are written and nothing is padded, while
    // get returns an empty array because it reads count elements.
    _builder.append("                if (count && value.length > count)");
    _builder.newLine();
    _builder.append("                    throw new RangeError(`${value.length} elements given, ${count} at most`);");
    _builder.newLine();
    _builder.append("                value.forEach((v) => elem.put(out, v));");
    _builder.newLine();
    // Padding fills the rest with zero bytes: count 4 with three uint16 values writes 6 bytes,
    // then 2 zero bytes. get always reads count elements, padding included.
    _builder.append("                out.push(Buffer.alloc(Math.max(count - value.length, 0) * elem.size));");
    _builder.newLine();
    _builder.append("            },");
    _builder.newLine();
    _builder.append("            get: (inp) => Array.from({ length: count }, () => elem.get(inp))");
    _builder.newLine();
    _builder.append("        };");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // Strings and byte buffers: their uint8 length, then their bytes, zero-padded to size");
    _builder.newLine();
    _builder.append("    sized(size, isString) {");
    _builder.newLine();
    _builder.append("        const u8 = SerDes.basic('uint8');");
    _builder.newLine();
    _builder.append("        return {");
    _builder.newLine();
    _builder.append("            size: 1 + size,");
    _builder.newLine();
    _builder.append("            put(out, value) {");
    _builder.newLine();
    // Non-ASCII text is rejected with a RangeError before encoding, so the length byte counts
    // characters.
    _builder.append("                if (isString && /[^\\x00-\\x7f]/.test(value)) throw new RangeError(`Not ASCII: ${value}`);");
    _builder.newLine();
    _builder.append("                const bytes = [...(isString ? Buffer.from(value, 'ascii') : value)];");
    _builder.newLine();
    // The length goes out as a uint8, so content longer than 255 bytes throws here. For size 8,
    // "abc" is sent as 3, the three bytes and five zero bytes, 9 bytes in all.
    _builder.append("                u8.put(out, bytes.length);");
    _builder.newLine();
    _builder.append("                SerDes.array(u8, size).put(out, bytes);");
    _builder.newLine();
    _builder.append("            },");
    _builder.newLine();
    _builder.append("            get(inp) {");
    _builder.newLine();
    _builder.append("                const len = u8.get(inp);");
    _builder.newLine();
    // A declared size caps the length; with size 0, any length is accepted.
    _builder.append("                if (size && len > size) throw new RangeError(`Length ${len} exceeds the size ${size}`);");
    _builder.newLine();
    // Reading max(len, size) bytes consumes the padding of a fixed-size field, while a size-0
    // field reads exactly len bytes; the slice then drops the padding.
    _builder.append("                const bytes = Buffer.from(SerDes.array(u8, Math.max(len, size)).get(inp).slice(0, len));");
    _builder.newLine();
    _builder.append("                return isString ? bytes.toString('ascii') : bytes;");
    _builder.newLine();
    _builder.append("            }");
    _builder.newLine();
    _builder.append("        };");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.append("    string: (size) => SerDes.sized(size, true),");
    _builder.newLine();
    _builder.append("    bytes: (size) => SerDes.sized(size, false),");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // FP header, as SerDesHelpers.struct_FPHeader has it");
    _builder.newLine();
    _builder.append("    header: () => SerDes.struct([['u16ProtoId', SerDes.basic('uint16')], ['u32FuncId', SerDes.basic('uint32')],");
    _builder.newLine();
    _builder.append("        ['u16seqId', SerDes.basic('uint16')], ['u8ErrCode', SerDes.basic('uint8')]]),");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // args: [[codec, value], ...]; sequence id and error code are sent as 0");
    _builder.newLine();
    _builder.append("    request(funcId, args) {");
    _builder.newLine();
    _builder.append("        const out = [];");
    _builder.newLine();
    // The request is the header followed by each argument's bytes in the given order, joined by
    // Buffer.concat.
    _builder.append("        SerDes.header().put(out, { u16ProtoId: PROTOCOL_ID, u32FuncId: funcId, u16seqId: 0, u8ErrCode: 0 });");
    _builder.newLine();
    _builder.append("        args.forEach(([codec, value]) => codec.put(out, value));");
    _builder.newLine();
    _builder.append("        return Buffer.concat(out);");
    _builder.newLine();
    _builder.append("    },");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    // outArgs: [[name, codec], ...]; returns an object keyed by name");
    _builder.newLine();
    _builder.append("    response(funcId, data, outArgs) {");
    _builder.newLine();
    _builder.append("        const buf = Buffer.from(data);");
    _builder.newLine();
    // The view uses byteOffset and length because a Buffer can sit inside a larger ArrayBuffer, so
    // a view over buf.buffer alone could start at the wrong byte.
    _builder.append("        const inp = { view: new DataView(buf.buffer, buf.byteOffset, buf.length), pos: 0 };");
    _builder.newLine();
    _builder.append("        const header = SerDes.header().get(inp);");
    _builder.newLine();
    _builder.append("        // bit 31 marks a response and is stripped, as in struct_FPHeader.deserialize");
    _builder.newLine();
    // Masking clears bit 31, so a response function id of 0x80000005 becomes 5 and matches
    // function 5. Bytes left after the out-arguments are ignored, while too few bytes throw.
    _builder.append("        if (header.u16ProtoId !== PROTOCOL_ID || (header.u32FuncId & 0x7FFFFFFF) !== funcId)");
    _builder.newLine();
    _builder.append("            throw new Error('Protocol ID and/or Function ID do not match to the called response method!');");
    _builder.newLine();
    _builder.append("        return SerDes.struct(outArgs).get(inp);");
    _builder.newLine();
    _builder.append("    }");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    // Each method contributes its request function followed by its response function, in the
    // interface's method order.
    for (final FMethod m : api.getMethods()) {
      _builder.newLine();
      _builder.append(this.generateRequestFunc(m));
      _builder.newLine();
      _builder.append(this.generateResponseFunc(m));
    }
    _builder.newLine();
    _builder.append("module.exports = {");
    _builder.newLine();
    _builder.append("    LITTLE_ENDIAN,");
    _builder.newLine();
    _builder.append("    PROTOCOL_ID");
    // The comma is written before each method's names, so the list never ends in a trailing comma;
    // with no methods, only the two constants are exported.
    for (final FMethod m_1 : api.getMethods()) {
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("    req_");
      _builder.append(m_1.getName());
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("    resp_");
      _builder.append(m_1.getName());
    }
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * req_<name>(in-arguments) returns a Buffer: the FP header, then each in-argument.
   */
  public String generateRequestFunc(final FMethod m) {
    // names and entries are filled in the same loop, so the parameter list and the codec list
    // share the in-argument order, which is the order the bytes go on the wire.
    final List<String> names = new ArrayList<String>();
    final List<String> entries = new ArrayList<String>();
    for (final FArgument arg : m.getInArgs()) {
      names.add(arg.getName());
      // Each entry pairs a codec with the parameter variable of the same name, for example
      // [SerDes.basic('uint8'), mode].
      entries.add("[" + this.getCodec(arg) + ", " + arg.getName() + "]");
    }
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(this.getDocComment("Request", m));
    _builder.append("function req_");
    _builder.append(m.getName());
    _builder.append("(");
    _builder.append(String.join(", ", names));
    _builder.append(") {");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("return SerDes.request(");
    // The function id from fmapper is written in as a literal; the indentation argument keeps any
    // continuation lines of the appended text under the four-space indent.
    _builder.append(this.fmapper.getFunctionId(m), "    ");
    _builder.append(", ");
    _builder.append(this.getList(entries), "    ");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * resp_<name>(data) checks protocol and function id in the header and returns the out-arguments
   * as an object keyed by their names.
   */
  public String generateResponseFunc(final FMethod m) {
    final List<String> entries = new ArrayList<String>();
    for (final FArgument arg : m.getOutArgs()) {
      // Out-argument names become quoted object keys, and their order fixes the order in which the
      // response body is read.
      entries.add("['" + arg.getName() + "', " + this.getCodec(arg) + "]");
    }
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(this.getDocComment("Response", m));
    _builder.append("function resp_");
    _builder.append(m.getName());
    _builder.append("(data) {");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("return SerDes.response(");
    _builder.append(this.fmapper.getFunctionId(m), "    ");
    _builder.append(", data, ");
    _builder.append(this.getList(entries), "    ");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder.toString();
  }
  
  public String getDocComment(final String kind, final FMethod m) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" * ");
    _builder.append(kind);
    _builder.append(" function for FIDL method: ");
    _builder.append(m.getName());
    _builder.newLineIfNotEmpty();
    _builder.append(" *     - function ID: ");
    _builder.append(this.fmapper.getFunctionId(m));
    _builder.newLineIfNotEmpty();
    _builder.append(" *     - description: ");
    // Later lines of the description stay inside the comment.
    String _description = GenericHelpers.getCommentDescription(m.getComment(), FAnnotationType.DESCRIPTION);
    _builder.append(_description.replace("*/", "*\\/"), " *       ");
    _builder.newLineIfNotEmpty();
    _builder.append(" */");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * A JavaScript array literal, one entry a line.
   */
  public String getList(final List<String> entries) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[");
    // hasElements puts a comma before every entry but the first. An empty list yields [] on one
    // line; otherwise each entry gets its own line with four spaces, and the bracket closes on a
    // new line.
    boolean hasElements = false;
    for (final String entry : entries) {
      if (hasElements) {
        _builder.append(",");
      }
      hasElements = true;
      _builder.newLine();
      _builder.append("    ");
      _builder.append(entry, "    ");
    }
    if (hasElements) {
      _builder.newLine();
    }
    _builder.append("]");
    return _builder.toString();
  }
  
  /**
   * The size of an argument is the one BasicTypeInfoJS finds, as the GUI JSON's elemCount.
   */
  public String getCodec(final FArgument arg) {
    return this.getCodec(arg.getType(), arg.isArray(), new BasicTypeInfoJS(arg, arg.getName()).size);
  }
  
  /**
   * Codec expression for a value of the referenced type, for example
   * "SerDes.array(SerDes.basic('uint16'), 4)". Encodings follow Gen_Py_ClientApp_Py: enumerations
   * as uint8, or uint16/uint32 for an enumeration of size 2/4, structs field by field, arrays
   * zero-padded to their size, strings and byte buffers after a uint8 length and padded to their
   * size. Non-numeric sizes count as 0. Unions have no encoding here, as in the Python client, and
   * throw when used.
   */
  public String getCodec(final FTypeRef it, final boolean isArray, final String size) {
    final FType type = it.getDerived();
    final Integer count = Gen_Py_ClientApp_Py.parseSizeOrDefault(size, 0);
    switch (BasicTypeInfoJS.getExtTypeClassifier(it, Boolean.valueOf(isArray))) {
      case ARRAY:
        // An explicit array holds values of the reference itself, a named array its elements;
        // an element that is a named array or string has its type's own size.
        final FTypeRef elem = isArray ? it : ((FArrayType) type).getElementType();
        // The element size comes from the element type's own comment; a predefined element has no
        // derived type, so null is passed instead of a comment.
        final String elemSize = GenericHelpers.getCommentDetails(elem.getDerived() != null ? elem.getDerived().getComment() : null).sizeValue;
        return "SerDes.array(" + this.getCodec(elem, false, elemSize) + ", " + count + ")";
      case STRING:
        return "SerDes.string(" + count + ")";
      case BYTEBUFFER:
        return "SerDes.bytes(" + count + ")";
      case ENUM:
        // Only widths "2" and "4" widen the enumeration; any other value, such as "8", gives
        // uint8.
        final String width = GenericHelpers.getCommentDetails(type.getComment()).sizeValue.trim();
        return "SerDes.basic('" + (width.equals("2") ? "uint16" : width.equals("4") ? "uint32" : "uint8") + "')";
      case STRUCT:
        final List<String> fields = new ArrayList<String>();
        for (final FField fld : ((FStructType) type).getElements()) {
          // Each field takes its size from BasicTypeInfoJS for that field, and the recursion nests
          // struct codecs for struct fields.
          final String fldSize = new BasicTypeInfoJS(fld, fld.getName()).size;
          fields.add("['" + fld.getName() + "', " + this.getCodec(fld.getType(), fld.isArray(), fldSize) + "]");
        }
        return "SerDes.struct([" + String.join(", ", fields) + "])";
      case BASIC:
        // BasicTypeInfoJS calls a typedef of a derived type BASIC; it is its actual type here.
        if ((type instanceof FTypeDef)) {
          // The recursion passes false as the array flag and forwards the size unchanged to the
          // actual type.
          return this.getCodec(((FTypeDef) type).getActualType(), false, size);
        }
        // Lower-casing maps Franca's predefined names onto the TYPES keys, for example UInt16 to
        // 'uint16' and Boolean to 'boolean'.
        return "SerDes.basic('" + it.getPredefined().getName().toLowerCase() + "')";
      default:
        // Any other classifier uses the derived type's name as the key; unless that name is a
        // TYPES key, basic throws a TypeError when the generated function runs.
        return "SerDes.basic('" + type.getName() + "')";
    }
  }
}
