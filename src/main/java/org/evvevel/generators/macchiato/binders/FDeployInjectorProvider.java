package org.evvevel.generators.macchiato.binders;

import com.google.inject.Injector;

import org.eclipse.xtext.testing.IInjectorProvider;
import org.franca.deploymodel.dsl.FDeployStandaloneSetup;

/**
 * Hands the injector of the Franca deployment language to XtextRunner, so that the binders'
 * test anchors get their injected fields. The injector is created once and shared.
 */
public class FDeployInjectorProvider implements IInjectorProvider {

	private static Injector injector;

	@Override
	public Injector getInjector() {
		if (injector == null) {
			injector = new FDeployStandaloneSetup().createInjectorAndDoEMFRegistration();
		}
		return injector;
	}
}
