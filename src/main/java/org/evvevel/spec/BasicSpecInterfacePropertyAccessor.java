/*
 * A concrete accessor that reads BasicSpec properties for one deployed interface, passing the
 * target to BasicSpec.InterfacePropertyAccessor and mixing in BasicSpec.Enums.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedInterface;

@SuppressWarnings("all")
public class BasicSpecInterfacePropertyAccessor extends BasicSpec.InterfacePropertyAccessor implements BasicSpec.Enums {
  public BasicSpecInterfacePropertyAccessor(final FDeployedInterface target) {
    super(target);
  }
}
