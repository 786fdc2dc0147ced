/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

/** A measured or threshold number. */
public class Value {

	private final double value;

	public Value(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
