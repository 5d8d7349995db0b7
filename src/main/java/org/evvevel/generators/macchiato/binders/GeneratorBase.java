package org.evvevel.generators.macchiato.binders;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;
import org.evvevel.generators.macchiato.GenericHelpers;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDModel;

/**
 * This class is the base class for the generator binders, it defines the structure of the Generator class, i.e. metadata & version, and the common methods for all generators.
 * 
 */
public abstract class GeneratorBase {

	//standard logger
	protected Logger logger = Logger.getLogger("Macchiato Generator");
	
	// used to store current generation job for post-processing
	//this is shared among all generators, even if they run 'at once' in Eclipse
	//i.e. - ALL generators READ from this, but ONLY those assigned write to this (never two at once, if assignment is correct)
	static ArrayList<SummaryEntry> apiSummaryList = new ArrayList<SummaryEntry>();

	/**
	 * Every file path passed to saveToFile is added, even when the directory could not be created
	 * or the write failed.
	 */
	static List<String> genFilesList = new ArrayList<String>();

	abstract int getMajorVersion();
	
	abstract int getMinorVersion();
	
	abstract String getDescription();
	
	abstract String getTargetDir();
	
	abstract void generateFilesForModel(String uri, String outputDir) throws Exception;
	
	abstract String genStdHeader(String fileName, String ifVersion, String ifDescription);
	
	/**
	 * For example, 1 and 11 give "1.11".
	 */
	public String getFormattedVersion() {
		return MessageFormat.format("{0}.{1}", getMajorVersion(), getMinorVersion());
	}
	
	//global version of quotes
	protected String[] quotes = {
			"Phew... All done! Now you can get a macchiato... and one for me, please ;)",
			"All done, just remember me when you are flying in space!",
			"Oh, that was tough... I bet you like torturing machines like this.",
			"All done, buddy! Why not buy me a drink?",
			"This was the most difficult thing I've done after solving the n-body problem... uh... I didn't actually solve it... but who cares...",
			"I am done. Give me more like this one!",
			"Huh, I am fed up with generating code for a living :/ I am seriously considering changing jobs. I am better than this!",
			"That took some time... are you running me on a Windows Vista?",
			"Beep. Boop. All code generated. Beeboop."
	};
	
	/**
	 * This function acts as the entry point of the generator. It is invoked when application is run as a Java command. 
	 */
	public void genFDEPL(String fdeplName, String targetDir) {
		
		try {
			// Any Exception becomes a summary row with the model path in the interface column and
			// the message in the deployment column. Errors such as AssertionError pass through
			// uncaught.
			generateFilesForModel(fdeplName, targetDir);
		}
		catch (Exception e) {
			SummaryEntry errEntry = new SummaryEntry(fdeplName, "", "", e.getMessage());
			apiSummaryList.add(errEntry);
			logger.error(MessageFormat.format("Error generating model {0}: {1}", fdeplName, e.getMessage()), e);
		}

		printFDEPLSummary();

		//for fun: print random quote
		Random rand = new Random();
		// nextInt(quotes.length) returns an index from 0 to length-1, so it always stays in range.
		logger.info(quotes[rand.nextInt(quotes.length)]);
		
	}

	// helper function for getting a list of generated APIs
	protected void addApiToSummary(FInterface api, Boolean bClient) {
		String id = GenericHelpers.getCommentDetails(api.getComment()).getFormattedId();
		String version = api.getVersion().getMajor()+"."+api.getVersion().getMinor();
		String deployment = (bClient) ? "client" : "server";

		SummaryEntry entry = new SummaryEntry(api.getName(), version, id, deployment);
		// find & add to summary list
		for (SummaryEntry oldEntry: apiSummaryList) {
			// Only the same ID under a different API name counts as a duplicate. The same API
			// deployed as both client and server does not.
			if ( entry.ID.equals(oldEntry.ID) && !entry.api.equals(oldEntry.api)) {
				entry.duplicated = true;
				entry.duplicatedApi = MessageFormat.format("{0} [{1}]", oldEntry.api,  oldEntry.deployment);;
			}
		}
		apiSummaryList.add(entry);
	}

	/**
	 * Generates a common summary.
	 */
	protected void printFDEPLSummary() {
		System.out.println("==========================================================================================");
		System.out.println(String.format("%45s", "Generator Summary"));
		System.out.println("==========================================================================================");

		System.out.println(MessageFormat.format("{0} {1} {2} {3} {4}", 
				String.format("%25s", "Interface |"), 
				String.format("%7s", "ver |"),
				String.format("%12s", "ID |"),
				String.format("%-15s", "Deployed as |"),
				String.format("%-25s", "Duplicated?")
				));

		System.out.println("==========================================================================================");
		//now print the list of items
		for (SummaryEntry entry: apiSummaryList) {
			System.out.println(entry.toString());
		}

	}

	/**
	 * Saves to file.
	 *
	 * @param targetDir the target dir
	 * @param fileName the file name
	 * @param content the content
	 */
	protected void saveToFile(String targetDir, String fileName, String content) {

		// make sure the directory exists
		File dir = new File(targetDir);
		// If the directory is missing and mkdirs fails, nothing is written, but the path is still
		// recorded below.
		if (!dir.exists() && !dir.mkdirs()) {
			logger.error("Error: couldn't create directory " + targetDir + "!");
		}
		else {
			//if directory exists or was created, write the file

			// write the new file
			File file = new File(targetDir + File.separator + fileName);
			// The return value is ignored. FileWriter would also overwrite an existing file.
			file.delete();

			try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
				out.write(content);

				logger.debug("Created file " + file.getAbsolutePath());
			} catch (IOException e) {
				logger.error(e);	
			} // end catch(IOException e)
		}

		//add this file to list of generated ones
		genFilesList.add(targetDir + File.separator + fileName);
	}

	/**
	 * Gets the list of output file names, e.g. to be used in CMake add_custom_target.
	 *
	 * @return the output files list
	 */
	public List<String> getOutputFilesList() {
		return genFilesList;
	}

	/**
	 * Class storing summary of executed API generation - entry per interface.
	 */
	protected class SummaryEntry {
		String api;
		String version;
		String ID;
		boolean duplicated = false;
		String duplicatedApi; //name of interface it duplicates
		String deployment;	//client / server

		/**
		 * Instantiates a new summary entry, we need some basic initialization.
		 *
		 * @param api the api
		 * @param version the version
		 * @param ID the id
		 * @param deployment client or server
		 */
		public SummaryEntry(String api, String version, String ID, String deployment) {
			super();
			this.api = api;
			this.version = version;
			this.ID = ID;
			this.deployment = deployment;
		}

		/**
		 * Sets the deployment.
		 *
		 * @param deployment the new deployment
		 */
		public void setDeployment(String deployment) {
			this.deployment = deployment;
		}

		/**
		 * Gets the deployment.
		 *
		 * @return the deployment
		 */
		public String getDeployment() {
			return deployment;
		}

		/**
		 * To string.
		 *
		 * @return the string
		 */
		@Override
		public String toString() {
			//possible COLUMN widths
			//25, 7, 12, -15, -25
			return MessageFormat.format("{0} {1} {2} {3} {4}", 
					String.format("%25s", api), //align right
					String.format("%7s", version), //align right
					String.format("%12s", ID),  //align right
					String.format("%-15s", deployment),  
					String.format("%-25s", (duplicated) ? duplicatedApi : "no")
					);
		}
	};

	/**
	 * Common validation routine.
	 *
	 * @param fdmodel the fdmodel
	 * @param validator the custom validator
	 * @return the int
	 */
	public int validateFDeployModel(FDModel fdmodel, IResourceValidator validator) {

		// Returning 1 counts as a single issue, so callers log a warning and continue instead of
		// stopping.
		if (validator == null) {
			logger.error("Could not instantiate Franca validator!");
			return 1;
		}

		int issuesCounter = 0;

		// handle interfaces referenced via imports
		List<Resource> resourcesToValidate = new ArrayList<Resource>();
		Resource mainResource = fdmodel.eResource();
		if (mainResource==null) {
			logger.error("Could not find any resources to validate.");
			return 1;
		}

		// This covers every resource loaded into the set with the model, including imported
		// interfaces and type libraries. The list is copied first so that validation does not
		// iterate the live set.
		resourcesToValidate.addAll(mainResource.getResourceSet().getResources());
		for (Resource res : resourcesToValidate) {
			try {
				Collection<Issue> validationResults = validator.validate(res, CheckMode.ALL, null);
				for (Issue issue : validationResults) {
					StringBuilder builder = new StringBuilder();
					builder.append(issue.getSeverity());
					builder.append("\n");
					builder.append(res.getURI().path());
					builder.append("#");
					builder.append(issue.getLineNumber());
					builder.append("\n:");
					builder.append(issue.getMessage());
					// Every issue is logged at warn level, whatever its severity, but only ERROR
					// issues are counted.
					logger.warn(builder.toString());

					if (issue.getSeverity() == Severity.ERROR) {
						issuesCounter++;
					}
				}
			} catch (Exception ex) {
				logger.error("Error from XText validator", ex);
				// A validator failure on one resource counts as one issue, and the remaining
				// resources are still validated.
				issuesCounter++;
			}
		}
		return issuesCounter;
	}
	
	

}
