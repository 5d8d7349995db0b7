package org.evvevel.generators.macchiato;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FAnnotationType;

/**
* Base SzClassifier parser for the api doxygen comment.
*/
public class CommentDetails {
	// Sizes
	public enum SzClassifier {
		NA,
		AVAILABLE
	}
	public SzClassifier sizeClassifier = SzClassifier.NA;
	// General
	public String sizeValue = "";
	public Integer id = 0;
	
	public String esttcId = null;
	public String esttcOp = null;
	public Boolean idFound = false;
	
	public CommentDetails(FAnnotationBlock commentBlk) {
		/* Local Constants */
		// Get the comment text
		final String comment = GenericHelpers.getCommentDescription(commentBlk, FAnnotationType.DETAILS);

		/* Implementation */
		String szRegExGeneric = "size\\s*=\\s*(.+)";
		// Without DOTALL, "(.+)" stops at the line end, so sizeValue is the rest of the first
		// size= line, including any trailing spaces or text.
		Pattern pattern = Pattern.compile(szRegExGeneric);
		Matcher m = pattern.matcher(comment);
		boolean sizeFound = m.find();
		if (sizeFound) {
			this.sizeClassifier = SzClassifier.AVAILABLE;
			this.sizeValue = m.group(1);
		}

		// The hex form is tried first because the decimal pattern would match the leading "0" of
		// "id = 0x1F" and give an id of 0. The word boundary keeps both patterns off "esttc_id".
		szRegExGeneric = "\\bid\\s*=\\s*0x([0-9A-Fa-f]+)";
		pattern = Pattern.compile(szRegExGeneric);
		m = pattern.matcher(comment);
		boolean hexIdFound = m.find();
		if (hexIdFound) {
			// Up to 8 hex digits are accepted. Values above 0x7FFFFFFF are stored as negative
			// ints. More digits throw NumberFormatException.
			this.id = Integer.parseUnsignedInt(m.group(1).trim().toUpperCase(), 16);
			this.idFound = true;
		} else {
			szRegExGeneric = "\\bid\\s*=\\s*(\\d+)";
			pattern = Pattern.compile(szRegExGeneric);
			m = pattern.matcher(comment);
			boolean decIdFound = m.find();
			if (decIdFound) {
				this.id = Integer.parseUnsignedInt(m.group(1).trim(), 10);
				this.idFound = true;
			}
		}
		
		//find eSTTC doxygen annotation here
		szRegExGeneric = "esttc_id\\s*=\\s*([0-9A-Za-z]+)";
		pattern = Pattern.compile(szRegExGeneric);
		m = pattern.matcher(comment);
		boolean esttcIdFound = m.find();

		if (esttcIdFound) {
			this.esttcId = m.group(1).trim().toUpperCase();
		}

		// Only the first letter after "=" is taken. "esttc_op = read" gives "R".
		szRegExGeneric = "esttc_op\\s*=\\s*([A-Za-z])";
		pattern = Pattern.compile(szRegExGeneric);
		m = pattern.matcher(comment);
		boolean esttcOpFound = m.find();
		if (esttcOpFound) {
			this.esttcOp = m.group(1).trim().toUpperCase();
		}
	}

	public String getFormattedId() {
		String result = null;
		if(idFound) {
			// For example, id 31 gives "0x0000001F". A negative id prints as its unsigned bits, so
			// -1 gives "0xFFFFFFFF".
			result = String.format("0x%08X", this.id);
		} else {
			result = "undefined";
		}
		return result;
	}
}
