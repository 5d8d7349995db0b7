/*
 * Concrete type collection accessor that only passes its deployed type collection to the inherited
 * DecoratorSpec accessor.
 */
package org.evvevel.spec;

import org.franca.deploymodel.core.FDeployedTypeCollection;

public class DecoratorSpecTypeCollectionPropertyAccessor extends DecoratorSpec.TypeCollectionPropertyAccessor implements DecoratorSpec.Enums  {
	public DecoratorSpecTypeCollectionPropertyAccessor(FDeployedTypeCollection target) {
		super(target);
	}
}
