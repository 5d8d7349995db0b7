/*
 * Loads a Franca deployment model, validates it, and for each deployed interface writes the output
 * of five data cache generators. Only the common list receives generators. The interface and user
 * lists stay empty but are still merged, so the run order follows the same pattern as Gen_C. Files
 * go under target/name/vMajor.Minor/folder, each prefixed with a header that genStdHeader chooses
 * by file name. The static Gen_C_Helpers.api is set per interface before that interface's
 * generators run. The test generates from a data cache model, then runs the injected Gen_C on a
 * second model.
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
import org.evvevel.generators.macchiato.Gen_C_Helpers;
import org.evvevel.generators.macchiato.Gen_C_Templates;
import org.evvevel.generators.macchiato.Gen_DC_C;
import org.evvevel.generators.macchiato.Gen_DC_Cfg_H;
import org.evvevel.generators.macchiato.Gen_DC_IO_FIDL;
import org.evvevel.generators.macchiato.Gen_DC_Py;
import org.evvevel.generators.macchiato.Gen_DC_Types_H;
import org.evvevel.generators.macchiato.Gen_Py_Helpers_Py;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.core.FDModelExtender;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.dsl.FDeployPersistenceManager;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;
import org.franca.deploymodel.dsl.fDeploy.FDModel;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)

public class Gen_DC extends GeneratorBase {

	private static final Integer majorVersion = 0;
	private static final Integer minorVersion = 8;
	private static final String description = "FIDL C DataCache source code generator";
	/**
	 * Static and reassigned when generateFilesForModel gets a differing outputDir, so the value is
	 * shared by all instances and persists across calls.
	 */
	private static String targetDir = "src-gen-dc";

	@Inject FDeployPersistenceManager loader;
    @Inject IResourceValidator validator;
    // Injected, so the io run in test() gets its own loader and validator
    @Inject Gen_C c_generator;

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
	// The Python data cache file gets a Python header, everything else a C header
	protected String genStdHeader(String fileName, String ifVersion, String ifDescription) {
		final String genInfo = MessageFormat.format("{0} v{1}", Gen_DC.class.getName(), getFormattedVersion());
		// The match is exact and case sensitive. Only a file named datacache.py gets the Python
		// header; a name like DataCache.py would get the C header.
		if (fileName.compareTo("datacache.py") == 0) {
			return Gen_Py_Helpers_Py.getStdHeader(fileName, ifDescription, ifVersion, genInfo).toString();
		} else {
	    return Gen_C_Templates.getStdHeader(fileName, ifDescription, ifVersion, genInfo);
		}
	}

	// Generates code from a FDEPL file based on FIDL.
	@Override
	public void generateFilesForModel(String uri, String outputDir) throws Exception {
		// Change output target directory if needed
		if ((outputDir != null) && !outputDir.equalsIgnoreCase(getTargetDir()))
			targetDir = outputDir;

		// The loader gets the classpath root together with the file URI of the deployment model.
		URI root = URI.createURI("classpath:/");
		URI loc = URI.createFileURI(uri);

		// interfaceGenerators and userFilesGenerators are never filled here. They are only merged
		// and cleared.
		ArrayList<BasicGenerator> interfaceGenerators = new ArrayList<BasicGenerator>();
		ArrayList<BasicGenerator> commonStuffGenerators = new ArrayList<BasicGenerator>();
		ArrayList<BasicGenerator> userFilesGenerators = new ArrayList<BasicGenerator>();

		logger.debug("Loading " + loc.toFileString());
		FDModel fdmodel = loader.loadModel(loc, root);

        // Safety check, just to be sure nothing weird is happening
		Assert.assertNotNull(fdmodel);

		// Validate the model
		int issues = validateFDeployModel(fdmodel, validator);
		// Issues are logged, not fatal. Only a null model (assertion) or an empty interface list
		// (exception) aborts.
		logger.debug(MessageFormat.format("==> Found {0} issues in {1}", issues, loc));
		if (issues > 0)
			logger.warn("==> Found issues, but ignoring as much as possible and continuing.");


		FDModelExtender fdmodelExt = new FDModelExtender(fdmodel);
		List<FDInterface> interfaces = fdmodelExt.getFDInterfaces();

		// Safety check for empty deployment file with no interfaces
		if (interfaces.size() <= 0)
			throw new Exception("No interfaces defined in deployment file.");

		logger.debug(MessageFormat.format("==> Found {0} interfaces in {1}", interfaces.size(), loc));

		// Each interface is fully generated, saved and summarized before the next one starts.
		for (FDInterface fdapi : interfaces) {
			FDeployedInterface deployedApi = new FDeployedInterface(fdapi);
			FInterface api = deployedApi.getFInterface();

            // TODO: get rid of static FInterface in the generator libraries and refactor with actual FDeployedInterface passed
			Gen_C_Helpers.api = api;

			// now add generators for this interface
			commonStuffGenerators.add(new Gen_DC_Types_H(fdapi));
			commonStuffGenerators.add(new Gen_DC_C(fdapi));
			commonStuffGenerators.add(new Gen_DC_Cfg_H(fdapi));
			commonStuffGenerators.add(new Gen_DC_IO_FIDL(fdapi));
			commonStuffGenerators.add(new Gen_DC_Py(fdapi));

			// Call the generation for all files for this particular interface
            logger.debug(MessageFormat.format("==> Generating DataCache interfaces for {0}", api.getName().replaceAll("\\s+","")));

            // With the two empty lists, the merged list holds just the five common generators, in
            // the order they were added.
            ArrayList<BasicGenerator> allGenerators = new ArrayList<BasicGenerator>();
            allGenerators.addAll(interfaceGenerators);
            allGenerators.addAll(commonStuffGenerators);
            allGenerators.addAll(userFilesGenerators);

			for (BasicGenerator gen : allGenerators) {
				String genContent = gen.generate(fdapi);
				logger.debug(MessageFormat.format("Calling {0} for interface {1}...", gen.getName().replaceAll("\\s+",""), api.getName().replaceAll("\\s+","")));

				// For interface Foo at version 1.2 with the default target and "/" as separator,
				// this gives src-gen-dc/Foo/v1.2, before the generator folder is appended.
				String targetDirGen = targetDir + MessageFormat.format("{0}{1}{2}v{3}.{4}",
						File.separator, api.getName(), File.separator, api.getVersion().getMajor(), api.getVersion().getMinor());
				String outputFolder = targetDirGen + File.separator + gen.getFolderName(api);

				String interfaceDescription = gen.getDescription();
				String interfaceVersion = MessageFormat.format("interface {0} v{1}.{2}", api.getName(), api.getVersion().getMajor(), api.getVersion().getMinor());

				// Common files are not tied to a particular interface version
				if(gen.getFolderName(api).compareTo(Gen_C_Helpers.getCommonFilesDirName()) == 0) {
					// compareTo returning 0 is plain string equality. Files in the common folder
					// get an empty interface version in their header.
					interfaceVersion =  "";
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
			// IsClient only feeds the summary and is read after this interface's files are saved.
			addApiToSummary(api, bIsClient);

            logger.debug("=> [done]");

            // Clearing is needed because the lists outlive the loop pass. Otherwise the next
            // interface would rerun the previous generators.
            interfaceGenerators.clear();
            commonStuffGenerators.clear();
            userFilesGenerators.clear();
		}
	}

	@Test
    public void test()
    {
        logger.info(MessageFormat.format("*** Executing {0}", Gen_DC.class.getName()));
    	// load and generate from example deployment model
        final String FDEPL_PATH = "." + File.separator +
            "models" + File.separator +
            "org"    + File.separator +
            "evvevel"    + File.separator +
            "deploy" + File.separator +
            "deploy_dc.fdepl";
        final File FDEPL_FILE = new File(FDEPL_PATH);

        // The first run uses this class's own loader and validator. With a null output directory,
        // it writes under whatever targetDir currently holds.
        genFDEPL(FDEPL_FILE.getAbsolutePath(), null);

        // Test for the IO data cache
        final String IO_FDEPL_PATH = "." + File.separator +
            "models" + File.separator +
            "org"    + File.separator +
            "evvevel"    + File.separator +
            "deploy" + File.separator +
            "deploy_dc_io.fdepl";
        final File IO_FDEPL_FILE = new File(IO_FDEPL_PATH);

        // The second run goes through the injected Gen_C instance, so the IO model is turned into
        // C client/server bindings in Gen_C's target directory, not this one.
        c_generator.genFDEPL(IO_FDEPL_FILE.getAbsolutePath(), null);
    }
}
