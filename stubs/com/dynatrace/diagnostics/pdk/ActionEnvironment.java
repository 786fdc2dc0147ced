/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

import java.util.Collection;

public class ActionEnvironment {

	private final Collection<Incident> incidents;
	private final String systemProfileName;

	public ActionEnvironment(Collection<Incident> incidents, String systemProfileName) {
		this.incidents = incidents;
		this.systemProfileName = systemProfileName;
	}

	public Collection<Incident> getIncidents() {
		return incidents;
	}

	public String getSystemProfileName() {
		return systemProfileName;
	}
}
