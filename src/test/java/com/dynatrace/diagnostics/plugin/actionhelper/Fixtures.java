/*
 * Static factories that assemble the pdk objects a test needs. They cover a single-trigger
 * violation whose measure and violated threshold share one Threshold, agent and monitor shorthands
 * for it, incidents holding violations or only a message, and an ActionEnvironment for profile
 * "Profile". substitute chains the library's two calls, and sh runs a command in a real shell so
 * that escaping tests check what the shell receives.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

import static org.junit.Assert.assertEquals;

import com.dynatrace.diagnostics.pdk.ActionEnvironment;
import com.dynatrace.diagnostics.pdk.AgentSource;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.Measure;
import com.dynatrace.diagnostics.pdk.Metric;
import com.dynatrace.diagnostics.pdk.MonitorSource;
import com.dynatrace.diagnostics.pdk.Source;
import com.dynatrace.diagnostics.pdk.Threshold;
import com.dynatrace.diagnostics.pdk.Violation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/** Builds the server's objects, from the stand-in, the way the server hands them to an action. */
final class Fixtures {

	static Violation violation(Source source, String measureName, String metricName, Threshold.Type type, double threshold, double value, String unit) {
		Measure measure = new Measure(measureName, new Metric(metricName, "", "", unit), source);
		measure.setUnit(unit);
		Threshold violated = new Threshold(type, threshold);
		measure.setThreshold(violated);
		// The trigger list is an ArrayList, not the fixed singletonList, so that tests can clear
		// it or add a second trigger value later.
		return new Violation(measure, violated, new ArrayList<>(Collections.singletonList(new Violation.TriggerValue(source, value))));
	}

	static Violation agentViolation(String agent, String host) {
		// The agent shorthand always uses an UpperSevere bound of 100 ms and a trigger of 150,
		// which the map shows as "100.0" and "150.0".
		return violation(new AgentSource(agent, host), "RT " + agent, "RT", Threshold.Type.UpperSevere, 100, 150, "ms");
	}

	/** A Monitor measure of metric "Host CPU" whose name carries the given location. */
	static Violation monitorViolation(String monitor, String location) {
		// 95 exceeds the upper bound of 90, which the tests expect to be summarised as "Was 95 %
		// but should be lower than 90 %.".
		return violation(new MonitorSource(monitor), "Host CPU " + location, "Host CPU", Threshold.Type.UpperSevere, 90, 95, "%");
	}

	static Incident incident(Violation... violations) {
		Incident incident = new Incident();
		// With no arguments the incident gets an empty list rather than null, which
		// messageIncident relies on: the tests expect a message to be read only when the violation
		// collection is empty.
		incident.setViolations(new ArrayList<>(Arrays.asList(violations)));
		return incident;
	}

	static Incident messageIncident(String message) {
		Incident incident = incident();
		incident.setMessage(message);
		return incident;
	}

	static ActionEnvironment env(Incident... incidents) {
		return new ActionEnvironment(Arrays.asList(incidents), "Profile");
	}

	/** Both calls, in the order an action makes them. */
	static Map<String, String> substitute(Incident... incidents) {
		ActionEnvironment env = env(incidents);
		// populateSourceOfIncidents must run before populateSubstituterMap, since the second call
		// takes the first one's ActionData.
		return ActionHelper.populateSubstituterMap(env, ActionHelper.populateSourceOfIncidents(env));
	}

	/** Runs a command line in sh and returns what it prints. */
	static String sh(String command) throws Exception {
		// Standard error is merged into the output so that any shell complaint shows up in the
		// returned text and in the failure message.
		Process p = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
		String out;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
			// Reading all output before waitFor keeps the child from blocking on a full pipe.
			// Joining with "\n" drops a trailing newline, which printf %s does not print anyway.
			out = r.lines().collect(Collectors.joining("\n"));
		}
		// The output is the assertion message, so a non-zero exit code reports what sh printed.
		assertEquals(out, 0, p.waitFor());
		return out;
	}
}
