/*
 * Sets the InputUtils back latch on BACK, and reports only BACK as handled.
 */
package com.dalrano.game.util;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

public class MyInputProcessor extends InputAdapter {
	@Override
	public boolean keyDown(int keycode) {
		InputUtils.back |= keycode == Keys.BACK;
		return keycode == Keys.BACK;
	}
}
