package com.dynatrace.diagnostics.plugin.actionhelper;

/**
 *  This class provides arrays of possible SourceType related substitution parameters
 * 
 */

public class SourceTypeVariables {
	
	/** 
	array of possible agent group properties and words having
	in substitution pattern
	 */
	private   final static String[] agentGroupNames =
	{
		"AGENT_GROUP_NAME_1",
		"AGENT_GROUP_NAME_2",
		"AGENT_GROUP_NAME_3",
		"AGENT_GROUP_NAME_4",
		"AGENT_GROUP_NAME_5" };
	
	/** 
	array of possible agent properties and words having
	in substitution pattern
	 */
	private     final static String[] agentNames =
	{
		"AGENT_NAME_1",
		"AGENT_NAME_2",
		"AGENT_NAME_3",
		"AGENT_NAME_4",
		"AGENT_NAME_5" };
	
	/** 
	array of possible agent host and port combinations and words having
	in substitution pattern
	 */
	private   final static String[] agentHosts =
	{ "AGENT_HOST_1", "AGENT_HOST_2", "AGENT_HOST_3", "AGENT_HOST_4",
		"AGENT_HOST_5"   };
	
	/** 
	array of possible monitor names and words having
	in substitution pattern
	 */
	private   final static String[] monitorNames =
	{
		"MONITOR_NAME_1",
		"MONITOR_NAME_2",
		"MONITOR_NAME_3",
		"MONITOR_NAME_4",
		"MONITOR_NAME_5" };
	
	/** 
	array of possible monitor host and port combinations and words having
	in substitution pattern
	 */
	private   final static String[] monitorHosts =
	{ "MONITOR_HOST_1", "MONITOR_HOST_2", "MONITOR_HOST_3", "MONITOR_HOST_4",
		"MONITOR_HOST_5"   };
	
	/** 
	array of possible collectors' names and words having
	in substitution pattern
	 */
	private  final static String[] collectorNames =
	{
		"COLLECTOR_NAME_1",
		"COLLECTOR_NAME_2",
		"COLLECTOR_NAME_3",
		"COLLECTOR_NAME_4",
		"COLLECTOR_NAME_5" };
	
	/** 
	array of possible collectors' host and port combinations and words having
	in substitution pattern 
	 */
	private   final static String[] collectorHosts =
	{ "COLLECTOR_HOST_1", "COLLECTOR_HOST_2", "COLLECTOR_HOST_3", "COLLECTOR_HOST_4",
		"COLLECTOR_HOST_5"   };
	
	/** 
	array of possible server names and words having
	in substitution pattern
	 */
	private   final static String[] serverNames =
	{
		"SERVER_NAME_1",
		"SERVER_NAME_2",
		"SERVER_NAME_3",
		"SERVER_NAME_4",
		"SERVER_NAME_5" };
	
	/**
	 * @return agent group names
	 */
	public static String[] getAgentGroupNames() {
		// Each getter returns the shared static array itself, so writing into it changes it for
		// every later caller. Each array holds five ids whose text equals a numbered
		// SubstituterFields constant, e.g. "AGENT_NAME_1", so getValue maps them back. Index 0
		// holds the _1 variant.
		return agentGroupNames;
	}

	/**
	 * @return agent names
	 */
	public static String[] getAgentNames() {
		return agentNames;
	}

	/**
	 * @return agent hosts
	 */
	public static String[] getAgentHosts() {
		return agentHosts;
	}

	/**
	 * @return monitor names
	 */
	public static String[] getMonitorNames() {
		return monitorNames;
	}

	/**
	 * @return monitor hosts
	 */
	public static String[] getMonitorHosts() {
		return monitorHosts;
	}

	/**
	 * @return collector names
	 */
	public static String[] getCollectorNames() {
		return collectorNames;
	}

	/**
	 * @return collector hosts
	 */
	public static String[] getCollectorHosts() {
		return collectorHosts;
	}

	/**
	 * @return server names
	 */
	public static String[] getServerNames() {
		// Server names have no host array, matching SubstituterFields, which defines no
		// SERVER_HOST fields.
		return serverNames;
	}
}
