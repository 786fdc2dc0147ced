/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class CollectorSource implements Source {

	private final String name;
	private final String host;

	public CollectorSource(String name, String host) {
		this.name = name;
		this.host = host;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.Collector;
	}
}
