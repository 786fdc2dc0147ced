/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class Duration {

	private final long durationInMs;

	public Duration(long durationInMs) {
		this.durationInMs = durationInMs;
	}

	public long getDurationInMs() {
		return durationInMs;
	}
}
