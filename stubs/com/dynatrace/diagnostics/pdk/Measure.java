/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class Measure {

	private final String name;
	private final Metric metric;
	private final Source source;
	private String application;
	private String description;
	private String unit;
	private String configurationSummary;
	private Collection<String> splittings = new ArrayList<String>();
	private final Map<Threshold.Type, Threshold> thresholds = new EnumMap<Threshold.Type, Threshold>(Threshold.Type.class);

	public Measure(String name, Metric metric, Source source) {
		this.name = name;
		this.metric = metric;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public Metric getMetric() {
		return metric;
	}

	public Source getSource() {
		return source;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getConfigurationSummary() {
		return configurationSummary;
	}

	public void setConfigurationSummary(String configurationSummary) {
		this.configurationSummary = configurationSummary;
	}

	public Collection<String> getSplittings() {
		return splittings;
	}

	public void setSplittings(Collection<String> splittings) {
		this.splittings = splittings;
	}

	/** Sets the threshold of its own type; each type holds at most one. */
	public void setThreshold(Threshold threshold) {
		thresholds.put(threshold.getType(), threshold);
	}

	public Threshold getUpperSevere() {
		return thresholds.get(Threshold.Type.UpperSevere);
	}

	public Threshold getUpperWarning() {
		return thresholds.get(Threshold.Type.UpperWarning);
	}

	public Threshold getLowerSevere() {
		return thresholds.get(Threshold.Type.LowerSevere);
	}

	public Threshold getLowerWarning() {
		return thresholds.get(Threshold.Type.LowerWarning);
	}
}
