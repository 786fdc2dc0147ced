package com.dynatrace.diagnostics.plugin.actionhelper;

import com.dynatrace.diagnostics.pdk.ActionEnvironment;
import com.dynatrace.diagnostics.pdk.AgentGroupSource;
import com.dynatrace.diagnostics.pdk.AgentSource;
import com.dynatrace.diagnostics.pdk.CollectorSource;
import com.dynatrace.diagnostics.pdk.Incident;
import com.dynatrace.diagnostics.pdk.IncidentRule;
import com.dynatrace.diagnostics.pdk.Key;
import com.dynatrace.diagnostics.pdk.Measure;
import com.dynatrace.diagnostics.pdk.Metric;
import com.dynatrace.diagnostics.pdk.MonitorSource;
import com.dynatrace.diagnostics.pdk.Sensitivity;
import com.dynatrace.diagnostics.pdk.ServerSource;
import com.dynatrace.diagnostics.pdk.Source;
import com.dynatrace.diagnostics.pdk.SourceType;
import com.dynatrace.diagnostics.pdk.Threshold;
import com.dynatrace.diagnostics.pdk.Timestamp;
import com.dynatrace.diagnostics.pdk.Violation;
import com.dynatrace.diagnostics.sdk.resources.DurationFormat;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Helper class. Methods in this class are called in Actions
 */
public class ActionHelper implements ActionConstants {

    /**
     * All methods are static and keep no state of their own. Results go into the ActionData or map
     * passed in. Debug output is built only inside FINER checks, so message strings cost nothing
     * when that level is off.
     */
    private final static Logger log = Logger.getLogger(ActionHelper.class.getName());

    /**
     *
     * populateSourceOfIncidents method gathers all tokens from the
     * incident and violation message, updates the hash map of sources. The
     * method provides all referenced entities for the incident
     *
     * @param env
     * @return updated actionData object with the hash map of sources
     *
     */
    public static ActionData populateSourceOfIncidents(final ActionEnvironment env) {

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering populateSourceOfIncidents method");
        }
        ActionData actionData = new ActionData();
        // Each call starts from a new source map, so earlier sources in actionData are replaced.
        actionData.setSources(new HashMap<SourceType, SourceReferences>()); // container for all the  resources which are used in the incident's message and violations

        // retrieve all incidents
        Collection<Incident> incidents = env.getIncidents();
        if (incidents != null && !incidents.isEmpty()) {
            for (final Incident incident : incidents) {

                if (incident != null) { // parse incident message
                    String message;

                    // Message parsing runs only for incidents whose violation collection is
                    // present and empty. A null collection skips both the message and the
                    // violation parsing.
                    if ((incident.getViolations() != null) && incident.getViolations().isEmpty()) { // there are no violations for this incident

                        //if it is artificial incident, then extract server/agent(s) from incident message
                        if (((message = incident.getMessage()) != null) && !message.isEmpty()) {
                            // A message containing '@' is parsed for agents even if it also has
                            // single quotes. The server parser is used only when no '@' is
                            // present.
                            if (message.indexOf("@") != -1) {  //incident message is about some Agent(s), use algorithm for this type of message
                                // Failures are logged and rethrown, which stops processing of the
                                // remaining incidents.
                                try {
                                    parseMessageAT(message, actionData);
                                } catch (RuntimeException ex) {
                                    log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                    throw ex;
                                }
                            } else if (message.indexOf("'") != -1) {  //incident message is about some Server(s), use algorithm for this type of message
                                try {
                                    parseMessageSingleQuote(message, actionData);
                                } catch (RuntimeException ex) {
                                    log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                    throw ex;
                                }
                            }
                        }
                    }

                    Collection<Violation> violations;
                    Measure measure;
                    if (((violations = incident.getViolations()) != null) && !violations.isEmpty()) {  // parse violation messages
                        for (final Violation violation : violations) {

                            if (violation != null && ((measure = violation.getViolatedMeasure()) != null)) {   // parse measurement source

                                // sources other than Monitor are added directly
                                Source source;
                                // Non-Monitor measure sources are recorded directly. A Monitor
                                // source is recorded only through the location in its measure
                                // name, handled below.
                                if (((source = measure.getSource()) != null) && !source.getSourceType().equals(SourceType.Monitor)) {
                                    try {
                                        updateSourceReferences(source, actionData);  // gather infrastructure properties
                                    } catch (RuntimeException ex) {
                                        log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                        throw ex;
                                    }
                                }

                                String violatedMeasureName;
                                Metric metric;
                                String metricName;
                                // Needs a non-empty measure name and a non-empty metric name. A
                                // null metric name fails this check with an exception, not by
                                // skipping.
                                if (((source = measure.getSource()) != null)
                                        && source.getSourceType().equals(SourceType.Monitor)
                                        && ((violatedMeasureName = measure.getName()) != null)
                                        && (!violatedMeasureName.isEmpty())
                                        && ((metric = measure.getMetric()) != null)
                                        && (!(metricName = metric.getName()).isEmpty())) {
                                    MonitorSource monitor = (MonitorSource) source;

                                    // Equal names carry no location and add nothing.
                                    if (!violatedMeasureName.equals(metricName)) {
                                        if (log.isLoggable(Level.FINER)) {
                                            log.finer("populateSourceOfIncidents method: violatedMeasure '" + violatedMeasureName + "'; metricName '" + metricName + "'");
                                        }
                                        // Statistical Monitor measures append a location to the
                                        // metric name. Example: metric "Host CPU" with measure
                                        // "Host CPU @(agent1@host1:9998)" leaves the location
                                        // "@(agent1@host1:9998)". Cutting the first two characters
                                        // and the closing bracket gives "agent1@host1:9998". The
                                        // text after the first '@' is "host1:9998", and dropping
                                        // the port leaves "host1".
                                        if (violatedMeasureName.length() > metricName.length()
                                                && violatedMeasureName.startsWith(metricName)) { // measure name may contain some location information for statistical source
                                            String location = violatedMeasureName.substring(metricName.length()).trim();
                                            // The location must be longer than two characters and
                                            // contain '@', '(' and ')'. Any other suffix is
                                            // ignored, and the measure contributes no host.
                                            if (location.length() > 2 && (location.indexOf('@') != -1) && (location.indexOf('(') != -1) && (location.indexOf(')') != -1)) {
                                                location = location.substring(2, location.length() - 1); //Remove the first two characters and the right bracket

                                                int i = location.indexOf('@');  // extract substring following the first '@'
                                                // If no '@' is left after the two-character cut, the
                                                // whole remaining text is kept as the host.
                                                if (i != -1 && location.length() > 1) {
                                                    location = location.substring(i + 1);
                                                }

                                                // Only the text before the first ':' is kept.
                                                if (location.indexOf(':') != -1) {  //Remove port information from location if any
                                                    if (log.isLoggable(Level.FINER)) {
                                                        log.finer("populateSourceOfIncidents method: location before eliminating port is '" + location + "'");
                                                    }
                                                    location = location.split(":")[0].trim();
                                                    if (log.isLoggable(Level.FINER)) {
                                                        log.finer("populateSourceOfIncidents method: location after eliminating port is '" + location + "'");
                                                    }
                                                }

                                                SourceReferences sr = null;
                                                // An empty host after stripping adds nothing, not
                                                // even the monitor name.
                                                if (!location.isEmpty()) {
                                                    Map<SourceType, SourceReferences> map;

                                                    // one more type of source (resource) has been detected, add this type to the Map of Sources
                                                    if ((map = actionData.getSources()) != null && (sr = map.get(source.getSourceType())) != null) {  // Map of Sources already contains key SouceType
                                                        List<String> hosts;
                                                        if (!(hosts = sr.getSourceHosts()).contains(location)) {
                                                            // The host goes into the list before addSource is
                                                            // called. addSource then finds it there and does not
                                                            // list it twice, but it still updates the joined
                                                            // strings, the monitor name and the Server entry.
                                                            hosts.add(location);
                                                            //add information to the map of sources referneces
                                                            try {
                                                                addSource(source.getSourceType(), map, monitor.getName(), location);
                                                            } catch (RuntimeException ex) {
                                                                log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                                                throw ex;
                                                            }
                                                        }
                                                    } else if (map != null && sr == null) {   // previously not existing SourceType
                                                        // The new entry is stored with its host before
                                                        // addSource is called. addSource therefore takes the
                                                        // existing-type path and only appends.
                                                        sr = new SourceReferences();
                                                        if (location != null && !location.isEmpty()) {
                                                            sr.getSourceHosts().add(location); // add source host in which the measure is defined
                                                        }
                                                        map.put(source.getSourceType(), sr);
                                                        try {
                                                            addSource(source.getSourceType(), map, monitor.getName(), location);  //add information to the map of sources references
                                                        } catch (RuntimeException ex) {
                                                            log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                                            throw ex;
                                                        }
                                                    } else {
                                                        log.severe("populateSourceOfIncidents method: " + INCIDENTS_SERVERS_MAP_IS_NULL);
                                                        throw new RuntimeException(INCIDENTS_SERVERS_MAP_IS_NULL);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // parse trigger values
                            Collection<Violation.TriggerValue> triggerValues;
                            // Trigger value sources are recorded for every type, Monitor included.
                            // updateSourceReferences stores a Monitor by its name with no host.
                            if ((violation != null) && ((triggerValues = violation.getTriggerValues()) != null)
                                    && !triggerValues.isEmpty()) {
                                for (Violation.TriggerValue triggerValue : triggerValues) {
                                    Source source;
                                    if ((source = triggerValue.getSource()) != null) {
                                        if (log.isLoggable(Level.FINER)) {
                                            log.finer("populateSourceOfIncidents method: triggerValue source '" + triggerValue.getSource() + "'; "
                                                    + "triggerValue source type '" + triggerValue.getSource().getSourceType().name() + "'; "
                                                    + "value is '" + ((triggerValue.getValue() != null) ? triggerValue.getValue().getValue() : "-") + "'");
                                        }

                                        // parse trigger value source
                                        try {
                                            updateSourceReferences(source, actionData);
                                        } catch (RuntimeException ex) {
                                            log.severe("populateSourceOfIncidents method: " + ex.getMessage());
                                            throw ex;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The collected sources are dumped only when FINER is enabled.
        if (log.isLoggable(Level.FINER)) {
            logSourceOfIncidents("populateSourceOfIncidents method: ", actionData.getSources());
        }
        return actionData;
    }

    /**
     *
     * parseMessageAT method gathers servers/agents from the incident message.
     * The method is used to gather referenced entities for the incident from
     * the incident message.
     *
     * Example of the incident message: <any text>\n\nReferenced Agents:
     * {agent1@host1, agent2@host2, agent3@host3}   MULTIPLE AGENTS
     *
     * \n\nReferenced Agent: {agent1@host1}         SINGLE AGENT
     *
     *
     * @param message incident message
     * @param actionData ActionData instance
     */
    public static void parseMessageAT(final String message, final ActionData actionData) {
        String name = null;
        String host = null;

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering parseMessageAT method");
            log.finer("parseMessageAT method: message is '" + message + "'");
        }
        Scanner sc = new Scanner(message); //scanner command
        // Splits on commas, round brackets, braces and both kinds of quote. Example: "Referenced
        // Agents: {agent1@host1:9998, agent2@host2}" gives the tokens "Referenced Agents: ",
        // "agent1@host1:9998" and " agent2@host2".
        sc.useDelimiter(REGEX_SPLIT_ON_WORDS);
        while (sc.hasNext()) {
            String word = sc.next().trim(); //word is a token between delimiters
            if (log.isLoggable(Level.FINER)) {
                log.finer("parseMessageAT method: Word is '" + word + "'");
            }
            // Every token containing '@' is taken as an agent, whatever text surrounds it.
            if (word.indexOf('@') != -1) { // found Agent
                Scanner scanner1 = new Scanner(word);
                // The text before the first '@' is the name, and the text up to the next '@' is
                // the host. "agent1@host1:9998" gives name "agent1" and host "host1" once the port
                // is removed.
                scanner1.useDelimiter(REGEX_SPLIT_AT_SIGN);
                if (scanner1.hasNext()) {
                    name = scanner1.next().trim().replaceAll(REGEX_REMOVE_CHARS, "");  // remove brackets and quotes if any
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("parseMessageAT method: name is '" + name + "'");
                    }
                }

                if (scanner1.hasNext()) {
                    host = scanner1.next().trim().replaceAll(REGEX_REMOVE_CHARS, "");  // remove brackets and quotes if any
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("parseMessageAT method: host is '" + host + "'");
                    }
                    if ((host.indexOf(':') != -1)) {  //Remove port information from location if any
                        if (log.isLoggable(Level.FINER)) {
                            log.finer("parseMessageAT method: host before eliminating port is '" + host + "'");
                        }
                        host = host.split(":")[0].trim();
                        if (log.isLoggable(Level.FINER)) {
                            log.finer("parseMessageAT method: host after eliminating port is '" + host + "'");
                        }
                    }
                }
                scanner1.close();

                // An agent is recorded when either part is non-empty. addSource skips whichever
                // part is empty.
                if (((name != null) && !name.isEmpty()) || ((host != null) && !host.isEmpty())) {
                    try {
                        addSource(SourceType.Agent, actionData.getSources(), name, host); //add source to the map of sources
                    } catch (RuntimeException ex) {
                        // The outer scanner is closed before rethrowing. The inner one was already
                        // closed above.
                        sc.close();
                        log.severe("parseMessageAT method: " + ex.getMessage());
                        throw ex;
                    }
                }
            }
        }
        sc.close();
    }

    /**
     *
     * parseMessageSingleQuote method gathers servers from the incident message.
     * The method is used to gather referenced entities for the incident from
     * the incident message.
     *
     * Example of the incident message: ... 'host:port [port]'...MULTIPLE SERVERS
     *
     *
     * @param message
     * @param actionData
     */
    public static void parseMessageSingleQuote(final String message, final ActionData actionData) {

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering parseMessageSingleQuote method");
            log.finer("parseMessageSingleQuote method: message is '" + message + "'");
        }

        // split drops trailing empty strings. Exactly three tokens therefore means exactly two
        // quotes with at least one character after the closing one. "Server 'h1:8020 h2' down"
        // qualifies. A message that ends at its closing quote gives two tokens, and nothing is
        // added.
        String[] tokens = message.split("'");    // return array of tokens
        if (log.isLoggable(Level.FINER)) {
            log.finer("parseMessageSingleQuote method: message's tokens are '" + Arrays.toString(tokens) + "'");
        }

        if (tokens.length == 3) { // found servers in the rule message
            String hosts = tokens[1];

            // The quoted text is split on whitespace, and each word is taken as a host with its
            // port removed. "h1:8020 h2" gives "h1" and "h2".
            Scanner sc = new Scanner(hosts); //scanner command
            while (sc.hasNext()) {
                String host = sc.next().trim().replaceAll(REGEX_REMOVE_CHARS, ""); // remove brackets and quotes if any

                if (log.isLoggable(Level.FINER)) {
                    log.finer("parseMessageSingleQuote method: host is '" + host + "'");
                }
                if ((host.indexOf(':') != -1)) {  //Remove port information from location if any
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("parseMessageSingleQuote method: host before eliminating port is '" + host + "'");
                    }
                    host = host.split(":")[0].trim();
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("parseMessageSingleQuote method: host after eliminating port is '" + host + "'");
                    }
                }

                if ((host != null) && !host.isEmpty()) {
                    try {
                        // Servers are stored with an empty name and the server name as host. This
                        // is why server names are later read from the host list.
                        addSource(SourceType.Server, actionData.getSources(), "", host); // add source to the map of sources
                    } catch (RuntimeException ex) {
                        sc.close();
                        log.severe("parseMessageSingleQuote method: " + ex.getMessage());
                        throw ex;
                    }
                }
            }
            sc.close();
        }
    }

    /**
     *
     * updateSourceReferences method updates source references map.
     *
     * @param source
     * @param actionData
     */
    public static void updateSourceReferences(final Source source, final ActionData actionData) {
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering updateSourceReferences method");
        }
        Map<SourceType, SourceReferences> map;
        // Nothing is recorded when the source map is absent.
        if ((map = actionData.getSources()) != null) {
            // Each cast relies on the source type matching the source's interface. Any other
            // source type adds nothing.
            switch (source.getSourceType()) {
                case Server:
                    ServerSource server = (ServerSource) source;
                    // A server's name is stored as its host.
                    addSource(SourceType.Server, map, "", server.getName());
                    break;
                case Collector:
                    CollectorSource collector = (CollectorSource) source;
                    addSource(SourceType.Collector, map, collector.getName(), collector.getHost());
                    break;
                case AgentGroup:
                    AgentGroupSource agentGroup = (AgentGroupSource) source;
                    // Agent groups carry names only, so they go through the collection overload
                    // and are never mirrored under Server.
                    addSource(SourceType.AgentGroup, map, agentGroup.getAgentGroupNames());
                    break;
                case Agent:
                    AgentSource agent = (AgentSource) source;
                    addSource(SourceType.Agent, map, agent.getName(), agent.getHost());
                    break;
                case Monitor:
                    MonitorSource monitor = (MonitorSource) source;
                    // A Monitor recorded here has a name but no host.
                    addSource(SourceType.Monitor, map, monitor.getName(), "");
                    break;
            }
        }
    }

    /**
     *
     * logSourceOfIncidents method generates log information for source
     * references. The method is needed to log information for
     * populateSourceOfIncidents method
     *
     * @param map map containing source references
     *
     */
    public static void logSourceOfIncidents(final String caller, final Map<SourceType, SourceReferences> map) {
        // Called only under a FINER check. map must be non-null.
        log.finer("Entering logSourceOfIncidents method");
        Set<Map.Entry<SourceType, SourceReferences>> entries = map.entrySet();
        for (Map.Entry<SourceType, SourceReferences> entry : entries) {
            log.finer(caller + "Source Type: " + entry.getKey().name() + ": Source Names: " + Arrays.toString(entry.getValue().getSourceNames().toArray()) + ": Source Hosts: " + Arrays.toString(entry.getValue().getSourceHosts().toArray()));
        }
    }

    /**
     *
     * addSource method adds names and hosts objects to the map of sources.
     *
     * The method is used to gather referenced names and hosts for the incident
     *
     * @param type SourceType object
     * @param map map containing source references
     * @param name String value of the entities to be added
     * @param host String value of the host to be added
     */
    public static void addSource(final SourceType type, Map<SourceType, SourceReferences> map, final String name, final String host) {

        // Rules for both branches. Null, empty and "-" names or hosts are skipped. A name is
        // paired with the host as "name@host" in allNameHosts only when both are usable. The lists
        // are de-duplicated by equality. The joined strings, whose entries are separated by ", ",
        // are de-duplicated by substring match, so "host1" is not appended again to "host1,
        // host2".
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering addSource(SourceType type, Map<SourceType, SourceReferences> map, String name, String host) method");
        }

        String sNameHostAll = "";
        String sNameHost = "";

        if (log.isLoggable(Level.FINER)) {
            log.finer("entering method addSource(SourceType type, Map<SourceType, SourceReferences> map, String name, String host)...");
        }

        SourceReferences sourceReferences;
        if (map.containsKey(type)) {
            if (log.isLoggable(Level.FINER)) {
                log.finer("addSource method: Existing type '" + type.name() + "'");
            }

            // A key mapped to null fails the call instead of being replaced.
            if ((sourceReferences = map.get(type)) == null) {
                log.severe("addSource method: " + SOURCE_REFERENCE_OBJECT_IS_NULL);
                throw new RuntimeException(SOURCE_REFERENCE_OBJECT_IS_NULL);
            }

            // Name handling. The name@host pair is built here only, so a host without a name never
            // enters allNameHosts.
            if ((name != null) && !name.isEmpty() && (!(name.equals("-")))) {  //it means we are about to add Agent Name
                List<String> names;
                if (((names = sourceReferences.getSourceNames()) != null) && !names.contains(name)) {
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource method: source name '" + name + "'");
                    }
                    names.add(name);
                } else if (names == null) {
                    log.severe("addSource method: " + ALL_NAMES_IS_NULL);
                    throw new RuntimeException(ALL_NAMES_IS_NULL);
                }

                String s;
                if (((s = sourceReferences.getAllNames()) != null) && !s.isEmpty()) {
                    if (!s.contains(name)) {
                        sourceReferences.setAllNames(new StringBuilder(s).append(", ").append(name).toString());
                    }
                } else {
                    sourceReferences.setAllNames(name);
                }
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: add name to the ALL_NAMES variable: '" + sourceReferences.getAllNames() + "'");
                }

                // add Name@Host to the allNameHosts Variable
                if ((host != null) && !host.isEmpty() && (!(host.equals("-")))) {
                    sNameHost = new StringBuilder(name).append("@").append(host).toString();
                }

                // allNameHosts is appended to when it has content, started when it is empty, and
                // set directly when it is null.
                if (!sNameHost.isEmpty() && (sNameHostAll = sourceReferences.getAllNameHosts()) != null) {
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource method: sNameHost variable: '" + sNameHost + "'");
                    }

                    if (!sNameHostAll.isEmpty() && !sNameHostAll.contains(sNameHost)) {
                        sourceReferences.setAllNameHosts(new StringBuilder(sNameHostAll).append(", ").append(sNameHost).toString());
                    } else if (sNameHostAll.isEmpty()) {
                        sourceReferences.setAllNameHosts(sNameHost);
                    }
                } else if (!sNameHost.isEmpty()) {
                    sourceReferences.setAllNameHosts(sNameHost);
                }
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: add host to the ALL_NAME_HOSTS variable: '" + sourceReferences.getAllNameHosts() + "'");
                }
            }

            // A host is recorded even without a name, which is how servers are stored.
            if ((host != null) && !host.isEmpty() && (!(host.equals("-")))) {  //it means we are about to add Agent Host

                List<String> hosts;
                if (((hosts = sourceReferences.getSourceHosts()) != null) && (!hosts.contains(host))) {
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource method: source host '" + host + "'");
                    }
                    hosts.add(host);
                } else if (hosts == null) {
                    log.severe("addSource method: " + ALL_HOSTS_IS_NULL);
                    throw new RuntimeException(ALL_HOSTS_IS_NULL);
                }

                String s;
                if (((s = sourceReferences.getAllHosts()) != null) && !s.isEmpty()) {
                    if (!s.contains(host)) {
                        sourceReferences.setAllHosts(new StringBuilder(s).append(", ").append(host).toString());
                    }
                } else {
                    sourceReferences.setAllHosts(host);
                }
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: add host to the ALL_HOSTS variable: '" + sourceReferences.getAllHosts() + "'");
                }
            }
        } else { //new source type
            if (log.isLoggable(Level.FINER)) {
                log.finer("addSource method: New type '" + type.name() + "'");
            }

            // New type. The entry is fully built first and only then put into the map.
            sourceReferences = new SourceReferences();

            if ((name != null) && !name.isEmpty() && (!(name.equals("-")))) {  //it means we are about to add Agent Name
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: source name '" + name + "'");
                }
                sourceReferences.getSourceNames().add(name);

                sourceReferences.setAllNames(name);
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: add name to the ALL_NAMES variable: '" + sourceReferences.getAllNames() + "'");
                }

                if ((host != null) && !host.isEmpty() && (!(host.equals("-")))) {  //it means we are about to add Agent Host
                    sNameHost = new StringBuilder(name).append("@").append(host).toString();
                } else {
                    sNameHost = "";
                }

                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: sNameHost variable: '" + sNameHost + "'");
                }
                if (!sNameHost.isEmpty()) {
                    sourceReferences.setAllNameHosts(sNameHost);
                }
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: add name@host to the ALL_NAME_HOSTS variable: '" + sourceReferences.getAllNameHosts() + "'");
                }
            }

            if ((host != null) && !host.isEmpty() && (!(host.equals("-")))) {  //it means we are about to add Agent Host
                if (log.isLoggable(Level.FINER)) {
                    log.finer("addSource method: source host '" + host + "'");
                }
                sourceReferences.getSourceHosts().add(host);

                sourceReferences.setAllHosts(host);
            }
            if (log.isLoggable(Level.FINER)) {
                log.finer("addSource method: add host to the ALL_HOSTS variable: '" + sourceReferences.getAllHosts() + "'");
            }

            map.put(type, sourceReferences);
        }

        // Every non-Server source with a host also records that host under the Server type. As a
        // result, the Server host list and ALL_SERVER_NAMES include agent, collector and monitor
        // hosts.
        if (!type.name().equals(SourceType.Server.name())) { //adding all hosts information to the corresponding property of the Server source type
            if ((sourceReferences = map.get(SourceType.Server)) != null) {

                if ((host != null) && !host.isEmpty() && (!(host.equals("-")))) {  //it means we are about to add Host of the Server source type
                    List<String> hosts;
                    if (((hosts = sourceReferences.getSourceHosts()) != null) && (!hosts.contains(host))) {
                        sourceReferences.getSourceHosts().add(host);
                    } else if (hosts == null) {
                        log.severe("addSource method: " + ALL_HOSTS_IS_NULL);
                        throw new RuntimeException(ALL_HOSTS_IS_NULL);
                    }

                    String s;
                    if (((s = sourceReferences.getAllHosts()) != null)) {
                        if (log.isLoggable(Level.FINER)) {
                            log.finer("addSource method: add host to the allHosts string of the Server SourceType, source host '" + host + "', allHosts string is '" + s + "'");
                        }

                        if (!s.isEmpty() && !s.contains(host)) {
                            sourceReferences.setAllHosts(new StringBuilder(s).append(", ").append(host).toString());
                        } else if (s.isEmpty()) {
                            sourceReferences.setAllHosts(host);
                        }
                    } else {
                        sourceReferences.setAllHosts(host);
                    }

                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource method: add host to the ALL_HOSTS variable of the SourceType Server: '" + sourceReferences.getAllHosts() + "'");
                    }
                }
            } else if (host != null && !host.isEmpty()) {
                sourceReferences = new SourceReferences();
                sourceReferences.getSourceHosts().add(host);
                sourceReferences.setAllHosts(host);
                map.put(SourceType.Server, sourceReferences);
            }
            if (log.isLoggable(Level.FINER)) {
                if (sourceReferences != null) {
                    log.finer("addSource method: add host to the ALL_HOSTS variable of the SourceType Server: '" + sourceReferences.getAllHosts() + "'");
                } else {
                    log.finer("addSource method: add host to the ALL_HOSTS variable of the SourceType Server is not defined yet because sourceReference object is null");
                }
            }
        }
    }

    /**
     *
     * addSource method adds names objects to the map of sources.
     *
     * The method is used to gather referenced names for the incident
     *
     * @param type SourceType object
     * @param map map containing source references
     * @param names String value of the names to be added
     */
    public static void addSource(final SourceType type, Map<SourceType, SourceReferences> map, final Collection<String> names) {

        // Names that are null, empty or "@" are skipped. Only names are recorded. No host is
        // stored and nothing is mirrored under Server.
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering addSource(SourceType type, Map<SourceType, SourceReferences> map, Collection<String> names) method");
        }
        SourceReferences sourceReferences;
        if (map.containsKey(type)) {
            if ((sourceReferences = map.get(type)) == null) {
                log.severe("addSource agent-group method: " + SOURCE_REFERENCE_OBJECT_IS_NULL);
                throw new RuntimeException(SOURCE_REFERENCE_OBJECT_IS_NULL);
            }
            List<String> sourceNames;
            if (((sourceNames = sourceReferences.getSourceNames()) != null) && (names != null) && !names.isEmpty()) {
                for (String name : names) {

                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource agent-group method: source name '" + name + "'");
                    }

                    if ((name != null) && !name.isEmpty() && !name.equals("@") && (!sourceNames.contains(name))) {
                        if (log.isLoggable(Level.FINER)) {
                            log.finer("addSource agent-group method: sourceNames.contains(name) " + sourceNames.contains(name));
                        }
                        sourceNames.add(name);

                        String s;
                        // The joined name string is de-duplicated by substring match, and the list
                        // by equality.
                        if (((s = sourceReferences.getAllNames()) != null) && !s.isEmpty()) {
                            if (!s.contains(name)) {
                                sourceReferences.setAllNames(new StringBuilder(s).append(", ").append(name).toString());
                            }
                        } else {
                            sourceReferences.setAllNames(name);
                        }
                        if (log.isLoggable(Level.FINER)) {
                            log.finer("addSource agent-group method: add name to the ALL_NAMES variable: '" + sourceReferences.getAllNames() + "'");
                        }
                    }
                }
            } else if (sourceNames == null) {
                log.severe("addSource agent-group method: " + SOURCE_NAMES_IS_NULL);
                throw new RuntimeException(SOURCE_NAMES_IS_NULL);
            }
        } else { //new type
            if (log.isLoggable(Level.FINER)) {
                log.finer("addSource agent-group method: New type '" + type.name() + "'");
            }
            sourceReferences = new SourceReferences();
            List<String> sourceNames = sourceReferences.getSourceNames();
            if ((names != null) && !names.isEmpty()) {
                for (String name : names) {
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource agent-group method: source name '" + name + "'");
                    }
                    if ((name != null) && !name.isEmpty() && !name.equals("@") && (!sourceNames.contains(name))) {
                        sourceNames.add(name);
                    }

                    // keep all names gathered so far, not only the last one
                    sourceReferences.setAllNames(collectionAsString(sourceNames));
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("addSource agent-group method: add name to the ALL_NAMES variable: '" + sourceReferences.getAllNames() + "'");
                    }
                }
            }
            map.put(type, sourceReferences);
        }

    }

    /**
     *
     * populateSubstituterMap method populates substitution map used to add
     * information to the email notification.
     *
     * Substitution map contains tokens as keys, and corresponding values that
     * need to be placed on the token's placeholder
     *
     * This method analyzes following fields: single incident fields (for
     * example, Dynatrace name, incident's measure), single violation fields
     * (for example, application, measure and trigger values), group of
     * violations (NOTE: only a limited number of violations is supported),
     * agent / host information
     *
     * @param env
     * @param actionData
     * @return substitution map
     * @see Map<String, String>
     */
    public static Map<String, String> populateSubstituterMap(final ActionEnvironment env, final ActionData actionData) {

        // Null incidents are kept in this list too, so the incidents stored in actionData can hold
        // null entries.
        List<Incident> list = new ArrayList<>();

        // Debug logging
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering populateSubstituterMap method");
        }

        Map<String, String> substituterMap = new HashMap<>();
        Collection<Incident> incidents;
        Incident firstIncident = null;
        if (((incidents = env.getIncidents()) != null) && !incidents.isEmpty()) {
            Violation violation = null;

            // retrieve all incidents
            for (Incident incident : incidents) {
                list.add(incident);  //save incidents

                if (incident == null) {
                    if (log.isLoggable(Level.FINER)) {
                        log.finer("populateSubstitutorMap method: " + INCIDENT_IS_NULL);
                    }
                    continue;
                }

                // Only the first non-null incident supplies the fields below. Other incidents
                // contribute only through the sources already collected in actionData.
                if (firstIncident == null) {
                    firstIncident = incident;
                }
            }

            actionData.setIncidents(list);

            if (firstIncident != null) {
                Timestamp startTime, endTime;

                actionData.setStartTime(startTime = firstIncident.getStartTime());
                actionData.setEndTime(endTime = firstIncident.getEndTime());

                String startTimeString = getDateAsString(startTime, actionData.getDateFormat());
                String endTimeString = getDateAsString(endTime, actionData.getDateFormat());
                // Picked by getViolation's preference and may be null. Measure text fields then
                // become "-" and numeric fields become "NaN".
                violation = getViolation(firstIncident);

                String s;

                // add a Dynatrace Server name
                substituterMap.put(SubstituterFields.DYNATRACE_SERVER_NAME.name(), ((s = firstIncident.getServerName()) != null && !s.isEmpty()) ? s : "-");

                // add an Incident Message
                substituterMap.put(SubstituterFields.MESSAGE.name(), ((s = firstIncident.getMessage()) != null && !s.isEmpty()) ? s : "-");

                // add an Incident Rule Name and Description
                IncidentRule rule;
                substituterMap.put(SubstituterFields.RULE_NAME.name(), ((rule = firstIncident.getIncidentRule()) != null) ? rule.getName() : "-");
                substituterMap.put(SubstituterFields.RULE_DESCRIPTION.name(), ((rule = firstIncident.getIncidentRule()) != null) ? rule.getDescription() : "-");
                Sensitivity sensitivity;
                // "-" when either the rule or its sensitivity is missing.
                substituterMap.put(SubstituterFields.SENSITIVITY.name(), ((rule = firstIncident.getIncidentRule()) != null) ? ((sensitivity = rule.getSensitivity()) != null) ? sensitivity.getType().name() : "-" : "-");

                // add a Recorded Session Id
                substituterMap.put(SubstituterFields.SESSION_ID.name(), ((s = firstIncident.getRecordedSessionId()) != null && !s.isEmpty()) ? s : "-");

                // add a Recorded Session Name
                substituterMap.put(SubstituterFields.SESSION_NAME.name(), ((s = firstIncident.getRecordedSessionName()) != null && !s.isEmpty()) ? s : "-");

                // add a startTime
                substituterMap.put(SubstituterFields.START_TIME.name(), startTimeString);

                // add an endTime
                substituterMap.put(SubstituterFields.END_TIME.name(), endTimeString);

                // add a Duration
                substituterMap.put(SubstituterFields.DURATION.name(), getDurationAsString(firstIncident));

                // add an Open status
                substituterMap.put(SubstituterFields.IS_OPEN.name(), firstIncident.isOpen() ? "true" : "false");

                // add a Closed status
                substituterMap.put(SubstituterFields.IS_CLOSED.name(), firstIncident.isClosed() ? "true" : "false");

                // add a Severity
                substituterMap.put(SubstituterFields.SEVERITY.name(), IncidentUtils.getSeverityString(firstIncident));

                // add a Key
                Key key;
                substituterMap.put(SubstituterFields.KEY.name(), ((key = firstIncident.getKey()) != null) ? key.getUUID() : "-");

                // add a State
                substituterMap.put(SubstituterFields.STATE.name(), String.valueOf(firstIncident.getState()));

                // add a System Profile
                substituterMap.put(SubstituterFields.SYSTEM_PROFILE.name(), ((s = env.getSystemProfileName()) != null && !s.isEmpty()) ? s : "-");

                // add a measure's Application
                substituterMap.put(SubstituterFields.APPLICATION.name(), getViolatedMeasureStringFields(violation, SubstituterFields.APPLICATION));

                // add a Violated Measure Name
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_NAME.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_NAME));

                // add a Violated Measure Description
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_DESCRIPTION.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_DESCRIPTION));

                // add a Violated Measure Value
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_VALUE.name(), String.valueOf(getViolatedTriggerValueDoubleFields(violation, SubstituterFields.VIOLATED_MEASURE_VALUE)));

                // add a Violated Measure Unit
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_UNIT.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_UNIT));

                // add a Violated Measure Splittings
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_SPLITTINGS.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_SPLITTINGS));

                // add a Violated Measure Treshold Values
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_TRESHOLD_UPPER_SEVERE.name(), String.valueOf(getViolatedMeasureDoubleFields(violation, SubstituterFields.VIOLATED_MEASURE_TRESHOLD_UPPER_SEVERE)));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_TRESHOLD_LOWER_SEVERE.name(), String.valueOf(getViolatedMeasureDoubleFields(violation, SubstituterFields.VIOLATED_MEASURE_TRESHOLD_LOWER_SEVERE)));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_TRESHOLD_UPPER_WARNING.name(), String.valueOf(getViolatedMeasureDoubleFields(violation, SubstituterFields.VIOLATED_MEASURE_TRESHOLD_UPPER_WARNING)));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_TRESHOLD_LOWER_WARNING.name(), String.valueOf(getViolatedMeasureDoubleFields(violation, SubstituterFields.VIOLATED_MEASURE_TRESHOLD_LOWER_WARNING)));

                // add a Violated Measure Metric Information
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_METRIC_NAME.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_METRIC_NAME));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_METRIC_DESCRIPTION.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_METRIC_DESCRIPTION));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_METRIC_GROUP.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_METRIC_GROUP));
                substituterMap.put(SubstituterFields.VIOLATED_MEASURE_METRIC_UNIT.name(), getViolatedMeasureStringFields(violation, SubstituterFields.VIOLATED_MEASURE_METRIC_UNIT));

                // add a Violated Trigger Value Source Type
                substituterMap.put(SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_TYPE.name(), getViolatedTriggerValueStringFields(violation, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_TYPE));

                // add a Violated Trigger Value Source Name
                substituterMap.put(SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_NAME.name(), getViolatedTriggerValueStringFields(violation, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_NAME));

                // add a Violated Trigger Value Source Host
                substituterMap.put(SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_HOST.name(), getViolatedTriggerValueStringFields(violation, SubstituterFields.VIOLATED_TRIGGER_VALUE_SOURCE_HOST));

                // add a Violated Trigger Value
                substituterMap.put(SubstituterFields.VIOLATED_TRIGGER_VALUE.name(), String.valueOf(getViolatedTriggerValueDoubleFields(violation, SubstituterFields.VIOLATED_TRIGGER_VALUE)));

                // add constants
                for (int i = 0; i < ViolationHeader.values().length; i++) {
                    substituterMap.put(ViolationHeader.values()[i].name(), " ");
                    substituterMap.put(ViolationMessage.values()[i].name(), " ");
                }

                Map<String, List<String>> map = getViolations(env, firstIncident, actionData); // get all violations for this incident
                int sizeOfViolationHeader = ViolationHeader.values().length; // number of supported violations
                if (map != null) {
                    Set<Map.Entry<String, List<String>>> set = map.entrySet();
                    if ((set != null) && !set.isEmpty()) {
                        int i = -1;
                        // Slots are filled in map iteration order. Headers beyond the number of
                        // slots are dropped, and only the first message of each header is shown;
                        // a header without messages keeps the default " " message.
                        for (final Map.Entry<String, List<String>> entry : set) {
                            //add for each violation only once the following pairs (HEADER, VALUE, UNIT)
                            if (++i >= sizeOfViolationHeader) {
                                break;
                            }
                            substituterMap.put(ViolationHeader.values()[i].name(), entry.getKey());
                            substituterMap.put(ViolationMessage.values()[i].name(), entry.getValue().isEmpty() ? " " : entry.getValue().get(FIRST_ELEMENT_COLLECTION));  //ADD ONLY FIRST TRIGGER VALUE BECAUSE WE DON'T WANT TO HAVE LONG LIST OF TRIGGER VALUES
                        }
                    }
                }

                // add Is_open_info
                if (substituterMap.get(SubstituterFields.IS_OPEN.name()).equals("true")) {
                    substituterMap.put(SubstituterFields.INCIDENT_STARTED_ENDED.name(), "started"); // add Is_open_info
                    substituterMap.put(SubstituterFields.IMAGE_WARNING_OK.name(), "res/notification_email_warning.png"); // add image
                } else {
                    substituterMap.put(SubstituterFields.INCIDENT_STARTED_ENDED.name(), "ended"); // add Is_close_info
                    substituterMap.put(SubstituterFields.IMAGE_WARNING_OK.name(), "res/notification_email_ok.png"); // add image
                }

                // add Agent information to the substitution map
                setSourceTypeVariables(SourceType.Agent, SourceTypeVariables.getAgentNames(), true, substituterMap, actionData);
                setSourceTypeVariables(SourceType.Agent, SourceTypeVariables.getAgentHosts(), false, substituterMap, actionData);
                substituterMap.put(SubstituterFields.AGENT_NAME.name(), substituterMap.get(SubstituterFields.AGENT_NAME_1.name())); //add agent name to the map
                substituterMap.put(SubstituterFields.AGENT_HOST.name(), substituterMap.get(SubstituterFields.AGENT_HOST_1.name()));  //add agent host to the map

                // add Agent Group information to the substitution map
                setSourceTypeVariables(SourceType.AgentGroup, SourceTypeVariables.getAgentGroupNames(), true, substituterMap, actionData);
                substituterMap.put(SubstituterFields.AGENT_GROUP_NAME.name(), substituterMap.get(SubstituterFields.AGENT_GROUP_NAME_1.name())); //add agent group name to the map

                // add Monitor information to the substitution map
                setSourceTypeVariables(SourceType.Monitor, SourceTypeVariables.getMonitorNames(), true, substituterMap, actionData);
                setSourceTypeVariables(SourceType.Monitor, SourceTypeVariables.getMonitorHosts(), false, substituterMap, actionData);
                substituterMap.put(SubstituterFields.MONITOR_NAME.name(), substituterMap.get(SubstituterFields.MONITOR_NAME_1.name())); //add monitor name to the map

                // add Collector information to the substitution map
                setSourceTypeVariables(SourceType.Collector, SourceTypeVariables.getCollectorNames(), true, substituterMap, actionData);
                setSourceTypeVariables(SourceType.Collector, SourceTypeVariables.getCollectorHosts(), false, substituterMap, actionData);
                substituterMap.put(SubstituterFields.COLLECTOR_NAME.name(), substituterMap.get(SubstituterFields.COLLECTOR_NAME_1.name())); //add collector name to the map
                substituterMap.put(SubstituterFields.COLLECTOR_HOST.name(), substituterMap.get(SubstituterFields.COLLECTOR_HOST_1.name())); //add collector host to the map

                // add SERVER information to the substitution map
                setSourceTypeVariables(SourceType.Server, SourceTypeVariables.getServerNames(), false, substituterMap, actionData);
                substituterMap.put(SubstituterFields.SERVER_NAME.name(), substituterMap.get(SubstituterFields.SERVER_NAME_1.name())); //add server name to the map

                // add recommended information about agents, agent-groups, monitors and collectors to the substitution map
                Map<SourceType, SourceReferences> mapSr;
                if ((mapSr = actionData.getSources()) != null) {
                    SourceReferences sr;
                    // add information about all Agent Names
                    if (((sr = mapSr.get(SourceType.Agent)) != null) && ((s = sr.getAllNames()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_AGENT_NAMES.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_AGENT_NAMES.name(), "-");
                    }
                    // add information about all Agent Hosts
                    if (((sr = mapSr.get(SourceType.Agent)) != null) && ((s = sr.getAllHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_AGENT_HOSTS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_AGENT_HOSTS.name(), "-");
                    }
                    // add information about all Agents
                    if (((sr = mapSr.get(SourceType.Agent)) != null) && ((s = sr.getAllNameHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_AGENTS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_AGENTS.name(), "-");
                    }
                    // add information about all Agent Group Names
                    if (((sr = mapSr.get(SourceType.AgentGroup)) != null) && ((s = sr.getAllNames()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_AGENT_GROUP_NAMES.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_AGENT_GROUP_NAMES.name(), "-");
                    }
                    // add information about all Monitor Names
                    if (((sr = mapSr.get(SourceType.Monitor)) != null) && ((s = sr.getAllNames()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_MONITOR_NAMES.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_MONITOR_NAMES.name(), "-");
                    }
                    // add information about host where measure is defined
                    List<String> hosts;
                    // MONITOR_HOST is the first host extracted from a Monitor measure location.
                    if (((sr = mapSr.get(SourceType.Monitor)) != null) && ((hosts = sr.getSourceHosts()) != null) && !hosts.isEmpty()) {
                        substituterMap.put(SubstituterFields.MONITOR_HOST.name(), hosts.get(FIRST_ELEMENT_COLLECTION)); //use the first host of the Monitor Source Type
                    } else {
                        substituterMap.put(SubstituterFields.MONITOR_HOST.name(), "-");
                    }
                    // add information about all Monitor Hosts
                    if (((sr = mapSr.get(SourceType.Monitor)) != null) && ((s = sr.getAllHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_MONITOR_HOSTS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_MONITOR_HOSTS.name(), "-");
                    }
                    // add information about all Monitors
                    if (((sr = mapSr.get(SourceType.Monitor)) != null) && ((s = sr.getAllNameHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_MONITORS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_MONITORS.name(), "-");
                    }
                    // add information about all Collector Names
                    if (((sr = mapSr.get(SourceType.Collector)) != null) && ((s = sr.getAllNames()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_COLLECTOR_NAMES.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_COLLECTOR_NAMES.name(), "-");
                    }
                    // add information about all Collector Hosts
                    if (((sr = mapSr.get(SourceType.Collector)) != null) && ((s = sr.getAllHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_COLLECTOR_HOSTS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_COLLECTOR_HOSTS.name(), "-");
                    }
                    // add information about all Collectors
                    if (((sr = mapSr.get(SourceType.Collector)) != null) && ((s = sr.getAllNameHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_COLLECTORS.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_COLLECTORS.name(), "-");
                    }
                    // add information about all Server Names
                    if (((sr = mapSr.get(SourceType.Server)) != null) && ((s = sr.getAllHosts()) != null) && !s.isEmpty()) {
                        substituterMap.put(SubstituterFields.ALL_SERVER_NAMES.name(), s);
                    } else {
                        substituterMap.put(SubstituterFields.ALL_SERVER_NAMES.name(), "-");
                    }
                }
            }
        } else {
            // With no incidents, incidents are set to null and an empty map is returned.
            actionData.setIncidents(null);
        }

        // for debugging
        if (log.isLoggable(Level.FINER)) {
            logSubstituterMap("populateSubstitutorMap method", substituterMap);
            logIncidents("populateSubstitutorMap method", list);
            logViolations("populateSubstitutorMap method", list);
        }

        return substituterMap;
    }

    /**
     *
     * getDateAsString method returns date as a string.
     *
     * Format of the date is given by the dateFormat parameter
     *
     * @param time Timestamp object
     * @param dateFormat SimleDateFormat definition
     * @return formatted date, or "-" if the time is not set
     */
    public static String getDateAsString(final Timestamp time, final SimpleDateFormat dateFormat) {
        String timeString;
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getDateAsString method");
        }

        // A missing or non-positive timestamp gives "-".
        if (time != null && time.getTimestampInMs() > 0) {
            if (dateFormat != null) {
                try {  // protect the call to format method
                    // SimpleDateFormat is not thread-safe and the instance may be shared, so
                    // formatting is serialised on it. The millisecond value is boxed to a Long,
                    // which DateFormat.format(Object) takes as epoch milliseconds.
                    synchronized (dateFormat) {
                        timeString = dateFormat.format(time.getTimestampInMs());
                    }
                } catch (Exception e) {
                    // A failed format gives "-". A failure to render the exception text is
                    // ignored.
                    timeString = "-";
                    try {
                        log.warning("populateSubstituterMap method: format method threw the following exception '" + HelperUtils.getExceptionAsString(e) + "'");
                    } catch (UnsupportedEncodingException ex) {

                    }
                }
            } else {
                // Without a format, Date.toString is used, in the JVM's default time zone.
                timeString = new Date(time.getTimestampInMs()).toString();
            }
        } else {
            timeString = "-";
        }

        if (log.isLoggable(Level.FINER)) {
            log.finer("getDateAsString method: timeString is '" + timeString + "'");
        }

        return timeString;
    }

    /**
     *
     * getViolation method returns violation object for the incident, for some
     * incident there can be several violations
     *
     * @param incident Incident object
     * @return Violation object.
     */
    public static Violation getViolation(final Incident incident) {

        String s;

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolation method");
        }

        if (incident == null) {
            return null;
        }

        Measure measure = null;
        Collection<Violation> violations;
        // Prefers the first violation whose measure comes from an agent with a name, or from a
        // Monitor whose measure name has '@'. Otherwise returns the first element, which may
        // itself be null.
        if ((violations = incident.getViolations()) != null && !violations.isEmpty()) {
            for (Violation violation : violations) {
                Source source;
                if (violation != null && ((measure = violation.getViolatedMeasure()) != null) && ((source = measure.getSource()) instanceof AgentSource)) {
                    if (((s = ((AgentSource) source).getName()) != null) && !s.isEmpty()) {
                        return violation;
                    }
                } else if (violation != null && (measure != null) && (measure.getSource() instanceof MonitorSource) && (measure.getName().indexOf("@") != -1)) {
                    return violation;
                }
            }
            return violations.iterator().next();  // return first violation if cannot find violation corresponding to the agent
        } else {
            return null;
        }
    }

    /**
     *
     * getDurationAsString method returns a duration as a String.
     *
     * @param incident Incident object
     * @return String containing duration for the incident
     */
    public static String getDurationAsString(final Incident incident) {
        String duration;

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getDurationAsString method");
        }

        // incident must be non-null. Only closed incidents have a duration, and open ones give
        // "-". Milliseconds are truncated to whole seconds, so 90500 ms gives 90 s. A negative
        // duration gives "?".
        if (incident.isClosed()) {
            long durationInSeconds = incident.getDuration().getDurationInMs() / 1000;
            if (durationInSeconds < 0) {
                duration = "?";
            } else {
                duration = DurationFormat.formatDuration(durationInSeconds);
            }
        } else {
            duration = "-";
        }

        return duration;
    }

    /**
     *
     * getViolatedMeasureStringFields returns violated measure fields which has
     * String type
     *
     *
     * @param singleViolation Violation object
     * @param field SubstituterFields
     * @return String extracted from measure
     */
    public static String getViolatedMeasureStringFields(Violation singleViolation, final SubstituterFields field) {
        // A missing violation or measure, or any field not handled below, gives "-". The
        // source-specific fields return the source's value as it is, without the empty check the
        // other fields use.
        String result = "-";

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolatedMeasureStringFields method");
        }

        Measure measure;
        if (singleViolation == null) {
            return result;
        }
        if ((measure = singleViolation.getViolatedMeasure()) != null) {
            switch (field) {
                case AGENT_NAME: {
                    Source source;
                    if ((source = measure.getSource()) instanceof AgentSource) {
                        result = ((AgentSource) source).getName();
                    }
                    break;
                }
                case AGENT_HOST: {
                    Source source;
                    if ((source = measure.getSource()) instanceof AgentSource) {
                        result = ((AgentSource) source).getHost();
                    }
                    break;
                }
                case AGENT_GROUP_NAME: {
                    Source source;
                    if ((source = measure.getSource()) instanceof AgentGroupSource) {
                        result = collectionAsString(((AgentGroupSource) source).getAgentGroupNames());
                    }
                    break;
                }
                case MONITOR_NAME: {
                    Source source;
                    if ((source = measure.getSource()) instanceof MonitorSource) {
                        result = ((MonitorSource) source).getName();
                    }
                    break;
                }
                case COLLECTOR_NAME: {
                    Source source;
                    if ((source = measure.getSource()) instanceof CollectorSource) {
                        result = ((CollectorSource) source).getName();
                    }
                    break;
                }
                case COLLECTOR_HOST: {
                    Source source;
                    if ((source = measure.getSource()) instanceof CollectorSource) {
                        result = ((CollectorSource) source).getHost();
                    }
                    break;
                }
                case APPLICATION: {
                    if (measure.getApplication() != null && !measure.getApplication().isEmpty()) {
                        result = measure.getApplication();
                    }
                    break;
                }
                case VIOLATED_MEASURE_NAME: {
                    if (measure.getName() != null && !measure.getName().isEmpty()) {
                        result = measure.getName();
                    }
                    break;
                }
                case VIOLATED_MEASURE_DESCRIPTION: {
                    if (measure.getDescription() != null && !measure.getDescription().isEmpty()) {
                        result = measure.getDescription();
                    }
                    break;
                }
                case VIOLATED_MEASURE_UNIT: {
                    if (measure.getUnit() != null && !measure.getUnit().isEmpty()) {
                        result = measure.getUnit();
                    }
                    break;
                }
                case VIOLATED_MEASURE_SPLITTINGS: {
                    if (measure.getSplittings() != null && !measure.getSplittings().isEmpty()) {
                        result = collectionAsString(measure.getSplittings());
                    }
                    break;
                }
                case VIOLATED_MEASURE_METRIC_NAME: {
                    Metric metric;
                    if (((metric = measure.getMetric()) != null) && !metric.getName().isEmpty()) {
                        result = metric.getName();
                    }
                    break;
                }
                case VIOLATED_MEASURE_METRIC_DESCRIPTION: {
                    Metric metric;
                    if (((metric = measure.getMetric()) != null) && !metric.getDescription().isEmpty()) {
                        result = metric.getDescription();
                    }
                    break;
                }
                case VIOLATED_MEASURE_METRIC_GROUP: {
                    Metric metric;
                    if (((metric = measure.getMetric()) != null) && !metric.getGroup().isEmpty()) {
                        result = metric.getGroup();
                    }
                    break;
                }
                case VIOLATED_MEASURE_METRIC_UNIT: {
                    Metric metric;
                    if (((metric = measure.getMetric()) != null) && !metric.getUnit().isEmpty()) {
                        result = metric.getUnit();
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     *
     * getViolatedTriggerValueStringFields returns violated trigger value fields
     * which has String type
     *
     * @param singleViolation Violation object
     * @param field SubstituterFields
     * @return String extracted from violation's trigger values
     */
    public static String getViolatedTriggerValueStringFields(Violation singleViolation, final SubstituterFields field) {
        String result = "-";

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolatedTriggerValueStringFields method");
        }

        Collection<Violation.TriggerValue> triggerValues;
        Violation.TriggerValue triggerValue;
        Source source;
        if (singleViolation == null) {
            return result;
        }
        // Only the first trigger value is used.
        if ((triggerValues = singleViolation.getTriggerValues()) != null && !triggerValues.isEmpty()
                && ((triggerValue = triggerValues.iterator().next()) != null) // collection contains trigger values
                && ((source = triggerValue.getSource()) != null)) {
            switch (field) {
                case VIOLATED_TRIGGER_VALUE_SOURCE_TYPE:
                    result = source.getSourceType().name();
                    break;
                case VIOLATED_TRIGGER_VALUE_SOURCE_NAME:
                    switch (source.getSourceType()) {
                        case Server:
                            result = ((ServerSource) source).getName();
                            break;
                        case Collector:
                            result = ((CollectorSource) source).getName();
                            break;
                        case AgentGroup:
                            // Strips the brackets that Arrays.toString adds, so "[g1, g2]" becomes
                            // "g1, g2".
                            result = Arrays.toString(((AgentGroupSource) source).getAgentGroupNames().toArray());
                            result = result.substring(1, result.length() - 1);
                            break;
                        case Agent:
                            result = ((AgentSource) source).getName();
                            break;
                        case Monitor:
                            result = ((MonitorSource) source).getName();
                            break;
                    }
                    break;
                case VIOLATED_TRIGGER_VALUE_SOURCE_HOST:
                    switch (source.getSourceType()) {
                        case Server:
                            // For servers the name serves as the host.
                            result = ((ServerSource) source).getName();
                            break;
                        case Collector:
                            result = ((CollectorSource) source).getHost();
                            break;
                        case Agent:
                            result = ((AgentSource) source).getHost();
                            break;
                        case Monitor:
                            result = ((MonitorSource) source).getName();
                            // The kept part follows the first '@', so "mon@host1" gives "host1". A
                            // name without '@' is returned whole. Agent groups have no host and
                            // stay "-".
                            int i;  // keep the part after the first '@'
                            if ((i = result.indexOf('@')) != -1) {
                                result = result.substring(i + 1);
                            }
                            break;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     *
     * collectionAsString method returns string representation of a
     * collection (for example, ArrayList)
     *
     * @param c - collection object
     * @return string representation of the collection object
     */
    public static String collectionAsString(final Collection<String> c) {
        StringBuilder sb = new StringBuilder(DEFAULT_STRING_LENGTH);
        String s = "-";
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering collectionAsString method");
        }

        // c must be non-null. Items are joined with ", " and the trailing separator is cut, so
        // ["a", "b"] gives "a, b". An empty collection gives "", not "-", because s is
        // overwritten.
        for (String e : c) {
            sb.append(e).append(", ");
        }
        if (!(s = sb.toString()).isEmpty()) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     *
     * getViolatedTriggerValueDoubleFields returns violated trigger values
     * fields of the Double type
     *
     * @param singleViolation Violation object
     * @param field SubstituterFields
     * @return Double extracted from trigger violation values
     */
    public static double getViolatedTriggerValueDoubleFields(final Violation singleViolation, final SubstituterFields field) {
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolatedTriggerValueDoubleFields method");
        }

        // NaN when the violation, its trigger values or the first value is missing, and for any
        // other field. Both the measure value and the trigger value read the first trigger value.
        Double value = Double.NaN;

        Collection<Violation.TriggerValue> triggerValues;
        Violation.TriggerValue triggerValue;
        if (singleViolation == null) {
            return value;
        }

        if ((triggerValues = singleViolation.getTriggerValues()) != null && !triggerValues.isEmpty()) {
            switch (field) {
                case VIOLATED_MEASURE_VALUE:
                case VIOLATED_TRIGGER_VALUE:
                    if (((triggerValue = triggerValues.iterator().next()) != null) && (triggerValue.getValue() != null)) {
                        value = triggerValue.getValue().getValue();
                    }
                    break;
            }
        }
        return value;
    }

    /**
     *
     * getViolatedMeasureDoubleFields returns violated measure threshold fields
     * of the Double type
     *
     * @param singleViolation Violation object
     * @param field SubstituterFields
     * @return Double representing violated measure field
     */
    public static double getViolatedMeasureDoubleFields(final Violation singleViolation, final SubstituterFields field) {
        // NaN when the violation, the measure or the requested threshold is missing, and for any
        // other field.
        Double value = Double.NaN;

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolatedMeasureDoubleFields method");
        }

        Measure measure;
        if (singleViolation == null) {
            return value;
        }
        if ((measure = singleViolation.getViolatedMeasure()) != null) {
            switch (field) {
                case VIOLATED_MEASURE_TRESHOLD_UPPER_SEVERE:
                    if (measure.getUpperSevere() != null) {
                        value = measure.getUpperSevere().getValue().getValue();
                    }
                    break;
                case VIOLATED_MEASURE_TRESHOLD_LOWER_SEVERE:
                    if (measure.getLowerSevere() != null) {
                        value = measure.getLowerSevere().getValue().getValue();
                    }
                    break;
                case VIOLATED_MEASURE_TRESHOLD_UPPER_WARNING:
                    if (measure.getUpperWarning() != null) {
                        value = measure.getUpperWarning().getValue().getValue();
                    }
                    break;
                case VIOLATED_MEASURE_TRESHOLD_LOWER_WARNING:
                    if (measure.getLowerWarning() != null) {
                        value = measure.getLowerWarning().getValue().getValue();
                    }
                    break;
            }
        }
        return value;
    }

    /**
     *
     * Method returns violations list for the incident; <violation measure type,
     * trigger value and unit>
     *
     * @param env ActionEnvironment object
     * @param incident Incident object
     * @param record ActionData object
     * @return a Map object, such as ( <------ for Server Source Type -----|---
     * measure name (Server/host)---|------ metric name---| ...then violation
     * information (key= measure name, by-server value) <------ for Agent Source
     * type ------| -----measure name(Agent)---|------ metric name---|...then
     * violation information (key = measure name) <------ for Monitor: metric
     * definition location is agent---| ---measure name@(Monitor/agent@host)---|
     * ------ metric name---| ...then violation information (key = metric name)
     * <------ for Monitor: metric definition location is server---|-
     * ---measure name@(Monitor/server)--|------- metric name---| ...then
     * violation information (key = metric name)
     *
     */
    public static Map<String, List<String>> getViolations(final ActionEnvironment env,
            final Incident incident,
            final ActionData record) {

        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getViolations method");
        }

        // The result is a HashMap, so its header order is not the order of the violations.
        // populateSubstituterMap fills its numbered slots in this iteration order.
        Map<String, List<String>> result = new HashMap<>();

        String headerName = null;
        Measure violatedMeasure = null;

        int i = 0;
        // A null incident or a null violation collection gives an empty map, never null.
        if (incident == null || incident.getViolations() == null) {
            return result;
        }

        if (log.isLoggable(Level.FINER)) {
            log.finer("getViolations method: incident start time " + incident.getStartTime() + ", incident message '" + incident.getMessage() + "'");
        }

        for (Violation violation : incident.getViolations()) {
            StringBuilder sb;
            String location = "";
            if (violation == null) {
                continue;
            }

            if (log.isLoggable(Level.FINER) && (violation.getViolatedMeasure() != null) && (violation.getViolatedMeasure().getSource() != null)) {
                log.finer("getViolations method: violated measure '" + violation.getViolatedMeasure().getName() + "', violated measure source type '" + violation.getViolatedMeasure().getSource().getSourceType().name() + "'");
            }

            if (log.isLoggable(Level.FINER)) {
                if ((violation.getViolatedMeasure() != null) && (violation.getViolatedMeasure().getMetric() != null)) {
                    log.finer("getViolations method: Violation #" + ++i
                            + ". violated measure name: '" + violation.getViolatedMeasure().getName()
                            + "'; Violated metric name: '" + violation.getViolatedMeasure().getMetric().getName()
                            + "'; Violated metric group: '" + violation.getViolatedMeasure().getMetric().getGroup()
                            + "'");
                    Collection<Violation.TriggerValue> tValues = violation.getTriggerValues();
                    for (Violation.TriggerValue trigger : tValues) {
                        if ((trigger != null) && (trigger.getValue() != null)) {
                            log.finer("getViolations method:     trigger value: '" + trigger.getValue().getValue() + "'");
                        }
                    }
                }
            }

            // Logic with Monitor entities
            String violatedMeasureName;
            Metric metric;
            String metricName;
            if ((violatedMeasure = violation.getViolatedMeasure()) != null
                    && ((violatedMeasureName = violatedMeasure.getName()) != null) && !violatedMeasureName.isEmpty()
                    && ((metric = violatedMeasure.getMetric()) != null) && (metricName = metric.getName()) != null) {

                Source source;
                // Choosing the header. A non-Monitor source uses the full measure name. A Monitor
                // measure whose name equals its metric name is skipped when the incident has more
                // than one violation. Otherwise the metric name becomes the header, and whatever
                // follows it in the measure name becomes the location prefix.
                if (((source = violatedMeasure.getSource()) != null) && !source.getSourceType().equals(SourceType.Monitor)) {
                    headerName = violatedMeasureName; // use measure name
                } else if (metricName.equals(violatedMeasureName) && incident.getViolations().size() > 1) {
                    continue;
                } else {
                    headerName = metricName; // use metric name as a Header name in the incoming email
                    if (violatedMeasureName.length() > metricName.length()) {
                        location = violatedMeasureName.substring(metricName.length()).trim(); // if measure name is not equal metric name, then measure name contains agent and host information
                    }
                }
            } else {   // use metric name as a Header name
                // Reached when the measure, its name or its metric is missing, or the metric name
                // is null. The header falls back to a non-empty metric name, else "-".
                if (((violatedMeasure = violation.getViolatedMeasure()) != null)
                        && ((metric = violatedMeasure.getMetric()) != null)
                        && (metric.getName() != null)
                        && !metric.getName().isEmpty()) {
                    headerName = metric.getName();
                } else {
                    headerName = "-";
                }
            }

            if (log.isLoggable(Level.FINER)) {
                log.finer("getViolations method: headerName = '" + headerName + "' location = '" + location + "'");
            }

            String s;
            List<String> values;
            // Keeps only the most specific header among names that contain one another. Each
            // existing key is compared with the new header. A shorter key found inside the new
            // header is removed, and the scan goes on. A longer key that contains the new header,
            // or an equal key, ends the scan without adding anything. Example: with key "CPU"
            // present, "CPU Time" removes "CPU" and is added. With "CPU Time" present, a later
            // "CPU" is dropped. Two different names of equal length are both kept.
            Iterator<String> it = result.keySet().iterator();
            while (true) {
                // Reached only after every existing key was checked and none covered this header.
                // This is the only place a header is added.
                if (!it.hasNext()) { // no already present name covers this one, add the violation
                    values = new ArrayList<>();
                    // Drops the first two characters and the last one of the location and appends ": "
                    // to form the message prefix. Example: "@(agent1@host1)" becomes "agent1@host1: ".
                    // A location of two characters or fewer is used unchanged.
                    if (location.length() > 2) {
                        location = location.substring(2, location.length() - 1).concat(": ");
                    }

                    Double dTriggerValue, tresholdvalue;
                    String measuredValue, thresholdvalueString;
                    Threshold violatedThreshold = violation.getViolatedThreshold();
                    if (violatedThreshold != null) {
                        Collection<Violation.TriggerValue> tvaluesCollection = violation.getTriggerValues();
                        if (tvaluesCollection != null) {
                            // One message per trigger value that has a value, and duplicate messages are skipped.
                            // Upper thresholds read "should be lower than" and lower thresholds
                            // read "should be higher than". Both numbers carry the measure's unit.
                            // Example: trigger 95, an UpperSevere threshold of 90 and unit "%"
                            // give "Was 95 % but should be lower than 90 %.", with the numbers as
                            // DEFAULT_DECIMAL_FORMAT renders them.
                            for (Violation.TriggerValue triggerValue : tvaluesCollection) {
                                if ((triggerValue == null) || (triggerValue.getValue() == null)) {
                                    continue;
                                }
                                sb = new StringBuilder(location);
                                dTriggerValue = triggerValue.getValue().getValue();
                                measuredValue = new StringBuilder(DEFAULT_DECIMAL_FORMAT.format(dTriggerValue)).append(" ").append(violatedMeasure.getUnit()).toString();
                                tresholdvalue = violatedThreshold.getValue().getValue();
                                thresholdvalueString = new StringBuilder(DEFAULT_DECIMAL_FORMAT.format(tresholdvalue)).append(" ").append(violatedMeasure.getUnit()).toString();
                                Threshold.Type ttype = violatedThreshold.getType();
                                if (ttype == Threshold.Type.UpperSevere) {
                                    sb.append(MessageFormat.format("Was {0} but should be lower than {1}.", measuredValue, thresholdvalueString));
                                } else if (ttype == Threshold.Type.UpperWarning) {
                                    sb.append(MessageFormat.format("Was {0} but should be lower than {1}.", measuredValue, thresholdvalueString));
                                } else if (ttype == Threshold.Type.LowerSevere) {
                                    sb.append(MessageFormat.format("Was {0} but should be higher than {1}.", measuredValue, thresholdvalueString));
                                } else if (ttype == Threshold.Type.LowerWarning) {
                                    sb.append(MessageFormat.format("Was {0} but should be higher than {1}.", measuredValue, thresholdvalueString));
                                }

                                if (log.isLoggable(Level.FINER)) {
                                    log.finer("getViolations method: triggerValueAsString = '" + sb.toString() + "'");
                                }

                                if (!values.contains(s = sb.toString())) {
                                    values.add(s);
                                }
                            }
                            // The header is stored only when the violation has a violated
                            // threshold and a non-null trigger value collection. Otherwise this
                            // violation adds no entry.
                            result.put(headerName, values);
                        }
                    }
                    break;
                }
                s = it.next();
                if (headerName.length() > s.length()) {   // if newly found metric's name fully contains one of already present only more specific Name will be retained
                    if (headerName.indexOf(s) != -1) {
                        it.remove();
                    }
                    continue;
                }
                if ((headerName.length() < s.length()) ? (s.indexOf(headerName) != -1) : headerName.equals(s)) { // more specific or same metric's name has already been added
                    break;
                }
            }
        }

        return result;
    }

    /**
     *
     * setSourceTypeVariables adds into substitution map source type variables
     * and values
     *
     * @param type SourceType object
     * @param variables - name of variables
     * @param isNames true - if we are about to add name of variables. If
     * isNames is false than we are about to add Host of variables
     * @param substituterMap substitution map
     * @param record ActionData object
     */
    public static void setSourceTypeVariables(final SourceType type, final String[] variables, final boolean isNames, Map<String, String> substituterMap, final ActionData record) {
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering setSourceTypeVariables method");
        }

        List<String> list;
        SourceReferences sr;
        // Every slot defaults to "-" and is then filled by position. With three variables and
        // hosts [h1, h2], the slots become h1, h2 and "-". List entries beyond the last slot are
        // dropped. record.getSources() must be non-null.
        for (int i = 0; i < variables.length; i++) { //add default value
            substituterMap.put(variables[i], "-");
        }
        if (((sr = record.getSources().get(type)) != null)) { // add values
            if (isNames) {
                list = sr.getSourceNames();
            } else {
                list = sr.getSourceHosts();
            }
            if ((list != null) && !list.isEmpty()) {
                for (int i = 0; (i < variables.length) && (i < list.size()); i++) {
                    substituterMap.put(variables[i], list.get(i));
                }
            }
        }
    }

    /**
     *
     * logSubstituterMap method returns log statements that contain information
     * about substitution map
     *
     * @param caller - name of the method which has received the call
     * @param substituterMap Map object containing all tokens and their values
     *
     */
    public static void logSubstituterMap(final String caller, Map<String, String> substituterMap) {
        // Callers check FINER before calling. Entries are numbered from 1 in HashMap order.
        log.finer("Entering logSubstituterMap method");

        // Log information about substituterMap
        log.finer(caller + ": populated substituterMap hash map");
        int i = 0;
        for (Map.Entry<String, String> entry : substituterMap.entrySet()) {
            log.finer(caller + ": substituterMap: entry " + ++i
                    + ": key '" + entry.getKey()
                    + "' value '" + entry.getValue() + "'");
        }
    }

    /**
     *
     * logIncidents method returns log statements that contain information about
     * collection of incidents
     *
     * @param caller - name of the method which has received the call
     * @param list ArrayList object containing all incidents
     *
     */
    public static void logIncidents(final String caller, final Collection<Incident> list) {
        log.finer("Entering logIncidents method");
        log.finer(caller + ": populated incidents collection: " + ((list != null) ? "size of the Incidents Collection is " + list.size() : " Collection of incidents is null"));
        if (list != null) {
            // parse incidents list
            int i = 0;
            // Entry numbers count null incidents too, so they match positions in the collection.
            for (final Incident incident : list) {
                ++i;
                if (incident != null) {
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": # of incident's violations: "
                            + ((incident.getViolations() != null) ? incident.getViolations().size() : "'violations collection is null'"));
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": ServerName: '" + ((incident.getServerName() != null) ? incident.getServerName() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Message: '" + ((incident.getMessage() != null) ? incident.getMessage() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Incident Rule: '" + ((incident.getIncidentRule() != null) ? incident.getIncidentRule().getName() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": # of Violations: '" + ((incident.getViolations() != null) ? incident.getViolations().size() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Recorded Session Id: '" + ((incident.getRecordedSessionId() != null) ? incident.getRecordedSessionId() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Recorded Session Name: '" + ((incident.getRecordedSessionName() != null) ? incident.getRecordedSessionName() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Start Time: '" + ((incident.getStartTime() != null) ? incident.getStartTime() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": End Time: '" + ((incident.getEndTime() != null) ? incident.getEndTime() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Duration: '" + ((incident.getDuration() != null) ? incident.getDuration().getDurationInMs() + "' ms" : "-'"));
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": is Open: '" + incident.isOpen() + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": is Closed: '" + incident.isClosed() + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Severity: '" + ((incident.getSeverity() != null) ? incident.getSeverity().getCode() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": # of Pure Paths: '" + ((incident.getPurePaths() != null) ? incident.getPurePaths().size() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": Key: '" + ((incident.getKey() != null) ? incident.getKey().getUUID() : "-") + "'");
                    log.finer(caller + ": Incidents Collection: Entry " + i + ": State: '" + incident.getState());
                }
            }
        }
    }

    /**
     *
     * logViolations method returns log statements that contain information for
     * violations associated with incidents
     *
     * @param caller - name of the method which has received the call
     * @param list ArrayList object containing all incidents
     *
     */
    public static void logViolations(final String caller, final Collection<Incident> list) {
        int i, j;
        Collection<Violation> violations;
        Collection<Violation.TriggerValue> triggerValues;
        log.finer("Entering logViolations method");

        if (list != null) {
            // parse incidents list
            i = 0;
            // Entry numbers count null incidents, as in logIncidents, so the two logs line up.
            for (final Incident incident : list) {
                ++i;
                if (incident == null) {
                    continue;
                }
                log.finer(caller + ": Incidents Collection: Entry " + i + ": # of incident's violations: "
                        + (((violations = incident.getViolations()) != null) ? violations.size() : "'violations collection is null'"));
                if (violations != null) {
                    Measure measure;

                    j = 0;
                    for (final Violation violation : violations) {
                        ++j;
                        if (violation == null) {
                            log.finer(caller + ": Incidents Collection: Entry " + i + ": Violations Collection Entry " + j + " is null");
                            continue;
                        }
                        if ((measure = violation.getViolatedMeasure()) != null) {
                            String prefix = caller + ": Incidents Collection: Entry " + i + ": Violations Collection Entry " + j + ": Violated Measure";
                            logMeasure(prefix, measure);
                        } else {
                            log.finer(caller + ": measure is null");
                        }
                        log.finer(caller + ": Incidents Collection: Entry " + i + ": Violations Collection Entry " + j + ": Violation Threshold Value "
                                + ((violation.getViolatedThreshold() != null) ? (violation.getViolatedThreshold().getValue() != null) ? violation.getViolatedThreshold().getValue().getValue() : "-" : "-"));
                        log.finer(caller + ": Incidents Collection: Entry " + i + ": Violations Collection Entry " + j + ": Violation Trigger Values Collection size "
                                + (((triggerValues = violation.getTriggerValues()) != null) ? triggerValues.size() : "-"));
                        if (triggerValues != null) {
                            String prefix = caller + ": Incidents Collection: Entry " + i + ": Violations Collection Entry " + j + ": Violated Trigger Value";
                            logTriggerValues(prefix, triggerValues);
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * logMeasure method returns log statements that contain measure information
     *
     * @param caller - name of the method which has received the call
     * @param measure Measure object
     *
     */
    public static void logMeasure(final String caller, final Measure measure) {
        log.finer("Entering logMeasure method");
        if (measure == null) {
            log.finer(caller + ": measure is null");
            return;
        }
        log.finer(caller + " Name: '" + ((measure.getName() != null) ? measure.getName() : "-") + "'");
        log.finer(caller + " Description: '" + ((measure.getDescription() != null) ? measure.getDescription() : "-") + "'");
        log.finer(caller + " Configuration Summary: '" + ((measure.getConfigurationSummary() != null) ? measure.getConfigurationSummary() : "-") + "'");
        log.finer(caller + " Unit: '" + ((measure.getUnit() != null) ? measure.getUnit() : "-") + "'");
        log.finer(caller + " Metric: '" + ((measure.getMetric() != null) ? measure.getMetric().getName() : "-") + "'");
        Source source;
        log.finer(caller + " Source Type: '" + (((source = measure.getSource()) != null) ? source.getSourceType().name() : "-") + "'");
        if (source != null) {
            getSourceHostNames(caller, source);
        }
        log.finer(caller + " Upper Severe Value: '" + ((measure.getUpperSevere() != null) ? (measure.getUpperSevere().getValue() != null) ? measure.getUpperSevere().getValue().getValue() : "-" : "-") + "'");
        log.finer(caller + " Upper Warning Value: '" + ((measure.getUpperWarning() != null) ? (measure.getUpperWarning().getValue() != null) ? measure.getUpperWarning().getValue().getValue() : "-" : "-") + "'");
        log.finer(caller + " Lower Severe Value: '" + ((measure.getLowerSevere() != null) ? (measure.getLowerSevere().getValue() != null) ? measure.getLowerSevere().getValue().getValue() : "-" : "-") + "'");
        log.finer(caller + " Lower Warning Value: '" + ((measure.getLowerWarning() != null) ? (measure.getLowerWarning().getValue() != null) ? measure.getLowerWarning().getValue().getValue() : "-" : "-") + "'");

        log.finer(caller + " Splittings: '" + ((measure.getSplittings() != null) ? Arrays.toString(measure.getSplittings().toArray()) : "-") + "'");
        log.finer(caller + " Application: '" + ((measure.getApplication() != null) ? measure.getApplication() : "-") + "'");
    }

    /**
     *
     * logTriggerValues method returns log statements that contain information
     * about trigger values
     *
     * @param caller - name of the method which has received the call
     * @param triggerValues Collection of TriggerValue objects
     *
     */
    public static void logTriggerValues(final String caller, final Collection<Violation.TriggerValue> triggerValues) {
        log.finer("Entering logTriggerValues method");
        Source source;

        if ((triggerValues != null) && !triggerValues.isEmpty()) {
            int i = 0;
            for (Violation.TriggerValue triggerValue : triggerValues) {
                String newCaller = caller + " Collection Entry " + ++i + ":";
                log.finer(newCaller + " Source Type: '" + (((source = triggerValue.getSource()) != null) ? source.getSourceType().name() : "-") + "'");
                if (source != null) {
                    getSourceHostNames(newCaller, source);
                }
                log.finer(newCaller + " Value: '" + ((triggerValue.getValue() != null) ? triggerValue.getValue().getValue() : "-") + "'");
            }
        }
    }

    /**
     *
     * getSourceHostNames method returns log statements that contain information
     * about source location: server name, collector's name and host, agent name
     * and host, monitor location host, monitor location agent
     *
     * @param caller - name of the method which has received the call
     * @param source Source object
     *
     */
    public static void getSourceHostNames(final String caller, final Source source) {
        // Only logs the source's names and hosts and returns nothing. A null source logs nothing.
        ServerSource server;
        CollectorSource collector;
        AgentGroupSource agentGroup;
        AgentSource agent;
        MonitorSource monitor;
        if (log.isLoggable(Level.FINER)) {
            log.finer("Entering getSourceHostNames method");
        }

        if (source == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(caller);
        switch (source.getSourceType()) {
            case Server:
                log.finer(sb.append(" Server Name: '").append(((server = (ServerSource) source).getName() != null && !(server.getName().isEmpty())) ? server.getName() : "-").append("'").toString());
                break;
            case Collector:
                log.finer(sb.append(" Collector Name: '").append(((collector = (CollectorSource) source).getName() != null && !(collector.getName().isEmpty())) ? collector.getName() : "-").append("'").toString());
                log.finer(sb.append(" Collector Host: '").append((collector.getHost() != null && !(collector.getHost().isEmpty())) ? collector.getHost() : "-").append("'").toString());
                break;
            case AgentGroup:
                log.finer(sb.append(" Agent Group Names: '").append(((agentGroup = (AgentGroupSource) source).getAgentGroupNames() != null && !(agentGroup.getAgentGroupNames().isEmpty())) ? Arrays.toString(agentGroup.getAgentGroupNames().toArray()) : "-").append("'").toString());
                break;
            case Agent:
                log.finer(sb.append(" Agent Name: '").append(((agent = (AgentSource) source).getName() != null && !(agent.getName().isEmpty())) ? agent.getName() : "-").append("'").toString());
                log.finer(sb.append(" Agent Host: '").append((agent.getHost() != null && !(agent.getHost().isEmpty())) ? agent.getHost() : "-").append("'").toString());
                break;
            case Monitor:
                log.finer(sb.append(" Monitor Name: '").append(((monitor = (MonitorSource) source).getName() != null && !(monitor.getName().isEmpty())) ? monitor.getName() : "-").append("'").toString());
                break;
        }
    }
}
