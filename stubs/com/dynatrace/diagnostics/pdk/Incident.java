/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

import java.util.ArrayList;
import java.util.Collection;

public class Incident {

	public enum Severity {
		Informational(1), Warning(2), Error(3);

		private final int code;

		Severity(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	private Collection<Violation> violations = new ArrayList<Violation>();
	private Collection<?> purePaths = new ArrayList<Object>();
	private String message;
	private String serverName;
	private IncidentRule incidentRule;
	private String recordedSessionId;
	private String recordedSessionName;
	private Timestamp startTime;
	private Timestamp endTime;
	private Duration duration;
	private boolean open;
	private boolean closed;
	private Key key;
	private String state;
	private Severity severity;

	public Collection<Violation> getViolations() {
		return violations;
	}

	public void setViolations(Collection<Violation> violations) {
		this.violations = violations;
	}

	public Collection<?> getPurePaths() {
		return purePaths;
	}

	public void setPurePaths(Collection<?> purePaths) {
		this.purePaths = purePaths;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public IncidentRule getIncidentRule() {
		return incidentRule;
	}

	public void setIncidentRule(IncidentRule incidentRule) {
		this.incidentRule = incidentRule;
	}

	public String getRecordedSessionId() {
		return recordedSessionId;
	}

	public void setRecordedSessionId(String recordedSessionId) {
		this.recordedSessionId = recordedSessionId;
	}

	public String getRecordedSessionName() {
		return recordedSessionName;
	}

	public void setRecordedSessionName(String recordedSessionName) {
		this.recordedSessionName = recordedSessionName;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Duration getDuration() {
		return duration;
	}

	public void setDuration(Duration duration) {
		this.duration = duration;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isClosed() {
		return closed;
	}

	/** An incident is either open or closed. */
	public void setOpen(boolean open) {
		this.open = open;
		this.closed = !open;
	}

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}
}
