/*
 * Back-key latch that clears on read, so each press is consumed once.
 */
package com.dalrano.game.util;

public class InputUtils {
	static boolean back;

	public static boolean isBackKeyOK() {
		boolean ok = back;
		back = false;
		return ok;
	}
}
