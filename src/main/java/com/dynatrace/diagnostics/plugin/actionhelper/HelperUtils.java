package com.dynatrace.diagnostics.plugin.actionhelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * This class contains some additional helping utilities, related to escaping.
 *
 */

public class HelperUtils implements  ActionConstants, EscapeConstants{

	/** Class logger */
	private final static Logger log = java.util.logging.Logger
	.getLogger(HelperUtils.class.getName());
	
	/**
	 * This method returns string, describing thrown exception: class name,
	 * message and stack trace
	 * 
	 * @param e Exception to analyze
	 * @return exception as string
	 * @throws UnsupportedEncodingException caused by getStackTraceAsSring
	 */
	public static String getExceptionAsString(Exception e)
			throws UnsupportedEncodingException {
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering getExceptionAsString method");
		}
		// String.valueOf turns a null canonical name (anonymous and local classes have none) into
		// "null". A null message is also appended as "null". The result looks like:
		// java.io.IOException exception occurred. Message = 'x'; Stacktrace is '...'.
		String s = new StringBuilder(String.valueOf(e.getClass().getCanonicalName())).append(
				" exception occurred. Message = '").toString();
		s = new StringBuilder(s).append(e.getMessage()).append("'; Stacktrace is '")
				.append(getStackTraceAsString(e)).append("'").toString();
		
		return s;
	}
	
	/**
	 * This method returns string representation of stack trace of given
	 * Exception
	 * 
	 * @param e
	 * 			thrown exception
	 * @return string, containing stack trace
	 * @throws UnsupportedEncodingException
	 */
	private static String getStackTraceAsString(Exception e)
			throws UnsupportedEncodingException {
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering getStackTraceAsString method");
		}
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// The writer and the later toString must use the same charset, or non-ASCII stack trace
		// text comes back garbled.
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(
				byteStream, DEFAULT_ENCODING));
		e.printStackTrace(printWriter);
		// OutputStreamWriter buffers its output. Without this flush the byte stream may still be
		// empty or truncated when it is read.
		printWriter.flush();
		return byteStream.toString(DEFAULT_ENCODING);
	}

	/**
	 * This method treats string values as OS command-line parameters (e.g for
	 * Runtime.getRuntime.exec method) and escapes all needed characters with the
	 * method specific to Windows command-line: carret ^, &lt;, &gt;, and |
	 * outside of a quoted string are interpreted and removed
	 * 
	 * @param paramsMap
	 *          Map with parameters and their values
	 */
	public static void escapeCharsWin(Map<String, String> paramsMap) {
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering escapeCharsWin method");
		}
		// Values are replaced in place through Map.Entry.setValue, so the caller's map is changed.
		// A null value makes matcher throw NullPointerException.
		Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
		Iterator<Map.Entry<String, String>> setIterator = entries.iterator();
		while (setIterator.hasNext()) {
			Map.Entry<String, String> entry = setIterator.next();
			String original = entry.getValue();
			// pWin matches the same characters as SPECIAL_CHARS_WIN, so this check only skips the
			// rebuild for values with nothing to escape.
			Matcher escapeMatch = pWin.matcher(original);
			if (escapeMatch.find()) {
				// escape is needed => escape
				if (log.isLoggable(Level.FINER)) {
					log.finer(new StringBuilder("escapeCharsWin method: key value is '")
							.append(entry.getKey())
							.append("', original string before escaping symbols is ===>")
							.append(original).append("<===").toString());
				}
				String escapedStr = escapeStringWin(original, SPECIAL_CHARS_WIN,
						ESCAPE_CHAR_HAT);
				entry.setValue(escapedStr);
			} else {
				// no need to escape => do not escape
				if (log.isLoggable(Level.FINER)) {
					log.finer(new StringBuilder(
							"escapeCharsWin method: key value is '").append(
							entry.getKey()).append("', original string ==>")
							.append(original)
							.append("<=== does not need escaping").toString());
				}
			}
		}
	}

	/**
	 * This method treats string values as OS command-line parameters (e.g for
	 * Runtime.getRuntime.exec method)
	 * 
	 * @param paramsMap
	 *          Map with parameters and their values
	 */
	public static void escapeCharsUnix(Map<String, String> paramsMap) {
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering escapeCharsUnix method");
		}

		Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
		Iterator<Map.Entry<String, String>> setIterator = entries.iterator();
		while (setIterator.hasNext()) {
			Map.Entry<String, String> entry = setIterator.next();
			String original = entry.getValue();
			// pUnix also matches the single quote, which SPECIAL_CHARS_UNIX lacks.
			// escapeStringUnix handles quotes separately by splitting on them.
			Matcher escapeMatch = pUnix.matcher(original);
			if (escapeMatch.find()) {
				// escape is needed => escape
				if (log.isLoggable(Level.FINER)) {
					log.finer(new StringBuilder("escapeCharsUnix method: key value is '")
							.append(entry.getKey())
							.append("', original string before escaping symbols is ===>")
							.append(original).append("<===").toString());
				}
				String escapedStr = escapeStringUnix(original);
				entry.setValue(escapedStr);
			} else {
				// no need to escape => do not escape
				if (log.isLoggable(Level.FINER)) {
					log.finer(new StringBuilder(
							"escapeCharsUnix method: key value is '").append(
							entry.getKey()).append("', original string ==>")
							.append(original)
							.append("<=== does not need escaping").toString());
				}
			}
		}
	}

	/**
	 * This method escapes given String to use in Unix console call or script
	 * 
	 * @param ins
	 *          input string
	 * @return escaped string
	 */
	public static String escapeStringUnix(String ins) {
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering escapeStringUnix method");
		}
		StringBuilder sb = new StringBuilder();

		int i = 0;
		// we preserve whitespaces in the beginning and in the end
		// as well those might appear as a middle string surrounded by two ': ''
		String[] s = ins.split(ESCAPE_CHAR_Q_STRING , -1);
		for (String ss : s) {
			if (i++ > 0) {
				// Each single quote that was split off is put back wrapped in double quotes.
				// Example: a'b becomes a"'"b.
				sb.append(ESCAPE_CHAR_DQ_STRING).append(ESCAPE_CHAR_Q_STRING)
						.append(ESCAPE_CHAR_DQ_STRING);
			}
			// in case the result is an empty string then no escaping needs to be done
			if (!ss.isEmpty()) {// escape only all other chars
				ss = escapeSubstringUnix(ss, SPECIAL_CHARS_UNIX, ESCAPE_CHAR_Q);
				sb.append(ss);
			}
		}
		if (log.isLoggable(Level.FINER)) {
			log.finer(new StringBuilder(
					"escapeStringUnix method: original string is ===>").append(ins)
					.append("<===, escaped string is ===>").append(sb.toString())
					.append("<===").toString());
		}
		return sb.toString();
	}

	/**
	 * This method escapes substring with give escape character and symbols
	 * 
	 * @param ins
	 *          input string
	 * @param specialChars
	 *          string containing all special characters to be escaped
	 * @param separator
	 *          escape character in the case points all chars are escaped in the
	 *          loop
	 * @return escape string
	 */
	public static String escapeSubstringUnix(String ins, String specialChars,
			char separator) {
		// One full pass per special char wraps every occurrence as separator+char+separator, e.g.
		// a&b becomes a'&'b. The separator must not be in specialChars, or the separators inserted
		// by earlier passes would be wrapped again on its pass. Empty input comes back unchanged.
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering escapeSubstringUnix method");
		}
		int position = 0;// will store the position of current special char in
											// the Unix special chars string, and used as start
											// index in indexOf method
		int indPos = -1; // will store the actual position of found special char
											// in the substring
		char ch;
		String s = ins;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < specialChars.length(); i++) {
			while (position < s.length()) {// while there are chars to be escaped
				ch = specialChars.charAt(i);
				if ((indPos = s.indexOf(ch, position)) >  -1) {
					// copy substring until the pattern pattern and add pattern with double
					// "''"
					sb.append(s.substring(position, indPos)).append(separator)
							.append(ch).append(separator);
					// move position to the next character after the found specialChar
					position = ++indPos;
				} else {// no more chars => copy the rest if needed and finish
					// position is still 0 only when the current char never occurred, so s is kept
					// as is and the search moves to the next char.
					if (position != 0) {
						// new/next not empty string was detected
						sb.append(s.substring(position));
						position = s.length();
					} else {
						// there is no more occurrences of current pattern (checked with s)
						break;
					}
				}
			}
			// there is a new/next pattern => switch to sb, reset s with content in
			// sb, clear sb
			if (position != 0) {
				// At least one occurrence was escaped, so the rebuilt string becomes the input for
				// the next special char.
				s = sb.toString();
				sb = new StringBuilder();
			}
			position = 0;
			indPos = -1;
		}
		if (log.isLoggable(Level.FINER)) {
			log.finer(new StringBuilder(
					"escapeSubstringUnix method: original string is ===>").append(ins)
					.append("<===, escaped substring is ===>").append(s)
					.append("<===").toString());
		}
		return s;
	}

	/**
	 * This method escapes substring with give escape character and symbols
	 * 
	 * @param ins
	 *          input string
	 * @param specialChars
	 *          string containing all special characters to be escaped
	 * @param separator
	 *          escape character
	 * @return escaped string
	 */
	public static String escapeStringWin(String ins, String specialChars,
			char separator) {
		// Each occurrence gets the separator in front of it, one pass per special char, e.g. a&b
		// becomes a^&b. The caret must stay first in SPECIAL_CHARS_WIN: its pass runs before any
		// caret is inserted, so inserted carets are not doubled. Example: a^&b becomes a^^&b, then
		// a^^^&b. The trailing space in the list turns each space into "^ ".
		if (log.isLoggable(Level.FINER)) {
			log.finer("Entering escapeStringWin method");
		}
		int position = 0;// will store the position of current special char in
											// the Windows special chars string,
											// and used as a start index in indexOf method
		int indPos = -1;// will store the actual position of found special chars in
										// the substring
		char ch;
		String s = ins;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < specialChars.length(); i++) {
			while (position < s.length()) {// loop through string with new/next
																		// symbol
				ch = specialChars.charAt(i);
				// searches for unescaped special char corresponding to the current
				// 'end' char
				if ((indPos = s.indexOf(ch, position)) >  -1) {// sequence was found
					// copy substring until the pattern and add pattern with double ^^ (or
					// other)
					sb.append(s.substring(position, indPos)).append(separator)
							.append(ch);
					// move position to the next character after the found specialChar
					position = ++indPos;
				}
				// no more chars => copy the rest and finish
				else {
					if (position != 0) {
						// new/next not empty string was detected
						sb.append(s.substring(position));
						position = s.length();
					} else {
						// there is no more occurrences of current pattern (checked with s)
						break;
					}
				}
			}
			// there is a new/next pattern => switch to sb, reset s with content in
			// sb, clear sb
			if (position != 0) {
				s = sb.toString();
				sb = new StringBuilder();
			}
			position = 0;
			indPos = -1;
		}
		if (log.isLoggable(Level.FINER)) {
			log.finer(new StringBuilder(
					"escapeStringWin method: original string is ===>").append(ins)
					.append("<===, escaped substring is ===>").append(s)
					.append("<===").toString());
		}
		return s;
	}
	
	
	

}
