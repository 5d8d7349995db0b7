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
import org.evvevel.generators.macchiato.Gen_Py_ClientApp_Gui_Py;
import org.evvevel.generators.macchiato.Gen_Py_ClientApp_Py;
import org.evvevel.generators.macchiato.Gen_Py_GuiHelpers_Py;
import org.evvevel.generators.macchiato.Gen_Py_Helpers_Py;
import org.evvevel.generators.macchiato.Gen_Yaml_ClientApp_Gui_Yaml;
import org.evvevel.generators.macchiato.GenericHelpers;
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
 * This is the main application class, for generating code from FDEPL documents.
 * This class is "self-executable" ("Test" / @Test anchor), so effectively it acts as a Main() / Run() function.
 * 
 */
@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)

public class Gen_Py extends GeneratorBase {

	//generator metadata
	private static final Integer majorVersion = 1;
	private static final Integer minorVersion = 11;
	private static final String description = "ESPSI Python source code generator (Python client API bindings)";
	/**
	 * Static and not final, so a new output directory stays in effect for later runs in the same
	 * JVM.
	 */
	private static String targetDir = "src-gen-py";

	@Override	// implement base metadata structure
	public int getMajorVersion() {
		return majorVersion;
	}
	@Override	// implement base metadata structure
	public int getMinorVersion() {
		return minorVersion;
	}
	@Override	// implement base metadata structure
	public String getDescription() {
		return description;
	}
	@Override
	public String getTargetDir() {
		return targetDir;
	}

	//std XText tooling
	@Inject
	FDeployPersistenceManager loader; 
	@Inject
	IResourceValidator validator;

	//override function from base
	protected String genStdHeader(String fileName, String ifVersion, String ifDescription) {

		// For example, "org.evvevel.generators.macchiato.binders.Gen_Py v1.11".
		String genInfo = MessageFormat.format("{0} v{1}", Gen_Py.class.getName(), getFormattedVersion()); //formatted version from base!

		//invoke custom helper
		return Gen_Py_Helpers_Py.getStdHeader(fileName, ifDescription, ifVersion, genInfo).toString();

	}

	@Override
	public void generateFilesForModel(String uri, String outputDir) throws Exception {

		if (outputDir != null && !outputDir.equalsIgnoreCase(getTargetDir() )) {
			targetDir = outputDir;
		}

		URI root = URI.createURI("classpath:/"); //standard path for recognizing type library references
		URI loc = URI.createFileURI(uri);		//path to deployment model

		// helper object
		ArrayList<BasicGenerator> commonStuffGenerators = new ArrayList<BasicGenerator>();
		ArrayList<BasicGenerator> interfaceGenerators = new ArrayList<BasicGenerator>();

		logger.debug("Loading " + loc.toFileString());

		// loading the deployment model, including all type libraries and interfaces defined in it
		FDModel fdmodel = loader.loadModel(loc, root);
		Assert.assertNotNull(fdmodel);

		// use the validator to validate the model before proceeding
		int issues = validateFDeployModel(fdmodel, validator);
		logger.debug(MessageFormat.format("==> Found {0} issues in {1}", issues, loc));
		if (issues > 0) {
			// Logged at error level, but generation still continues.
			logger.error("==> Found issues, but ignoring as much as possible and continuing."); 
		}

		// extract required info from model - interfaces
		FDModelExtender fdmodelExt = new FDModelExtender(fdmodel);
		List<FDInterface> interfaces = fdmodelExt.getFDInterfaces();

		// if no interfaces found, we can stop right now
		if (interfaces.size() <= 0) {
			throw new Exception("No interfaces defined in deployment file."); //terminates generator in a graceful fashion (but shows error in console)
		}

		logger.debug(MessageFormat.format("==> Found {0} interfaces in {1}", interfaces.size(), loc));
		for (FDInterface fdapi : interfaces) {
			FDeployedInterface deployedApi = new FDeployedInterface(fdapi);
			FInterface api = deployedApi.getFInterface();
			boolean bIsClient = deployedApi.getBoolean(fdapi, "IsClient");
			
			// Server interfaces produce no files and get a summary row without any duplicate-ID
			// check.
			if (!bIsClient) {
				//skip all server APIs
				//but always grab the info in the summary, for consistency
				String id = GenericHelpers.getCommentDetails(api.getComment()).getFormattedId();
				String version = api.getVersion().getMajor()+"."+api.getVersion().getMinor();
				String deployment = "server (GENERATION NOT IMPLEMENTED)";
				apiSummaryList.add(new SummaryEntry(api.getName(), version, id, deployment));
				continue;
			}

			addApiToSummary(api, bIsClient); //for final summary

			// For example, "src-gen-py" and Foo v1.2 give "src-gen-py/Foo/v1.2", then "/gen" is
			// added below.
			String targetDirGen  = targetDir + MessageFormat.format("{0}{1}{2}v{3}.{4}", 
					File.separator, api.getName(), File.separator, api.getVersion().getMajor(), api.getVersion().getMinor());
			targetDirGen += File.separator + "gen"; //place everything in GEN

			//**** SELECT ****, here you select which kind of code you want to generate
			commonStuffGenerators.add(new Gen_Py_Helpers_Py(fdapi));
			commonStuffGenerators.add(new Gen_Py_GuiHelpers_Py(fdapi));
			interfaceGenerators.add(new Gen_Py_ClientApp_Py(fdapi));
			interfaceGenerators.add(new Gen_Py_ClientApp_Gui_Py(fdapi));
			interfaceGenerators.add(new Gen_Yaml_ClientApp_Gui_Yaml(fdapi));
			
			//**** CONSOLIDATED GENERATORS LIST, which generators are invokes for every interface (COMMON STUFF + INTERFACE SPECIFIC)
			ArrayList<BasicGenerator> allGenerators = new ArrayList<BasicGenerator>();
			// Interface-specific files are generated before the common ones.
			allGenerators.addAll(interfaceGenerators);
			allGenerators.addAll(commonStuffGenerators);


			logger.debug(MessageFormat.format("==> Generating Python code for {0}", api.getName().replaceAll("\\s+", "")));		

			// loop through all interface-level generators
			for (BasicGenerator gen : allGenerators) {
				logger.debug(MessageFormat.format("Calling {0} for interface {1}...", gen.getName().replaceAll("\\s+", ""), api.getName().replaceAll("\\s+", "")));	
				String outputFileName = gen.getFileName(api);

				// these info values populate the std header
				String interfaceVersion = MessageFormat.format("interface {0} v{1}.{2}", api.getName(), 
						api.getVersion().getMajor(), api.getVersion().getMinor());
				// if this is a common file (i.e. appears once for all generators), don't show the version (else - misleading)
				if (gen.getClass() == Gen_Py_Helpers_Py.class || gen.getClass() == Gen_Py_GuiHelpers_Py.class) {
					interfaceVersion = "";
				}
				String interfaceDescription = gen.getDescription();

				String stdHeader = genStdHeader(outputFileName, interfaceVersion, interfaceDescription);
				// Generators here receive the deployment interface, while file names come from the
				// Franca interface.
				String genContent = gen.generate(fdapi); //do the magic inside the file helper
				// Header, then a platform line separator, then the generated body.
				genContent = (stdHeader + System.lineSeparator() + genContent); //add the standard header to this file

				saveToFile(targetDirGen, outputFileName, genContent); //standard output method
				logger.debug(MessageFormat.format("\t==> {0}",gen.getFileName(api)));
			}

			logger.debug("=> [done]");

			//dereference the common helpers
			commonStuffGenerators.clear();
			interfaceGenerators.clear();
		}

	}

	
	/**
	 * This function acts as the entry point of the generator. It is invoked when application is run as a Java command. 
	 */
	@Test
	public void test(){
		
		logger.info(MessageFormat.format("*** Executing {0}", Gen_Py.class.getName()));
		
		// CHANGE THIS IF NEEDED
		String FDEPL_PATH = "." + File.separator + "tests" + File.separator +
				"gen-py" + File.separator + "gen" +	File.separator + "py_test_deploy.fdepl"; //as a String

		//create a java.io.File object to use for the input family file
		File FDEPL_FILE = new File(FDEPL_PATH);

		// THIS IS THE INVOCATION OF THE GENERATOR
		genFDEPL(FDEPL_FILE.getAbsolutePath(), null);

	}


}
