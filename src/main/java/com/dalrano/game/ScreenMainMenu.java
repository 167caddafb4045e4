/*
 * Runs the mahjong game's single libGDX screen. It builds two 800x480 stages, loads one texture
 * atlas and routes input through a multiplexer. Each set* method rebuilds stage content through an
 * SC* helper and records a code in keyback; doKeyBack later reads that code. update clears the
 * screen, draws stage2 under stage and then polls the back key. present advances frame counters
 * that drive the loading animation, the game timer, gestures and music focus.
 */
package com.dalrano.game;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dalrano.game.util.InputUtils;
import com.dalrano.game.util.MyInputProcessor;
import com.dalrano.mahjong.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Screen state lives in keyback, which doKeyBack reads to decide what the back key does. Values of
 * 20 and above mean in-game music (see updateMusic).
 */
public class ScreenMainMenu extends Screen {
	/**
	 * Codes set here: setLoading 0, setOptions 10, 11 or 12, setHelp 13, setGame 20, setGamePause
	 * 21, setGameCharge 211, setGameOver 22, setHelp2 30.
	 */
	public static int keyback = 0;
	/**
	 * Width of each loading pause window, in units of add.
	 */
	private static final int ADD = 20;
	private Stage stage;
	private Stage stage2;
	public static StageGesture stagegesture;
	private HashMap<String, Widget> images;
	public ArrayList<Widget> imloadings;
	public ArrayList<Widget> imgameTime;
	private ArrayList<SCOptions.ImageGK> imlggk;
	/**
	 * add drives the loading animation, add2 counts present calls, and addtime counts frames only
	 * while CP.isTimeCount is set.
	 */
	private float add = 0;
	private int add2 = 0;
	private int addtime = 0;
	private ImageGKBGDalraNo imlgbg;
	/**
	 * Start points of the three pause windows, for example 20–29, 60–69 and 100–109.
	 */
	private int[] randomx;
	private TextureAtlas atlas;
	float speed = 2;

	public ScreenMainMenu(Game rt) {
		super(rt);
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		// Both stages use the same virtual size, so actor coordinates line up when stage is drawn
		// over stage2.
		stage = new Stage(new StretchViewport(800, 480, camera));
		OrthographicCamera camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, 800, 480);
		stage2 = new Stage(new StretchViewport(800, 480, camera2));
		if (Gdx.graphics.getWidth() < 330) {
			CP.memory = false;
			CP.isX = "X";
		}
		CP.memory = true;
		// CP.small set here is read in present: 1 doubles loading steps and runs the timer on
		// every qualifying tick, while 2 runs it only on odd add2.
		if (CP.memory) {
			atlas = new TextureAtlas(Gdx.files.internal("pack"));
			CP.small = 1;

		} else {
			atlas = new TextureAtlas(Gdx.files.internal("pack2"));
			Gdx.app.error("memeory", "4444");
			CP.small = 2;
		}
		images = new HashMap<String, Widget>();
		imloadings = new ArrayList<Widget>();
		imgameTime = new ArrayList<Widget>();
		SCLoading.setImage(this, stage, images, atlas);
		imlggk = new ArrayList<SCOptions.ImageGK>();
		Setting.init();
		Setting.playMusic(1);
		Random random = new Random();
		randomx = new int[3];
		// For example, nextInt giving 5, 2 and 9 yields window starts of 25, 62 and 109.
		randomx[0] = random.nextInt(10) + 20;
		randomx[1] = random.nextInt(10) + 60;
		randomx[2] = random.nextInt(10) + 100;
		keyback = 0;
		InputMultiplexer inputmultiplexer = new InputMultiplexer();
		stagegesture = new StageGesture(stage2, inputmultiplexer, 1, 0.4f);
		// The multiplexer offers each event to MyInputProcessor first, then stage, then stage2,
		// and stops at the first one that handles it.
		inputmultiplexer.addProcessor(new MyInputProcessor());// 事件处理
		inputmultiplexer.addProcessor(stage);// stage事件处理
		inputmultiplexer.addProcessor(stage2);// stage事件处理
		Gdx.input.setInputProcessor(inputmultiplexer);
		// Catching the back key keeps Android from closing the activity, so update can pass the
		// key to doKeyBack.
		Gdx.input.setCatchBackKey(true);
		
		MainActivity.get().loadFullAD();
	}

	/**
	 * Android view calls must run on the UI thread, so the ad close is posted there from the
	 * render thread.
	 */
	public static void closeFullAD() {
		((Activity) Gdx.app).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MainActivity.get().closeFullAD();
			}
		});
	}

	public static void showFeature(int s, boolean show) {
		if (show) {
			MainActivity.get().showFeatureview();
		} else {
			MainActivity.get().closeFeatureview();
		}
	}

	/**
	 * Does not call clear, so the pause layer sits on top of the live game; keyback 21 makes the
	 * next back press resume play.
	 */
	public void setGamePause() {
		Setting.playMusic(2);
		CP.isPause = true;
		SCGamePause.setImage(this, stage, images, atlas);
		keyback = 21;
		Setting.setPauseMusic(false, 2);
		showFeature(2, true);
	}

	public void setGameCharge() {
		Setting.playMusic(2);
		CP.isPause = true;
		SCGameCharge.setImage(this, stage, images, atlas);
		keyback = 211;
		Setting.setPauseMusic(false, 2);
		showFeature(0, false);
	}

	/**
	 * The full-screen ad is loaded only when the ad policy allows it; back from here opens options
	 * with CP.jiemian 502.
	 */
	public void setGameOver(int star) {
		Setting.playMusic(2);
		SCGameOver.setImage(this, stage, images, atlas, star);
		keyback = 22;
		
		if (MainActivity.get().getAdPolicy().shouldShowFullAd()) {
			MainActivity.get().loadFullAD();
		}
		showFeature(1, true);
	}

	public void setGame() {
		clear();
		Setting.playMusic(2);
		SCGame.setImage(this, stage, stage2, images, atlas);
		keyback = 20;
		showFeature(0, false);
	}

	/**
	 * CP.jiemian 501 gives 10, 503 gives 12, and any other value, such as 502 after game over,
	 * gives 11.
	 */
	public void setOptions() {
		clear();
		Setting.playMusic(1);
		SCOptions.setImage(this, stage, images, atlas, imlgbg, imlggk);
		if (CP.jiemian == 501) {
			keyback = 10;
		} else if (CP.jiemian == 503) {
			keyback = 12;
		} else {
			keyback = 11;
		}
		showFeature(0, true);
	}

	public void setLoading() {
		clear();
		Setting.playMusic(1);
		SCLoading.setImage(this, stage, images, atlas);
		keyback = 0;
		showFeature(0, false);
	}

	public void setHelp() {
		clear();
		Setting.playMusic(1);
		SCHelp.setImage(this, stage, images, atlas);
		keyback = 13;
		showFeature(0, false);
	}

	/**
	 * Unlike setHelp, this overlays help on the running game without clearing; disHelp2 removes it
	 * and returns keyback to 20.
	 */
	public void setHelp2() {
		SCHelp.setImage(this, stage, images, atlas);
		keyback = 30;
		showFeature(0, false);
	}

	public void disHelp2() {
		CP.isPause = false;
		SCHelp.disImage(stage, images);
		keyback = 20;
	}

	void toMain() {
		clear();
		CP.jiemian = 501;
		setLoading();
	}

	/**
	 * A back press first dismisses an ad state and returns; only otherwise does it act on the
	 * current keyback.
	 */
	private void doKeyBack() {

		if (CP.fullAD) {
			CP.fullAD = false;
			return;
		}
		if (MainActivity.isShowingAd()) {
			MainActivity.get().closeFullAD();
			return;
		}
		SCGame.disTrainDialog();
		Gdx.app.log("Mahjong", "keyback = " + keyback);
		if (keyback == 10) {
			setLoading();
		} else if (keyback == 11) {
			CP.jiemian = 501;
			setOptions();
		} else if (keyback == 12) {
			// These lookups expect the options widgets to be registered under these keys. An open
			// reset prompt is hidden and the buttons re-enabled; otherwise back leaves options.
			if (images.get("s08reset").isVisible()) {
				images.get("s08reset").setVisible(false);
				images.get("s08yes").setVisible(false);
				images.get("s08no").setVisible(false);
				images.get("s03back").setTouchable(Touchable.enabled);
				images.get("s03btmusic").setTouchable(Touchable.enabled);
				images.get("s03btsound").setTouchable(Touchable.enabled);
				images.get("s03btreset").setTouchable(Touchable.enabled);
			} else {
				setLoading();
			}
		} else if (keyback == 13) {
			toMain();
		} else if (keyback == 20) {
			SCGame.meneishide = true;
			SCGame.hidemenu(images, true, 0.01f);
			setGamePause();
		} else if (keyback == 21) {
			CP.isPause = false;
			SCGamePause.disImage(stage, images);
			Setting.setPauseMusic(true, 2);
			keyback = 20;
		} else if (keyback == 211) {
			CP.isPause = false;
			SCGameCharge.disImage(stage, images);
			Setting.setPauseMusic(true, 2);
			keyback = 20;
		} else if (keyback == 22) {
			CP.jiemian = 502;
			setOptions();
		} else if (keyback == 30) {
			disHelp2();
		} else {
			Gdx.app.log("Mahjong", "TO BE EXIT");
			Gdx.app.exit();
		}
	}

	/**
	 * Empties the widget collections and both stages; the next SC* setImage call fills them again.
	 */
	public void clear() {
		images.clear();
		imloadings.clear();
		imgameTime.clear();
		imlggk.clear();
		stage.clear();
		stage2.clear();
	}

	@Override
	public void update(float deltaTime) {
		if (CP.memory) {
			// limit the frame rate to about 20 frames per second
			int tmp = (int) (50 - 1000 * deltaTime);
			if (tmp > 0) {
				try {
					Thread.sleep(tmp);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// stage2 acts and draws first, so stage renders above it.
		stage2.act(Gdx.graphics.getDeltaTime());
		stage2.draw();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		if (InputUtils.isBackKeyOK()) {
			doKeyBack();
		}

	}

	@Override
	public void present(float deltaTime) {
		add2++;
		// True on every 200th call.
		if (add2 % 200 == 0) {
			SCHelp.anin(images, atlas);
		}
		// Inside a window, showloading is skipped, so loading pauses. With speed = 2, add still
		// grows by 1 per frame.
		if ((add > randomx[0] && add < randomx[0] + ADD)
				|| (add > randomx[1] && add < randomx[1] + ADD)
				|| (add > randomx[2] && add < randomx[2] + ADD)) {
			// With windows entered at whole numbers, add takes start+1 through start+19 inside a
			// window, which is 19 frames with no loading step.
			add += (0.5f * speed);
		} else {
			add++;
			SCLoading.showloading(stage, images, imloadings);
			if (CP.small == 1) {
				SCLoading.showloading(stage, images, imloadings);
			}
		}
		if (CP.isTimeCount) {
			addtime++;
			// For example, CP.nd 0 fires every 4 addtime ticks and 3 every 16; values outside 0–3
			// never fire.
			if (CP.nd >= 0 && CP.nd < 4 && addtime % ((CP.nd + 1) * 4) == 0) {
				if (CP.small == 1) {
					SCGame.time(this, stage, images, true);
				} else if (CP.small == 2 && add2 % 2 == 1) {
					SCGame.time(this, stage, images, true);
				}
			}
		}
		stagegesture.update();
		stagegesture.suoxiaoanmi();
		if (images != null) {
			SCHelp.moveHand(images);
		}
		updateMusic();
	}

	private void updateMusic() {
		// Focus -1 stops music, and 1 restarts the track for the current screen. Resetting focus
		// to 0 makes each focus change act only once.
		if (Setting.focus == -1) {
			Setting.playMusic(0);
		} else if (Setting.focus == 1) {
			if (keyback > 19) {// ingame
				Setting.playMusic(2);
			} else {
				Setting.playMusic(1);
			}
		}
		Setting.focus = 0;
	}

	@Override
	public void pause() {
		// resume does nothing, so music comes back through updateMusic when Setting.focus turns 1.
		Setting.playMusic(0);

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Disposing the atlas frees its textures, so widgets built from its regions must not be
		// drawn afterwards.
		stage.dispose();
		stage2.dispose();
		atlas.dispose();
	}

}
