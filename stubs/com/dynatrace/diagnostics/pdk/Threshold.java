/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class Threshold {

	public enum Type {
		UpperSevere, UpperWarning, LowerSevere, LowerWarning
	}

	private final Type type;
	private final Value value;

	public Threshold(Type type, double value) {
		this.type = type;
		this.value = new Value(value);
	}

	public Type getType() {
		return type;
	}

	public Value getValue() {
		return value;
	}
}
