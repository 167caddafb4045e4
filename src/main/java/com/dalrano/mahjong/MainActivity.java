/*
 * Android entry point that starts the libGDX game and lays two hidden views over it: a 60-pixel
 * strip and a full-screen one. Game code reaches the activity through get() and toggles the views,
 * with each change run on the UI thread.
 */
package com.dalrano.mahjong;

import android.os.Bundle;
import android.view.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dalrano.game.*;

/** Its ads are a stand-in: plain yellow views. */
public class MainActivity extends AndroidApplication {
	private View fullAd, feature;
	private AdPolicy adPolicy = new AdPolicy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new Game());
		feature = ad(60);
		fullAd = ad(-1);
	}

	public static MainActivity get() {
		return (MainActivity) Gdx.app;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Setting.focus = hasFocus ? 1 : -1;
	}

	public void loadFullAD() {
		CP.fullAD = true;
		// The view shows only if CP.fullAD is still set when the posted task runs, and the flag is
		// cleared as it shows.
		handler.post(() -> {
			if (CP.fullAD) {
				CP.fullAD = false;
				fullAd.setVisibility(View.VISIBLE);
			}
		});
	}

	public static boolean isShowingAd() {
		return get().fullAd.isShown();
	}

	public void closeFullAD() {
		show(fullAd, View.GONE);
	}

	public void showFeatureview() {
		show(feature, View.VISIBLE);
	}

	public void closeFeatureview() {
		show(feature, View.GONE);
	}

	public AdPolicy getAdPolicy() {
		return adPolicy;
	}

	private void show(View view, int visibility) {
		runOnUiThread(() -> view.setVisibility(visibility));
	}

	private View ad(int height) {
		View view = new View(this);
		view.setBackgroundColor(0xFFFFEE58);
		view.setVisibility(View.GONE);
		// -1 is MATCH_PARENT, so each view spans the full width, and fullAd the full height too.
		addContentView(view, new ViewGroup.LayoutParams(-1, height));
		return view;
	}
}
