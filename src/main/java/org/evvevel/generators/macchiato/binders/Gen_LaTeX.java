package org.evvevel.generators.macchiato.binders;

import com.google.inject.Inject;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.testing.InjectWith;
import org.eclipse.xtext.testing.XtextRunner;
import org.eclipse.xtext.validation.IResourceValidator;
import org.evvevel.generators.macchiato.BasicGenerator;
import org.evvevel.generators.macchiato.Gen_LaTeX_Document_tex;
import org.evvevel.generators.macchiato.Gen_LaTeX_InterfaceDescription_tex;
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

public class Gen_LaTeX extends GeneratorBase {
	
	//generator metadata
	private static final Integer majorVersion = 1;
	private static final Integer minorVersion = 1;
	private static final String description = "ESPSI LaTeX documentation generator";
	/**
	 * Static and not final, so an output directory passed to generateFilesForModel replaces it for
	 * every later call and instance in the same JVM.
	 */
	private static String targetDir = "src-gen-tex";
	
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
	
	// special: generator that does the list in the first LaTeX file
	protected static Gen_LaTeX_Document_tex commonGen = new Gen_LaTeX_Document_tex();
	
	//std XText tooling
	@Inject
	FDeployPersistenceManager loader; 
	@Inject
	IResourceValidator validator;
	
	
	//override function from base
	protected String genStdHeader(String fileName, String ifVersion, String ifDescription) {
		return "";  // does nothing for LaTeX...
	}
	
	
	@Override
	public void generateFilesForModel(String uri, String outputDir) throws Exception {

		// A null outputDir, or one equal to the current target ignoring case, keeps the current
		// target directory.
		if (outputDir != null && !outputDir.equalsIgnoreCase(getTargetDir() )) {
			targetDir = outputDir;
		}

		URI root = URI.createURI("classpath:/"); //standard path for recognizing type library references
		URI loc = URI.createFileURI(uri);		//path to deployment model

		ArrayList<BasicGenerator> interfaceGenerators = new ArrayList<BasicGenerator>();

		logger.debug("Loading " + loc.toFileString());

		// loading the deployment model, including all type libraries and interfaces defined in it
		FDModel fdmodel = loader.loadModel(loc, root);
		// A failed assertion throws AssertionError, which is not an Exception, so genFDEPL does
		// not catch it and no summary is printed.
		Assert.assertNotNull(fdmodel);

		// use the validator to validate the model before proceeding
		int issues = validateFDeployModel(fdmodel, validator);
		logger.debug(MessageFormat.format("==> Found {0} issues in {1}", issues, loc));
		// Only ERROR-severity issues are counted, and generation continues even when there are
		// some.
		if (issues > 0) {
			logger.warn("==> Found issues, but ignoring as much as possible and continuing."); 
		}

		// extract required info from model - interfaces
		FDModelExtender fdmodelExt = new FDModelExtender(fdmodel);
		List<FDInterface> interfaces = fdmodelExt.getFDInterfaces();

		// if no interfaces found, we can stop right now
		if (interfaces.size() <= 0) {
			// genFDEPL catches this and adds a summary row whose deployment column holds this
			// message.
			throw new Exception("No interfaces defined in deployment file."); //terminates generator in a graceful fashion (but shows error in console)
		}
		logger.debug(MessageFormat.format("==> Found {0} interfaces in {1}", interfaces.size(), loc));
		logger.debug("Preparing the index of the generated interfaces.");

		// first step: loop through the generated interfaces, CREATE the index (for central generator, LaTeX document)
		// this is needed to create cross-references AFTER the documentation is compiled for all affected interfaces
		for (FDInterface fdapi : interfaces) {
			FDeployedInterface deployedApi = new FDeployedInterface(fdapi);
			FInterface api = deployedApi.getFInterface();
			boolean bIsClient = deployedApi.getBoolean(fdapi, "IsClient");
			String deploy = (bIsClient) ? "client" : "server";

			// apiIndex belongs to the static commonGen, so entries from earlier calls in the same
			// JVM are still present; nothing here clears it.
			if (!commonGen.apiIndex.containsKey(api)) {
				// never seen this API before... create index
				commonGen.apiIndex.put(api, deploy);

			}
			else {
				// potential duplicates (warn if an API is deployed twice as the same thing, client/server = ok, otherwise warning)
				if (  ( bIsClient && commonGen.apiIndex.get(api).contains("client") )
						|| ( !bIsClient && commonGen.apiIndex.get(api).contains("server") ) ) {
					logger.debug(api.getName() + " implemented twice as " + commonGen.apiIndex.get(api));
				}
				else {
					// For example, server then client gives "server, client"; the order follows
					// the order of the interfaces.
					String addDeploy = (bIsClient) ? ", client" : ", server";
					deploy = commonGen.apiIndex.get(api) + addDeploy;
					commonGen.apiIndex.put(api, deploy);
				}

			}

		}


		// second step: generate documentation for individual interfaces
		for (Map.Entry<FInterface, String> entry : commonGen.apiIndex.entrySet()) {
			FInterface api = entry.getKey();
			String deployment = entry.getValue();
			
			addApiToSummary(api, deployment); //for final summary
			
			// For example, "src-gen-tex", Foo v1.2 on a '/' system gives
			// "src-gen-tex//Foo/v1.2/gen", with a doubled separator. MessageFormat groups large
			// numbers, so a major version of 1000 would appear as "1,000".
			String targetDirGen  = targetDir + File.separator + MessageFormat.format("{0}{1}{2}v{3}.{4}", 
					File.separator, api.getName(), File.separator, api.getVersion().getMajor(), api.getVersion().getMinor()) + File.separator + "gen";

			// The list is cleared after each interface, so it only ever holds this interface's
			// generator.
			interfaceGenerators.add(new Gen_LaTeX_InterfaceDescription_tex(api, deployment)); //don't forget to keep generator list up to date!

			logger.debug(MessageFormat.format("==> Generating LaTex documentation files for {0}", api.getName().replaceAll("\\s+", "")));		

			// loop through all interface-level generators
			for (BasicGenerator gen : interfaceGenerators) {
				logger.debug(MessageFormat.format("Calling {0} for interface {1}...", gen.getName().replaceAll("\\s+", ""), api.getName().replaceAll("\\s+", "")));	
				
				String genContent = gen.generate(api); //do the magic inside the file helper
				
				//std header does not make sense for LaTeX
				
				saveToFile(targetDirGen, gen.getFileName(api), genContent); //standard output method
				logger.debug(MessageFormat.format("\t==> {0}",gen.getFileName(api)));
			}

			logger.debug("=> [done]");

			//dereference the helpers
			interfaceGenerators.clear();
		}

		// third and last step: generate the central LaTeX document from collected information
		saveToFile(targetDir, commonGen.getFileName(), commonGen.generateIndex());
		logger.debug(MessageFormat.format("\t==> {0}", commonGen.getFileName()));


	}




	// helper function for getting a list of generated APIs
	protected void addApiToSummary(FInterface api, String deployment) {
		//altered class, because we want to print both client & server for interfaces that have both
		
		String id = GenericHelpers.getCommentDetails(api.getComment()).getFormattedId();
		String version = api.getVersion().getMajor()+"."+api.getVersion().getMinor();

		SummaryEntry entry = new SummaryEntry(api.getName(), version, id, deployment);
		// find & add to summary list
		for (SummaryEntry oldEntry: apiSummaryList) {
			// An entry is flagged only when its ID matches an entry with a different API name. If
			// several match, the last one wins.
			if ( entry.ID.equals(oldEntry.ID) && !entry.api.equals(oldEntry.api)) {
				entry.duplicated = true;
				entry.duplicatedApi = MessageFormat.format("{0} [{1}]", oldEntry.api,  oldEntry.deployment);;
			}
		}
		apiSummaryList.add(entry);
		
	}

	
	/**
	 * This function acts as the entry point of the generator. It is invoked when application is run as a Java command. 
	 */
	@Test
	public void test(){
		
		logger.info(MessageFormat.format("*** Executing {0}", Gen_LaTeX.class.getName()));
		
		// Relative to the working directory of the JVM.
		String FDEPL_PATH = "." + File.separator + "models" + File.separator +
				"org" + File.separator + "evvevel" + File.separator + "deploy" +
				File.separator + "deploy_all_default.fdepl"; //as a String

		//create a java.io.File object to use for the input family file
		File FDEPL_FILE = new File(FDEPL_PATH);

		// THIS IS THE INVOCATION OF THE GENERATOR
		genFDEPL(FDEPL_FILE.getAbsolutePath(), null);

	}

}
