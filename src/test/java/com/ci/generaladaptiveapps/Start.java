package com.ci.generaladaptiveapps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a user does: launches BaseActivity under Robolectric, runs its main looper
 * for a few seconds and prints each scene the engine shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Scene shown = null;
		for (int frame = 0; frame < 250; frame++) {
			Scene scene = activity.getEngine().getScene();
			if (scene != shown) {
				shown = scene;
				System.out.println("Scene shown: " + scene.getClass().getSimpleName());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
