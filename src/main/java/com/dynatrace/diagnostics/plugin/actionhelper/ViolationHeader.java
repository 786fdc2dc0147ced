/*
 * Five ordered constants numbered one to five, with ordinals zero to four.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

public enum ViolationHeader
{
	VIOLATION_HEADER_1,
	VIOLATION_HEADER_2,
	VIOLATION_HEADER_3,
	VIOLATION_HEADER_4,
	VIOLATION_HEADER_5
}
