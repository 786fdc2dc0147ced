package com.dynatrace.diagnostics.plugin.actionhelper;

import com.dynatrace.diagnostics.pdk.Incident;

/**
 *  This class renders incident properties as text for the substitution map.
 * 
 */

public class IncidentUtils {
	
	/**
	 * @param incident
	 * 				incident to read
	 * @return name of the incident's severity, or "-" if it has none
	 */
	public static String getSeverityString(Incident incident) {
		return (incident.getSeverity() != null) ? incident.getSeverity().name() : "-";
	}
	
}
