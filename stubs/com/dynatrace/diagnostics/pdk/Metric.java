/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class Metric {

	private final String name;
	private final String description;
	private final String group;
	private final String unit;

	public Metric(String name, String description, String group, String unit) {
		this.name = name;
		this.description = description;
		this.group = group;
		this.unit = unit;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getGroup() {
		return group;
	}

	public String getUnit() {
		return unit;
	}
}
