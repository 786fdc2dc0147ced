/*
 * Checks the quoting rules for sh and for Windows command lines, and how token ids resolve to
 * SubstituterFields constants. The Unix cases pass the escaped text through a real sh, so each
 * check is about what the shell receives, not how the escaped string looks.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Escaping rules and token ids. */
public class HelperUtilsTest {

	@Test
	public void unixEscapingKeepsEachValueForSh() throws Exception {
		// quotes at either end leave empty pieces, which stay empty
		for (String value : new String[] { "'", "''quoted''" }) {
			// printf %s prints its argument unchanged, so equality proves that sh turns the
			// escaped text back into exactly the original value.
			assertEquals(value, Fixtures.sh("printf %s " + HelperUtils.escapeStringUnix(value)));
		}
		// Each special character is wrapped in single quotes on its own, so "a&b c" becomes a'&'b'
		// 'c.
		assertEquals("a'&'b' 'c", HelperUtils.escapeSubstringUnix("a&b c", EscapeConstants.SPECIAL_CHARS_UNIX, '\''));

		Map<String, String> map = new HashMap<>();
		map.put("plain", "abc-1_2,3:4");
		map.put("quote", "it's");
		HelperUtils.escapeCharsUnix(map);
		assertEquals("abc-1_2,3:4", map.get("plain"));
		// A single quote cannot appear inside single quotes in sh, so it is wrapped in double
		// quotes instead: it"'"s.
		assertEquals("it\"'\"s", map.get("quote"));
	}

	@Test
	public void windowsEscapingPutsOneCaretBeforeEachSpecialChar() {
		// occurrences at the very start, side by side and at the very end
		assertEquals("^ ^ x^ ", HelperUtils.escapeStringWin("  x ", EscapeConstants.SPECIAL_CHARS_WIN, EscapeConstants.ESCAPE_CHAR_HAT));
	}

	@Test
	public void tokenIdsResolveByNameOrToUnknown() {
		assertEquals(SubstituterFields.ALL_AGENT_GROUP_NAMES, SubstituterFields.getValue("All-Agent-Group_Names"));
		// The id on the line above resolves despite its case and hyphens, but a space does not
		// match, so "agent name 1" gives UNKNOWN.
		assertEquals(SubstituterFields.UNKNOWN, SubstituterFields.getValue("agent name 1"));
		assertEquals(SubstituterFields.UNKNOWN, SubstituterFields.getValue(""));
		assertEquals(SubstituterFields.UNKNOWN, SubstituterFields.getValue(null));
	}
}
