package com.dynatrace.diagnostics.plugin.actionhelper;

import com.dynatrace.diagnostics.pdk.Status;

import java.text.DecimalFormat;

/**
 * This class is intended to encapsulate various constants and messages used by
 * all dtHelper actions.
 *
 *
 */

public interface ActionConstants {

	// common SUCCESS status objects with body string describing action output
	public final static Status STATUS_SUCCESS = new Status(Status.StatusCode.Success);
	/**
	 * Shared empty value. SourceReferences starts its string fields with it so that they are not
	 * null.
	 */
	public static final String EMPTY_STRING = "";
	public final static int FIRST_ELEMENT_COLLECTION = 0;
	/**
	 * Long.MIN_VALUE marks a missing duration. Test for it before any arithmetic, because negating
	 * it or subtracting from it overflows.
	 */
	public final static long DURATION_IS_NULL = Long.MIN_VALUE;

	public final static int DEFAULT_STRING_LENGTH = 256;// default length of substitution string

	/**
	 * default encoding used to encode/decode strings, taken from java system
	 * property
	 */
	public final static String DEFAULT_ENCODING = System
			.getProperty("file.encoding");

	/**
	 * decimal format, put here intentionally to save time for DecimalFormat
	 * instantiation every time it is needed
	 */
	public final static DecimalFormat DEFAULT_DECIMAL_FORMAT = new DecimalFormat(
			"#.##");

	/** regex for characters to remove: (){}" */
	public final static String REGEX_REMOVE_CHARS = "[\\(\\)\\{\\}\\\"]";

	/**
	 * regex for splitting Strings on words - split string at comma (,) or big
	 * brackets ( ){ }
	 */
	public final static String REGEX_SPLIT_ON_WORDS = "[,\\(\\)\\{\\}\\'\\\"]";

	/** regex to split srceHost contents into host and port */
	public final static String REGEX_SPLIT_AT_SIGN = "[@]";
	
	
	// errors:
	public final static String SOURCE_REFERENCE_OBJECT_IS_NULL = "SourceReference object must not be null";
	public final static String SOURCE_NAMES_IS_NULL = " SourceNames should not be null";
	public final static String ENV_IS_NULL = "ActionEnvironment object should not be null";
	public final static String INCIDENTS_SERVERS_MAP_IS_NULL = "IncidentsServers map should not be null";
	public final static String ACTION_RECORD_IS_NULL = "ActionRecord object should not be null";
	public final static String INCIDENT_IS_NULL = "Incident is null";
	public final static String ALL_HOSTS_IS_NULL = "allHosts List object must not be null";
	public final static String ALL_NAMES_IS_NULL = "allNames List object must not be null";
	

}
