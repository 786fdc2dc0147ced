/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class ServerSource implements Source {

	private final String name;

	public ServerSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.Server;
	}
}
