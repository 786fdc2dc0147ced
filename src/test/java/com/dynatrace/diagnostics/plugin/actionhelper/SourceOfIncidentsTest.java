/*
 * Pins the rules populateSourceOfIncidents and addSource follow when gathering sources. It covers
 * which message shapes are parsed, when a message is read at all, how a monitor's host comes from
 * its measure name, how hosts of other types are copied under Server, and how duplicates and empty
 * values are dropped. Each case builds incidents with Fixtures and inspects the resulting
 * SourceType-to-SourceReferences map.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

import static com.dynatrace.diagnostics.plugin.actionhelper.Fixtures.*;
import static org.junit.Assert.*;

import com.dynatrace.diagnostics.pdk.AgentGroupSource;
import com.dynatrace.diagnostics.pdk.CollectorSource;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.MonitorSource;
import com.dynatrace.diagnostics.pdk.ServerSource;
import com.dynatrace.diagnostics.pdk.SourceType;
import com.dynatrace.diagnostics.pdk.Threshold;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules by which populateSourceOfIncidents gathers sources. */
public class SourceOfIncidentsTest {

	private static Map<SourceType, SourceReferences> sources(Incident... incidents) {
		// Only the first of the two calls is made; the start and end times in the ActionData are
		// ignored.
		return ActionHelper.populateSourceOfIncidents(env(incidents)).getSources();
	}

	@Test
	public void messageParsers() {
		// an '@' sends the message to the agent parser even when it has quotes: a single agent, port cut
		Map<SourceType, SourceReferences> agent = sources(messageIncident("Agent 'a1@h1:9998 x' lost"));
		assertEquals(Arrays.asList("a1"), agent.get(SourceType.Agent).getSourceNames());
		assertEquals(Arrays.asList("h1"), agent.get(SourceType.Server).getSourceHosts());

		// a quoted server list needs text after its closing quote
		assertNull(sources(messageIncident("Server 'h1:8020 h2'")).get(SourceType.Server));
		// A message with no recognised shape leaves the map empty rather than holding empty
		// entries.
		assertTrue(sources(messageIncident("no sources named here")).isEmpty());
	}

	@Test
	public void messageIsReadOnlyWhenTheViolationCollectionIsEmpty() {
		Incident withViolations = incident(agentViolation("agent1", "host1"));
		withViolations.setMessage("Referenced Agents: {agentA@hostA}");
		Incident withoutCollection = messageIncident("Referenced Agents: {agentB@hostB}");
		// With a null collection the message is not read either. Only agent1 is gathered: agentA
		// is skipped because its incident has violations, and agentB because the collection is
		// null.
		withoutCollection.setViolations(null);

		Map<SourceType, SourceReferences> sources = sources(withViolations, withoutCollection);

		assertEquals(Arrays.asList("agent1"), sources.get(SourceType.Agent).getSourceNames());
	}

	@Test
	public void monitorLocationRule() {
		// no '@' left after the cut: the whole location is the host
		Map<SourceType, SourceReferences> server = sources(incident(monitorViolation("Mon", "@(server1)")));
		assertEquals(Arrays.asList("server1"), server.get(SourceType.Monitor).getSourceHosts());
		assertEquals("Mon@server1", server.get(SourceType.Monitor).getAllNameHosts());

		// a second measure of the same monitor on another host adds the host once
		Map<SourceType, SourceReferences> two = sources(incident(monitorViolation("Mon", "@(a@h1:1)"), monitorViolation("Mon", "@(b@h2)"), monitorViolation("Mon", "@(c@h2)")));
		assertEquals(Arrays.asList("h1", "h2"), two.get(SourceType.Monitor).getSourceHosts());
		assertEquals("Mon@h1, Mon@h2", two.get(SourceType.Monitor).getAllNameHosts());

		// a suffix without brackets, or a name equal to the metric, gives no host: only the trigger's monitor name
		Map<SourceType, SourceReferences> none = sources(incident(monitorViolation("Mon", "on h1"),
				violation(new MonitorSource("Mon2"), "Host CPU", "Host CPU", Threshold.Type.UpperSevere, 90, 95, "%")));
		assertEquals(Arrays.asList("Mon", "Mon2"), none.get(SourceType.Monitor).getSourceNames());
		assertTrue(none.get(SourceType.Monitor).getSourceHosts().isEmpty());
		assertNull(none.get(SourceType.Server));
	}

	@Test
	public void hostsOfOtherTypesAreMirroredUnderServer() {
		Map<SourceType, SourceReferences> sources = sources(incident(
				violation(new CollectorSource("coll1", "chost"), "Mem", "Mem", Threshold.Type.UpperWarning, 1, 2, "MB"),
				violation(new AgentGroupSource(Arrays.asList("g1", "g2")), "GC", "GC", Threshold.Type.UpperWarning, 1, 2, "ms"),
				violation(new ServerSource("srv1"), "Load", "Load", Threshold.Type.UpperWarning, 1, 2, "%")));

		assertEquals("coll1@chost", sources.get(SourceType.Collector).getAllNameHosts());
		assertEquals("g1, g2", sources.get(SourceType.AgentGroup).getAllNames());
		// Server lists no names, because a ServerSource's name is recorded as a host.
		assertTrue(sources.get(SourceType.Server).getSourceNames().isEmpty());
		assertEquals(Arrays.asList("chost", "srv1"), sources.get(SourceType.Server).getSourceHosts());
	}

	@Test
	public void addSourceDeDuplicates() {
		Map<SourceType, SourceReferences> map = new HashMap<>();
		// The duplicate pair is stored once. The host "-" is not recorded, and the empty name is
		// dropped while its host h10 is kept, so only a1@h1 forms a name@host pair.
		ActionHelper.addSource(SourceType.Agent, map, "a1", "h1");
		ActionHelper.addSource(SourceType.Agent, map, "a1", "h1");
		ActionHelper.addSource(SourceType.Agent, map, "a2", "-");
		ActionHelper.addSource(SourceType.Agent, map, "", "h10");

		SourceReferences agents = map.get(SourceType.Agent);
		assertEquals(Arrays.asList("a1", "a2"), agents.getSourceNames());
		assertEquals(Arrays.asList("h1", "h10"), agents.getSourceHosts());
		assertEquals("a1, a2", agents.getAllNames());
		assertEquals("a1@h1", agents.getAllNameHosts());
		assertEquals("h1, h10", agents.getAllHosts());
		assertEquals(Arrays.asList("h1", "h10"), map.get(SourceType.Server).getSourceHosts());

		// The list form drops duplicates, "@" and "". The second call adds only g2, so first-seen
		// order is kept.
		ActionHelper.addSource(SourceType.AgentGroup, map, Arrays.asList("g1", "g1", "@", ""));
		ActionHelper.addSource(SourceType.AgentGroup, map, Arrays.asList("g2", "g1"));
		assertEquals(Arrays.asList("g1", "g2"), map.get(SourceType.AgentGroup).getSourceNames());
		assertEquals("g1, g2", map.get(SourceType.AgentGroup).getAllNames());
	}

	@Test(expected = RuntimeException.class)
	public void addSourceRefusesATypeMappedToNull() {
		// A key already mapped to null is expected to raise a RuntimeException, so a caller must
		// not seed a type with null.
		Map<SourceType, SourceReferences> map = new HashMap<>(Collections.singletonMap(SourceType.Agent, (SourceReferences) null));
		ActionHelper.addSource(SourceType.Agent, map, "a1", "h1");
	}
}
