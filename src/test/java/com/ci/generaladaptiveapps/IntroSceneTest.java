/*
 * Tests the intro menu through taps on its children, picked by the indexes below. Each test
 * launches past the splash and then checks one outcome: stored settings, intents started on the
 * activity, purchase results, the leaderboard flow, analytics screen hits, or the interstitial
 * counter kept under showAd.
 */
package com.ci.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class IntroSceneTest extends GameTestBase {
	// Children of the intro scene in the order the constructor attaches them.
	static final int PLAY = 1, SCORES = 2, RATE = 3, SHARE = 4, SOUND_OFF = 5, SOUND_ON = 6, REMOVE_ADS = 7, MORE_APPS = 8;

	@Test
	public void startShowsSplashThenIntroAndSendsScreenHits() {
		// Built directly rather than with launch, so the splash can be checked before any time
		// passes.
		activity = org.robolectric.Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertScene(SplashScene.class);
		run(2.5f);
		assertScene(IntroScene.class);
		assertEquals("YES", prefs().getString("shouldShowAds", null));
		// After start-up the sound setting reads OFF.
		assertEquals("OFF", prefs().getString("sound", null));
		// The first analytics hit carries the intro's screen name.
		assertEquals("ciIntroDroid", GoogleAnalytics.getInstance(activity).getHits().get(0).get("&cd"));
	}

	@Test
	public void playOpensTheGame() {
		launch();
		tap(child(scene(), PLAY));
		assertScene(GameScene.class);
	}

	@Test
	public void playRowStartsBelowTheLogoCentre() {
		launch();
		IEntity logo = child(scene(), 0);
		float logoCentre = logo.convertLocalToSceneCoordinates(0, logo.getHeight() / 2)[1];
		assertTrue(child(scene(), PLAY).getY() > logoCentre);
	}

	@Test
	public void soundButtonTogglesTheSettingAndIcon() {
		launch();
		IEntity on = child(scene(), SOUND_ON), off = child(scene(), SOUND_OFF);
		// Tapping the visible off icon turns sound on and swaps the icons; the menu sound then
		// plays because the setting is already ON.
		tap(off);
		assertEquals("ON", prefs().getString("sound", null));
		assertTrue(on.isVisible());
		assertFalse(off.isVisible());
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.menu));
		tap(on);
		assertEquals("OFF", prefs().getString("sound", null));
		assertTrue(off.isVisible());
	}

	@Test
	public void scoresConnectsFirstThenOpensLeaderboards() {
		launch();
		ShadowActivity shadow = shadowOf(activity);
		tap(child(scene(), SCORES));
		assertTrue(activity.mGoogleApiClient.isConnected());
		// The first tap only connects, and the connection completes during the tap's frames, so no
		// activity starts yet; the second tap, now connected, opens the leaderboards.
		assertNull(shadow.getNextStartedActivityForResult());
		tap(child(scene(), SCORES));
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadow.getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void rateShareAndMoreAppsStartTheirIntents() {
		launch();
		ShadowActivity shadow = shadowOf(activity);
		tap(child(scene(), RATE));
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.example.game", rate.getDataString());
		tap(child(scene(), SHARE));
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		tap(child(scene(), MORE_APPS));
		assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://search"));
	}

	@Test
	public void removeAdsUnpaidTellsTheUserAndKeepsAds() {
		launch();
		tap(child(scene(), REMOVE_ADS));
		assertEquals("PURCHASE NOT COMPLETED!", ShadowToast.getTextOfLatestToast());
		assertEquals("YES", prefs().getString("shouldShowAds", null));
	}

	@Test
	public void removeAdsPaidStopsAdsAndItsButton() {
		launch();
		// This store answers every purchase as paid, so the paid branch runs.
		activity.store = new PaidStore();
		tap(child(scene(), REMOVE_ADS));
		assertEquals("NO", prefs().getString("shouldShowAds", null));
		// The intro is rebuilt on the update thread so that it reads the new NO setting.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				BaseActivity.sm.setIntroScene();
			}
		});
		run(0.1f);
		// Without the remove-ads item, more apps is the last of eight children.
		assertEquals(MORE_APPS, ((java.util.List<?>) field(scene(), "mChildren")).size());
	}

	@Test
	public void everyTwentiethMenuBuildShowsTheLoadedInterstitial() {
		launch();
		// Building the intro at launch moved the counter from absent to 1.
		assertEquals(1, prefs().getInt("showAd", -1));
		// The counter goes from 19 to 20 without an ad; the next build, at 20, shows the loaded ad
		// and resets the counter to 0.
		prefs().edit().putInt("showAd", 19).commit();
		newIntro();
		assertEquals(20, prefs().getInt("showAd", -1));
		assertEquals(0, activity.interstitial.getTimesShown());
		newIntro();
		assertEquals(0, prefs().getInt("showAd", -1));
		assertEquals(1, activity.interstitial.getTimesShown());
	}

	@Test
	public void interstitialNotLoadedKeepsTheCounterForTheNextBuild() {
		launch();
		// The manual show uses up the loaded ad. Its reload is only posted, so the build just
		// below finds no ad ready: the counter stays at 20 and the show count stays at 1.
		activity.interstitial.show();
		prefs().edit().putInt("showAd", 20).commit();
		newIntro();
		assertEquals(20, prefs().getInt("showAd", -1));
		assertEquals(1, activity.interstitial.getTimesShown());
	}

	private void newIntro() {
		BaseActivity.sm.setIntroScene();
		run(0.05f);
	}
}
