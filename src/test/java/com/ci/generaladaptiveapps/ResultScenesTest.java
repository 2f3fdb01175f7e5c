/*
 * Tests the fail and success scenes, each shown by asking the shared SceneManager for it after
 * launch. Taps on a blank bottom-left spot check that one tap stays and a second returns to the
 * intro. Taps on named or indexed children check play, rate and more apps. The medal test reads
 * the last texture source's asset path to check the level thresholds.
 */
package com.ci.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;

public class ResultScenesTest extends GameTestBase {

	private void show(Runnable setScene) {
		launch();
		setScene.run();
		run(0.1f);
	}

	private final Runnable fail = new Runnable() {
		@Override
		public void run() {
			BaseActivity.sm.setFailScene();
		}
	};

	private final Runnable success = new Runnable() {
		@Override
		public void run() {
			BaseActivity.sm.setSuccessScene();
		}
	};

	private void tapBlank() {
		float height = activity.mCamera.getHeight();
		// Five units in from the bottom-left corner, away from the scene's buttons.
		touch(MotionEvent.ACTION_DOWN, 5, height - 5);
		touch(MotionEvent.ACTION_UP, 5, height - 5);
		run(0.05f);
	}

	private void doubleTapGoesBackToIntroAndSingleTapStays(Runnable setScene) {
		show(setScene);
		Scene result = scene();
		tapBlank();
		// After a single tap the same scene instance is still shown.
		assertTrue(scene() == result);
		tapBlank();
		assertScene(IntroScene.class);
	}

	@Test
	public void failDoubleTapGoesBackToIntro() {
		doubleTapGoesBackToIntroAndSingleTapStays(fail);
	}

	@Test
	public void successDoubleTapGoesBackToIntro() {
		doubleTapGoesBackToIntroAndSingleTapStays(success);
	}

	@Test
	public void moreAppsIsReachedAboveTheFullScreenTapArea() {
		for (Runnable setScene : new Runnable[] { fail, success }) {
			show(setScene);
			List<IEntity> children = field(scene(), "mChildren");
			// The last child is more apps; a tap on it must start its intent rather than be taken
			// by the full-screen tap area.
			tap(children.get(children.size() - 1));
			assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search"));
		}
	}

	@Test
	public void successRateOpensTheStorePage() {
		show(success);
		tap(child(scene(), 4));
		assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void resultScenesPlayAgainAndSendTheirScreenHits() {
		show(fail);
		tap(GameTestBase.<IEntity>field(scene(), "playButton"));
		assertScene(GameScene.class);
		success.run();
		run(0.1f);
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).getHits();
		StringBuilder screens = new StringBuilder();
		for (Map<String, String> hit : hits) {
			screens.append(hit.get("&cd")).append(' ');
		}
		// The screen hits must come in order: fail, then game, then success.
		assertTrue(screens.toString(), screens.toString().contains("ciFailDroid ciGameDroid ciSuccessDroid"));
	}

	@Test
	public void successMedalFollowsTheBestLevel() {
		launch();
		int[] levels = { 99, 100, 149, 150, 199, 200 };
		// Below 100 shows blank, 100 to 149 bronze, 150 to 199 silver, and 200 gold; so 149 is
		// bronze and 150 is silver.
		String[] medals = { "blank", "bronze", "bronze", "silver", "silver", "gold" };
		for (int i = 0; i < levels.length; i++) {
			prefs().edit().putInt("currentLevel", levels[i]).commit();
			success.run();
			// The medal is the last source added to menuBtnTex, so its asset path names the medal
			// shown.
			List<Object> sources = field(field(scene(), "menuBtnTex"), "mSources");
			String path = field(sources.get(sources.size() - 1), "mAssetPath");
			assertEquals("level " + levels[i], "gfx/medal_" + medals[i] + "_normal.png", path);
		}
	}
}
