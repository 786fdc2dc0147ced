/*
 * Walks through each job of the library with the Fixtures helpers. These jobs are: gathering
 * sources from violations and messages, filling the substitution map, summarising violations,
 * escaping for sh and Windows, describing an exception, resolving token ids, and logging at FINER.
 * In the map tests "-" marks a missing text field, "NaN" a missing number and " " an unused
 * violation slot. The logging test runs the same input twice and expects equal maps, so logging
 * must not change the results.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

import static com.dynatrace.diagnostics.plugin.actionhelper.Fixtures.*;
import static org.junit.Assert.*;

import com.dynatrace.diagnostics.pdk.ActionEnvironment;
import com.dynatrace.diagnostics.pdk.AgentSource;
import com.dynatrace.diagnostics.pdk.Duration;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.IncidentRule;
import com.dynatrace.diagnostics.pdk.Key;
import com.dynatrace.diagnostics.pdk.Sensitivity;
import com.dynatrace.diagnostics.pdk.SourceType;
import com.dynatrace.diagnostics.pdk.Status;
import com.dynatrace.diagnostics.pdk.Threshold;
import com.dynatrace.diagnostics.pdk.Timestamp;
import com.dynatrace.diagnostics.pdk.Violation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/** One test per job of the library, through the calls an action makes. */
public class JobsTest {

	@Test
	public void gathersTheSourcesOfIncidents() {
		// There are three incidents: one with violations, one with an agent list in its message
		// and one with a quoted server list. The gathered names follow incident order.
		ActionData data = ActionHelper.populateSourceOfIncidents(env(
				incident(agentViolation("agent1", "host1"), monitorViolation("HostMon", "@(agent9@host9:9998)")),
				messageIncident("Agents lost.\n\nReferenced Agents: {agentA@hostA:9998, agentB@hostB}"),
				messageIncident("Server 'h1:8020 h2' down")));
		Map<SourceType, SourceReferences> sources = data.getSources();

		SourceReferences agents = sources.get(SourceType.Agent);
		// agent1 from the violation comes before agentA and agentB from the second incident's
		// message, and port 9998 is cut from hostA.
		assertEquals(Arrays.asList("agent1", "agentA", "agentB"), agents.getSourceNames());
		assertEquals(Arrays.asList("host1", "hostA", "hostB"), agents.getSourceHosts());
		assertEquals("agent1@host1, agentA@hostA, agentB@hostB", agents.getAllNameHosts());
		assertEquals(Arrays.asList("HostMon"), sources.get(SourceType.Monitor).getSourceNames());
		// host9 comes from the measure suffix "@(agent9@host9:9998)", from which the agent name
		// and port are dropped.
		assertEquals(Arrays.asList("host9"), sources.get(SourceType.Monitor).getSourceHosts());
		// Server collects the hosts of every type in the order first seen: host1, host9, hostA,
		// hostB, then h1 and h2 from "'h1:8020 h2'" with port 8020 cut.
		assertEquals(Arrays.asList("host1", "host9", "hostA", "hostB", "h1", "h2"), sources.get(SourceType.Server).getSourceHosts());
		assertEquals("host1, host9, hostA, hostB, h1, h2", sources.get(SourceType.Server).getAllHosts());
	}

	@Test
	public void fillsTheSubstitutionMap() {
		Incident incident = incident(agentViolation("agent1", "host1"));
		incident.setServerName("dtserver");
		incident.setMessage("RT too high");
		incident.setIncidentRule(new IncidentRule("Slow RT", "RT rule", new Sensitivity(Sensitivity.Type.High)));
		incident.setStartTime(new Timestamp(1_700_000_000_000L));
		incident.setEndTime(new Timestamp(1_700_000_090_500L));
		// 90 500 ms is expected to print as "1 min 30 s": 90 s gives 1 min 30 s, and the remaining
		// 500 ms is dropped.
		incident.setDuration(new Duration(90_500));
		// A closed incident is expected to give IS_CLOSED "true", "ended" and the ok image.
		incident.setOpen(false);
		incident.setSeverity(Incident.Severity.Error);
		incident.setKey(new Key("uuid-1"));

		Map<String, String> map = substitute(incident);

		// This is the same pattern as ActionData's format, in the default time zone, so the
		// expected strings hold in whatever zone the test runs.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(format.format(1_700_000_000_000L), map.get("START_TIME"));
		assertEquals(format.format(1_700_000_090_500L), map.get("END_TIME"));
		assertEquals("1 min 30 s", map.get("DURATION"));
		assertEquals("dtserver", map.get("DYNATRACE_SERVER_NAME"));
		assertEquals("RT too high", map.get("MESSAGE"));
		assertEquals("Slow RT", map.get("RULE_NAME"));
		assertEquals("High", map.get("SENSITIVITY"));
		assertEquals("Error", map.get("SEVERITY"));
		assertEquals("uuid-1", map.get("KEY"));
		assertEquals("true", map.get("IS_CLOSED"));
		assertEquals("ended", map.get("INCIDENT_STARTED_ENDED"));
		assertEquals("res/notification_email_ok.png", map.get("IMAGE_WARNING_OK"));
		assertEquals("Profile", map.get("SYSTEM_PROFILE"));
		// The session id is never set, so it shows "-".
		assertEquals("-", map.get("SESSION_ID"));
		assertEquals("RT agent1", map.get("VIOLATED_MEASURE_NAME"));
		assertEquals("100.0", map.get("VIOLATED_MEASURE_TRESHOLD_UPPER_SEVERE"));
		// Only the UpperSevere bound of 100 was set, so the lower severe bound is NaN.
		assertEquals("NaN", map.get("VIOLATED_MEASURE_TRESHOLD_LOWER_SEVERE"));
		assertEquals("150.0", map.get("VIOLATED_TRIGGER_VALUE"));
		assertEquals("Agent", map.get("VIOLATED_TRIGGER_VALUE_SOURCE_TYPE"));
		assertEquals("agent1", map.get("AGENT_NAME"));
		assertEquals("host1", map.get("AGENT_HOST_1"));
		// There is a single agent, so the second numbered agent slot is "-".
		assertEquals("-", map.get("AGENT_NAME_2"));
		assertEquals("agent1@host1", map.get("ALL_AGENTS"));
		// SERVER_NAME holds the agent's host because agent hosts are copied under Server; there
		// are no collectors, so ALL_COLLECTORS is "-".
		assertEquals("host1", map.get("SERVER_NAME"));
		assertEquals("-", map.get("ALL_COLLECTORS"));
	}

	@Test
	public void summarisesTheViolations() {
		Incident incident = incident(monitorViolation("HostMon", "@(agent9@host9:9998)"),
				violation(new AgentSource("agent1", "host1"), "RT agent1", "RT", Threshold.Type.LowerWarning, 10, 5, "ms"));
		ActionEnvironment env = env(incident);

		Map<String, List<String>> violations = ActionHelper.getViolations(env, incident, ActionHelper.populateSourceOfIncidents(env));

		Map<String, List<String>> expected = new HashMap<>();
		// The monitor entry is keyed by metric name, and its message is prefixed with the
		// location, port kept; the agent entry is keyed by measure name. Values print without
		// ".0".
		expected.put("Host CPU", Arrays.asList("agent9@host9:9998: Was 95 % but should be lower than 90 %."));
		expected.put("RT agent1", Arrays.asList("Was 5 ms but should be higher than 10 ms."));
		assertEquals(expected, violations);

		Map<String, String> map = substitute(incident);
		Map<String, List<String>> slots = new HashMap<>();
		// The header and message slots are gathered into a map keyed by header, because the test
		// does not fix the order in which the two violations fill slots 1 and 2.
		for (int i = 1; i <= 2; i++) {
			slots.put(map.get("VIOLATION_HEADER_" + i), Arrays.asList(map.get("VIOLATION_MESSAGE_" + i)));
		}
		assertEquals(expected, slots);
		// The third slot is unused, so it holds a single space.
		assertEquals(" ", map.get("VIOLATION_HEADER_3"));

		// a violation with a threshold but no trigger value keeps its header, with no message
		Violation untriggered = agentViolation("agent1", "host1");
		// Clearing works because Fixtures.violation stores the trigger values in an ArrayList.
		untriggered.getTriggerValues().clear();
		map = substitute(incident(untriggered));
		assertEquals("RT agent1", map.get("VIOLATION_HEADER_1"));
		assertEquals(" ", map.get("VIOLATION_MESSAGE_1"));
	}

	@Test
	public void escapesValuesForAUnixShell() throws Exception {
		// The value covers the sh metacharacters: quotes, $, &, parentheses, pipe, redirects,
		// semicolon, backticks, backslash, glob characters, ~, !, # and brackets.
		String value = "it's $HOME & (a|b) > c; `x` \"q\" \\ *?~!#[]@/.<^";
		// Map.of is immutable, and escapeCharsUnix writes back into the map, hence the HashMap
		// copy.
		Map<String, String> map = new HashMap<>(Map.of("k", value));

		HelperUtils.escapeCharsUnix(map);

		// Printing the escaped value through sh must reproduce the original character for
		// character.
		assertEquals(value, sh("printf %s " + map.get("k")));
	}

	@Test
	public void escapesValuesForAWindowsCommandLine() {
		Map<String, String> map = new HashMap<>(Map.of("k", "a^b&c|d(e)<f> g", "plain", "abc"));

		HelperUtils.escapeCharsWin(map);

		// Each of ^ & | ( ) < > and the space gets one caret; other characters and the "plain"
		// value are left as they were.
		assertEquals("a^^b^&c^|d^(e^)^<f^>^ g", map.get("k"));
		assertEquals("abc", map.get("plain"));
	}

	@Test
	public void describesAnException() throws Exception {
		// The expected layout is the class name, "exception occurred", the quoted message, then a
		// stack trace starting with the exception's toString.
		String s = HelperUtils.getExceptionAsString(new IOException("disk full"));

		assertTrue(s, s.startsWith("java.io.IOException exception occurred. Message = 'disk full'; Stacktrace is 'java.io.IOException: disk full"));
		// The exception is created in this method, so its stack trace contains this test's frame.
		assertTrue(s, s.contains("at " + JobsTest.class.getName() + ".describesAnException"));
	}

	@Test
	public void resolvesATokenId() {
		assertEquals(SubstituterFields.AGENT_NAME_1, SubstituterFields.getValue("agent-name-1"));
		// The array is zero-based, so index 4 is the fifth monitor-host token, MONITOR_HOST_5.
		assertEquals(SubstituterFields.MONITOR_HOST_5, SubstituterFields.getValue(SourceTypeVariables.getMonitorHosts()[4]));
		assertEquals(SubstituterFields.VIOLATION_HEADER_2, SubstituterFields.getValue(ViolationHeader.VIOLATION_HEADER_2.name()));
		assertEquals(SubstituterFields.VIOLATION_MESSAGE_2, SubstituterFields.getValue(ViolationMessage.VIOLATION_MESSAGE_2.name()));
		assertEquals(Status.StatusCode.Success, ActionConstants.STATUS_SUCCESS.getStatusCode());
	}

	@Test
	public void logsAtFinerAndReturnsTheSameResults() {
		Incident incident = incident(agentViolation("agent1", "host1"), monitorViolation("HostMon", "@(agent9@host9:9998)"));
		incident.setStartTime(new Timestamp(1_700_000_000_000L));
		Incident fromMessage = messageIncident("Referenced Agents: {agentA@hostA}");
		// This baseline runs at the logger's current level and is compared below with a run at
		// FINER.
		Map<String, String> plain = substitute(incident, fromMessage);

		// java.util.logging passes records up to the handlers of parent loggers, so a handler on
		// the package logger sees records from loggers named under that package.
		Logger logger = Logger.getLogger(ActionHelper.class.getPackage().getName());
		List<String> messages = Collections.synchronizedList(new ArrayList<>());
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Only each record's raw message text is kept; the assertions below search it for
				// substrings.
				messages.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The handler accepts every level, so only the logger's FINER setting filters.
		handler.setLevel(Level.ALL);
		// The old level is saved, and may be null, meaning inherited, so the finally block can
		// restore it and later tests are not affected.
		Level level = logger.getLevel();
		logger.setLevel(Level.FINER);
		logger.addHandler(handler);
		try {
			assertEquals(plain, substitute(incident, fromMessage));
		} finally {
			logger.removeHandler(handler);
			logger.setLevel(level);
		}

		String log = String.join("\n", messages);
		// Entries are numbered from 1, so the message-only incident, second in the list, is logged
		// as "Entry 2".
		assertTrue(log.contains("Source Type: Agent: Source Names: [agent1, agentA]"));
		assertTrue(log.contains("substituterMap: entry"));
		assertTrue(log.contains("Incidents Collection: Entry 2: Message: 'Referenced Agents: {agentA@hostA}'"));
		assertTrue(log.contains("Violated Measure Name: 'Host CPU @(agent9@host9:9998)'"));
		// The trigger value 150 is logged in double form, "150.0".
		assertTrue(log.contains("Violated Trigger Value Collection Entry 1: Value: '150.0'"));
		assertTrue(log.contains("Monitor Name: 'HostMon'"));
	}
}
