/*
 * Loads a Franca deployment model, validates it, and writes JavaScript client files for each
 * interface deployed with IsClient true. Interfaces with IsClient false get only a summary entry
 * marked as a server, and no files. For client interfaces, two generators write into
 * target/name/vMajor.Minor/gen. The JS file gets the standard comment header, while the JSON file
 * gets a header built by Gen_JSON_ClientApp_Gui_JSON. A null model, a null interface, or a
 * NullPointerException while reading IsClient throws an exception that ends the run.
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
import org.evvevel.generators.macchiato.Gen_JSON_ClientApp_Gui_JSON;
import org.evvevel.generators.macchiato.Gen_JS_ClientApp_JS;
import org.evvevel.generators.macchiato.Gen_JS_Helpers_JS;
import org.evvevel.generators.macchiato.GenericHelpers;
import org.evvevel.generators.macchiato.binders.franca.EnduroSpecProvider;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.core.FDModelExtender;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.dsl.FDeployPersistenceManager;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;
import org.franca.deploymodel.dsl.fDeploy.FDModel;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)

public class Gen_JS extends GeneratorBase {

	private static final Integer majorVersion = 4;
	private static final Integer minorVersion = 0;
	private static final String description = "ESPSI JavaScript source code (JavaScript client API)";
	/**
	 * Static and overwritten by generateFilesForModel for a differing outputDir, so the change
	 * persists for later calls in the same JVM.
	 */
	private static String targetDir = "src-gen-js";

    @Inject FDeployPersistenceManager loader;
    @Inject IResourceValidator validator;
    @Inject EnduroSpecProvider defaultDeploys;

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
		// Unlike the C generators, the class name and formatted version are passed as separate
		// arguments rather than as one preformatted info string.
		return Gen_JS_Helpers_JS.getStdHeader(fileName, ifDescription, ifVersion, Gen_JS.class.getName(), getFormattedVersion()).toString();
	}

	// Generates code from a FDEPL file based on FIDL.
	@Override
	public void generateFilesForModel(String uri, String outputDir) throws Exception {
		// Change output target directory if needed
		if ((outputDir != null) && !outputDir.equalsIgnoreCase(getTargetDir()))
			targetDir = outputDir;
		
		URI root = URI.createURI("classpath:/");
		URI loc = URI.createFileURI(uri);

		// A single list. Each client interface adds two generators, and the list is cleared once
		// their files are saved.
		ArrayList<BasicGenerator> interfaceGenerators = new ArrayList<BasicGenerator>();

		logger.debug("Loading " + loc.toFileString());
		FDModel fdmodel = loader.loadModel(loc, root);
		// Fails fast here, where the C generators use an assertion instead.
		if(fdmodel == null) {
			throw new Exception("Failed to load the file, stopping everything...");
		}

		// Validate the model
		int issues = validateFDeployModel(fdmodel, validator);
		logger.debug(MessageFormat.format("==> Found {0} issues in {1}", issues, loc));
		if (issues > 0)
			logger.warn("==> Found issues, but ignoring as much as possible and continuing.");

		FDModelExtender fdmodelExt = new FDModelExtender(fdmodel);
		// Both a null list and an empty list abort, before any file is written.
		List<FDInterface> interfaces = fdmodelExt.getFDInterfaces();

		// Safety check for empty deployment file with no interfaces
		if(interfaces == null || interfaces.isEmpty()) {
			throw new Exception("No interfaces defined in deployment file.");
		}

		logger.debug(MessageFormat.format("==> Found {0} interfaces in {1}", interfaces.size(), loc));

		for (FDInterface fdapi : interfaces) {
			FDeployedInterface deployedApi = new FDeployedInterface(fdapi);
			FInterface api = deployedApi.getFInterface();

			// Defaults to false. If the lookup throws NullPointerException, it is rethrown as an
			// Exception that stops generation for all remaining interfaces.
			boolean bIsClient = false;
			try {
			    bIsClient = deployedApi.getBoolean(fdapi, "IsClient");
		    } catch(NullPointerException ex) {
			    throw new Exception("ERROR: Need the field 'IsClient' to be a valid Java boolean!\n" + ex);
		    }
			if(api == null) {
				throw new Exception("Failed to read from interface " + fdapi.getName());
			}
			if(!bIsClient) {
				// Add to the summary list
				String id = GenericHelpers.getCommentDetails(api.getComment()).getFormattedId();
				// Server entries build their summary row directly rather than through
				// addApiToSummary. For example, major 1 and minor 2 give version "1.2".
				String version = api.getVersion().getMajor() + "." + api.getVersion().getMinor();
				String deployment = "server (GENERATION NOT IMPLEMENTED)";
				apiSummaryList.add(new SummaryEntry(api.getName(), version, id, deployment));
				continue;
			}

			// TODO: re-use this somehow, i.e. generate the API summary from one place
			addApiToSummary(api, bIsClient);

			// construct the path for the output file
			String targetDirGen = targetDir + MessageFormat.format("{0}{1}{2}v{3}.{4}",
					File.separator, api.getName(), File.separator, api.getVersion().getMajor(), api.getVersion().getMinor());
			// Every client file lands in a gen subfolder, for example src-gen-js/Foo/v1.2/gen.
			// Generator folder names are not used here.
			targetDirGen = targetDirGen + File.separator + "gen";

			// now add generators for this interface
			interfaceGenerators.add(new Gen_JS_ClientApp_JS(fdapi));
			interfaceGenerators.add(new Gen_JSON_ClientApp_Gui_JSON(fdapi));

			// Call the generation for all files for this particular interface
            logger.debug(MessageFormat.format("==> Generating Java Script code for {0}", api.getName().replaceAll("\\s+","")));

            for (BasicGenerator gen : interfaceGenerators) {
            	logger.debug(MessageFormat.format("Calling {0} for interface {1}...", gen.getName().replaceAll("\\s+",""), api.getName().replaceAll("\\s+","")));

            	String outputFileName = gen.getFileName(api);
            	// For version 1.2 this gives "v1.2". It is used in both the comment header and the
            	// JSON header.
            	String fidlVersion = MessageFormat.format("v{0}.{1}", api.getVersion().getMajor(), api.getVersion().getMinor());
            	String interfaceVersion = MessageFormat.format("interface {0} {1}", api.getName(), fidlVersion);
            	String interfaceDescription = gen.getDescription();

    			String stdHeader = genStdHeader(outputFileName, interfaceVersion, interfaceDescription);

    			String genContent;
    			// The JSON generator is recognized by its type. Its body is appended directly
    			// after its own header, with no line separator between them.
    			if(gen instanceof Gen_JSON_ClientApp_Gui_JSON)
    			{
    				// the JSON file gets its own header instead of the comment header
    				genContent = Gen_JSON_ClientApp_Gui_JSON.getStdHeader(api.getName(),
    						fidlVersion,
    						interfaceDescription,
    						"v" + getFormattedVersion()
    						).toString();
    				// Without methods the closing brace follows the header, so its trailing comma goes.
    				if (api.getMethods().isEmpty())
    					genContent = GenericHelpers.chopTrailingComma(genContent);
    				// When methods exist, the header keeps its trailing comma, so the generated
    				// body continues the same JSON structure.
    				genContent = genContent + gen.generate(fdapi);
    			}
    			else
    				genContent = stdHeader + System.lineSeparator() + gen.generate(fdapi);

    			// Save the particular generated file to disk
    			saveToFile(targetDirGen, outputFileName, genContent);
    			// The file name is taken again from the generator, the same value as
    			// outputFileName.
    			logger.debug(MessageFormat.format("\t==> {0}", gen.getFileName(api)));
    		}

            logger.debug("=> [done]");
            // Emptied so the next client interface starts with only its own two generators.
            interfaceGenerators.clear();
		}
	}

	@Test
    public void test()
    {
        logger.info(MessageFormat.format("*** Executing {0}", Gen_JS.class.getName()));
    	// load and generate from example deployment model
        final String FDEPL_PATH = "."
        		+ File.separator + "models"
        		+ File.separator + "org"
        		+ File.separator + "evvevel"
        		+ File.separator + "deploy"
        		+ File.separator  + "deploy_all_default.fdepl";
        final File FDEPL_FILE = new File(FDEPL_PATH);

        // A null output directory keeps the current static targetDir.
        genFDEPL(FDEPL_FILE.getAbsolutePath(), null);
    }

}
