/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.sdk.resources;

/** Renders a duration for people to read. */
public class DurationFormat {

	/**
	 * @param seconds duration in whole seconds, not negative
	 * @return the days, hours, minutes and seconds that are not zero, such as "1 h 2 min 5 s";
	 * "0 s" for zero
	 */
	public static String formatDuration(long seconds) {
		long[] amounts = { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
		String[] units = { "d", "h", "min", "s" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i] != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(amounts[i]).append(" ").append(units[i]);
			}
		}
		return sb.length() > 0 ? sb.toString() : "0 s";
	}
}
