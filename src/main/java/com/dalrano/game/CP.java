/*
 * Static flags and counters shared across screens, timing and the activity.
 */
package com.dalrano.game;

public class CP {
	public static boolean memory, isPause, fullAD, isTimeCount;
	public static String isX;
	public static int small, jiemian, nd;
}
