/*
 * Drives one Screen from the libGDX application callbacks. Each frame calls update and then
 * present with the same frame delta, and pause and dispose are passed on. Game does not override
 * resume, so Screen.resume is not called from here.
 */
package com.dalrano.game;

import com.badlogic.gdx.*;

public class Game extends ApplicationAdapter {
	Screen screen;

	@Override
	public void create() {
		screen = new ScreenMainMenu(this);
	}

	@Override
	public void render() {
		screen.update(Gdx.graphics.getDeltaTime());
		screen.present(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void pause() {
		screen.pause();
	}

	@Override
	public void dispose() {
		screen.dispose();
	}
}

abstract class Screen {
	Screen(Game game) {
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
