/*
 * Builds the results menu shown after a run. It counts visits toward a full-screen ad, loads
 * button images sized for the screen density into one texture atlas, and lays out a logo, a
 * summary panel, the stored level, a medal chosen by that level, and buttons for play,
 * leaderboards, rating, sharing, sound and ad removal. Each size is derived from the screen width
 * or from a sprite built earlier, so the constructor's order of creation matters. Settings live in
 * the default shared preferences under keys such as currentLevel, showAd, shouldShowAds, sound and
 * replay. Tapping play or double-tapping the screen unloads the atlas, drops touch areas and swaps
 * the scene on the update thread.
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
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class SuccessScene extends MenuScene  {
	
	/**
	 * Menu item ids. SOUND_BUTTON and REMOVE_ADS_BUTTON are the ids passed to the sound and
	 * remove-ads items built in the constructor.
	 */
	final int START_BUTTON = 0;
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int MAIN_LOGO = 5;
	final int SOUND_BUTTON = 6;
	
	/**
	 * Request code sent with the leaderboards intent from the scores button.
	 */
	private static final int RC_UNUSED = 5001;
    
	/**
	 * A single 2048x2048 atlas holds every region below. It is built and loaded once in the
	 * constructor and unloaded before the scene is left, after which the region fields are set to
	 * null as well.
	 */
	private BuildableBitmapTextureAtlas menuBtnTex;

	private ITextureRegion menuBtnMainLogoReg;
	
	private ITextureRegion menuBtnPlayReg;
	private ITextureRegion menuBtnScoresReg;
	private ITextureRegion menuBtnShareReg;
	private ITextureRegion menuBtnRateReg;
	private ITextureRegion menuBtnSoundReg;
	private ITextureRegion menuBtnSoundOffReg;
	private ITextureRegion menuBtnScoreboardReg;
	/**
	 * Set to medal_blank, medal_bronze, medal_silver or medal_gold according to the stored
	 * currentLevel.
	 */
	private ITextureRegion menuBtnBadgeReg;
	
	Sprite mainLogo;
	Sprite summary;
	
	private Sprite playButton;
	Text levelLabel;
	private Sprite scoresButton;
	/**
	 * Child of playButton, not of the scene. replayALevel and playCurrentLevel detach it and
	 * attach a new label, so this field holds whichever label is currently attached.
	 */
	private IMenuItem levelLabelInButton;
	/**
	 * The two speaker items share the top-right corner. Every code path that changes them makes
	 * one visible and hides the other, matching the stored sound value.
	 */
	private IMenuItem soundButtonOff;
	private IMenuItem soundButton;
	
	/**
	 * Milliseconds of the current and previous down events on the full-screen tap area, compared
	 * to detect a double tap.
	 */
	long now;
	long last;
	
	BaseActivity activity;

	/**
	 * Comes from the activity's camera height, not the physical display, and drives the below-480
	 * small-screen layout branches.
	 */
	float displayHeight;
	
	/**
	 * Does all setup on the calling thread and posts only the analytics hit and the interstitial
	 * to the Android UI thread.
	 */
	public SuccessScene() {
		
		// MenuScene needs the camera at construction, so the shared activity instance and its
		// camera must already exist.
		super(BaseActivity.getSharedInstance().mCamera);

		activity = BaseActivity.getSharedInstance();
		
		setBackground(new Background(.97541f, .967213f, .913934f));
		
		// The analytics hit is posted to the UI thread, and any exception from sending it is
		// swallowed so that the scene still builds.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
				if (analytics != null) {
					Tracker tracker = analytics.newTracker("UA-00000000-0"); 
					tracker.setScreenName("ciSuccessDroid"); 
					if (tracker != null) {
						try {
							tracker.send(new HitBuilders.AppViewBuilder().build());
						} catch (Exception e) {
						}						
					}
				}
			}
		});
		// Handles the ad visit counter, but only while shouldShowAds is YES.
		SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		String shouldShowAds = adPrefs.getString("shouldShowAds", null);
		// An absent value counts as YES, so ads stay on until something stores a different string.
		if (shouldShowAds == null) shouldShowAds = "YES";
		if (shouldShowAds.equals("YES")) {
			int currentLevel = adPrefs.getInt("currentLevel", 0);
			// Forces currentLevel to at least 1, so the level label and medal read 1 on a fresh
			// install. commit writes synchronously, so the later read sees it.
			if (currentLevel <= 0) {
				adPrefsEditor.putInt("currentLevel", 1);
				adPrefsEditor.commit();
			}
			// Example: showAd 19 is stored as 20 on this visit. On the next visit 20 >= 20
			// triggers the interstitial attempt instead of an increment.
			int currentAd = adPrefs.getInt("showAd", 0);
			if (currentAd >= 20) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The counter goes back to 0 only when an ad was loaded. Otherwise it
						// stays at 20 and the next visit tries again. Exceptions from show are
						// swallowed.
						if (activity.interstitial.isLoaded()) {
							adPrefsEditor.putInt("showAd", 0);
							adPrefsEditor.commit();
							try {
							activity.interstitial.show();
							}
							catch (Exception e) {							}
						}					
					}
				});
			}
			else {
				adPrefsEditor.putInt("showAd", (currentAd + 1));
				adPrefsEditor.commit();
			}
		}

		if ((activity.getResources().getConfiguration().screenLayout &  Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{ // On a small device
		}

		if ((activity.getResources().getConfiguration().screenLayout &  Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{ // On a normal device
		}

		if ((activity.getResources().getConfiguration().screenLayout &  Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{ // On a large device
		}

		if ((activity.getResources().getConfiguration().screenLayout &  Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{ // On a Xlarge device
		}		

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Asset suffix chosen by exact density. Example: 120 dpi gives _small, 240 gives _large,
		// 480 gives _extraextralarge. A value between the listed ones, such as 213 or 280, keeps
		// the _normal default.
		String imageExt = "_normal.png";

		int density = metrics.densityDpi;
		if (density == DisplayMetrics.DENSITY_LOW)
		{
		  imageExt = "_small.png";
		}
		else if (density == DisplayMetrics.DENSITY_MEDIUM)
		{
			 imageExt = "_normal.png";
		}
		else if (density == DisplayMetrics.DENSITY_HIGH)
		{
			 imageExt = "_large.png";
		} 
		else if (density == DisplayMetrics.DENSITY_XHIGH)
		{
			 imageExt = "_extralarge.png";
		}
		else if (density > DisplayMetrics.DENSITY_XHIGH)
		{
			 imageExt = "_extraextralarge.png";
		}


		// Physical display size in pixels. It sets horizontal placement and the size of the
		// full-screen tap area, while most vertical placement uses displayHeight.
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		Point size = new Point();

		display.getSize(size);
		int width = size.x;
		int height = size.y;

		displayHeight = activity.CAMERA_HEIGHT;
		
		// Every createFromAsset call below reads from gfx/ followed by the base name and the
		// density suffix.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo_success" + imageExt);
		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + imageExt);
		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + imageExt);
		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button" + imageExt);
		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button" + imageExt);
		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker" + imageExt);
		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off" + imageExt);
		menuBtnScoreboardReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "summary_back" + imageExt);

		// Reads currentLevel again after the possible write of 1 above. This value feeds the medal
		// choice and the level label.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentLevel = preferences.getInt("currentLevel", 0);

		// Medal depends on the level reached
		if (currentLevel < 100)
		{
			// Example: level 99 gives blank, 120 gives bronze, 150 gives silver and 200 or more
			// gives gold. The four ranges cover every int, so menuBtnBadgeReg is always set.
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_blank" + imageExt);			
		}
		else if ((currentLevel >= 100) && (currentLevel < 150))
		{
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_bronze" + imageExt);			
		}
		else if ((currentLevel >= 150) && (currentLevel < 200))
		{
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_silver" + imageExt);			
		}
		else if (currentLevel >= 200)
		{
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_gold" + imageExt);			
		}
		
		// Packs all regions into the atlas and uploads it. If packing throws, the exception is
		// swallowed and load is skipped, because load sits after build inside the try.
		try {
			// Arguments give no border spacing, no spacing between sources and one pixel of
			// padding around each source.
			menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			menuBtnTex.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {

		}
		
		// Pulls the logo up on short cameras. Example: displayHeight 400 gives an offset of 20, so
		// the logo's y is 40 − 20 = 20.
		float smallSizeOffset = 0;
		
		if (displayHeight < 480)
		{ 
			smallSizeOffset = displayHeight * .05f;		
		}
		
		// The Logo
		mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		// The scale reduces to targetWidth divided by the region width. Example: width 1080 gives
		// a target of 810, and a 600-pixel region gives a scale of 1.35. The same pattern is used
		// for every later sprite.
		float targetWidth = width * .75f;
		float sizeOff = targetWidth - menuBtnMainLogoReg.getWidth();
		float scaleToAdd = (sizeOff + menuBtnMainLogoReg.getWidth()) / menuBtnMainLogoReg.getWidth();				
		mainLogo.setScale(scaleToAdd);
		// Horizontal centring uses the unscaled width. Later buttons set their scale centre to
		// (0,0) explicitly, so their positions are the top-left corners of the scaled sprites.
		mainLogo.setPosition((width / 2) - (mainLogo.getWidth() / 2), (displayHeight * .1f) - smallSizeOffset);
		attachChild(mainLogo);

		// The Scoreboard
		float targetWidthSummary = mainLogo.getWidthScaled() * .95f;
		// The summary panel is scaled to 95% of the logo's scaled width.
		float sizeOffSummary = targetWidthSummary - menuBtnScoreboardReg.getWidth();
		float scaleToAddSummary = (sizeOffSummary + menuBtnScoreboardReg.getWidth()) / menuBtnScoreboardReg.getWidth();
		summary = new Sprite(0, 0, menuBtnScoreboardReg, activity.getVertexBufferObjectManager());
		summary.setScale(scaleToAddSummary);
		// On cameras shorter than 480 the panel sits at a fixed 12.5% of the height. Otherwise it
		// sits below the logo with a gap of 10% of the logo's scaled height.
		if (displayHeight < 480)	
			{
				summary.setPosition((width / 2) - (summary.getWidth() / 2), displayHeight * .125f);			
			}
		else
		{			
			summary.setPosition((width / 2) - (summary.getWidth() / 2), (mainLogo.getY() + mainLogo.getHeightScaled() * 1.1f));			
		}
		attachChild(summary);
		
		// Play button
		playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()){
			// On a down event, plays the click and calls goToGame, which tears down this scene.
			// Returning true consumes every event, including moves and ups.
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
                    if (pSceneTouchEvent.isActionDown()) {      
                            playMenuSound();
                    	    goToGame();
                    }
                    return true;
            }
		};
		// Play and scores buttons are both 40% of the logo's scaled width and share
		// scaleToAddPlay.
		float targetWidthPlay = mainLogo.getWidthScaled() * .4f;
		float sizeOffPlay = targetWidthPlay - menuBtnPlayReg.getWidth();
		float scaleToAddPlay = (sizeOffPlay + menuBtnPlayReg.getWidth()) / menuBtnPlayReg.getWidth();
		playButton.setScale(scaleToAddPlay);
		// A (0,0) scale centre makes getX and getY the scaled top-left corner, which the mirrored
		// placement of scoresButton relies on.
		playButton.setScaleCenter(0, 0);	
		float[] realPosition;
		realPosition = summary.convertLocalToSceneCoordinates(summary.getX(), summary.getScaleY());		
		// Example: width 1080 with a scaled button 300 wide puts play at x = 540 + 15 = 555, just
		// right of centre. The scores button then lands at 540 − 300 − 15 = 225, which leaves a
		// 30-pixel gap between them.
		playButton.setPosition((width / 2) + (playButton.getWidthScaled() * .05f), realPosition[1] + summary.getHeightScaled() + (height * .025f));
		attachChild(playButton);
		
		// Scores button
		scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()){
			// If the games client is not connected, the first tap only starts a connection. A
			// later tap after it connects opens the all-leaderboards screen.
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
                    if (pSceneTouchEvent.isActionDown()) {      
                            playMenuSound();
                    		if (!activity.mGoogleApiClient.isConnected()) {
                    			activity.mGoogleApiClient.connect();
                            }
	                    	else {
	                    		activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient),RC_UNUSED);
	                    	}
                    }
                    return true;
            }
		};
		scoresButton.setScale(scaleToAddPlay);
		scoresButton.setPosition((width / 2) - (scoresButton.getWidthScaled()) - (playButton.getWidthScaled() * .05f), playButton.getY());
		scoresButton.setScaleCenter(0, 0);
        attachChild(scoresButton);

		// Rate button
		Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()){
			// Starts a view intent and then plays the click.
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
                    if (pSceneTouchEvent.isActionDown()) {

                    	Intent intent = new Intent(Intent.ACTION_VIEW); 
                    	intent.setData(Uri.parse("market://details?id=com.example.game"));
                        activity.startActivity(intent);
                            playMenuSound();
                    }
                    return true;
            }
		};
		// Rate and share are 80% of the play button's scaled width. They share scaleToAddRate and
		// form a second row 1.15 play-heights below the first.
		float targetWidthRate = playButton.getWidthScaled() * .8f;
		float sizeOffRate = targetWidthRate - menuBtnRateReg.getWidth();
		float scaleToAddRate = (sizeOffRate + menuBtnRateReg.getWidth()) / menuBtnRateReg.getWidth();
		rateButton.setScale(scaleToAddRate);
		rateButton.setScaleCenter(0, 0);		
		rateButton.setPosition((width / 2) + (rateButton.getWidthScaled() * .05f), playButton.getY() + (playButton.getHeightScaled() * 1.15f));
		attachChild(rateButton);
		
		// Share button
		Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()){
			// Sends a plain-text share intent through a chooser. The body and chooser title both
			// come from shareBody.
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
                    if (pSceneTouchEvent.isActionDown()) {       
	                    	String shareBody = "";
	                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	                        sharingIntent.setType("text/plain");
	                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Get aa!");

	                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	                        activity.startActivity(Intent.createChooser(sharingIntent, shareBody));

	                        playMenuSound();

                    }
                    return true;
            }
		};
		shareButton.setScale(scaleToAddRate);
		shareButton.setScaleCenter(0, 0);		
		// Mirrors the rate button to the left of centre, with the same 5% gap rule as the scores
		// button.
		shareButton.setPosition((width / 2) - (shareButton.getWidthScaled()) - (rateButton.getWidthScaled() * .05f), rateButton.getY());
        attachChild(shareButton);

		// Register the touch areas on all buttons in the game
		registerTouchArea(playButton);
        // Only registered entities get onAreaTouched. Binding on action down keeps later move and
        // up events going to the entity that received the down.
        registerTouchArea(scoresButton);
		registerTouchArea(rateButton);
        registerTouchArea(shareButton);
        
        // Bind touch areas on action down
        setTouchAreaBindingOnActionDownEnabled(true);
        
        // Level label in button
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "PLAY", activity.getVertexBufferObjectManager());			
        // The label is a child of playButton, so this position is in the button's local, unscaled
        // coordinates, offset right of and below its middle.
        levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getWidth() * .05f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));
		playButton.attachChild(levelLabelInButton);
		      
        // sound off/on button
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(),
				menuBtnSoundOffReg, activity.getVertexBufferObjectManager()), 1, 1)  {

			// Flips the stored sound value and swaps which speaker is visible. Turning sound on
			// plays the click afterwards so that it is audible. This handler and the one on
			// soundButton have the same body.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY)
            {
				if (pSceneTouchEvent.isActionDown())
				{
					SharedPreferences preferences;
					SharedPreferences.Editor editor;
				    preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
				    editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);

					if (currentSoundStatus.equals("ON")) {
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					}
					else {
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
		
		// Speakers are 30% of the play button's scaled width. Both use scaleToAddSound and sit
		// flush with the top-right corner.
		float targetWidthSound = playButton.getWidthScaled() * .3f;
		float sizeOffSound = targetWidthSound - menuBtnSoundOffReg.getWidth();
		float scaleToAddSound = (sizeOffSound + menuBtnSoundOffReg.getWidth()) / menuBtnSoundOffReg.getWidth();
		soundButtonOff.setScale(scaleToAddSound);
		soundButtonOff.setScaleCenter(0, 0);	
        soundButtonOff.setPosition(width - (soundButtonOff.getWidthScaled() * 1), 0);
		attachChild(soundButtonOff);
		registerTouchArea(soundButtonOff);

		// Sound or sound off
		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(),
				menuBtnSoundReg, activity.getVertexBufferObjectManager()), 1, 1)  {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY)
            {
				if (pSceneTouchEvent.isActionDown())
				{
					SharedPreferences preferences;
					SharedPreferences.Editor editor;
				    preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
				    editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);
					if (currentSoundStatus.equals("ON")) {
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					}
					else {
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
		soundButton.setScale(scaleToAddSound);
		soundButton.setScaleCenter(0, 0);	
        soundButton.setPosition(width - (soundButton.getWidthScaled() * 1), 0);
		// Starts hidden. The stored sound value decides the final visibility just below.
		soundButton.setVisible(false);
		attachChild(soundButton);
		registerTouchArea(soundButton);

		// Sound or sound off
		SharedPreferences.Editor editor;
		// A missing sound value is written as OFF, so sound starts off on a fresh install.
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
		editor = preferences.edit();
		String currentSoundStatus = preferences.getString("sound", null);
		if (currentSoundStatus == null) {
			editor.putString("sound", "OFF");
			editor.commit();
		}
		// Get again
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
		currentSoundStatus = preferences.getString("sound", null);
		if (currentSoundStatus.equals("ON")) {
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		}
		else {
			soundButton.setVisible(false);
			soundButtonOff.setVisible(true);
		}

		// The remove-ads item is added only while ads are enabled. Its tap starts the purchase
		// flow in the activity.
		if (shouldShowAds.equals("YES")) {
			// Remove ads button
			IMenuItem removeAdsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontRemoveAds, activity.getString(R.string.remove_ads_button), activity.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	                    final float pTouchAreaLocalX,
	                    final float pTouchAreaLocalY)
	            {
					if (pSceneTouchEvent.isActionDown())
					{    
	                    playMenuSound();
	                    activity.purchaseRemoveAds();
					}
					return true;
	            }
			};
			// Sits 1.25 rate-heights below the rate row when the display height is at most 320,
			// and 1.5 otherwise.
			removeAdsButton.setHeight(100);
			if (height <= 320) {
				removeAdsButton.setPosition((width / 2) - ((removeAdsButton.getWidth() / 2)), rateButton.getY() + (rateButton.getHeightScaled() * 1.25f));
			}
			else 
			{
				removeAdsButton.setPosition((width / 2) - ((removeAdsButton.getWidth() / 2)), rateButton.getY() + (rateButton.getHeightScaled() * 1.5f));			
			}
			attachChild(removeAdsButton);
			registerTouchArea(removeAdsButton);			
		}

		// Full-screen area: a double tap returns to the intro scene
		IMenuItem blankTapView = new TextMenuItem(1, activity.mFontRemoveAds, " ", activity.getVertexBufferObjectManager()) {
			// A second down within 200 ms of the previous one tears the scene down like goToGame,
			// but switches to the intro scene instead.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY)
            {				
				if (pSceneTouchEvent.isActionDown())
				{
					now = System.currentTimeMillis();
					// Example: downs at t = 1000 and t = 1150 differ by 150, which counts as a
					// double tap. Downs at 1000 and 1300 do not.
					if(now - last < 200) 
					{
						// Teardown runs on the engine's update thread, so the scene is not changed
						// while it is being drawn or updated. Every step swallows its exceptions.
						activity.runOnUpdateThread(new Runnable() {
							public void run() {
								if (menuBtnTex != null) {
									menuBtnTex.unload();
									if (menuBtnTex != null)
										menuBtnTex = null;
								}
								if (menuBtnMainLogoReg != null)
									menuBtnMainLogoReg = null;
								if (menuBtnPlayReg != null)
									menuBtnPlayReg = null;
								if (menuBtnScoresReg != null)
									menuBtnScoresReg = null;
								if (menuBtnShareReg != null)
									menuBtnShareReg = null;
								if (menuBtnRateReg != null)
									menuBtnRateReg = null;
								if (menuBtnSoundReg != null)
									menuBtnSoundReg = null;
								if (menuBtnSoundOffReg != null)
									menuBtnSoundOffReg = null;
								if (menuBtnScoreboardReg != null)
									menuBtnScoreboardReg = null;
								if (menuBtnBadgeReg != null)
									menuBtnBadgeReg = null;

								if (soundButton != null) {
									try {
										unregisterTouchArea(soundButton);
										soundButton.detachSelf();
										soundButton.dispose();
									} catch (Exception e) {}
								}
								if (soundButtonOff != null) {
									try {
										unregisterTouchArea(soundButtonOff);
										soundButtonOff.detachSelf();
										soundButtonOff.dispose();
									} catch (Exception e) {}
								}
								if (playButton != null) {
									try {
										unregisterTouchArea(playButton);
										playButton.detachSelf();
										playButton.dispose();
									} catch (Exception e) {}
								}
								if (scoresButton != null) {
									try {
										unregisterTouchArea(scoresButton);
										scoresButton.detachSelf();
										scoresButton.dispose();
									} catch (Exception e) {}
								}
								if (levelLabelInButton != null) {
									try {
										unregisterTouchArea(levelLabelInButton);
										levelLabelInButton.detachSelf();
										levelLabelInButton.dispose();
									} catch (Exception e) {}
								}

								try {
									BaseActivity.sm.getCurrScene().detachChildren();
									BaseActivity.sm.getCurrScene().dispose();
									BaseActivity.sm.setIntroScene();
								} catch (Exception e) {
								}
							}
						});
						
					}
					// last equals the time of this down, ready for comparison with the next one.
					last = now;
				}
				
				return true;
            }
		};
		
		// Sized to the whole display, so a tap anywhere can count toward the double tap.
		blankTapView.setWidth(size.x);
		blankTapView.setHeight(size.y);
        attachChild(blankTapView);
		
		// Level label
 		Text levelLabel = new Text(0, 0, activity.mFontLarge, "" + currentLevel, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
        // Centres the number horizontally over the play column and vertically in the summary
        // panel, using the panel's converted y.
        float[] summaryPosition = summary.convertLocalToSceneCoordinates(summary.getX(), summary.getScaleY());
        levelLabel.setPosition(playButton.getX() + (playButton.getWidthScaled() / 2) - (levelLabel.getLineAlignmentWidth() / 2),
      				 				 summaryPosition[1] + (summary.getHeightScaled() / 2) - (levelLabel.getHeightScaled() / 2));

        attachChild(levelLabel);
              
		// Badge
		Sprite medalImage = new Sprite(0, 0, menuBtnBadgeReg, activity.getVertexBufferObjectManager());
		// The medal is 15% of the logo's scaled width, centred over the scores column and raised
		// by half its scale-centre y relative to the level number.
		float targetWidthMedal = mainLogo.getWidthScaled() * .15f;
		float sizeOffMedal = targetWidthMedal - menuBtnBadgeReg.getWidth();
		float scaleToAddMedal = (sizeOffMedal + menuBtnBadgeReg.getWidth()) / menuBtnBadgeReg.getWidth();
		medalImage.setScale(scaleToAddMedal);
		medalImage.setPosition(scoresButton.getX() + (scoresButton.getWidthScaled() / 2) - medalImage.getScaleCenterX(), 
								levelLabel.getY() - (medalImage.getScaleCenterY() / 2));
		attachChild(medalImage);
		
		// Scene y of the summary panel's top edge. It anchors the BEST and MEDAL captions.
		float summaryY = summary.convertLocalToSceneCoordinates(0, 0)[1];
		
		// "BEST" label
		Text bestLabel = new Text(0, 0, activity.mFontMedalAndLevelLabel, "BEST", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		// BEST is centred over the play column and MEDAL over the scores column, both 10% of the
		// panel's scaled height below its top.
		bestLabel.setPosition(playButton.getX() + (playButton.getWidthScaled() / 2) - (bestLabel.getWidthScaled() / 2), 
		summary.getHeightScaled() * .1f + summaryY);
		attachChild(bestLabel);

		// "MEDAL" label
		Text medalLabel = new Text(0, 0, activity.mFontMedalAndLevelLabel, "MEDAL", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		medalLabel.setPosition(scoresButton.getX() + (scoresButton.getWidthScaled() / 2) - (medalLabel.getWidthScaled() / 2), 
		summary.getHeightScaled() * .1f + summaryY);
		attachChild(medalLabel);
		
		// More apps button
		IMenuItem moreAppsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.more_apps), activity.getVertexBufferObjectManager()) {
				// Opens a store search for the publisher's apps on the UI thread and plays the
				// click before and after starting the activity.
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	                    final float pTouchAreaLocalX,
	                    final float pTouchAreaLocalY)
	            {
					if (pSceneTouchEvent.isActionDown())
					{          
						activity.playMenuSound();

						activity.runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(Intent.ACTION_VIEW); 
								intent.setData(Uri.parse("market://search?q=pub:Example Publisher")); 
								activity.startActivity(intent);																		
								activity.playMenuSound();
							}
						});
						
					}
					return true;
	            }
			};
			// Placed in the top-left corner, with a 5-pixel inset on displays at most 320 high and
			// 15 pixels otherwise.
			moreAppsButton.setHeight(60);
			if (height <= 320) {
				moreAppsButton.setPosition(5, 5);
			}
			else 
			{
				moreAppsButton.setPosition(15, 15);			
			}
			attachChild(moreAppsButton);
			registerTouchArea(moreAppsButton);
			registerTouchArea(blankTapView);
        
		buildAnimations();

	}

	/**
	 * Delegates to the activity, which owns the sound and its on/off handling.
	 */
	protected void playMenuSound() {
		activity.playMenuSound();		
	}

	/**
	 * Shows a dialog asking for a level number. On a valid entry it stores replay=YES and
	 * replayLevel and relabels the play button. Each outcome is reported through a short on-screen
	 * message.
	 */
	protected void replayALevel() {
			activity.runOnUiThread(new Runnable() {
				public void run() {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
					 final EditText input = new EditText(activity);
					 // Phone input type brings up a numeric keypad, but the regex check below
					 // still rejects non-digits such as '+' or '*'.
					 input.setInputType(InputType.TYPE_CLASS_PHONE);
					 input.setFocusableInTouchMode(true);
					 input.requestFocus();
					 alertDialog.setView(input);
					 alertDialog.setPositiveButton("REPLAY LEVEL", new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int which) {
						    	 if (input.getText().length() > 0) {
						    		 
										SharedPreferences preferences;
										SharedPreferences.Editor editor;
									    preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
									    editor = preferences.edit();
										int currentLevel = preferences.getInt("currentLevel", 0);
										
										// Example: with currentLevel 12, '5' is accepted, '12'
										// gives "THAT LEVEL HASN'T BEEN PASSED YET!", 'abc' gives
										// "NOT A LEVEL!" and an empty field gives "ENTER A
										// LEVEL!".
										if (input.getText().toString().matches("[0-9]+")) { 
											final int replayLevel = input.getText().toString().matches("0*[0-9]{1,9}") ? Integer.parseInt(input.getText().toString()) : Integer.MAX_VALUE;
											if (replayLevel < currentLevel) {
												editor.putString("replay", "YES");
												editor.putInt("replayLevel", replayLevel);
												editor.commit();
												
										    	activity.runOnUpdateThread(new Runnable() {
										    		public void run() {
										    		SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);
										    		// Replaces the label on the play button. Its x
										    		// offset is chosen from the digit count of
										    		// replayLevel: under 10, under 100, or otherwise.
										    		playButton.detachChild(levelLabelInButton);
													
													levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());			
													
											        if (replayLevel < 10)
											        { 
											        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getWidth() * .1f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));
											        }
											        else if (replayLevel < 100)
											        { 
											        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getWidth() * .05f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));
											        }
											        else {
											        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getHeight() * .1f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));			        					        	
											        }
											        
													playButton.attachChild(levelLabelInButton);

										    		}						
										    	});				
												
											}
											else {
										    	activity.runOnUiThread(new Runnable() {
										    		public void run() {
										    			SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
										    		}
										    	});				
												
											}
										}
										else {
									    	activity.runOnUiThread(new Runnable() {
									    		public void run() {
									    			SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
									    		}
									    	});				
										}
						    	 } else 
						    	 {
							    	activity.runOnUiThread(new Runnable() {
							    		public void run() {
							    			SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
							    		}
							    	});				
						    	 } 	
						     }
						});

					 alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int which) { }
						});

					 AlertDialog alert = alertDialog.create();
					 alert.show();
				}
			});
	}

	/**
	 * Stores replay=NO, then relabels the play button with the stored currentLevel using the same
	 * digit-count offsets as replayALevel.
	 */
	protected void playCurrentLevel() {
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
	    preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());	
	    editor = preferences.edit();

	    editor.putString("replay", "NO");
	    
		editor.commit();
		
    	activity.runOnUpdateThread(new Runnable() {
    		public void run() {
    			SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
    		playButton.detachChild(levelLabelInButton);
			int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
			
			levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());			
			
	        if (currentL < 10)
	        { 
	        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getWidth() * .1f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));
	        }
	        else if (currentL < 100)
	        { 
	        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getWidth() * .05f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));
	        }
	        else {
	        	levelLabelInButton.setPosition((playButton.getWidth() / 2) + (playButton.getHeight() * .1f), (playButton.getHeight() / 2) + (playButton.getHeightScaled() * .2f));			        					        	
	        }
	        
			playButton.attachChild(levelLabelInButton);
			}
    	});
	}

	/**
	 * Delegates the unlock-all purchase to the activity.
	 */
	protected void unlockAllLevels() {
				activity.purchaseUnlockAllLevels();
	}
	/**
	 * Releases this scene's GPU texture and touch areas, then switches to the game scene. Touch
	 * areas are removed before detach and dispose, so no event reaches a disposed entity. Failures
	 * in each block are swallowed, so one failure does not stop the rest.
	 */
	protected void goToGame() {
		
		if (menuBtnTex != null) {
			// Unloads the atlas from the GPU. All regions point into it, so their fields are set
			// to null as well.
			menuBtnTex.unload();
			if (menuBtnTex != null) menuBtnTex = null;
		}
		if (menuBtnMainLogoReg != null) menuBtnMainLogoReg = null;		
		if (menuBtnPlayReg != null) menuBtnPlayReg = null;		
		if (menuBtnScoresReg != null) menuBtnScoresReg = null;		
		if (menuBtnShareReg != null) menuBtnShareReg = null;		
		if (menuBtnRateReg != null) menuBtnRateReg = null;		
		if (menuBtnSoundReg != null) menuBtnSoundReg = null;		
		if (menuBtnSoundOffReg != null) menuBtnSoundOffReg = null;		
		if (menuBtnScoreboardReg != null) menuBtnScoreboardReg = null;		
		if (menuBtnBadgeReg != null) menuBtnBadgeReg = null;		

		if (soundButton != null) {
			try {
				unregisterTouchArea(soundButton);
				soundButton.detachSelf();
				soundButton.dispose();
			} catch (Exception e) {}
		}
		if (soundButtonOff != null) {
			try {
				unregisterTouchArea(soundButtonOff);
				soundButtonOff.detachSelf();
				soundButtonOff.dispose();
			} catch (Exception e) {}
		}
		if (playButton != null) {
			try {
				unregisterTouchArea(playButton);
				playButton.detachSelf();
				playButton.dispose();
			} catch (Exception e) {}
		}
		if (scoresButton != null) {
			try {
				unregisterTouchArea(scoresButton);
				scoresButton.detachSelf();
				scoresButton.dispose();
			} catch (Exception e) {}
		}
		if (levelLabelInButton != null) {
			try {
				unregisterTouchArea(levelLabelInButton);
				levelLabelInButton.detachSelf();
				levelLabelInButton.dispose();
			} catch (Exception e) {}
		}

		// Must run last. It posts the actual scene swap to the update thread after the entities
		// above are released.
		removeAllEntities();				
		
	}	
	

	/**
	 * Detaches and disposes the current scene held by the shared scene manager, then shows the
	 * game scene. This runs on the update thread, and any exception is swallowed.
	 */
	private void removeAllEntities() {

		activity.runOnUpdateThread(new Runnable() {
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
