// Stand-in for the phone's GPU, GL thread and audio codec.
package com.dalrano.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(AndroidGraphics.class)
public class Phone {
	/**
	 * GL calls draw nothing here.
	 */
	static GL10 gpu = (GL10) Proxy.newProxyInstance(Phone.class.getClassLoader(),
			new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
				if (method.getName().matches("glGet.*iv")) {
					((IntBuffer) args[args.length - 1]).put(0, 1);
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 1 : type == String.class ? "" : true;
			});

	/**
	 * Always reports GLES 2.0 support, unlike libGDX, which checks the device's EGL
	 * configurations.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	public static MainActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity app = Robolectric.setupActivity(MainActivity.class);
		Gdx.graphics.setGL20((GL20) gpu);
		((AndroidGraphics) Gdx.graphics).onSurfaceChanged(gpu, 800, 480);
		return app;
	}

	public static void frames(int n) {
		while (n-- > 0) {
			((AndroidGraphics) Gdx.graphics).onDrawFrame(gpu);
		}
	}
}
