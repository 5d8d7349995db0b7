/*
 * Generates a fixed Python module, SerDesHelpers.py, that converts integers, booleans, floats,
 * doubles, ASCII strings, fixed-size arrays and a 9-byte header record to and from byte sequences.
 * The generate method builds the whole module text in one StringConcatenation, line by line, with
 * literal indentation prefixes. getName and getDescription return fixed labels. getFileName reuses
 * getHelpersClassName, so the file name follows that name. Inside the emitted module, every nested
 * helper class reads the shared basicTypesDict table and the shared serdesType_Base.byteOrder
 * setting, and the array and header helpers build on the single-value ones. getStdHeader
 * separately renders a Python comment banner from caller-supplied text.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public class Gen_Py_Helpers_Py extends BasicGenerator {
  /**
   * Builds the generator from an interface model by handing it to the BasicGenerator constructor.
   * This class keeps no state of its own, and the generated module does not depend on the model.
   */
  public Gen_Py_Helpers_Py(final FInterface api) {
    super(api);
  }
  
  /**
   * Builds the generator from a deployment interface by handing it to the BasicGenerator
   * constructor. It produces the same output as the interface-model constructor.
   */
  public Gen_Py_Helpers_Py(final FDInterface fdapi) {
    super(fdapi);
  }
  
  /**
   * Returns a fixed label followed by a line break. Because of newLine, the returned string ends
   * in a newline character, and any caller that compares or prints it sees that character.
   */
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Python_Helpers_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Returns a fixed one-sentence description. Like getName, it ends with a line break added by
   * newLine.
   */
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Python SerDes Helpers implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Ignores the api argument and always returns "SerDesHelpers.py". The base name comes from
   * getHelpersClassName, so changing that method renames the output file too.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _helpersClassName = Gen_Py_Helpers_Py.getHelpersClassName();
    _builder.append(_helpersClassName);
    _builder.append(".py");
    return _builder.toString();
  }
  
  /**
   * Ignores the api argument: every interface gets an identical module. The leading-space appends
   * set Python block structure: 4 spaces for members of SerDesHelpers, 8 for members of nested
   * classes, and 12 or more for method bodies and continuation lines. Changing any prefix changes
   * which block a Python line belongs to, or makes the module fail to parse.
   */
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    // pack and unpack from the standard struct module are needed only by the float and double
    // helpers; the integer helpers use int.to_bytes and int.from_bytes instead.
    _builder.append("from struct import pack, unpack");
    _builder.newLine();
    _builder.newLine();
    _builder.newLine();
    _builder.append("class SerDesHelpers:");
    _builder.newLine();
    _builder.append("    ");
    // Declares a class-level dict that maps each integer type name to a tuple of (byte width,
    // signed flag). Basic serialize/deserialize and the basic array helpers index it as [0] for
    // width and [1] for signedness. A name missing from it makes those helpers raise TypeError or
    // KeyError.
    _builder.append("basicTypesDict = {}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'uint8\'] = (1, False)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'uint16\'] = (2, False)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'uint32\'] = (4, False)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'uint64\'] = (8, False)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'int8\'] = (1, True)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'int16\'] = (2, True)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'int32\'] = (4, True)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("basicTypesDict[\'int64\'] = (8, True)");
    _builder.newLine();
    _builder.append("    ");
    // boolean is stored as one unsigned byte. Python bool is a subclass of int, so True.to_bytes
    // gives b'\x01', while deserialize returns the int 1 or 0, not a bool.
    _builder.append("basicTypesDict[\'boolean\'] = (1, False)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // extractBytes copies byteCount items from data, starting at pos, into a new bytes object. If
    // data holds fewer than pos + byteCount items, data[i] raises IndexError. A byteCount of zero
    // returns b''. Every deserializer goes through it, so each reads exactly its declared width.
    _builder.append("class serdesType_Helpers:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def extractBytes(data, pos, byteCount):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("byteStrip = []");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for i in range(pos, pos + byteCount):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("byteStrip.append(data[i])");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return bytes(byteStrip)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // serdesType_Base holds byteOrder as a class attribute shared by the whole module. Integer
    // helpers pass it straight to to_bytes/from_bytes, and float helpers turn it into a struct
    // prefix. Reassigning it at run time changes the encoding of all later calls in both
    // directions.
    _builder.append("class serdesType_Base:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("byteOrder = \'little\'");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Maps byteOrder 'little' to the struct prefix '<' and any other value to '>'. Both prefixes
    // also select standard sizes with no alignment padding, so 'f' is always 4 bytes and 'd'
    // always 8.
    _builder.append("def getPackByteOrderPrefix():");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if SerDesHelpers.serdesType_Base.byteOrder == \'little\':");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("return \'<\'");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("return \'>\'");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_basic:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Looks up the width and signedness for the type name and encodes val with int.to_bytes.
    // Example: ('uint16', 0x1234) with little byte order gives b'\x34\x12'. A value that does not
    // fit the width or sign, such as 256 for uint8 or -1 for uint32, makes to_bytes raise
    // OverflowError.
    _builder.append("def serialize(basicTypeName, val):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if basicTypeName in SerDesHelpers.basicTypesDict:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("return val.to_bytes(SerDesHelpers.basicTypesDict[basicTypeName][0],");
    _builder.newLine();
    _builder.append("                                    ");
    _builder.append("byteorder=SerDesHelpers.serdesType_Base.byteOrder,");
    _builder.newLine();
    _builder.append("                                    ");
    _builder.append("signed=SerDesHelpers.basicTypesDict[basicTypeName][1])");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("                ");
    // Any type name not in basicTypesDict, such as 'float', is rejected with TypeError before any
    // byte is produced.
    _builder.append("raise TypeError(\'Unknown basic type: \"\' +");
    _builder.newLine();
    _builder.append("                                ");
    _builder.append("basicTypeName + \'\"\')");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("# returns a tuple: (deserialized value, number of bytes processed)");
    _builder.newLine();
    _builder.append("        ");
    // Returns (value, width), where width comes from the table and not from how many bytes were
    // read. Example: ('int16', b'\x00\x00\xff\xff', 2) reads b'\xff\xff' and returns (-1, 2).
    // Callers add the second element to their position to move to the next field.
    _builder.append("def deserialize(basicTypeName, data, pos):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("if basicTypeName in SerDesHelpers.basicTypesDict:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("return (int.from_bytes(SerDesHelpers.serdesType_Helpers.extractBytes(data, pos, SerDesHelpers.basicTypesDict[basicTypeName][0]),");
    _builder.newLine();
    _builder.append("                                       ");
    _builder.append("byteorder=SerDesHelpers.serdesType_Base.byteOrder,");
    _builder.newLine();
    _builder.append("                                       ");
    _builder.append("signed=SerDesHelpers.basicTypesDict[basicTypeName][1]),");
    _builder.newLine();
    _builder.append("                        ");
    _builder.append("SerDesHelpers.basicTypesDict[basicTypeName][0])");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("raise TypeError(\'Unknown basic type: \"\' +");
    _builder.newLine();
    _builder.append("                                ");
    _builder.append("basicTypeName + \'\"\')");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_float:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Packs val as a 4-byte IEEE single; a Python float is rounded to single precision, so a round
    // trip can change the value, for example 0.1 comes back slightly different.
    _builder.append("def serialize(val):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return pack(SerDesHelpers.serdesType_Base.getPackByteOrderPrefix() + \"f\", val)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("# returns a tuple: (deserialized value, number of bytes processed)");
    _builder.newLine();
    _builder.append("        ");
    // unpack returns a one-element tuple, so [0] takes the float. The byte count comes from
    // getSize so it stays in step with the 'f' format.
    _builder.append("def deserialize(data, pos):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (unpack(SerDesHelpers.serdesType_Base.getPackByteOrderPrefix() + \"f\",");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("SerDesHelpers.serdesType_Helpers.extractBytes(data, pos, SerDesHelpers.serdesType_float.getSize()))[0],");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("SerDesHelpers.serdesType_float.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // The size 4 must equal struct's standard size for 'f'. deserialize and the array helpers use
    // it both to slice input and to compute padding.
    _builder.append("def getSize():");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return 4");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_double:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Same pattern as serdesType_float, but with format 'd': an 8-byte IEEE double, with no
    // precision loss for a Python float.
    _builder.append("def serialize(val):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return pack(SerDesHelpers.serdesType_Base.getPackByteOrderPrefix() + \"d\", val)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("# returns a tuple: (deserialized value, number of bytes processed)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def deserialize(data, pos):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (unpack(SerDesHelpers.serdesType_Base.getPackByteOrderPrefix() + \"d\",");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("SerDesHelpers.serdesType_Helpers.extractBytes(data, pos, SerDesHelpers.serdesType_double.getSize()))[0],");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("SerDesHelpers.serdesType_double.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // The size 8 must match the 'd' format. The array helpers multiply it by the element count.
    _builder.append("def getSize():");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return 8");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_basicArray:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Serializes each element with serdesType_basic, then appends zero bytes up to
    // total_array_size times the element width. Example: ('uint16', [1, 2], 4) gives 4 data bytes
    // plus 4 zero bytes, 8 bytes in all. If the array has more elements than total_array_size, the
    // padding range is empty and nothing is cut off.
    _builder.append("def serialize(basicTypeName, array, total_array_size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = bytearray()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for i in array:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result += SerDesHelpers.serdesType_basic.serialize(");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("basicTypeName, i)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("# Complete the array size");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("total_bytes_size = total_array_size * SerDesHelpers.basicTypesDict[basicTypeName][0]");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(len(result), total_bytes_size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(0)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return result");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // size is an element count, not a byte count. The method first slices size times width bytes
    // starting at pos, then decodes each element from offset 0 of that slice. It always reports
    // size times width bytes consumed, so a fixed-size array padded with zeros comes back with its
    // padding elements as zeros.
    _builder.append("def deserialize(basicTypeName, data, pos, size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = []");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("rawDataStrip = SerDesHelpers.serdesType_Helpers.extractBytes(data,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("pos,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("size * SerDesHelpers.basicTypesDict[basicTypeName][0])");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos = 0");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(0, size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("(val, bytesProcessed) = SerDesHelpers.serdesType_basic.deserialize(");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("basicTypeName, rawDataStrip, currentPos)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(val)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (result, size * SerDesHelpers.basicTypesDict[basicTypeName][0])");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_floatDoubleArray:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // serdesType is the class object itself, serdesType_float or serdesType_double, not an
    // instance. Its static serialize and getSize give the encoding and the padding width. Example:
    // (serdesType_double, [1.0], 3) yields 8 data bytes and 16 zero bytes.
    _builder.append("def serialize(serdesType, array, total_array_size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = bytearray()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for i in array:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result += serdesType.serialize(i)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("# Complete the array size");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("total_bytes_size = total_array_size * serdesType.getSize()");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(len(result), total_bytes_size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(0)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return result");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def deserialize(serdesType, data, pos, size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = []");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("rawDataStrip = SerDesHelpers.serdesType_Helpers.extractBytes(data,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("pos,");
    _builder.newLine();
    _builder.append("                                                                         ");
    // getSize is called on serdesType here, before the float/double check below. So a class
    // without getSize raises AttributeError at this point, not the TypeError below.
    _builder.append("size * serdesType.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos = 0");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    // Chooses the decoder by searching str(serdesType), which for a class looks like "<class
    // '...serdesType_float'>". Because 'double' does not contain 'float', the two branches cannot
    // both match a class name.
    _builder.append("if \'float\' in str(serdesType):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("type_instance = SerDesHelpers.serdesType_float");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("elif \'double\' in str(serdesType):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("type_instance = SerDesHelpers.serdesType_double");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("else:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("raise TypeError(");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("f\'serdesType shall be a reference to either serdesType_float or serdesType_double class: \"{str(serdesType)}\" provided instead\')");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(0, size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("(val, bytesProcessed) = type_instance.deserialize(");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("rawDataStrip, currentPos)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(val)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (result, size * serdesType.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // Each entry must be an object with an instance serialize() and a getSize(). The padding width
    // is taken from array[0], so the array must hold at least one entry. Example: two
    // struct_FPHeader entries with total_array_size 3 give 18 bytes plus 9 zero bytes.
    _builder.append("class serdesType_customTypeArray:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def serialize(array, total_array_size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = bytearray()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for entry in array:");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result += entry.serialize()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("# Complete the array size");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("total_bytes_size = total_array_size * array[0].getSize()");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(len(result), total_bytes_size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(0)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return result");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // customTypeSerDesType is a class whose static deserialize(data, pos) returns (instance,
    // bytesProcessed) and whose getSize() gives the fixed record width; struct_FPHeader meets this
    // contract. The returned byte count is size times getSize, whatever each record reported.
    _builder.append("def deserialize(customTypeSerDesType, data, pos, size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = []");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("rawDataStrip = SerDesHelpers.serdesType_Helpers.extractBytes(data,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("pos,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("size * customTypeSerDesType.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos = 0");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("for _ in range(0, size):");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("(val, bytesProcessed) = customTypeSerDesType.deserialize(");
    _builder.newLine();
    _builder.append("                    ");
    _builder.append("rawDataStrip, currentPos)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("result.append(val)");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (result, size * customTypeSerDesType.getSize())");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // struct_FPHeader is a fixed record with four integer fields, all starting at 0. serialize
    // writes them in a fixed order, uint16, uint32, uint16 then uint8, and deserialize must read
    // them in that same order.
    _builder.append("class struct_FPHeader:");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def __init__(self):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("self.u16ProtoId = 0");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("self.u32FuncId = 0");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("self.u16seqId = 0");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("self.u8ErrCode = 0");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    // Appends each field encoded by serdesType_basic, so the result is always 9 bytes. A field
    // value out of range for its type raises OverflowError.
    _builder.append("def serialize(self):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result = bytearray()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result += SerDesHelpers.serdesType_basic.serialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint16\', self.u16ProtoId)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result += SerDesHelpers.serdesType_basic.serialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint32\', self.u32FuncId)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result += SerDesHelpers.serdesType_basic.serialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint16\', self.u16seqId)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("result += SerDesHelpers.serdesType_basic.serialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint8\', self.u8ErrCode)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return result");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Builds a new header and decodes each field at a running position. It returns the instance
    // and currentPos - pos, which is 9 for any complete input. If fewer than 9 bytes remain after
    // pos, extractBytes raises IndexError.
    _builder.append("def deserialize(data, pos):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("resultInstance = SerDesHelpers.struct_FPHeader()");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos = pos");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("(resultInstance.u16ProtoId, bytesProcessed) = SerDesHelpers.serdesType_basic.deserialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint16\', data, currentPos)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("(resultInstance.u32FuncId, bytesProcessed) = SerDesHelpers.serdesType_basic.deserialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint32\', data, currentPos)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("# strip-down response bit");
    _builder.newLine();
    _builder.append("            ");
    // Clears bit 31 of the function id after decoding, for example 0x80000005 becomes 5. serialize
    // does not set this bit again, so a round trip drops it.
    _builder.append("resultInstance.u32FuncId &= ~(0x80000000)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("(resultInstance.u16seqId, bytesProcessed) = SerDesHelpers.serdesType_basic.deserialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint16\', data, currentPos)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("(resultInstance.u8ErrCode, bytesProcessed) = SerDesHelpers.serdesType_basic.deserialize(");
    _builder.newLine();
    _builder.append("                ");
    _builder.append("\'uint8\', data, currentPos)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("currentPos += bytesProcessed");
    _builder.newLine();
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (resultInstance, currentPos - pos)");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("def getSize():");
    _builder.newLine();
    _builder.append("            ");
    // 9 is the sum of the field widths: 2 + 4 + 2 + 1. It must change if a field is added or
    // resized, because the array helpers use it to slice records.
    _builder.append("return 9");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("class serdesType_string:");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Pads the text with NUL characters up to total_string_size, then encodes it as ASCII.
    // Example: ('ab', 4) gives b'ab\x00\x00'. Any non-ASCII character raises UnicodeEncodeError.
    // The length check is an assert, so it does not run when Python is started with -O.
    _builder.append("def serialize(asciiString, total_string_size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("assert total_string_size >= len(asciiString)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("asciiString += (\'\\0\' * (total_string_size - len(asciiString)))");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return asciiString.encode(\'ascii\')");
    _builder.newLine();
    _builder.newLine();
    _builder.append("        ");
    _builder.append("@staticmethod");
    _builder.newLine();
    _builder.append("        ");
    // Decodes exactly size bytes as ASCII and reports size consumed. NUL padding is not stripped,
    // so b'ab\x00\x00' comes back as 'ab\x00\x00'. A byte above 0x7F raises UnicodeDecodeError.
    _builder.append("def deserialize(data, pos, size):");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("rawDataStrip = SerDesHelpers.serdesType_Helpers.extractBytes(data,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("pos,");
    _builder.newLine();
    _builder.append("                                                                         ");
    _builder.append("size)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("return (rawDataStrip.decode(\'ascii\'), size)");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Returns the builder itself as a CharSequence instead of converting it to a String. The literal
   * is the same as the Python class name that the module defines and refers to internally, but
   * those references are fixed text and do not call this method.
   */
  public static CharSequence getHelpersClassName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("SerDesHelpers");
    return _builder;
  }
  
  /**
   * Renders a Python comment banner from the four arguments. Each argument follows a fixed prefix
   * on its line, so newLineIfNotEmpty always finds non-blank text and always ends the line. The
   * remaining lines are fixed text ended by newLine.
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
    _builder.append("# * @copyright         (C) Copyright Acme Orbital");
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
