/*
 * Five ordered constants numbered one to five, with ordinals zero to four.
 */
package com.dynatrace.diagnostics.plugin.actionhelper;

public enum ViolationMessage
{
	VIOLATION_MESSAGE_1,
	VIOLATION_MESSAGE_2,
	VIOLATION_MESSAGE_3,
	VIOLATION_MESSAGE_4,
	VIOLATION_MESSAGE_5
}
