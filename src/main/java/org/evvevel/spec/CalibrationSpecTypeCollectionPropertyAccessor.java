/*
 * A concrete accessor that reads CalibrationSpec properties for one deployed type collection,
 * passing the target to CalibrationSpec.TypeCollectionPropertyAccessor and mixing in
 * CalibrationSpec.Enums.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedTypeCollection;

@SuppressWarnings("all")
public class CalibrationSpecTypeCollectionPropertyAccessor extends CalibrationSpec.TypeCollectionPropertyAccessor implements CalibrationSpec.Enums {
  public CalibrationSpecTypeCollectionPropertyAccessor(final FDeployedTypeCollection target) {
    super(target);
  }
}
