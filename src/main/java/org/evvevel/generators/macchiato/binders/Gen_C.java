/*
 * Loads a Franca deployment model from a file, validates it, and writes a set of generated C files
 * for each deployed interface in it. For each interface, generators are collected into three lists
 * and run in this order: interface files, then common files, then user files. Each generator's
 * output gets a standard header and is saved under target/name/vMajor.Minor/folder. The static
 * Gen_C_Helpers.api is set to the current interface before any of its generators run. The lists
 * are cleared afterwards, so the next interface starts empty. The JUnit test runs this whole path
 * on an example deployment model.
 */
package org.evvevel.generators.macchiato.binders;

import com.google.inject.Inject;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.testing.InjectWith;
import org.eclipse.xtext.testing.XtextRunner;
import org.eclipse.xtext.validation.IResourceValidator;
import org.evvevel.generators.macchiato.BasicGenerator;
import org.evvevel.generators.macchiato.Gen_C_BaseProtocolTypes_H;
import org.evvevel.generators.macchiato.Gen_C_ClientServerApp_C;
import org.evvevel.generators.macchiato.Gen_C_ClientServerApp_H;
import org.evvevel.generators.macchiato.Gen_C_FP_Helpers_C;
import org.evvevel.generators.macchiato.Gen_C_FP_Helpers_H;
import org.evvevel.generators.macchiato.Gen_C_Helpers;
import org.evvevel.generators.macchiato.Gen_C_ProtocolClientServer_C;
import org.evvevel.generators.macchiato.Gen_C_ProtocolClientServer_H;
import org.evvevel.generators.macchiato.Gen_C_ProtocolServerCommon_C;
import org.evvevel.generators.macchiato.Gen_C_ProtocolServerCommon_H;
import org.evvevel.generators.macchiato.Gen_C_ProtocolTypes_H;
import org.evvevel.generators.macchiato.Gen_C_Templates;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.core.FDModelExtender;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.dsl.FDeployPersistenceManager;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;
import org.franca.deploymodel.dsl.fDeploy.FDModel;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * As an Xtext test, the Guice members below are injected before test() calls into the generation
 * path.
 */
@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)

public class Gen_C extends GeneratorBase {

	/**
	 * Generator version reported through getMajorVersion and getMinorVersion.
	 */
	private static final Integer majorVersion = 2;
	private static final Integer minorVersion = 12;
	private static final String description = "ESPSI C source code generator (client/server bindings)";
	/**
	 * Not final. generateFilesForModel overwrites it when given a differing outputDir, and because
	 * it is static the new value holds for all instances and later calls in the same JVM.
	 */
	private static String targetDir = "src-gen-c";

    @Inject FDeployPersistenceManager loader;
    @Inject IResourceValidator validator;

	@Override
	public int getMajorVersion() {
		return majorVersion;
	}

	@Override
	public int getMinorVersion() {
		return minorVersion;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getTargetDir() {
		return targetDir;
	}

	@Override
	protected String genStdHeader(String fileName, String ifVersion, String ifDescription) {
		// The generator info line is the class name plus its version, for example
		// "org.evvevel.generators.macchiato.binders.Gen_C v2.12" when the version is formatted
		// as "2.12".
		final String genInfo = MessageFormat.format("{0} v{1}", Gen_C.class.getName(), getFormattedVersion());
		// The template takes the description before the interface version, the reverse of this
		// method's own parameter order.
		return Gen_C_Templates.getStdHeader(fileName, ifDescription, ifVersion, genInfo);
	}

	// Generates code from a FDEPL file based on FIDL.
	@Override
	public void generateFilesForModel(String uri, String outputDir) throws Exception {
		// Change output target directory if needed
		if ((outputDir != null) && !outputDir.equalsIgnoreCase(getTargetDir()))
			targetDir = outputDir;
		
		// The loader gets the classpath root along with the file URI of the deployment model.
		URI root = URI.createURI("classpath:/");
		URI loc = URI.createFileURI(uri);

		// The three lists live outside the interface loop and only decide the run order. They are
		// emptied at the end of each pass.
		ArrayList<BasicGenerator> interfaceGenerators = new ArrayList<BasicGenerator>();
		ArrayList<BasicGenerator> commonStuffGenerators = new ArrayList<BasicGenerator>();
		ArrayList<BasicGenerator> userFilesGenerators = new ArrayList<BasicGenerator>();

		logger.debug("Loading " + loc.toFileString());
		FDModel fdmodel = loader.loadModel(loc, root);

        // Safety check, just to be sure nothing weird is happening
		Assert.assertNotNull(fdmodel);

		// Validate the model
		int issues = validateFDeployModel(fdmodel, validator);
		// Issues are only counted and logged. A null model fails the assertion above and an empty
		// interface list throws below, but validation issues alone do not stop generation.
		logger.debug(MessageFormat.format("==> Found {0} issues in {1}", issues, loc));
		if (issues > 0)
			logger.warn("==> Found issues, but ignoring as much as possible and continuing.");


		FDModelExtender fdmodelExt = new FDModelExtender(fdmodel);
		List<FDInterface> interfaces = fdmodelExt.getFDInterfaces();

		// Safety check for empty deployment file with no interfaces
		if (interfaces.size() <= 0)
			throw new Exception("No interfaces defined in deployment file.");

		logger.debug(MessageFormat.format("==> Found {0} interfaces in {1}", interfaces.size(), loc));

		// Interfaces are handled one at a time. Each pass sets the shared helper state, generates
		// and saves all files, and records the summary before the next interface starts.
		for (FDInterface fdapi : interfaces) {
			FDeployedInterface deployedApi = new FDeployedInterface(fdapi);
			FInterface api = deployedApi.getFInterface();

			// TODO: get rid of static FInterface in the generator libraries and refactor with actual FDeployedInterface passed
			Gen_C_Helpers.api = api;

			// now add generators for this interface
			commonStuffGenerators.add(new Gen_C_BaseProtocolTypes_H(fdapi));
			commonStuffGenerators.add(new Gen_C_ProtocolServerCommon_C(fdapi));
			commonStuffGenerators.add(new Gen_C_ProtocolServerCommon_H(fdapi));
			commonStuffGenerators.add(new Gen_C_FP_Helpers_H(fdapi));
			commonStuffGenerators.add(new Gen_C_FP_Helpers_C(fdapi));

			interfaceGenerators.add(new Gen_C_ProtocolTypes_H(fdapi));
			interfaceGenerators.add(new Gen_C_ProtocolClientServer_H(fdapi));
			interfaceGenerators.add(new Gen_C_ProtocolClientServer_C(fdapi));

			interfaceGenerators.add(new Gen_C_ClientServerApp_H(fdapi));
			interfaceGenerators.add(new Gen_C_ProtocolTypes_H(fdapi));

			userFilesGenerators.add(new Gen_C_ClientServerApp_C(fdapi));

			// Call the generation for all files for this particular interface
			logger.debug(MessageFormat.format("==> Generating C code for {0}", api.getName().replaceAll("\\s+","")));

			ArrayList<BasicGenerator> allGenerators = new ArrayList<BasicGenerator>();
			// Interface files first, then common files, then user files
			allGenerators.addAll(interfaceGenerators);
			allGenerators.addAll(commonStuffGenerators);
			allGenerators.addAll(userFilesGenerators);


			for (BasicGenerator gen : allGenerators) {
				// Content is generated from the deployment interface. File and folder names come
				// from the FInterface.
				String genContent = gen.generate(fdapi);
				logger.debug(MessageFormat.format("Calling {0} for interface {1}...", gen.getName().replaceAll("\\s+",""), api.getName().replaceAll("\\s+","")));

				// For an interface Foo at version 1.2, the default target and "/" as separator,
				// this yields src-gen-c/Foo/v1.2, and the generator's folder name is appended
				// next.
				String targetDirGen = targetDir + MessageFormat.format("{0}{1}{2}v{3}.{4}",
						File.separator, api.getName(), File.separator, api.getVersion().getMajor(), api.getVersion().getMinor());
				String outputFolder = targetDirGen + File.separator + gen.getFolderName(api);

				String interfaceDescription = gen.getDescription();
				// For the same example this reads "interface Foo v1.2".
				String interfaceVersion = MessageFormat.format("interface {0} v{1}.{2}", api.getName(), api.getVersion().getMajor(), api.getVersion().getMinor());

				// Common files are not tied to a particular interface version
				if(gen.getFolderName(api).equals(Gen_C_Helpers.getCommonFilesDirName())) {
					// An empty string is what genStdHeader receives as the interface version for
					// every file placed in the common folder.
					interfaceVersion = "";
				}

				String stdHeader = genStdHeader(gen.getFileName(api), interfaceVersion, interfaceDescription);

				// Header and body are joined with the host's line separator.
				genContent = stdHeader + System.lineSeparator() + genContent;

				// Save the particular generated file to disk
				saveToFile(outputFolder, gen.getFileName(api), genContent);
				logger.debug(MessageFormat.format("\t==> {0}", gen.getFileName(api)));
			}

			// Add to the summary list
			boolean bIsClient = deployedApi.getBoolean(fdapi, "IsClient");
			addApiToSummary(api, bIsClient);

            logger.debug("==> [done]");

            // Without clearing, the next interface would rerun these generators, which were built
            // for this interface.
            interfaceGenerators.clear();
            commonStuffGenerators.clear();
            userFilesGenerators.clear();
		}
	}

	@Test
    public void test()
    {
		logger.info(MessageFormat.format("*** Executing {0}", Gen_C.class.getName()));
		// load and generate from example deployment model
        final String FDEPL_PATH = "."
        		+ File.separator + "models"
        		+ File.separator + "org"
        		+ File.separator + "evvevel"
        		+ File.separator + "deploy"
        		+ File.separator + "deploy_all_default.fdepl";
        // The relative path resolves against the working directory. A null output directory leaves
        // targetDir unchanged.
        final File FDEPL_FILE = new File(FDEPL_PATH);

        genFDEPL(FDEPL_FILE.getAbsolutePath(), null);
    }
}
