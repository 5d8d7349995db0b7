/*
 * Concrete interface accessor that only passes its deployed interface to the inherited
 * DecoratorSpec accessor.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedInterface;

public class DecoratorSpecInterfacePropertyAccessor extends DecoratorSpec.InterfacePropertyAccessor implements DecoratorSpec.Enums  {
	public DecoratorSpecInterfacePropertyAccessor(FDeployedInterface target) {
		super(target);
	}
}
