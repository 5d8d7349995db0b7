package org.evvevel.generators.macchiato.binders;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.xtext.testing.InjectWith;
import org.eclipse.xtext.testing.XtextRunner;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Merges the user code sections of the user files with the newly generated code.
 */
@RunWith(XtextRunner.class)
@InjectWith(FDeployInjectorProvider.class)
public class Merger_C {
	protected Logger logger = Logger.getLogger("Macchiato Merger");

	List<String> userTagTemplates = Arrays.asList("@START_USER@", "@USER_CODE_SECTION_START@", "@USER_VAR_SECTION_START@");

	/**
	 * Each instance keeps its own lists. setGeneratedFiles appends and summary is never cleared.
	 */
	List<File> genFiles = new ArrayList<>();
	File userPath;

	// store tags with user code in hashmap
	HashMap<String, String> userTags = new HashMap<>();
	ArrayList<List<String>> summary = new ArrayList<>();

	public Merger_C( ) {

	}

	public void setGeneratedFiles(List<String> files) {
		for (String file : files) {
			genFiles.add(new File(file));
		}
	}

	public void setUserPath(File path) {
		userPath = path;
	}

	/**
	 * The user file is the generated path with its first directory replaced by ".", resolved under
	 * userPath. For example "src-c/app/a.c" with userPath "user" gives "user/./app/a.c".
	 */
	public void mergeUserCode() throws Exception {
		// iterate through list of all generated files
		for (File file : genFiles) {
			// next file
			boolean userFileMissing = false;
			// generate user file path
			File userFile = new File(userPath, removeFirstParentDir(file).toString());

			// generate user instances list from present user code in target file
			try {
				// A missing user file is only logged. userTags stays empty, so the generated file
				// is copied into place below.
				processUserCode(userFile);
			} catch (FileNotFoundException e) {
				logger.warn("Sorry but I could not find the file: " + userFile.toString());
				userFileMissing = true;
			}

			// replace user sections in file
			if (userTags.size() > 0) { // skip merging step if no user tags are found
				try {
					// Counted before mergeFile, which removes and clears the entries.
					String tagsFound = Integer.toString(userTags.size());
					String mergedContent = mergeFile(file);
					String replace = saveToUserFile(mergedContent, userFile) ? "Yes" : "No";
					summary.add(Arrays.asList(userFile.getName(), replace, tagsFound));
				} catch (FileNotFoundException e) {
					// generated file not present - do not merge, and drop this file's user tags
					userTags.clear();
					summary.add(Arrays.asList(userFile.getName(), "No", "N/A"));
					logger.warn("Sorry but I could not find the generated file: " + file.toString());
				}
			} else { // no user tags in the user file: copy the generated file over it
				try {
					userFile.getParentFile().mkdirs();
					String replace = (userFileMissing) ? "Not found" : "Yes";
					// Overwrites any existing user file.
					Files.copy(file.toPath(), userFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					summary.add(Arrays.asList(userFile.getName(), replace, "None"));
				} catch (IOException e) {
					summary.add(Arrays.asList(userFile.getName(), "No", "None"));
					logger.warn("!!! Failed to write " + file.getName() + " in user folder !!!");
				}
			}

		}
	}

	public void printSummary() {
		System.out.println("===============================================================");
		System.out.println("|                        Merge Summary                        |");
		System.out.println("===============================================================");
		System.out.println("|               File Name              | Replaced | User Tags |");
		System.out.println("===============================================================");
		for (List<String> entry : summary) {
			// Names longer than 36 characters are not cut and shift the columns.
			System.out.println(MessageFormat.format("| {0} | {1} | {2} |", String.format("%-36s",entry.get(0)), String.format("%8s", entry.get(1)), String.format("%9s", entry.get(2))));
		}
	}

	private void processUserCode(File inputFile) throws FileNotFoundException {
		Scanner scanner = new Scanner(inputFile);
		String tagContent = "";
		String tag = "";
		boolean inTag = false;

		while (scanner.hasNextLine()) {
			// scan through files line by line
			String line = scanner.nextLine();
			for ( String tagTemplate : userTagTemplates) {
				if (line.contains(tagTemplate)) {
					tag = line.trim();
					tag = tag.substring(tag.indexOf('@'));
					inTag = true;
					while(inTag && scanner.hasNextLine()) {
						line = scanner.nextLine();
						if (line.contains(tag.replaceFirst("START", "END"))) {
							// end found, add section to userTags
							userTags.put(tag, tagContent);
							inTag = false;
							tagContent = "";
							tag = "";
						} else {
							tagContent = tagContent + line + System.lineSeparator();
						}
					}
				}
			}
		}
		scanner.close();
	}

	private boolean saveToUserFile(String content, File outputFile) {
		String targetDir = outputFile.getParent();
		String fileName = outputFile.getName();

		// create folders, if necessary
		File dir = new File(targetDir);
		if(dir.exists() || dir.mkdirs()) {
			File file = new File(targetDir + File.separator + fileName);
			// Any existing file is deleted before writing. Write errors are logged and return false.
			file.delete();

			try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
				out.write(content);
			} catch (IOException e) {
				logger.error(e);
				return false;
			}
			logger.debug("Created file " + file.getAbsolutePath());
			return true;
		} else {
			logger.error("Error: couldn't create directory " + targetDir + "!");
		}
		return false;
	}

	private String mergeFile(File file) throws FileNotFoundException {
		Scanner scanner = new Scanner(file);
		String mergedContent = "";
		boolean inTag = false;

		Set<String> tags = userTags.keySet();

		while (scanner.hasNextLine()) {
			// scan through files line by line
			String line = scanner.nextLine();
			mergedContent += line + System.lineSeparator();

			for (String tag : tags) {
				// Both marker lines are kept and the stored user body replaces the generated lines
				// between them.
				if (line.contains(tag)) {
					inTag = true;
					mergedContent += userTags.get(tag);
					while(inTag && scanner.hasNextLine()) {
						line = scanner.nextLine();
						if (line.contains(tag.replaceFirst("START", "END"))) {
							mergedContent += line + System.lineSeparator();
							inTag = false;
						}
					}
					// scanned for this tag, remove from tags list
					userTags.remove(tag);
					break;
				}
			}
		}
		scanner.close();

		// print unprocessed user code
		for (String tag : userTags.keySet()) {
			// These user sections have no marker in the generated file and are left out of the
			// output.
			logger.info("!!! Unprocessed tag: " + tag + " !!!");
		}
		userTags.clear();
		return mergedContent;
	}

	/**
	 * Replaces the first path element of the file with "."
	 * Example: "src/main/resources/a.c" -> "./main/resources/a.c"
	 * Example: "a.c" -> "."
	 * @param file the input file
	 * @return a file where the first path element is replaced by "."
	 */
	private File removeFirstParentDir(File file) {
		if (file.getParentFile() != null) {
			return new File(removeFirstParentDir(file.getParentFile()), file.getName());
		} else {
			return new File(".");
		}
	}

	@Test
	public void test() {
		String GEN_1 = "test\\PingPong\\v0.1\\PingPong_client\\FP_PingPongClientApp.c";
		String GEN_2 = "test\\PingPong\\v0.1\\PingPong_client\\FP_PingPongProtocolClient.c";
		String GEN_3 = "test\\PingPong\\v0.1\\PingPong_client\\FP_PingPongProtocolClient.h";
		List<String> generatedPaths = Arrays.asList(GEN_1, GEN_2, GEN_3);
		setGeneratedFiles(generatedPaths);
		setUserPath(new File("test/user_code"));
		try {
			mergeUserCode();
			printSummary();
		} catch (Exception e) {
			Assert.fail("Something went wrong while merging: " + e.toString());
		}

	}
}
