/*
 * Returns true on every third call: the 3rd, 6th, 9th.
 */
package com.dalrano.game;

public class AdPolicy {
	private int count;

	public boolean shouldShowFullAd() {
		return ++count % 3 == 0;
	}
}
