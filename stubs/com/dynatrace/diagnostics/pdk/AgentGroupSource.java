/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

import java.util.Collection;

public class AgentGroupSource implements Source {

	private final Collection<String> agentGroupNames;

	public AgentGroupSource(Collection<String> agentGroupNames) {
		this.agentGroupNames = agentGroupNames;
	}

	public Collection<String> getAgentGroupNames() {
		return agentGroupNames;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.AgentGroup;
	}
}
