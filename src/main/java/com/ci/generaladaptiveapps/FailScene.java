/*
 * Shows the menu after a failed round and builds all of it in the constructor. Construction logs a
 * screen view and advances an interstitial-ad counter kept in the default SharedPreferences. It
 * then packs density-specific images into one texture atlas and lays out the logo, buttons, sound
 * toggle and text items, each sized from the one placed before it. Touch handlers pass work to the
 * shared BaseActivity: sounds, store pages, sharing, leaderboards and purchases. Play, or a quick
 * double tap anywhere, unloads the atlas, disposes the tracked items and asks the scene manager
 * for the game or intro scene. The remaining methods write the "replay" preferences and relabel
 * the play button.
 */
package com.ci.generaladaptiveapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Each instance is bound to the activity's camera; all of its state lives in fields filled by the
 * constructor.
 */
public class FailScene extends MenuScene {

	/**
	 * Millisecond timestamps for the double-tap check in blankTapView; last starts at 0, so the
	 * first tap can never count as a double tap.
	 */
	long now,last;
	/**
	 * SOUND_BUTTON is passed as the id of both sound toggles, and REMOVE_ADS_BUTTON as the id of
	 * both the remove-ads and more-apps items.
	 */
	final int START_BUTTON = 0;
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int MAIN_LOGO = 5;
	final int SOUND_BUTTON = 6;
	/**
	 * Request code passed with the leaderboards intent to startActivityForResult.
	 */
	private static final int RC_UNUSED = 5001;
	boolean firstTap = false;
	//Android stuff
	BaseActivity activity = BaseActivity.getSharedInstance();

	//Textures
	private ITextureRegion menuBtnMainLogoReg;
	/**
	 * Every region is cut from menuBtnTex; goToGame and the double-tap teardown null all of them
	 * after unloading the atlas.
	 */
	private ITextureRegion menuBtnPlayReg;
	private ITextureRegion menuBtnScoresReg;
	private ITextureRegion menuBtnRateReg;
	private ITextureRegion menuBtnShareReg;
	private ITextureRegion menuBtnSoundReg;
	private ITextureRegion menuBtnSoundOffReg;

	/**
	 * A single 2048 by 2048 atlas holds all seven images for this scene.
	 */
	private BuildableBitmapTextureAtlas menuBtnTex;
	//Buttons
	private Sprite playButton;
	/**
	 * Child of playButton, so its position is in the button's local coordinates; playCurrentLevel
	 * and replayALevel swap it for a "LEVEL n" label.
	 */
	private IMenuItem levelLabelInButton;

	private Sprite scoresButton;

	/**
	 * The two sound items sit at the same top-right spot, and the "sound" preference decides which
	 * one is visible.
	 */
	private IMenuItem soundButton;
	private IMenuItem soundButtonOff;

	public FailScene() {

		// The activity field is only assigned after super returns, so the camera must be fetched
		// through getSharedInstance directly.
		super(BaseActivity.getSharedInstance().mCamera);

		// Background color as RGB components in the 0 to 1 range.
		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

		// The analytics hit is posted to the UI thread, so the scene build below does not wait for
		// it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GoogleAnalytics analytics = 
						GoogleAnalytics.getInstance(activity.getApplicationContext());

				if (analytics != null) {
					Tracker tracker = analytics.newTracker("UA-00000000-0");
					// Screen name attached to the view hit sent below.
					tracker.setScreenName("ciFailDroid");
					if (tracker != null) {
						// Any exception from sending is caught so a tracking failure cannot stop
						// the menu from being built.
						try {
							tracker.send(new HitBuilders.AppViewBuilder()
							.build());
						} catch (Exception e) {
						}
					}
				}
			}
		});

		SharedPreferences adPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		// This value also decides, further down, whether the remove-ads button is added.
		String shouldShowAds = adPrefs.getString("shouldShowAds", null);
		if (shouldShowAds.equals("YES")) {
			// Brings a stored level of 0 or below up to 1, so the "LEVEL n" labels and the replay
			// comparison start from level 1.
			int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
			if (adPrefsLevel <= 0) {
				adPrefsEditor.putInt("currentLevel", 1);
				adPrefsEditor.commit();
			}
			// Show an interstitial once the fail counter reaches 20, otherwise count up
			int currentAdInt = adPrefs.getInt("showAd", 0);
			// The counter goes up by one per scene build while it is below 20. Starting from 0,
			// the 21st build reads 20 and tries to show the ad. The counter is reset only when an
			// interstitial is already loaded, so every later build retries until one is.
			if (currentAdInt >= 20) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The reset is committed before show is called, so the counter restarts
						// even if show throws.
						if (activity.interstitial.isLoaded()) {
							adPrefsEditor.putInt("showAd", 0);
							adPrefsEditor.commit();
							try {
								activity.interstitial.show();
							} catch (Exception e) {
							}
						}
					}
				});
			} else {
				// commit writes synchronously, so the next scene build reads the new count.
				adPrefsEditor.putInt("showAd", currentAdInt + 1);
				adPrefsEditor.commit();
			}
		}

		// Pixel size of the display; it is used directly as scene coordinates for the whole layout
		// below.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int scrWidth = size.x;
		int scrHeight = size.y;
		if ((activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
				|| (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
				|| (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		}
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Picks the image suffix from the density bucket. For example, 320 dpi (XHIGH) gives
		// "_extralarge.png" and 480 dpi gives "_extraextralarge.png". A density that matches no
		// branch, such as 213, keeps "_normal.png".
		int density = metrics.densityDpi;
		String imageExt = "_normal.png";
		if (density == DisplayMetrics.DENSITY_LOW) {
			imageExt = "_small.png";
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			imageExt = "_normal.png";
		} else if (density == DisplayMetrics.DENSITY_HIGH) {
			imageExt = "_large.png";
		}
		else if (density == DisplayMetrics.DENSITY_XHIGH) {
			imageExt = "_extralarge.png";
		}
		else if (density > DisplayMetrics.DENSITY_XHIGH) {
			imageExt = "_extraextralarge.png";
		}

		// The asset base path is a static setting, so it also applies to later createFromAsset
		// calls made elsewhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Premultiplied-alpha bilinear filtering keeps edges smooth when the sprites below are
		// scaled.
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048,
				2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Each createFromAsset adds an image to the atlas; its final place in the texture is fixed
		// only by build.
		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "main_logo_fail"+imageExt);

		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "play_button" + imageExt);


		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "scores_button" + imageExt);

		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "share_button" + imageExt);

		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "rate_button" + imageExt);

		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "speaker" + imageExt);

		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBtnTex, activity.getAssets(), "speaker_off" + imageExt);


		try {
			// The BlackPawn builder packs the added images with zero spacing and padding, and load
			// then uploads the atlas. If packing throws, the exception is caught and load is
			// skipped.
			menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>
			(0, 0, 0));
			menuBtnTex.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		}

		Sprite mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		// The factor is the relative change from the logo's width to 75% of the screen width, so
		// mainLogoScale works out to 0.75 × scrWidth / width. For example, a 1080 px screen and a
		// 600 px logo give (810 − 600) / 600 = 0.35 and a scale of 1.35, so the logo is drawn
		// 810 px wide.
		float mainLogoWidthScaleFactor =  ( (scrWidth * 0.75f) - mainLogo.getWidth()) /
				mainLogo.getWidth();
		float mainLogoScale =  mainLogo.getWidth()*(1.0f+mainLogoWidthScaleFactor);
		mainLogoScale /=mainLogo.getWidth();
		mainLogo.setScale(mainLogoScale);
		// On screens 320 px tall or shorter the logo is centered at 25% of the height; otherwise
		// at 30%.
		if (scrHeight<=320) {
			mainLogo.setPosition(
					scrWidth/2-mainLogo.getWidth()/2, 
					scrHeight*0.25f-mainLogo.getHeight()/2
					);
		} else {
			mainLogo.setPosition(
					scrWidth/2-mainLogo.getWidth()/2, 
					scrHeight*0.3f-mainLogo.getHeight()/2
					);
		}
		attachChild(mainLogo);

		// On ACTION_DOWN this plays the menu sound and leaves for the game. It returns true for
		// every action, so the touch is always consumed.
		playButton = new Sprite( 
				0,
				0,
				menuBtnPlayReg,
				activity.getVertexBufferObjectManager()
				) {
			// Make the button respond to touch
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, 
					float pTouchAreaLocalY) {
				if( pSceneTouchEvent.isActionDown() ) {
					playMenuSound();
					goToGame();
				}
				return true;
			}
		};

		// Every button size is chained from the logo's scaled width, so the layout follows the
		// screen width.
		float mainLogoWidthScaled = mainLogo.getWidthScaled();

		// The play button targets 40% of the logo's drawn width, so playScale equals that
		// target divided by the region width. For example, an 810 px logo and a 300 px region
		// give a target of 324 and a scale of 1.08.
		float playWidth = 0.4f * mainLogoWidthScaled;
		float playWidthScaleFactor = (playWidth - menuBtnPlayReg.getWidth()) /
				menuBtnPlayReg.getWidth();

		float playScale =  menuBtnPlayReg.getWidth()*(1.0f+playWidthScaleFactor);
		playScale /=menuBtnPlayReg.getWidth();
		playButton.setScale(playScale);
		// With the scale center at the top-left corner, the scaled button grows right and down
		// from its set position.
		playButton.setScaleCenter(0, 0);
		float[] sceneCoords = mainLogo.convertLocalToSceneCoordinates(mainLogo.getX(),mainLogo.getScaleY());
		// The button is placed right of the screen center with a gap of 5% of its own scaled
		// width, and below the logo with a gap of 5% of the screen height.
		playButton.setPosition((scrWidth/2+playButton.getWidthScaled()*0.05f),
				sceneCoords[1]+ mainLogo.getHeightScaled() + (scrHeight*0.05f)
				);
		attachChild(playButton);


		// While the games client is disconnected, a tap only starts connecting; a later tap, once
		// connected, opens every leaderboard.
		scoresButton = new Sprite( 
				0,
				0,
				menuBtnScoresReg,
				activity.getVertexBufferObjectManager()
				) {
			// Make the button respond to touch
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, 
					float pTouchAreaLocalY) {
				if( pSceneTouchEvent.isActionDown() ) {
					playMenuSound();
					if (!activity.mGoogleApiClient.isConnected()) {
						// not connected yet: connect first
						activity.mGoogleApiClient.connect();

					} else {
						// connected: show the leaderboards
						activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity
								.mGoogleApiClient), RC_UNUSED);

					}

				}
				return true;
			}
		};

		// Uses the same scale factor as the play button, so both buttons match when their images
		// are the same size.
		scoresButton.setScale(playScale);
		// Mirrors the play button to the left of center, with the same 5% gap and the same top
		// edge.
		scoresButton.setPosition(scrWidth/2-scoresButton.getWidthScaled()-(playButton.getWidthScaled()
				*0.05f), playButton.getY());
		scoresButton.setScaleCenter(0, 0);
		attachChild(scoresButton);


		// On ACTION_DOWN this opens the store details page through a market URI, then plays the
		// menu sound.
		Sprite rateButton = new Sprite( 
				0,
				0,
				menuBtnRateReg,
				activity.getVertexBufferObjectManager()
				) {
			// Make the button respond to touch
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, 
					float pTouchAreaLocalY) {
				if( pSceneTouchEvent.isActionDown() ) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.game"));
					activity.startActivity(intent);
					playMenuSound();
				}
				return true;
			}
		};

		// The rate button targets 80% of the play button's drawn width; for example, a 324 px play
		// button gives 259.2 px.
		float rateWidth = playButton.getWidthScaled() * 0.8f;
		float rateWidthScaleFactor = (rateWidth - menuBtnRateReg.getWidth()) /
				menuBtnRateReg.getWidth();

		float rateScale =  menuBtnRateReg.getWidth()*(1.0f+rateWidthScaleFactor);
		rateScale /=menuBtnRateReg.getWidth();
		rateButton.setScale(rateScale);
		rateButton.setScaleCenter(0, 0);
		// Second row: it starts 1.15 × the play button's drawn height below the play button's top,
		// leaving a 15% gap.
		rateButton.setPosition((scrWidth/2+rateButton.getWidthScaled()*0.05f),playButton.
				getY()+playButton.getHeightScaled()*1.15f);
		attachChild(rateButton);


		// On ACTION_DOWN this sends a plain-text share with a subject through the system chooser.
		Sprite shareButton = new Sprite( 
				0,
				0,
				menuBtnShareReg,
				activity.getVertexBufferObjectManager()
				) {
			// Make the button respond to touch
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, 
					float pTouchAreaLocalY) {
				if( pSceneTouchEvent.isActionDown() ) {
					String shareBody = "";
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get aa!");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
					playMenuSound();
				}
				return true;
			}
		};


		// Uses the rate button's scale and mirrors it to the left of center on the same row.
		shareButton.setScale(rateScale);
		shareButton.setScaleCenter(0, 0);
		shareButton.setPosition(scrWidth/2-shareButton.getWidthScaled()-(rateButton.getWidthScaled()
				*0.05f), rateButton.getY());
		attachChild(shareButton);

		// Only registered entities receive onAreaTouched calls from the scene.
		registerTouchArea(playButton);
		registerTouchArea(scoresButton);
		registerTouchArea(rateButton);
		registerTouchArea(shareButton);

		// The item that receives ACTION_DOWN keeps getting the rest of that gesture's events, even
		// if the finger moves off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);


		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		// The label is a child of playButton, so it moves and scales with the button.
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "PLAY", activity.getVertexBufferObjectManager());
		// Offsets are local to the button: half its width plus 5% of its width, and half its
		// height plus 20% of its drawn height.
		levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f,
				playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);

		playButton.attachChild(levelLabelInButton);


		// The decorator's scale values of 1 leave the size unchanged when selected. The handler
		// flips the "sound" preference: ON becomes OFF with the muted icon shown; anything else
		// becomes ON, shows the speaker and plays the menu sound.
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(),
				menuBtnSoundOffReg, activity.getVertexBufferObjectManager()), 1f, 1f) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) {

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);


					if (currentSoundStatus.equals("ON")) {
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					} else {
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						playMenuSound();
					}
				}
				return true;
			}
		};
		// The sound icons target 30% of the play button's drawn width.
		float soundWidth = playButton.getWidthScaled() * 0.3f;
		float soundWidthScaleFactor = (soundWidth - menuBtnSoundOffReg.getWidth()) /
				menuBtnSoundOffReg.getWidth();

		float soundScale =  menuBtnSoundOffReg.getWidth()*(1.0f+soundWidthScaleFactor);
		soundScale /=menuBtnSoundOffReg.getWidth();
		soundButtonOff.setScale(soundScale);
		soundButtonOff.setScaleCenter(0, 0);
		// Pinned to the top-right corner: its right edge sits at the screen edge and its top at y
		// = 0.
		soundButtonOff.setPosition(scrWidth-soundButtonOff.getWidthScaled()*1.0f, 0);

		attachChild(soundButtonOff);
		registerTouchArea(soundButtonOff);


		// Same handler as soundButtonOff, so tapping whichever icon is visible flips the one
		// shared preference.
		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(),
				menuBtnSoundReg, activity.getVertexBufferObjectManager()), 1f, 1f) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) {

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);

					if (currentSoundStatus.equals("ON")) {
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					} else {
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						playMenuSound();
					}
				}
				return true;
			}
		};

		soundButton.setScale(soundScale);
		soundButton.setScaleCenter(0, 0);
		soundButton.setPosition(scrWidth-soundButton.getWidthScaled()*1.0f, 0);
		attachChild(soundButton);
		// Hidden at first; the stored preference decides the final visibility below.
		soundButton.setVisible(false);
		registerTouchArea(soundButton);


		// A missing "sound" value is stored as OFF, so the read below finds a value on first
		// launch.
		SharedPreferences.Editor editor = preferences.edit();
		String currentSoundStatus = preferences.getString("sound", null);
		if (currentSoundStatus == null) {
			editor.putString("sound", "OFF");
			editor.commit();
		}
		// Reads the preference again after the default may have been committed.
		SharedPreferences preferencesAfter = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		String currentSoundStatusAfter = preferencesAfter.getString("sound", null);
		if (currentSoundStatusAfter.equals("ON")) {
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		} else {
			soundButton.setVisible(false);

			soundButtonOff.setVisible(true);
		}


		// The remove-ads item exists only while ads are enabled; tapping it starts the remove-ads
		// purchase through the activity.
		if (shouldShowAds.equals("YES")) {
			IMenuItem removeAdsButton = new TextMenuItem(
					REMOVE_ADS_BUTTON, 
					activity.mFontRemoveAds,
					activity.getString(R.string.remove_ads_button),
					activity.getVertexBufferObjectManager()
					) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						playMenuSound();
						activity.purchaseRemoveAds();
					}
					return true;
				}   
			};

			// Fixed 100 px height; it is centered horizontally below the rate row, 1.5 × the rate
			// button's drawn height under its top.
			removeAdsButton.setHeight(100);
			removeAdsButton.setPosition(scrWidth/2-removeAdsButton.getWidth()/2,
					rateButton.getY()+rateButton.getHeightScaled()*1.5f);

			this.attachChild(removeAdsButton);
			this.registerTouchArea(removeAdsButton);

		}
		// A full-screen item with a single-space label. Taps at 1000 ms and 1150 ms are 150 ms
		// apart, which is under 200, so the second tap switches to the intro scene.
		IMenuItem blankTapView = new TextMenuItem(
				1, 
				activity.mFontRemoveAds,
				" ",
				activity.getVertexBufferObjectManager()
				) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					now=System.currentTimeMillis();
					// A double tap within 200 ms goes back to the intro scene
					if(now - last < 200 ) {

						// Teardown runs on the engine's update thread, so detaching and disposing
						// do not run while the engine is updating the scene from that thread.
						activity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								// Same teardown as goToGame, except that it ends by asking for the
								// intro scene.
								if(menuBtnTex != null) {
									menuBtnTex.unload();
									if(menuBtnTex != null) {
										menuBtnTex = null;
									}
								}
								if(menuBtnMainLogoReg != null) {
									menuBtnMainLogoReg = null;
								}
								if(menuBtnPlayReg != null) {
									menuBtnPlayReg = null;
								}
								if(menuBtnScoresReg != null) {
									menuBtnScoresReg = null;
								}
								if(menuBtnShareReg != null) {
									menuBtnShareReg = null;
								}
								if(menuBtnRateReg != null) {
									menuBtnRateReg = null;
								}
								if(menuBtnSoundReg != null) {
									menuBtnSoundReg = null;
								}
								if(menuBtnSoundOffReg != null) {
									menuBtnSoundOffReg = null;
								}
								if(soundButton != null) {
									try {
										unregisterTouchArea(soundButton);
										soundButton.detachSelf();
										soundButton.dispose();
									} catch (Exception e) {
									}
								}
								if(soundButtonOff != null) {
									try {
										unregisterTouchArea(soundButtonOff);
										soundButtonOff.detachSelf();
										soundButtonOff.dispose();
									} catch (Exception e) {
									}
								}
								if(playButton != null) {
									try {
										unregisterTouchArea(playButton);
										playButton.detachSelf();
										playButton.dispose();
									} catch (Exception e) {
									}
								}
								if(scoresButton != null) {
									try {
										unregisterTouchArea(scoresButton);
										scoresButton.detachSelf();
										scoresButton.dispose();
									} catch (Exception e) {
									}
								}
								if(levelLabelInButton != null) {
									try {
										unregisterTouchArea(levelLabelInButton);
										levelLabelInButton.detachSelf();
										levelLabelInButton.dispose();
									} catch (Exception e) {
									}
								}
								// Detach, dispose and the scene switch share one try block, so an
								// exception in an earlier step also skips setIntroScene.
								try {
									BaseActivity.sm.getCurrScene().detachChildren();
									BaseActivity.sm.getCurrScene().dispose();
									BaseActivity.sm.setIntroScene();
								} catch (Exception e) {
								}
							}

						});

					}

					// last becomes this tap's now, so a third quick tap also counts as a double
					// tap with the second.
					last=now;

				}
				return true;
			}   
		};
		// Sized to the full display in pixels, so it spans the whole scene.
		blankTapView.setWidth(size.x);
		blankTapView.setHeight(size.y);
		attachChild(blankTapView);


		// On ACTION_DOWN this plays the menu sound, then on the UI thread opens a store search
		// through a market URI and plays the sound again.
		IMenuItem moreAppsButton = new TextMenuItem(
				REMOVE_ADS_BUTTON, 
				activity.mFontCurrentLevel,
				activity.getString(R.string.more_apps),
				activity.getVertexBufferObjectManager()
				) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					activity.playMenuSound();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
							activity.startActivity(intent);
							activity.playMenuSound();
						}
					});

				}
				return true;
			}   
		};
		// Fixed 60 px height, inset from the top-left corner by 5 px on screens up to 320 px tall
		// and by 15 px on taller ones.
		moreAppsButton.setHeight(60);
		if (scrHeight<=320) {
			moreAppsButton.setPosition(5, 5);
		} else {
			moreAppsButton.setPosition(15, 15);
		}

		attachChild(moreAppsButton);

		registerTouchArea(moreAppsButton);
		registerTouchArea(blankTapView);

		// Called last, after every child has been attached and registered.
		buildAnimations();

	}
	/**
	 * Delegates to the activity so the touch handlers above can play the sound through a short
	 * call.
	 */
	protected void playMenuSound() {
		activity.playMenuSound();
	}

	/**
	 * Clears the replay flag, then on the update thread shows a message and rebuilds the play
	 * button's label from the stored current level. The x offset depends on the digit count: level 7 gives
	 * width/2 + 10% of the width, level 42 gives width/2 + 5% of the width, and level 100 or above
	 * gives width/2 + 10% of the height.
	 */
	protected void playCurrentLevel() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("replay", "NO");
		editor.commit();
		// The message and label swap run on the update thread because the label is in the scene.
		activity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
				if (playButton != null) {
					playButton.detachChild(levelLabelInButton);
				}

				int currentL = PreferenceManager
						.getDefaultSharedPreferences(activity.getBaseContext())
						.getInt("currentLevel", 0);

				levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+currentL, activity.getVertexBufferObjectManager());
				if (currentL<10) {

					levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.1f,
							playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
				} else if (currentL<100) {
					levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f,
							playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);

				} else {
					levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getHeight()*0.1f,
							playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);

				}
				playButton.attachChild(levelLabelInButton);
			}
		});
	}


	/**
	 * Hands the unlock-all purchase to the activity.
	 */
	protected void unlockAllLevels() {
		activity.purchaseUnlockAllLevels();
	}

	/**
	 * Hands the skip-level purchase to the activity.
	 */
	protected void skipLevel() {
		activity.purchaseSkipLevel();
	}

	/**
	 * Opens a dialog that asks for a level number. A valid entry below the current level is stored
	 * as the replay target and shown on the play button; other entries only produce a message.
	 */
	protected void replayALevel() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

				final EditText input = new EditText(activity);
				// The phone keypad still allows symbols such as + and #, so the digits-only check
				// below is still needed.
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				input.setFocusableInTouchMode(true);
				input.requestFocus();
				alertDialog.setView(input);


				alertDialog.setPositiveButton("REPLAY LEVEL", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,int which) {
						// An empty field only shows the "ENTER A LEVEL!" message.
						if(input.getText().length() > 0 ){

							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(activity.getBaseContext());
							SharedPreferences.Editor editor = preferences.edit();

							final int currentLevel = preferences.getInt("currentLevel", 0);
							// Only all-digit text is parsed. For example, with currentLevel 5, "3"
							// sets replay to YES and replayLevel to 3, while "5" shows the
							// not-yet-passed message.
							if(input.getText().toString().matches("[0-9]+")) {
								final int replayLevel = input.getText().toString().matches("0*[0-9]{1,9}") ? Integer.parseInt(input.getText().toString()) : Integer.MAX_VALUE;

								// Only levels below the current one can be replayed
								if (replayLevel<currentLevel) {

									// "replay" and "replayLevel" are committed together, so both
									// values are stored at the same time.
									editor.putString("replay", "YES");
									editor.putInt("replayLevel", replayLevel);
									editor.commit();

									activity.runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL "+replayLevel, 1.5f);
											playButton.detachChild(levelLabelInButton);
											levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+replayLevel,
													activity.getVertexBufferObjectManager());
											if (replayLevel<10) {

												levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.1f,
														playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
											} else if (replayLevel<100) {
												levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f,
														playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);

											} else {
												levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getHeight()*0.1f,
														playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);

											}
											playButton.attachChild(levelLabelInButton);
										}
									});
								} else {
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
										}
									});

								}
							} else {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
									}
								});

							}

						} else {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
								}
							});

						}

					}
				});
				// Cancel adds no action beyond the dialog's own dismissal.
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// negative button is clicked

					}
				});
				alertDialog.create().show();


			}});
	}


	/**
	 * Unloads the atlas and clears every tracked region and item before switching to the game
	 * scene. Items held only in local variables, such as rate and share, are reached only by the
	 * scene-wide detachChildren in removeAllEntities.
	 */
	protected void goToGame() {
		if(menuBtnTex != null) {
			// The atlas is unloaded before its reference is cleared.
			menuBtnTex.unload();
			if(menuBtnTex != null) {
				menuBtnTex = null;
			}
		}
		if(menuBtnMainLogoReg != null) {
			menuBtnMainLogoReg = null;
		}
		if(menuBtnPlayReg != null) {
			menuBtnPlayReg = null;
		}
		if(menuBtnScoresReg != null) {
			menuBtnScoresReg = null;
		}
		if(menuBtnShareReg != null) {
			menuBtnShareReg = null;
		}
		if(menuBtnRateReg != null) {
			menuBtnRateReg = null;
		}
		if(menuBtnSoundReg != null) {
			menuBtnSoundReg = null;
		}
		if(menuBtnSoundOffReg != null) {
			menuBtnSoundOffReg = null;
		}
		if(soundButton != null) {
			// Each item has its own try block, so one failure does not stop the others from being
			// cleaned up.
			try {
				unregisterTouchArea(soundButton);
				soundButton.detachSelf();
				soundButton.dispose();
			} catch (Exception e) {
			}
		}
		if(soundButtonOff != null) {
			try {
				unregisterTouchArea(soundButtonOff);
				soundButtonOff.detachSelf();
				soundButtonOff.dispose();
			} catch (Exception e) {
			}
		}
		if(playButton != null) {
			try {
				unregisterTouchArea(playButton);
				playButton.detachSelf();
				playButton.dispose();
			} catch (Exception e) {
			}
		}
		if(scoresButton != null) {
			try {
				unregisterTouchArea(scoresButton);
				scoresButton.detachSelf();
				scoresButton.dispose();
			} catch (Exception e) {
			}
		}
		if(levelLabelInButton != null) {
			try {
				unregisterTouchArea(levelLabelInButton);
				levelLabelInButton.detachSelf();
				levelLabelInButton.dispose();
			} catch (Exception e) {
			}
		}
		removeAllEntities();

	}
	/**
	 * Posts the final step to the update thread, where the current scene is detached and disposed
	 * before the game scene is set. All three steps share one try block, so an exception skips the
	 * switch.
	 */
	private void removeAllEntities() {

		activity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				try {
					BaseActivity.sm.getCurrScene().detachChildren();
					BaseActivity.sm.getCurrScene().dispose();
					BaseActivity.sm.setGameScene();
				} catch (Exception e) {
				}

			}

		});
	}

}
