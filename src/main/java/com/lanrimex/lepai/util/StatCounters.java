package com.lanrimex.lepai.util;

public final class StatCounters {

	public static long valueOne;
	public static long valueTwo;

}
