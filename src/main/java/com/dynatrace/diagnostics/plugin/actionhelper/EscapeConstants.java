package com.dynatrace.diagnostics.plugin.actionhelper;

import java.util.regex.Pattern;

/**
 * This interface encapsulates the constants used for one-character-escaping
 * on Unix and Windows.
 *
 */

public interface EscapeConstants {

	/**
	 * characters that require escaping with ' caracter on Unix system: [!@$^&*~\
	 * \ ?.|/[]<> `"';#() should be escaped with ' caracter
	 */
	public final static String SPECIAL_CHARS_UNIX = "!@$^&*~?.|/[]<> `\";#()\\";

	/**
	 * characters that require escaping with ^ caracter on Windows system: ^&|()<>
	 * (with one space in the end)should be escaped with ^ caracter
	 */
	public final static String SPECIAL_CHARS_WIN = "^&|()<> ";// special chars
																									// with one
																									// space in the
																									// end

	/** string representation of escape character '*/
	public final static String ESCAPE_CHAR_Q_STRING = "'";
	
	/** string representation of escape character */
	public final static String ESCAPE_CHAR_DQ_STRING = "\"";
	
	/** string representation of escape character */
	public final static String ESCAPE_CHAR_HAT_STRING = "^";

	/** escape character '*/
	public final static char ESCAPE_CHAR_Q = '\'';
	
	/** escape character " used allowed strings containing "" */
	public final static char ESCAPE_CHAR_DQ = '"';

	/** escape character ^ */
	public final static char ESCAPE_CHAR_HAT = '^';

	/** Unix escape regex: ['!@$^&*~?.|/\[\]<> `";#()\\] */
	public final static String REGEX_UNIX = "['!@$^&*~?.|/\\[\\]<> `\";#()\\\\]";// need
																														// some
																														// additional
																														// backslashes

	/** Windows escape regex: [\^&|()<> ] */
	public final static String REGEX_WIN = "[\\^&|()<> ]";// need some additional
																												// backslashes

	/** OS line separator => cache it */
	public final static String LS = System.getProperty("line.separator");

	/**
	 * pater to search Unix special chars */
	public final static Pattern pUnix= Pattern.compile(REGEX_UNIX);
	
	/**
	 * pater to search Windows special chars  */
	public final static Pattern pWin = Pattern.compile(REGEX_WIN);
		
	
}
