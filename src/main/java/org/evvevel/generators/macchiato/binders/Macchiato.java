/*
 * Command-line entry point that picks a code generator by its first argument, runs it on a
 * deployment file, and can merge existing user code into the result. main prints a banner, builds
 * the injector, fills genMap, and then lets processInputArguments check the arguments into static
 * fields, ending the process on bad input. main then gets the chosen generator from the injector,
 * calls genFDEPL, and for "--gen-c" with "--merge" hands the generated file list to a Merger_C.
 * printHelp creates every generator through the injector, so injector and genMap must be set
 * before any argument check can fail.
 */
package org.evvevel.generators.macchiato.binders;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Level;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;
import org.eclipse.xtext.testing.InjectWith;
import org.eclipse.xtext.testing.XtextRunner;
import org.franca.deploymodel.dsl.FDeployPersistenceManager;
import org.franca.deploymodel.dsl.FDeployStandaloneSetup;
import org.junit.Ignore;
import org.junit.runner.RunWith;

@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)
@Ignore
public class Macchiato {
	/**
	 * Set in main before argument parsing, because printHelp resolves generators through it.
	 */
	private static Injector injector;

	/**
	 * main never reads these injected fields; it resolves generators through the static injector
	 * instead.
	 */
	@Inject
	FDeployPersistenceManager fdeploymentModelLoader;

	@Inject
	GeneratorBase generator;

	/**
	 * Filled by processInputArguments; the defaults apply when an option is absent.
	 */
	static boolean argVerbose = false;
	static String argGenOption;
	static File argFdeplFile;

	static boolean argMerge = false;
	static File argMergePath;

	static File argOutputPath;

	/**
	 * Maps each option flag to a generator class; its keys are also the only accepted first
	 * arguments.
	 */
	static HashMap<String, Class<?>> genMap = new HashMap<>(5);


	public static void main(String[] args) {
		printWelcome();

		// create the injector
		injector = new FDeployStandaloneSetup().createInjectorAndDoEMFRegistration();

		// add available generators, used when selecting the right binder
		genMap.put("--gen-c", Gen_C.class);
		genMap.put("--gen-py", Gen_Py.class);
		genMap.put("--gen-js", Gen_JS.class);
		genMap.put("--gen-tex", Gen_LaTeX.class);
		genMap.put("--gen-dc", Gen_DC.class);

		// parse the input parameters
		processInputArguments(args);

		// create the generator
		GeneratorBase selectedGenerator = (GeneratorBase) injector.getInstance(genMap.get(argGenOption));
		// genMap.get cannot return null here, because parsing ends the process unless args[0] is a
		// key.
		System.out.println(MessageFormat.format("  {0}: {1} [v{2}]", argGenOption, selectedGenerator.getDescription(), selectedGenerator.getFormattedVersion()));

		// Stays null when no "--output" was given and is passed to genFDEPL as it is.
		String outputPath = null;
		if (argOutputPath != null) {
			outputPath = argOutputPath.getAbsolutePath();
		}

		// enable verbose logging
		if (argVerbose) {
			selectedGenerator.logger.setLevel(org.apache.log4j.Level.DEBUG);
		}

		// generate all files in the system
		selectedGenerator.genFDEPL(argFdeplFile.getAbsolutePath(), outputPath);

		// process user code
		if (argMerge) {
			// Only the C generator has a merger; for the others the merge request is only
			// reported.
			if (argGenOption.equals("--gen-c")) {
				Merger_C merger = new Merger_C();

				// enable verbose logging
				if (argVerbose) {
					merger.logger.setLevel(org.apache.log4j.Level.DEBUG);
				}

				merger.setUserPath(argMergePath);
				// The merger needs the list of files the generator has just written, so this must
				// come after genFDEPL.
				merger.setGeneratedFiles(selectedGenerator.getOutputFilesList());
				try {
					merger.mergeUserCode();
					merger.printSummary();
				} catch (Exception e) {
					// Merge errors are printed rather than rethrown, so main still returns
					// normally, and the summary is skipped.
					System.out.println("Something went wrong while merging: " + e.toString());
				}
			} else {
				System.out.println("The generator " + argGenOption + " is not ready to merge the user code. Sorry.");
			}
		}
	}

	/**
	 * small and ugly routine to check if the given arguments match our expectations
	 *
	 * @param args the arguments given by the user
	 */
	private static void processInputArguments(String[] args) {
		// is there too few arguments given?
		if (args.length < 1) {
			// With no arguments there is nothing to check, so usage is shown and the process ends
			// with status -1.
			printHelp();
			System.exit(-1);
		}
		// first argument: is this known generator type?
		if(!genMap.keySet().contains(args[0])) {
			printHelp();
			System.out.println("\nThe selected generator does not exist, do you want to choose one from this list?\n");
			System.exit(-1);
		}
		// argument ok -> safe it for later
		argGenOption = args[0];

		// is there too few arguments given?
		if (args.length == 1) {
			printHelp();
			System.out.println("\nYou did not give me enough arguments for that. You must tell me the generator type and the deployment file you want me to generate from.\n");
			System.exit(-1);
		}

		System.out.println("please wait...");
		// second argument: file to generate from
		argFdeplFile = new File(args[1]);
		// isFile requires an existing regular file; the file extension is not checked.
		if(!argFdeplFile.isFile()) {
			printHelp();
			System.out.println("\nThis was not a valid .fdepl file: " + argFdeplFile + ". Does it even exist?\n");
			System.exit(-1);
		}
		// the mandatory arguments got filled. But there are more?
		if (args.length > 2) {
			// ok we run from 2 to end TODO: ideally all of this would be handles in a sane way :)
			for (int i = 2; i < args.length; i++) {
				// Options after the file may come in any order, and a repeated option overwrites
				// the earlier value. For example, in "--gen-c a.fdepl -v --output out", i=2 sets
				// verbose; at i=3 "--output" advances i to 4 and reads "out".
				switch (args[i]) {
					case "--merge" :
						// Advancing i consumes the option's value, so the loop's own i++ moves
						// past it. If "--merge" is the last argument, args[i] throws and the catch
						// below ends the process.
						i++;
						try {
							argMergePath = new File(args[i]);
						} catch (ArrayIndexOutOfBoundsException e) {
							System.out.println("\nThe merge path is not provided. Aborting.\n");
							System.exit(-1);
						}
						if (!argMergePath.isDirectory() || argMergePath == null) {
							printHelp();
							System.out.println("\nThe merge path has to be an existing folder, not this: " + argMergePath.toString() + "\n");
							System.exit(-1);
						}
						argMerge = true;
						break;
					case "--output" :
						i++;
						try {
							argOutputPath = new File(args[i]);
						}  catch (ArrayIndexOutOfBoundsException e) {
							System.out.println("\nThe output path is not provided. Aborting.\n");
							System.exit(-1);
						}
						if (argOutputPath == null || !argOutputPath.isDirectory()) {
							printHelp();
							System.out.println("\nThe output path has to be an existing folder, not this: " + argOutputPath + "\n");
							System.exit(-1);
						}
						break;
					case "-v" :
						argVerbose = true;
						break;
					case "--verbose" :
						argVerbose = true;
						break;
					default:
						System.out.println("\nI ignored this option, '" + args[i] + "', I didn't know what to do with it.\n");
						break;
				}
			}
		}
	}

	public static void printWelcome() {
		System.out.println("\n");
		System.out.println("... Acme Space ...");
		System.out.println("                              __    _       __      ");
		System.out.println("   ____ ___  ____ ___________/ /_  (_)___ _/ /_____ ");
		System.out.println("  / __ `__ \\/ __ `/ ___/ ___/ __ \\/ / __ `/ __/ __ \\");
		System.out.println(" / / / / / / /_/ / /__/ /__/ / / / / /_/ / /_/ /_/ /");
		System.out.print("/_/ /_/ /_/\\__,_/\\___/\\___/_/ /_/_/\\__,_/\\__/\\____/");
		// The version completes the last banner line, which was printed without a line break.
		try {
			System.out.println(" v" + getVersionFromMaven());
		} catch (IOException | XmlPullParserException e) {
			// A pom read failure is rethrown unchecked, which stops start-up before any argument
			// is parsed.
			throw new RuntimeException(e);
		}
		System.out.println("\n");
	}

	public static void printHelp() {
		System.out.println("Usage: java -jar macchiato.jar GENERATOR FDEPL_FILE [--merge MERGE_FOLDER] [--output DIR] [-v, --verbose]");
		System.out.println("Available generators:");
		for (Map.Entry<String, Class<?>> ops : genMap.entrySet()) {
			// Each generator is created only to show its description and version; HashMap
			// iteration order does not fix the listing order.
			GeneratorBase genObject = (GeneratorBase) injector.getInstance(ops.getValue());
			System.out.println(MessageFormat.format("{0}: {1} [v{2}]", ops.getKey(), genObject.getDescription(), genObject.getFormattedVersion()));
		}
		System.out.println("The output will be in the folder 'src-<GENERATOR>'. Old generations there will be overwritten!");
	}

	/**
	 * Gets the current version of the software
	 * @return a string containing the current version of the software
	 */
	public static String getVersionFromMaven() throws IOException, XmlPullParserException {
		// When running from class folders rather than a JAR, the embedded pom is not looked up and
		// a placeholder version is returned.
		if (!isRunningFromJAR()) {
			return "0.0.0 (could not determine pom.xml file)";
		}
		MavenXpp3Reader reader = new MavenXpp3Reader();
		Model model;
		// requireNonNull raises NullPointerException if the pom resource is missing from the JAR.
		try (InputStreamReader pom = new InputStreamReader(Objects.requireNonNull(Macchiato.class.getResourceAsStream("/META-INF/maven/org.evvevel/macchiato/pom.xml")))) {
			model = reader.read(pom);
		}
		if(model == null) {
			throw new Error("Failed to read project version");
		}
		return model.getVersion();
	}

	/**
	 * Checks if the application is run from a JAR file
	 * @return true if the application is run from a JAR file
	 */
	public static boolean isRunningFromJAR() {
		try {
			// The code source location is the JAR or the classes directory; URL decoding turns
			// escapes such as %20 back into the characters of the local path.
			String jarFilePath = new File(Macchiato.class.getProtectionDomain().getCodeSource().getLocation().getPath()).toString();
			jarFilePath = URLDecoder.decode(jarFilePath, "UTF-8");
			// Opening a directory or a non-zip file as a ZipFile throws, which the outer catch
			// turns into false.
			try (ZipFile zipFile = new ZipFile(jarFilePath)) {
				ZipEntry zipEntry = zipFile.getEntry("META-INF/MANIFEST.MF");
				return zipEntry != null;
			}
		} catch (Exception exception) {
			// Any failure while locating or opening the code source is treated as not running from
			// a JAR.
			return false;
		}
	}
}
