/*
 * Pins how populateSubstituterMap and getViolations build their output. It covers numbered slots,
 * empty input, the merging of violation headers, threshold messages, the choice of the violation
 * whose fields fill the map, and how trigger sources, measures, dates and durations turn into
 * text. Most cases go through Fixtures.substitute or the local violations helper, which calls
 * getViolations on a one-incident environment.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

import static com.dynatrace.diagnostics.plugin.actionhelper.Fixtures.*;
import static org.junit.Assert.*;

import com.dynatrace.diagnostics.pdk.AgentGroupSource;
import com.dynatrace.diagnostics.pdk.AgentSource;
import com.dynatrace.diagnostics.pdk.CollectorSource;
import com.dynatrace.diagnostics.pdk.Duration;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.MonitorSource;
import com.dynatrace.diagnostics.pdk.Source;
import com.dynatrace.diagnostics.pdk.Threshold;
import com.dynatrace.diagnostics.pdk.Timestamp;
import com.dynatrace.diagnostics.pdk.Violation;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules by which populateSubstituterMap and getViolations fill the map. */
public class SubstituterMapTest {

	private static Map<String, List<String>> violations(Violation... violations) {
		Incident incident = incident(violations);
		// Each env(incident) call wraps the same incident in a new ActionEnvironment, so both
		// calls see the same data.
		return ActionHelper.getViolations(env(incident), incident, ActionHelper.populateSourceOfIncidents(env(incident)));
	}

	@Test
	public void numberedSlotsTakeTheFirstFiveSources() {
		// There are six agents but only five numbered slots.
		Map<String, String> map = substitute(messageIncident("Referenced Agents: {a1@h1, a2@h2, a3@h3, a4@h4, a5@h5, a6@h6}"));

		assertEquals("a1", map.get("AGENT_NAME"));
		assertEquals("a5", map.get("AGENT_NAME_5"));
		assertEquals("h5", map.get("AGENT_HOST_5"));
		// The fifth slot of Server holds h5 because agent hosts are copied under Server.
		assertEquals("h5", map.get("SERVER_NAME_5"));
		// a6 does not appear as a whole value in any slot; it only appears inside the joined list,
		// which containsValue does not match.
		assertFalse(map.containsValue("a6"));
		assertEquals("a1, a2, a3, a4, a5, a6", map.get("ALL_AGENT_NAMES"));
		// a message-only incident has no violation: its fields are missing
		assertEquals("-", map.get("VIOLATED_MEASURE_NAME"));
		assertEquals("NaN", map.get("VIOLATED_TRIGGER_VALUE"));
		assertEquals(" ", map.get("VIOLATION_HEADER_1"));
	}

	@Test
	public void noIncidentsGiveAnEmptyMap() {
		// With no incidents the map is empty rather than filled with "-" values.
		assertTrue(substitute().isEmpty());
	}

	@Test
	public void longerHeaderReplacesTheOneItContains() {
		Violation cpu = violation(new AgentSource("a", "h"), "CPU", "CPU", Threshold.Type.UpperSevere, 1, 2, "%");
		Violation cpuTime = violation(new AgentSource("a", "h"), "CPU Time", "CPU", Threshold.Type.UpperSevere, 1, 2, "%");
		Violation ram = violation(new AgentSource("a", "h"), "RAM", "RAM", Threshold.Type.UpperSevere, 1, 2, "%");

		// "CPU" is contained in "CPU Time", so only the longer header is kept, whichever of the
		// two comes first.
		assertEquals(Collections.singleton("CPU Time"), violations(cpu, cpuTime).keySet());
		assertEquals(Collections.singleton("CPU Time"), violations(cpuTime, cpu).keySet());
		// Unrelated headers are both kept.
		assertEquals(2, violations(cpu, ram).size());
		// a Monitor measure named as its metric is left out beside other violations, and kept alone
		Violation plainMonitor = violation(new MonitorSource("M"), "Disk", "Disk", Threshold.Type.UpperSevere, 1, 2, "%");
		// A Monitor measure named as its metric is dropped beside another violation but kept when
		// it is the only one.
		assertEquals(Collections.singleton("RAM"), violations(plainMonitor, ram).keySet());
		assertEquals(Collections.singleton("Disk"), violations(plainMonitor).keySet());
	}

	@Test
	public void thresholdMessages() {
		// Indexing by ordinal assumes the first two Threshold.Type constants are upper bounds
		// ("lower than") and the last two lower bounds. With threshold 1 and value 2, the wording
		// depends only on the type.
		String[] expected = { "Was 2 % but should be lower than 1 %.", "Was 2 % but should be lower than 1 %.",
				"Was 2 % but should be higher than 1 %.", "Was 2 % but should be higher than 1 %." };
		for (Threshold.Type type : Threshold.Type.values()) {
			Violation v = violation(new AgentSource("a", "h"), "M", "M", type, 1, 2, "%");
			assertEquals(type.name(), Arrays.asList(expected[type.ordinal()]), violations(v).get("M"));
		}
		// equal trigger values give one message
		Violation twice = violation(new AgentSource("a", "h"), "M", "M", Threshold.Type.UpperSevere, 1, 2, "%");
		// A second trigger with the same value 2 must not add a second message.
		twice.getTriggerValues().add(new Violation.TriggerValue(new AgentSource("a", "h"), 2));
		assertEquals(1, violations(twice).get("M").size());
		// without a violated threshold the violation adds no entry
		assertTrue(violations(new Violation(twice.getViolatedMeasure(), null, twice.getTriggerValues())).isEmpty());
	}

	@Test
	public void chosenViolationPrefersANamedAgentOrALocatedMonitor() {
		Violation collector = violation(new CollectorSource("c1", "ch"), "Mem", "Mem", Threshold.Type.UpperSevere, 1, 2, "MB");
		Violation agent = agentViolation("agent1", "host1");
		Violation monitor = monitorViolation("Mon@hostM", "@(a@h)");

		// The agent violation is chosen over the collector even though the collector comes first.
		assertSame(agent, ActionHelper.getViolation(incident(collector, agent)));
		// A monitor whose measure name carries a location is also preferred over the collector.
		assertSame(monitor, ActionHelper.getViolation(incident(collector, monitor)));
		assertSame(collector, ActionHelper.getViolation(incident(collector)));
		// An incident without violations yields null.
		assertNull(ActionHelper.getViolation(incident()));

		Map<String, String> map = substitute(incident(collector, monitor));
		// The monitor's name "Mon@hostM" is kept whole, while its host "h" comes from the measure
		// suffix "@(a@h)".
		assertEquals("Mon@hostM", map.get("VIOLATED_TRIGGER_VALUE_SOURCE_NAME"));
		assertEquals("Mon@hostM", map.get("MONITOR_NAME"));
		assertEquals("h", map.get("MONITOR_HOST"));
	}

	@Test
	public void triggerValueSourceFields() {
		Source[] sources = { new MonitorSource("HostMon@hostM"), new MonitorSource("HostMon"), new CollectorSource("c1", "ch"),
				new AgentGroupSource(Arrays.asList("g1", "g2")) };
		// Expected pairs: a monitor name with '@' yields the part after it as host, hostM; without
		// '@' the name itself, HostMon; a collector its own host; an agent group its joined names
		// and "-".
		String[][] expected = { { "HostMon@hostM", "hostM" }, { "HostMon", "HostMon" }, { "c1", "ch" }, { "g1, g2", "-" } };
		for (int i = 0; i < sources.length; i++) {
			Violation v = violation(sources[i], "M", "M", Threshold.Type.UpperSevere, 1, 2, "%");
			assertEquals(expected[i][0], ActionHelper.getViolatedTriggerValueStringFields(v, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_NAME));
			assertEquals(expected[i][1], ActionHelper.getViolatedTriggerValueStringFields(v, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_HOST));
		}
		// A null violation yields "-".
		assertEquals("-", ActionHelper.getViolatedTriggerValueStringFields(null, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_HOST));
	}

	@Test
	public void measureFieldsOfTheSource() {
		Violation group = violation(new AgentGroupSource(Arrays.asList("g1", "g2")), "M", "M", Threshold.Type.UpperSevere, 1, 2, "%");
		assertEquals("g1, g2", ActionHelper.getViolatedMeasureStringFields(group, SubstituterFields.AGENT_GROUP_NAME));
		// A field of another source type, here AGENT_NAME for an agent group, yields "-".
		assertEquals("-", ActionHelper.getViolatedMeasureStringFields(group, SubstituterFields.AGENT_NAME));
		group.getViolatedMeasure().setSplittings(Arrays.asList("a", "b"));
		assertEquals("a, b", ActionHelper.getViolatedMeasureStringFields(group, SubstituterFields.VIOLATED_MEASURE_SPLITTINGS));
		// An empty collection gives "", not "-".
		assertEquals("", ActionHelper.collectionAsString(Collections.<String>emptyList()));
		// A threshold that was never set reads as NaN.
		assertTrue(Double.isNaN(ActionHelper.getViolatedMeasureDoubleFields(group, SubstituterFields.VIOLATED_MEASURE_TRESHOLD_LOWER_WARNING)));
	}

	@Test
	public void datesAndDurations() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("-", ActionHelper.getDateAsString(null, format));
		// Zero and negative timestamps count as missing, like null, and give "-".
		assertEquals("-", ActionHelper.getDateAsString(new Timestamp(0), format));
		assertEquals("-", ActionHelper.getDateAsString(new Timestamp(-5), format));
		// With no format the date falls back to Date.toString.
		assertEquals(new Date(86_400_000L).toString(), ActionHelper.getDateAsString(new Timestamp(86_400_000L), null));

		Incident incident = incident();
		incident.setOpen(true);
		// An open incident gives "-" whatever its duration.
		assertEquals("-", ActionHelper.getDurationAsString(incident));
		incident.setOpen(false);
		incident.setDuration(new Duration(-1000));
		// A negative duration gives "?".
		assertEquals("?", ActionHelper.getDurationAsString(incident));
		incident.setDuration(new Duration(3_725_999));
		// 3 725 999 ms is 3725 s with 999 ms dropped, and 3725 s = 3600 + 120 + 5, hence "1 h 2
		// min 5 s".
		assertEquals("1 h 2 min 5 s", ActionHelper.getDurationAsString(incident));
	}

	@Test
	public void missingIncidentFieldsGiveADash() {
		Map<String, String> map = substitute(incident(agentViolation("agent1", "host1")));

		// None of these incident fields is set and there is no monitor source, so each is expected
		// to be "-".
		for (String key : new String[] { "SEVERITY", "START_TIME", "RULE_NAME", "SENSITIVITY", "KEY", "DURATION", "ALL_MONITORS" }) {
			assertEquals(key, "-", map.get(key));
		}
	}
}
