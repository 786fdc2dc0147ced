package com.dynatrace.diagnostics.plugin.actionhelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class encapsulates source reference for SourceType relevant properties.
 *  Since these depend on selected SourceType, all of them may be needed or not, so
 *  they are encapsulated here in this class.
 * 
 */

public class SourceReferences {
	
	private List<String> sourceNames;
	private List<String> sourceHosts;
	
	private String allNames;
	private String allHosts;
	private String allNameHosts;//names from the sources + '@' + host
	
	
	/**
	 * @return list of source names
	 */
	public List<String> getSourceNames() {
		// Returns the stored list itself, so adding to the returned list changes this object.
		return sourceNames;
	}

	/**
	 * @return list of source hosts
	 */
	public List<String> getSourceHosts() {
		return sourceHosts;
	}

	/**
	 * default constructor
	 */
	public SourceReferences() {
		// Starts with empty lists and empty strings, so a new object never returns null from its
		// getters. Only the setters can bring null in.
		this.sourceNames = new ArrayList<String>();
		this.sourceHosts = new ArrayList<String>();
		
		this.allNames = ActionConstants.EMPTY_STRING;
		this.allHosts = ActionConstants.EMPTY_STRING;
		this.allNameHosts = ActionConstants.EMPTY_STRING;
	}
	
	/**
	 * @return all names as string list
	 */
	public String getAllNames() {
		return allNames;
	}

	/**
	 * @param allNames
	 * 				names as string
	 */
	public void setAllNames(String allNames) {
		this.allNames = allNames;
	}

	/**
	 * @return all hosts as string list
	 */
	public String getAllHosts() {
		return allHosts;
	}

	/**
	 * @param allHosts
	 * 				hosts as string
	 */
	public void setAllHosts(String allHosts) {
		this.allHosts = allHosts;
	}

	/**
	 * @return all names and hosts in the format: name@host,
	 * separated by ','
	 */
	public String getAllNameHosts() {
		return allNameHosts;
	}

	/**
	 * @param allNameHosts string
	 */
	public void setAllNameHosts(String allNameHosts) {
		this.allNameHosts = allNameHosts;
	}
	
}
