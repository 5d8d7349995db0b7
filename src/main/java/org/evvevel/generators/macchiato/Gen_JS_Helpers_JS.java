/*
 * Generator for a JavaScript helper file whose name is "SerDesHelpers.js", built from
 * `getHelpersClassName`. `generate` returns an empty string for every interface. The static
 * `getStdHeader` builds a comment banner plus a `GENERATOR_VERSION` constant, so any generator can
 * call it without an instance.
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public class Gen_JS_Helpers_JS extends BasicGenerator {
  public Gen_JS_Helpers_JS(final FInterface api) {
    super(api);
  }
  
  public Gen_JS_Helpers_JS(final FDInterface fdapi) {
    super(fdapi);
  }
  
  @Override
  public String getName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("JavaScript_Helpers_Implementation_Generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  @Override
  public String getDescription() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("JavaScript SerDes Helpers implementation generator");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Example: the helpers class name "SerDesHelpers" plus ".js" gives "SerDesHelpers.js" for every
   * interface.
   */
  @Override
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _helpersClassName = Gen_JS_Helpers_JS.getHelpersClassName();
    _builder.append(_helpersClassName);
    _builder.append(".js");
    return _builder.toString();
  }
  
  /**
   * Returns empty text whatever the interface contains.
   */
  @Override
  public String generate(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }
  
  /**
   * Returns the builder itself as a `CharSequence`, not a `String`; `getFileName` appends it,
   * which works with either.
   */
  public static CharSequence getHelpersClassName() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("SerDesHelpers");
    return _builder;
  }
  
  /**
   * Arguments are inserted verbatim, with no escaping. Example: generator "Gen" and version "1.2"
   * give the line "// * GENERATOR: Gen v1.2" and "const GENERATOR_VERSION = 'v1.2';". A version
   * containing a single quote would end the JS string literal early.
   */
  public static String getStdHeader(final String fileName, final String briefDescription, final String fidlNameAndVersion, final String generatorName, final String generatorVersion) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// ********************************************************************************************");
    _builder.newLine();
    _builder.append("// * @file ");
    _builder.append(fileName);
    _builder.newLineIfNotEmpty();
    _builder.append("// * @brief ");
    _builder.append(briefDescription);
    _builder.newLineIfNotEmpty();
    _builder.append("// ********************************************************************************************");
    _builder.newLine();
    _builder.append("// * @version           ");
    _builder.append(fidlNameAndVersion);
    _builder.newLineIfNotEmpty();
    _builder.append("// *");
    _builder.newLine();
    _builder.append("// * @copyright         (C) Copyright ExampleCorp");
    _builder.newLine();
    _builder.append("// *");
    _builder.newLine();
    _builder.append("// *                    Contents and presentations are protected world-wide.");
    _builder.newLine();
    _builder.append("// *                    Any kind of using, copying etc. is prohibited without prior permission.");
    _builder.newLine();
    _builder.append("// *                    All rights - incl. industrial property rights - are reserved.");
    _builder.newLine();
    _builder.append("// *");
    _builder.newLine();
    _builder.append("// *-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("// * GENERATOR: ");
    _builder.append(generatorName);
    _builder.append(" v");
    _builder.append(generatorVersion);
    _builder.newLineIfNotEmpty();
    _builder.append("// *-------------------------------------------------------------------------------------------");
    _builder.newLine();
    _builder.append("// * !!! Please note that this code is fully GENERATED and shall not be manually modified as");
    _builder.newLine();
    _builder.append("// * all changes will be overwritten !!!");
    _builder.newLine();
    _builder.append("// ********************************************************************************************");
    _builder.newLine();
    // The version string is emitted inside a JS literal as well as in the banner, so the generated
    // script can read it at runtime.
    _builder.append("const GENERATOR_VERSION = \'v");
    _builder.append(generatorVersion);
    _builder.append("\';");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
