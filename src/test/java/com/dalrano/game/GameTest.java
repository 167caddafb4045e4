/*
 * Runs the game end to end under Robolectric. Phone.start builds the activity over a proxy GL,
 * frames renders frames, and helpers send taps and back keys. start checks loading, focus-driven
 * music and exit. play walks through settings and their persistence, help animation, four levels
 * with the time bar and full ad, the training overlay, pause, charge, game over and pinch zoom.
 */
package com.dalrano.game;

import static com.dalrano.mahjong.Phone.frames;
import static org.junit.Assert.*;

import android.view.*;

import com.badlogic.gdx.*;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.dalrano.mahjong.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	MainActivity app = Phone.start();

	Widget find(String name) {
		return SCLoading.images.get(name);
	}

	void tap(String... names) {
		// Each name gets a down event (action 0) and then an up event (action 1) on the GL view,
		// each followed by one frame so the game handles it. y is flipped because Android's screen
		// y grows downward while stage y grows upward.
		for (int i = 0; i < names.length * 2; i++) {
			Widget widget = find(names[i / 2]);
			((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(
					MotionEvent.obtain(0, 0, i % 2, widget.getX() + 9, 471 - widget.getY(), 0));
			frames(1);
		}
	}

	void back(int times) {
		while (times-- > 0) {
			app.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
			frames(1);
			// Runs tasks posted to the main looper before the next step.
			ShadowLooper.idleMainLooper();
		}
	}

	boolean music(int track) {
		return Setting.tracks[track].isPlaying();
	}

	@Test
	public void start() {
		frames(131);
		assertNull(find("s01start"));
		frames(1);
		System.out.println(SCLoading.images.keySet());
		app.onWindowFocusChanged(false);
		frames(1);
		assertFalse(music(1));
		app.onWindowFocusChanged(true);
		frames(1);
		assertTrue(music(1));
		Gdx.app.getApplicationListener().pause();
		assertFalse(music(1));
		back(1);
		frames(1);
		assertFalse(app.isFinishing());
		back(1);
		assertTrue(app.isFinishing());
		SCLoading.sc.dispose();
		assertEquals(0, SCLoading.atlas.getTextures().size);
	}

	@Test
	public void play() {
		back(1);
		frames(140);
		tap("s01settings", "s03btmusic", "s03btsound");
		assertFalse(music(1));
		// Reloading from preferences shows that the toggles were saved.
		Setting.init();
		assertFalse(Setting.music || Setting.sound);
		tap("s03btreset", "s03back", "s08yes");
		assertTrue(music(1) && ScreenMainMenu.keyback == 12);
		tap("s03btreset");
		back(2);
		frames(80);
		tap("s01help");
		float y = find("s09hand").getY();
		frames(1);
		assertNotEquals(y, find("s09hand").getY(), 0);
		back(1);
		frames(80);
		tap("s01start");
		for (int i = 0; i < 4; i++) {
			tap("s02gk" + i);
			Widget bar = find("s04time");
			float width = bar.getWidth();
			frames(48);
			// 12 / (i + 1) is integer division: 12, 6, 4 and 3 for levels 0 to 3.
			assertEquals(width - 12 / (i + 1), bar.getWidth(), 0);
			SCLoading.sc.setGameOver(i);
			// Only the third game over (i == 2) requests the full ad, matching AdPolicy's
			// every-third rule, and that round sends two backs.
			assertEquals(i == 2, CP.fullAD);
			back(i == 2 ? 2 : 1);
		}
		SCGame.first = true;
		tap("s02gk0");
		back(1);
		Widget bar = find("s04time");
		float width = bar.getWidth();
		frames(8);
		assertTrue(find("s04train").getStage() == null && width == bar.getWidth() && !music(2));
		back(1);
		tap("s04menu", "s04charge");
		assertFalse(music(2));
		back(1);
		tap("s04help");
		back(1);
		assertTrue(music(2));
		bar.setWidth(1);
		frames(4);
		assertTrue(find("s07over") != null && find("s07star") == null);
		InputProcessor input = Gdx.input.getInputProcessor();
		// The two pointers start 200 apart. Dragging the first to x 0 puts them 500 apart, and the
		// expected 0.4 equals 200 / 500.
		input.touchDown(300, 240, 0, 0);
		input.touchDown(500, 240, 1, 0);
		input.touchDragged(0, 240, 0);
		frames(1);
		assertEquals(0.4, ((OrthographicCamera) find("s04board").getStage().getCamera()).zoom, 0.001);
		back(2);
		assertEquals(10, ScreenMainMenu.keyback);
		back(2);
		assertTrue(app.isFinishing());
	}
}
