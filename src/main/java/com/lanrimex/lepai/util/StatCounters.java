/*
 * Holds two public static long fields, both zero until some class assigns them.
 */
package com.lanrimex.lepai.util;

public final class StatCounters {

	public static long responseStartMillis;
	public static long responseEndMillis;

}
