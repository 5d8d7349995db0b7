package org.evvevel.generators.macchiato;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;
public class Gen_DC_C extends BasicGenerator {
  public Gen_DC_C(final FDInterface fdapi) { super(fdapi); }
  public String getName() { return "TMP"; }
  public String getDescription() { return "TMP"; }
  public String getFileName(final FInterface api) { return "TMP_Gen_DC_C"; }
  public String generate(final FInterface api) { return ""; }
}
