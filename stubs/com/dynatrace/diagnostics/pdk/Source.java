/*
 * Stand-in for the monitoring server's plug-in API, which no registry serves. It only holds the
 * values a caller gives it, so that the action helper can be built, tested and tried without the
 * server. It is not part of the library.
 */
package com.dynatrace.diagnostics.pdk;

/** Where a measure or trigger value comes from; each kind of source is a class of its own. */
public interface Source {

	SourceType getSourceType();
}
