/*
 * Loads the music and sound switches from preferences and owns the looping tracks: 1 is menu, 2 is
 * game, and 0 means none, whose slot stays null. init must run first. save writes both switches,
 * then plays menu music or stops all music to match.
 */
package com.dalrano.game;

import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.Music;

public class Setting {
	public static int focus;
	public static boolean music, sound;
	static Music[] tracks = new Music[3];
	static int playing;
	private static Preferences prefs;

	public static void init() {
		prefs = Gdx.app.getPreferences("setting");
		music = prefs.getBoolean("music", true);
		sound = prefs.getBoolean("sound", true);
		tracks[1] = Gdx.audio.newMusic(Gdx.files.internal("menu.ogg"));
		tracks[2] = Gdx.audio.newMusic(Gdx.files.internal("game.ogg"));
		playing = 0;
	}

	public static void playMusic(int n) {
		// Switching to a track needs music enabled, but switching to 0 is allowed either way. The
		// old track stops before the new one starts looping.
		if (n != playing && (n == 0 || music)) {
			if (playing > 0) {
				tracks[playing].stop();
			}
			playing = n;
			if (n > 0) {
				tracks[n].setLooping(true);
				tracks[n].play();
			}
		}
	}

	public static void setPauseMusic(boolean play, int n) {
		if (n == playing && play) {
			tracks[n].play();
		} else if (n == playing) {
			tracks[n].pause();
		}
	}

	public static void save() {
		prefs.putBoolean("music", music).putBoolean("sound", sound).flush();
		playMusic(music ? 1 : 0);
	}
}
