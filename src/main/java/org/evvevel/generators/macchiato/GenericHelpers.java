package org.evvevel.generators.macchiato;

import com.google.common.base.Objects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.franca.core.franca.FAnnotation;
import org.franca.core.franca.FAnnotationBlock;
import org.franca.core.franca.FAnnotationType;

public class GenericHelpers {
  
  /**
   * A whitespace-only str yields "". Otherwise str is appended untrimmed, so "  x" with prefix ","
   * gives ",  x".
   */
  public static String condPrefixIfStrNotEmpty(final String prefix, final String str) {
    int _compareTo = str.trim().compareTo("");
    boolean _notEquals = (_compareTo != 0);
    if (_notEquals) {
      return (prefix + str);
    } else {
      return "";
    }
  }
  
  /**
   * Returns the comment of the first element whose type equals tag. A null block or no match gives
   * "".
   */
  public static String getCommentDescription(final FAnnotationBlock commentBlk, final FAnnotationType tag) {
    if ((commentBlk != null)) {
      EList<FAnnotation> _elements = commentBlk.getElements();
      for (final FAnnotation elem : _elements) {
        {
          FAnnotationType _type = elem.getType();
          boolean _equals = Objects.equal(_type, tag);
          if (_equals) {
            return elem.getComment();
          }
        }
      }
    }
    return "";
  }
  
  public static CommentDetails getCommentDetails(final FAnnotationBlock commentBlk) {
    CommentDetails _commentDetails = new CommentDetails(commentBlk);
    return _commentDetails;
  }
  
  // Repeats replaceAll until the pattern no longer matches the result.
  public static String greedyReplaceAll(final String originalString, final String regex, final String replacementString) {
    String result = originalString;
    Pattern p = Pattern.compile(regex);
    for (Matcher m = p.matcher(originalString); m.find(); m = p.matcher(result)) {
      result = result.replaceAll(regex, replacementString);
    }
    return result;
  }
  
  /**
   * The replacement texts need four backslashes, because replaceAll treats a backslash in the
   * replacement as an escape. A line break becomes the two characters \ and n. A backslash
   * becomes two.
   */
  public static String escapeSpecialChars(final String input) {
    String _xblockexpression = null;
    {
      String escapedStr = input;
      // Backslashes go first, so the escapes added below are not doubled.
      escapedStr = escapedStr.replace("\\", "\\\\");
      escapedStr = escapedStr.replaceAll("\n", "\\\\n");
      escapedStr = escapedStr.replaceAll("\r", "\\\\r");
      escapedStr = escapedStr.replaceAll("\t", "\\\\t");
      escapedStr = escapedStr.replaceAll("\"", "\\\\\"");
      _xblockexpression = escapedStr;
    }
    return _xblockexpression;
  }
  
  // Removes the last comma if only whitespace follows it; the whitespace is kept. A string that is
  // empty or holds only whitespace comes back unchanged.
  public static String chopTrailingComma(final String argListSig) {
    {
      if (argListSig.isEmpty()) {
        return argListSig;
      }
      Integer idx = Integer.valueOf(1);
      String sym = null;
      do {
        {
          int _length = argListSig.length();
          int _minus = (_length - (idx).intValue());
          char _charAt = argListSig.charAt(_minus);
          String _plus = ("" + Character.valueOf(_charAt));
          sym = _plus;
          boolean _equals = Objects.equal(sym, ",");
          if (_equals) {
            int _length_1 = argListSig.length();
            int _minus_1 = (_length_1 - (idx).intValue());
            int _plus_1 = (_minus_1 + 1);
            int _length_2 = argListSig.length();
            int _min = Math.min(_plus_1, _length_2);
            int _length_3 = argListSig.length();
            int _minus_3 = (_length_3 - (idx).intValue());
            String _substring = argListSig.substring(0, _minus_3);
            String _substring_1 = argListSig.substring(_min, argListSig.length());
            return (_substring + _substring_1);
          }
          // idx advances before the loop test examines the character just read.
          idx++;
        }
      } while (((idx).intValue() <= argListSig.length()) && (Objects.equal(sym, "\n") || 
        (Objects.equal(sym, "\r") || 
          (Objects.equal(sym, "\t") || 
            Objects.equal(sym, " ")))));
      return argListSig;
    }
  }
}
