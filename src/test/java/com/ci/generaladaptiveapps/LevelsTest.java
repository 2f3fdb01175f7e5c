/*
 * Tests the intro's replay dialog and the fail scene's level actions. replay fills the dialog,
 * confirms it and returns the latest toast. The fail scene's play-current, skip and unlock actions
 * are called directly, and the stored level and replay flag are checked after each.
 */
package com.ci.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LevelsTest extends GameTestBase {

	/** Opens the scene's replay dialog, enters the text and presses REPLAY LEVEL. */
	private String replay(IntroScene intro, String entry) {
		intro.replayALevel();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(entry);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets posted work run, such as the toast, before the latest toast is read.
		run(0.05f);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void replayDialogChecksTheLevelAndStoresTheReplay() {
		launch();
		IntroScene intro = (IntroScene) scene();
		prefs().edit().putInt("currentLevel", 7).commit();
		// With level 7 current: empty text is rejected, a non-numeric entry is rejected, and 7 is
		// refused as not yet passed. Only 5, below 7, is accepted and stored with the replay flag;
		// the rejections leave the flag unset.
		assertEquals("ENTER A LEVEL!", replay(intro, ""));
		assertEquals("NOT A LEVEL!", replay(intro, "5#"));
		assertEquals("THAT LEVEL HASN'T BEEN PASSED YET!", replay(intro, "7"));
		assertNull(prefs().getString("replay", null));
		assertEquals("READY TO REPLAY LEVEL 5", replay(intro, "5"));
		assertEquals("YES", prefs().getString("replay", null));
		assertEquals(5, prefs().getInt("replayLevel", 0));
	}

	@Test
	public void playCurrentLevelClearsTheReplay() {
		launch();
		BaseActivity.sm.setFailScene();
		prefs().edit().putString("replay", "YES").commit();
		((FailScene) scene()).playCurrentLevel();
		run(0.05f);
		assertEquals("NO", prefs().getString("replay", null));
		assertEquals("READY TO PLAY CURRENT LEVEL!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchasesTellTheUserAndChangeNothing() {
		launch();
		BaseActivity.sm.setFailScene();
		FailScene fail = (FailScene) scene();
		fail.skipLevel();
		run(0.05f);
		assertEquals("PURCHASE NOT COMPLETED!", ShadowToast.getTextOfLatestToast());
		// Reset so that the second check can only see the toast from unlockAllLevels.
		ShadowToast.reset();
		fail.unlockAllLevels();
		run(0.05f);
		assertEquals("PURCHASE NOT COMPLETED!", ShadowToast.getTextOfLatestToast());
		// Neither unpaid purchase moves the stored level off 1.
		assertEquals(1, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void paidSkipLevelAddsOne() {
		launch();
		activity.store = new PaidStore();
		BaseActivity.sm.setFailScene();
		((FailScene) scene()).skipLevel();
		run(0.05f);
		// A paid skip moves the level from 1 to 2.
		assertEquals(2, prefs().getInt("currentLevel", 0));
	}
}
