/*
 * Builds each game screen from Image actors cut from one texture atlas, and routes their taps to
 * ScreenMainMenu callbacks. SCLoading.setImage must run first, because it stores the menu, stage,
 * widget map and atlas in static fields. The add, put and draw helpers read those fields, and the
 * other screen classes reach them by static import. Screens later find widgets by name in the
 * shared map to remove or redraw them, and screen, pause and timer state pass through CP fields.
 */
package com.dalrano.game;

import static com.dalrano.game.SCLoading.*;

import com.badlogic.gdx.*;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.*;

import java.util.*;

class SCLoading {
	static ScreenMainMenu sc;
	private static Stage stage;
	static Map<String, Widget> images;
	static TextureAtlas atlas;

	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas) {
		SCLoading.sc = sc;
		SCLoading.stage = stage;
		SCLoading.images = images;
		SCLoading.atlas = atlas;
		CP.isTimeCount = false;
		sc.imloadings.add(add("s01loadbar", 250, 230, null));
		sc.imloadings.get(0).setWidth(0);
	}

	/**
	 * Widens every bar by 2 per call, so from zero the first bar reaches 300 after 150 calls. The
	 * bar then leaves both the map and the stage, and the three menu buttons take its place. The
	 * isEmpty check keeps later calls from failing once the list is cleared.
	 */
	static void showloading(Stage stage, Map<String, Widget> images, ArrayList<Widget> imloadings) {
		for (Widget bar : imloadings) {
			bar.setWidth(bar.getWidth() + 2);
		}
		if (!imloadings.isEmpty() && imloadings.get(0).getWidth() >= 300) {
			imloadings.clear();
			images.remove("s01loadbar").remove();
			add("s01start", 300, 260, () -> options(501));
			add("s01settings", 300, 180, () -> options(503));
			add("s01help", 300, 100, sc::setHelp);
		}
	}

	private static void options(int jiemian) {
		CP.jiemian = jiemian;
		sc.setOptions();
	}

	static Image add(String name, float x, float y, Runnable tap) {
		return put(new Image(atlas.findRegion(name)), name, x, y, tap);
	}

	/**
	 * The name lets SCOptions.show filter by prefix. Reusing a name replaces the map entry while
	 * the earlier image stays on the stage, as with the repeated s07star images.
	 */
	static Image put(Image image, String name, float x, float y, Runnable tap) {
		image.setName(name);
		image.setPosition(x, y);
		if (tap != null) {
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					tap.run();
				}
			});
		}
		stage.addActor(image);
		images.put(name, image);
		return image;
	}

	static void draw(String name, String region) {
		((Image) images.get(name)).setDrawable(new TextureRegionDrawable(atlas.findRegion(region)));
	}
}

class SCOptions {
	static class ImageGK extends Image {
		ImageGK(TextureRegion region) {
			super(region);
		}
	}

	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas,
			ImageGKBGDalraNo imlgbg, ArrayList<ImageGK> imlggk) {
		if (CP.jiemian != 503) {
			for (int i = 0; i < 4; i++) {
				// Copied to an effectively final local so each listener keeps its own level index.
				// The buttons land at x 70, 240, 410 and 580.
				int nd = i;
				imlggk.add(new ImageGK(atlas.findRegion("s02gk" + i)));
				put(imlggk.get(i), "s02gk" + i, 70 + i * 170, 180, () -> {
					CP.nd = nd;
					sc.setGame();
				});
			}
			return;
		}
		add("s03back", 20, 410, sc::setLoading);
		add("s03btmusic", 300, 300, () -> show(!Setting.music, Setting.sound, false));
		add("s03btsound", 300, 220, () -> show(Setting.music, !Setting.sound, false));
		add("s03btreset", 300, 140, () -> show(Setting.music, Setting.sound, true));
		add("s08reset", 200, 140, null);
		add("s08yes", 250, 160, () -> show(true, true, false));
		add("s08no", 430, 160, () -> show(Setting.music, Setting.sound, false));
		show(Setting.music, Setting.sound, false);
	}

	/**
	 * Saves both flags and redraws the toggles, then sets each mapped widget by its s08 prefix.
	 * With dialog false the reset box is hidden and every widget takes touches. With dialog true
	 * the box shows and only its images stay touchable, so the page behind cannot be tapped.
	 */
	private static void show(boolean music, boolean sound, boolean dialog) {
		Setting.music = music;
		Setting.sound = sound;
		Setting.save();
		draw("s03btmusic", music ? "s03btmusic" : "s03btmusicoff");
		draw("s03btsound", sound ? "s03btsound" : "s03btsoundoff");
		for (Widget widget : images.values()) {
			boolean box = widget.getName().startsWith("s08");
			widget.setVisible(dialog || !box);
			widget.setTouchable(box || !dialog ? Touchable.enabled : Touchable.disabled);
		}
	}
}

class ImageGKBGDalraNo extends Image {
}

class SCGame {
	static boolean meneishide = true;
	static boolean first = true;
	private static Widget train;

	static void setImage(ScreenMainMenu sc, Stage stage, Stage stage2, Map<String, Widget> images,
			TextureAtlas atlas) {
		// add first puts the board on the shared stage, and adding it to stage2 re-parents it
		// there, while the map still lists it by name.
		stage2.addActor(add("s04board", 100, 20, null));
		sc.imgameTime.add(add("s04time", 250, 440, null));
		// The assignment flips the stored flag and passes the new value, so taps alternate between
		// showing and hiding the three buttons below.
		add("s04menu", 690, 420, () -> hidemenu(images, meneishide = !meneishide, 0));
		add("s04pause", 690, 360, sc::setGamePause);
		add("s04help", 690, 300, sc::setHelp2);
		add("s04charge", 690, 240, sc::setGameCharge);
		hidemenu(images, meneishide = true, 0);
		// first is static, so the training overlay appears only on the first game screen built in
		// the process.
		if (first) {
			first = false;
			train = add("s04train", 200, 140, SCGame::disTrainDialog);
		}
		CP.isPause = false;
		CP.isTimeCount = true;
	}

	/**
	 * Shrinks the time bar by one unit per tick unless the game is paused. Once the width reaches
	 * zero or less, the game ends through setGameOver(0).
	 */
	static void time(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, boolean tick) {
		if (CP.isPause || !tick) {
			return;
		}
		Widget bar = sc.imgameTime.get(0);
		bar.setWidth(bar.getWidth() - 1);
		if (bar.getWidth() <= 0) {
			sc.setGameOver(0);
		}
	}

	static void hidemenu(Map<String, Widget> images, boolean hide, float duration) {
		for (String name : new String[] { "s04pause", "s04help", "s04charge" }) {
			images.get(name).setVisible(!hide);
		}
	}

	static void disTrainDialog() {
		if (train != null) {
			train.remove();
		}
	}
}

class SCGamePause {
	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas) {
		add("s05pause", 200, 120, null);
	}

	static void disImage(Stage stage, Map<String, Widget> images) {
		images.remove("s05pause").remove();
	}
}

class SCGameCharge {
	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas) {
		add("s06charge", 200, 120, null);
	}

	static void disImage(Stage stage, Map<String, Widget> images) {
		images.remove("s06charge").remove();
	}
}

class SCGameOver {
	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas,
			int star) {
		CP.isTimeCount = false;
		add("s07over", 200, 120, null);
		// Stars sit 80 apart, so three stars land at x 295, 375 and 455.
		for (int i = 0; i < star; i++) {
			add("s07star", 295 + i * 80, 160, null);
		}
	}
}

class SCHelp {
	private static boolean hand2;
	private static int step;

	static void setImage(ScreenMainMenu sc, Stage stage, Map<String, Widget> images, TextureAtlas atlas) {
		CP.isPause = true;
		add("s09help", 100, 60, null);
		add("s09hand", 480, 150, null);
		hand2 = false;
	}

	static void disImage(Stage stage, Map<String, Widget> images) {
		images.remove("s09help").remove();
		images.remove("s09hand").remove();
	}

	static void anin(Map<String, Widget> images, TextureAtlas atlas) {
		if (images.containsKey("s09hand")) {
			hand2 = !hand2;
			draw("s09hand", hand2 ? "s09hand2" : "s09hand");
		}
	}

	static void moveHand(Map<String, Widget> images) {
		if (images.containsKey("s09hand")) {
			// step mod 10 bobs the hand between y 150 and 159.
			images.get("s09hand").setY(150 + step++ % 10);
		}
	}
}

class StageGesture extends GestureDetector.GestureAdapter {
	private OrthographicCamera camera;
	private float max, min, zoom;

	StageGesture(Stage stage, InputMultiplexer input, float max, float min) {
		camera = (OrthographicCamera) stage.getCamera();
		this.max = zoom = max;
		this.min = min;
		input.addProcessor(new GestureDetector(this));
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		// Zoom scales inversely with finger spread and is clamped to [min, max]. With max 1 and
		// min 0.5, spreading from 100 to 200 pixels gives 0.5, while pinching from 200 to 100
		// gives 2, clamped to 1.
		zoom = Math.max(min, Math.min(max, max * initialDistance / distance));
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Deltas are scaled by zoom so the view follows the finger at any zoom. y is negated
		// because screen y grows downward.
		camera.translate(-deltaX * zoom, deltaY * zoom);
		return false;
	}

	void update() {
		camera.zoom = zoom;
	}

	void suoxiaoanmi() {
		if (!Gdx.input.isTouched()) {
			// When nothing is touched, zoom eases back toward max by 0.02 per call, for example
			// from 0.5 to 1 in 25 calls.
			zoom = Math.min(max, zoom + 0.02f);
		}
	}
}
