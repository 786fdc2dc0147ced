/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

import java.util.Collection;

public class Violation {

	/** One value that broke the threshold, and where it was measured. */
	public static class TriggerValue {

		private final Source source;
		private final Value value;

		public TriggerValue(Source source, double value) {
			this.source = source;
			this.value = new Value(value);
		}

		public Source getSource() {
			return source;
		}

		public Value getValue() {
			return value;
		}
	}

	private final Measure violatedMeasure;
	private final Threshold violatedThreshold;
	private final Collection<TriggerValue> triggerValues;

	public Violation(Measure violatedMeasure, Threshold violatedThreshold, Collection<TriggerValue> triggerValues) {
		this.violatedMeasure = violatedMeasure;
		this.violatedThreshold = violatedThreshold;
		this.triggerValues = triggerValues;
	}

	public Measure getViolatedMeasure() {
		return violatedMeasure;
	}

	public Threshold getViolatedThreshold() {
		return violatedThreshold;
	}

	public Collection<TriggerValue> getTriggerValues() {
		return triggerValues;
	}
}
