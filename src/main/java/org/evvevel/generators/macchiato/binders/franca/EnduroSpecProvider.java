package org.evvevel.generators.macchiato.binders.franca;

import org.franca.deploymodel.dsl.scoping.DeploySpecProvider;

@SuppressWarnings("all")
public class EnduroSpecProvider extends DeploySpecProvider {
  /**
   * Registers the three spec models under the "EvveVel" group. Each entry pairs a model resource
   * path with the generated spec class of the same qualified name.
   */
  public EnduroSpecProvider() {
    super.putDeploySpecEntry(
      "EvveVel", "BasicSpec", "models/org/evvevel/spec/BasicSpec.fdepl", "org.evvevel.spec.BasicSpec");
    super.putDeploySpecEntry(
      "EvveVel", "DecoratorSpec", "models/org/evvevel/spec/DecoratorSpec.fdepl", "org.evvevel.spec.DecoratorSpec");
    super.putDeploySpecEntry(
      "EvveVel", "CalibrationSpec", "models/org/evvevel/spec/CalibrationSpec.fdepl", "org.evvevel.spec.CalibrationSpec");
  }
}
