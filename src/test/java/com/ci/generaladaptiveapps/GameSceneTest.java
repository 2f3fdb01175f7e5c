/*
 * Tests the game scene, entered through the intro's play button with sound on. flyingDot runs
 * frames until GameScene's allArray holds a dot of the wanted size. touchDot then centres the
 * player's dot on it to cause a swallow or a collision. The tests check the drag offset, the
 * movement towards the centre, which thread adds dots, scale growth, the count, sounds, the stored
 * level and the leaderboard score.
 */
package com.ci.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class GameSceneTest extends GameTestBase {

	/** Opens the game from the intro's play button, with sound on. */
	private void startGame() {
		launch();
		// Sound is switched on before entering, because the scenes check this setting before
		// playing the music, dot, fail and success sounds that the tests assert.
		prefs().edit().putString("sound", "ON").commit();
		tap(child(scene(), IntroSceneTest.PLAY));
		assertScene(GameScene.class);
	}

	private CustomSpriteFM playerDot() {
		return field(scene(), "theDot");
	}

	/** Waits for the game's timer to shoot a dot smaller, or not smaller, than the player's. */
	private CustomSpriteFM flyingDot(boolean smaller) throws InterruptedException {
		// Gives up after 20 seconds of wall time; each pass waits 50 ms and then advances the
		// looper by 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (CustomSpriteFM dot : GameTestBase.<List<CustomSpriteFM>>field(scene(), "allArray")) {
				// A strict comparison of scaled widths, so asking for not smaller also accepts a
				// dot of equal width.
				if ((dot.getWidthScaled() < playerDot().getWidthScaled()) == smaller) {
					return dot;
				}
			}
			Thread.sleep(50);
			run(0.02f);
		}
		fail("no flying dot came");
		return null;
	}

	/** Puts the player's dot on the flying dot and runs a frame. */
	private void touchDot(CustomSpriteFM dot) {
		CustomSpriteFM player = playerDot();
		// Centres the player's dot on the target; a dot at x 100 and 40 wide with a 20-wide player
		// puts the player at 100 + 20 - 10 = 110.
		player.setPosition(dot.getX() + dot.getWidthScaled() / 2 - player.getWidthScaled() / 2,
				dot.getY() + dot.getHeightScaled() / 2 - player.getHeightScaled() / 2);
		run(0.02f);
	}

	@Test
	public void draggingMovesThePlayersDotAboveTheFinger() {
		startGame();
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.music));
		float height = activity.mCamera.getHeight();
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 120, 300);
		assertEquals(120, playerDot().getX(), 0.01);
		// The dot sits 10% of the camera height above the finger; with an 800 height, 300 - 80 =
		// 220.
		assertEquals(300 - height * 0.1f, playerDot().getY(), 0.01);
		// Near the top the dot is kept on the screen.
		touch(MotionEvent.ACTION_MOVE, 50, 40);
		// With an 800 height, the raw position 40 - 80 = -40 would leave the screen, so it is held
		// at 0.
		assertEquals(0, playerDot().getY(), 0.01);
	}

	@Test
	public void flyingDotsMoveTowardsTheCentre() throws InterruptedException {
		startGame();
		CustomSpriteFM dot = flyingDot(true);
		float centreX = activity.mCamera.getWidth() / 2, centreY = activity.mCamera.getHeight() / 2;
		double before = Math.hypot(dot.getX() - centreX, dot.getY() - centreY);
		run(1f);
		// After one second the dot must be more than one unit nearer the centre.
		assertTrue(Math.hypot(dot.getX() - centreX, dot.getY() - centreY) < before - 1);
	}

	@Test
	public void dotsAreShotOnTheUpdateThread() throws Exception {
		startGame();
		final List<Thread> threads = new CopyOnWriteArrayList<Thread>();
		Field allArray = GameScene.class.getDeclaredField("allArray");
		allArray.setAccessible(true);
		// Swaps in a list that records the calling thread on each add, so the test can see where
		// new dots are added.
		allArray.set(scene(), new ArrayList<CustomSpriteFM>() {
			@Override
			public boolean add(CustomSpriteFM dot) {
				threads.add(Thread.currentThread());
				return super.add(dot);
			}
		});
		flyingDot(true);
		// The first dot must be added on this thread, the one that idles the main looper in run.
		assertEquals(Thread.currentThread(), threads.get(0));
	}

	@Test
	public void touchingASmallerDotSwallowsIt() throws InterruptedException {
		startGame();
		CustomSpriteFM dot = flyingDot(true);
		touchDot(dot);
		assertEquals(1, (int) GameTestBase.<Integer>field(scene(), "count"));
		// One swallow grows the player's scale from 0.175 by a factor of 1.0025, to 0.1754375.
		assertEquals(0.175f * 1.0025f, playerDot().getScaleX(), 1e-6);
		assertFalse(GameTestBase.<List<CustomSpriteFM>>field(scene(), "allArray").contains(dot));
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.dot));
		assertScene(GameScene.class);
	}

	@Test
	public void touchingABiggerDotWithoutANewBestFails() throws InterruptedException {
		startGame();
		touchDot(flyingDot(false));
		run(1f);
		assertScene(FailScene.class);
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.fail));
		// A failed run leaves the stored level at 1.
		assertEquals(1, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void beatingTheBestStoresItSubmitsItAndSucceeds() throws InterruptedException {
		startGame();
		// Connected first so that the new best can be submitted to the leaderboard.
		activity.mGoogleApiClient.connect();
		touchDot(flyingDot(true));
		touchDot(flyingDot(true));
		// Two swallows give a count of 2, which beats the best. The stored level and the
		// leaderboard's best score both become 2.
		touchDot(flyingDot(false));
		run(1f);
		assertScene(SuccessScene.class);
		assertEquals(2, prefs().getInt("currentLevel", 0));
		assertEquals(Long.valueOf(2), Games.Leaderboards.getBestScore("LEADERBOARD_ID"));
		ShadowSoundPool sounds = shadowOf(activity.soundPool);
		assertTrue(sounds.wasResourcePlayed(R.raw.success));
	}
}
