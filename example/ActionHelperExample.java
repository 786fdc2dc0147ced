/*
 * Builds two incidents by hand and runs the library's two calls on them in the order an action
 * makes them. One incident carries two threshold violations, one from an agent and one from a
 * monitor, and the other carries only a message that names agents. populateSourceOfIncidents runs
 * first, and the ActionData it returns feeds populateSubstituterMap. The resulting map is printed
 * once, then again after escapeCharsUnix has rewritten its values in place.
 */
import com.dynatrace.diagnostics.pdk.ActionEnvironment;
import com.dynatrace.diagnostics.pdk.AgentSource;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.Measure;
import com.dynatrace.diagnostics.pdk.Metric;
import com.dynatrace.diagnostics.pdk.MonitorSource;
import com.dynatrace.diagnostics.pdk.Threshold;
import com.dynatrace.diagnostics.pdk.Timestamp;
import com.dynatrace.diagnostics.pdk.Violation;
import com.dynatrace.diagnostics.plugin.actionhelper.ActionData;
import com.dynatrace.diagnostics.plugin.actionhelper.ActionHelper;
import com.dynatrace.diagnostics.plugin.actionhelper.HelperUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plays the server's part: builds two incidents from the stand-in in stubs/, hands them to the
 * library as a notification action would, and prints what the library returns.
 */
public class ActionHelperExample {

	public static void main(String[] args) {
		AgentSource agent = new AgentSource("agent1", "host1");
		Measure responseTime = new Measure("RT agent1", new Metric("RT", "Response time", "Timers", "ms"), agent);
		responseTime.setUnit("ms");
		// The same Threshold object is set on the measure and passed as the violated threshold
		// below, so both describe one LowerWarning bound of 10, which the trigger value of 5 falls
		// under.
		Threshold lowerWarning = new Threshold(Threshold.Type.LowerWarning, 10);
		responseTime.setThreshold(lowerWarning);

		MonitorSource monitor = new MonitorSource("HostMon");
		// The tests in this program expect the monitor's host, host9, to be read from the
		// bracketed "@(...)" suffix of a measure name like this one, with the agent name and port
		// dropped.
		Measure hostCpu = new Measure("Host CPU @(agent9@host9:9998)", new Metric("Host CPU", "CPU load", "Host", "%"), monitor);
		hostCpu.setUnit("%");
		Threshold upperSevere = new Threshold(Threshold.Type.UpperSevere, 90);
		hostCpu.setThreshold(upperSevere);

		Incident withViolations = new Incident();
		withViolations.setMessage("Response time and CPU are out of range");
		// Start and end are read from the clock separately, about 90 000 ms apart, so the span is
		// roughly a minute and a half and can differ by a few milliseconds.
		withViolations.setStartTime(new Timestamp(System.currentTimeMillis() - 90_000));
		withViolations.setEndTime(new Timestamp(System.currentTimeMillis()));
		withViolations.setSeverity(Incident.Severity.Error);
		// SubstituterMapTest expects an open incident to give "-" as its duration string.
		withViolations.setOpen(true);
		withViolations.setViolations(Arrays.asList(
				new Violation(responseTime, lowerWarning, Collections.singletonList(new Violation.TriggerValue(agent, 5))),
				new Violation(hostCpu, upperSevere, Collections.singletonList(new Violation.TriggerValue(monitor, 95)))));

		Incident fromMessage = new Incident();
		// The "Referenced Agents: {...}" form is the shape the tests expect to be parsed into
		// agents agentA and agentB, with the port 9998 cut from hostA.
		fromMessage.setMessage("Agents lost their connection.\n\nReferenced Agents: {agentA@hostA:9998, agentB@hostB}");

		ActionEnvironment env = new ActionEnvironment(Arrays.asList(withViolations, fromMessage), "Example profile");

		// This call must come first: the ActionData it returns holds the gathered sources and the
		// first incident's times, which populateSubstituterMap reads.
		ActionData actionData = ActionHelper.populateSourceOfIncidents(env);
		// Copying into a TreeMap prints the keys in sorted order and gives escapeCharsUnix a
		// mutable map to write back into.
		Map<String, String> map = new TreeMap<>(ActionHelper.populateSubstituterMap(env, actionData));
		map.forEach((key, value) -> System.out.println(key + " = " + value));

		System.out.println();
		System.out.println("Escaped for a Unix shell:");
		// The values are rewritten in place, so only the second loop shows escaped text;
		// HelperUtilsTest expects "it's" to become it"'"s, for example.
		HelperUtils.escapeCharsUnix(map);
		map.forEach((key, value) -> System.out.println(key + " = " + value));
	}
}
