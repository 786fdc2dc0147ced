/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

public class Sensitivity {

	public enum Type {
		Low, Medium, High
	}

	private final Type type;

	public Sensitivity(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
