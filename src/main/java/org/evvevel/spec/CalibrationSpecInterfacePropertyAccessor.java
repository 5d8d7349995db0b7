/*
 * A concrete accessor that reads CalibrationSpec properties for one deployed interface, passing
 * the target to CalibrationSpec.InterfacePropertyAccessor and mixing in CalibrationSpec.Enums.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedInterface;

@SuppressWarnings("all")
public class CalibrationSpecInterfacePropertyAccessor extends CalibrationSpec.InterfacePropertyAccessor implements CalibrationSpec.Enums {
  public CalibrationSpecInterfacePropertyAccessor(final FDeployedInterface target) {
    super(target);
  }
}
