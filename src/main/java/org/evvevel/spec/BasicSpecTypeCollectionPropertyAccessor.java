/*
 * A concrete accessor that reads BasicSpec properties for one deployed type collection, passing
 * the target to BasicSpec.TypeCollectionPropertyAccessor and mixing in BasicSpec.Enums.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedTypeCollection;

@SuppressWarnings("all")
public class BasicSpecTypeCollectionPropertyAccessor extends BasicSpec.TypeCollectionPropertyAccessor implements BasicSpec.Enums {
  public BasicSpecTypeCollectionPropertyAccessor(final FDeployedTypeCollection target) {
    super(target);
  }
}
