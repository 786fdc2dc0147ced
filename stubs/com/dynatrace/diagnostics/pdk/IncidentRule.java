/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class IncidentRule {

	private final String name;
	private final String description;
	private final Sensitivity sensitivity;

	public IncidentRule(String name, String description, Sensitivity sensitivity) {
		this.name = name;
		this.description = description;
		this.sensitivity = sensitivity;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Sensitivity getSensitivity() {
		return sensitivity;
	}
}
