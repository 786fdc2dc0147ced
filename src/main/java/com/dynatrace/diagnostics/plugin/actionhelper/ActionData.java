package com.dynatrace.diagnostics.plugin.actionhelper;

import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.SourceType;
import com.dynatrace.diagnostics.pdk.Timestamp;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 *  This class carries what an action gathers about its incidents: the sources they
 *  refer to, the incidents themselves, the first incident's start and end time, and
 *  the format in which those times are written.
 * 
 */

public class ActionData {
	
	private Map<SourceType, SourceReferences> sources;
	private List<Incident> incidents;
	private Timestamp startTime;
	private Timestamp endTime;
	
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * @return map of source types to their source references
	 */
	public Map<SourceType, SourceReferences> getSources() {
		return sources;
	}

	/**
	 * @param sources
	 * 				map of source types to their source references
	 */
	public void setSources(Map<SourceType, SourceReferences> sources) {
		this.sources = sources;
	}

	/**
	 * @param incidents
	 * 				incidents of the action, or null when there are none
	 */
	public void setIncidents(List<Incident> incidents) {
		this.incidents = incidents;
	}

	/**
	 * @param startTime
	 * 				start time of the first incident
	 */
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param endTime
	 * 				end time of the first incident
	 */
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return format of the start and end time: date and time, such as 2026-12-18 09:30:00
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}
	
}
