/*
 * Builds the first scene: the app name in the large font, centred on a light background, and a
 * one-shot two-second timer that asks the shared SceneManager for the intro. It reads
 * BaseActivity's fonts and camera size, so it must be created after onCreateResources.
 */
package com.ci.generaladaptiveapps;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * First scene: the app's name on the menus' background, replaced by the intro after two seconds.
 */
public class SplashScene extends Scene {

	public SplashScene() {
		final BaseActivity activity = BaseActivity.getSharedInstance();
		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

		Text title = new Text(0, 0, activity.mFontLarge, activity.getString(R.string.app_name), new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		// Centres the text on the camera; with a 1080 width and 400-wide text, x = 540 - 200 =
		// 340.
		title.setPosition(activity.CAMERA_WIDTH / 2f - title.getWidth() / 2f, activity.CAMERA_HEIGHT / 2f - title.getHeight() / 2f);
		attachChild(title);

		// The false flag makes the timer fire only once, so the intro is set a single time.
		registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				BaseActivity.sm.setIntroScene();
			}
		}));
	}
}
