/*
 * Builds and runs the game's main menu as an AndEngine MenuScene, all from the constructor. The
 * constructor logs a screen view, advances a stored counter that shows an interstitial ad every so
 * often, loads button images for the screen's density into one texture atlas, and lays out logo,
 * play, scores, rate, share, sound and text buttons. Their sizes are chained: each one is a
 * fraction of the width of one laid out earlier. State is shared through the default
 * SharedPreferences keys "shouldShowAds", "currentLevel", "showAd", "sound", "replay" and
 * "replayLevel". Tapping play calls goToGame, which frees the menu's textures and sprites and then
 * switches the scene manager to the game scene on the update thread.
 */
package com.ci.generaladaptiveapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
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

public class IntroScene extends MenuScene{
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	BaseActivity activity;
	
	// Buttons
	private Sprite playButton,scoresButton;
	/**
	 * Typed as IMenuItem so the two sound items can swap visibility and the play label can be
	 * replaced by replayALevel and playCurrentLevel.
	 */
	private IMenuItem soundButton, soundButtonOff, levelLabelInButton;
		
	// Main menu buttons
	final int START_BUTTON = 0;
	/**
	 * Identifiers for menu items; SOUND_BUTTON and REMOVE_ADS_BUTTON are the ones passed to items
	 * here.
	 */
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int MAIN_LOGO = 5;
	final int SOUND_BUTTON = 6;
	
	// Texture atlases / regions
	private BuildableBitmapTextureAtlas menuBtnTex;
	/**
	 * All regions below are cut from menuBtnTex and are only valid while that atlas is loaded;
	 * goToGame nulls them after unloading it.
	 */
	private ITextureRegion menuBtnMainLogoReg;
	private ITextureRegion menuBtnPlayReg;
	private ITextureRegion menuBtnScoresReg;
	private ITextureRegion menuBtnShareReg;
	private ITextureRegion menuBtnRateReg;
	private ITextureRegion menuBtnSoundReg;
	private ITextureRegion menuBtnSoundOffReg;
	
	/**
	 * Request code passed with the leaderboard intent from the scores button.
	 */
	private static final int RC_UNUSED = 5001;

	// ===========================================================
	// Constructors
	// ===========================================================
	public IntroScene() {
		// Needs the BaseActivity shared instance with its camera, fonts, ad, API client and scene
		// manager set up before this scene is built.
		super(BaseActivity.getSharedInstance().mCamera);
		activity = BaseActivity.getSharedInstance();
		
		// Build the menu
		this.setBackground(new Background( 0.97541f, 0.967213f, 0.913934f));
		
		// Analytics
		activity.runOnUiThread(new Runnable() {
			// Runs on the UI thread and sends one screen view each time this scene is constructed;
			// any exception from send is dropped so analytics can't stop the menu from opening.
			@Override
			public void run() {
				// Report a screen view every time the menu is opened
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
				if (analytics!=null) {
					Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
					tracker.setScreenName("ciIntroDroid");
					if (tracker!=null){
						try {
							tracker.send(new HitBuilders.AppViewBuilder().build());
						} catch (Exception e) {
						}
					}

				}
			}});

		
		// Vars
		float width = activity.CAMERA_WIDTH;
		float height = activity.CAMERA_HEIGHT;
		
		// IF SHOW ADS -> SHOW THEM!!!
		/***********************************ADS************************************/
		// Share preferences 
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		
	
		
		// getString returns null when the key is absent, so "shouldShowAds" must be stored before
		// this scene is built; the same value is tested again later for the remove-ads button.
		String shouldShowAds = prefs.getString("shouldShowAds", null);
		if(shouldShowAds.equals("YES")){
			// Check current level
			int currentLevel = prefs.getInt("currentLevel", 0);
			// Only on this ads-enabled path is a missing or non-positive level raised to 1.
			if(currentLevel<=0){
				prefsEditor.putInt("currentLevel", 1);
				prefsEditor.commit();
			}
			
			// Check if ad is shown
			int currentAdInt = prefs.getInt("showAd", 0);
			// The counter grows by one per menu build until it reaches 20; for example a stored 19
			// becomes 20, and the next build takes this branch. It resets to 0 only when the
			// interstitial is loaded, so an unloaded ad leaves it at 20 and the next build tries
			// again.
			if(currentAdInt>=20){
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(activity.interstitial.isLoaded()){
							prefsEditor.putInt("showAd",0);
							prefsEditor.commit();
							try{
								activity.interstitial.show();
							}catch(Exception e){
								
							}
						}
					}});
			}
			else{
				prefsEditor.putInt("showAd",currentAdInt + 1);
				prefsEditor.commit();
			}
			
		}
		// Screen
		boolean isTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
				(activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL ||
				(activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		
		
		// DEFAULT
		float buttonWidthPercent = 0.4f;
		
		
		/**************************TEXTURE ATLASES******************************/
		
		// Get the density of the screen
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// densityDpi is the screen's density bucket value, which picks the file suffix below.
		int density = metrics.densityDpi;

		// Get assets from correct location depending on device DPI
		String imageExt;
		// Exact buckets map to their own suffix and anything above xhigh (320) gets the largest; a
		// density between buckets below that, such as 280, falls back to _normal.
		if (density == DisplayMetrics.DENSITY_LOW){
			imageExt = "_small.png";}
		else if(density == DisplayMetrics.DENSITY_MEDIUM) {
			imageExt = "_normal.png";}
		else if(density == DisplayMetrics.DENSITY_HIGH) {
			imageExt = "_large.png";}
		else if(density == DisplayMetrics.DENSITY_XHIGH){
			imageExt = "_extralarge.png";}
		else if(density > DisplayMetrics.DENSITY_XHIGH){
			imageExt = "_extraextralarge.png";}
		else{
			imageExt = "_normal.png";
		}
		
				
		// This is a static setting on the factory, so it also applies to every later
		// createFromAsset call in the app.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// MENU BUTTONS
		final int TEX_W_MENU_BTNS,TEX_H_MENU_BTNS;
		TEX_W_MENU_BTNS = 2048;
		TEX_H_MENU_BTNS = 2048;
		// All seven images share one 2048x2048 atlas; every region must be created before build,
		// which packs only the sources added so far.
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 
				TEX_W_MENU_BTNS, TEX_H_MENU_BTNS,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo" + imageExt);
		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + imageExt);
		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + imageExt);
		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button" + imageExt);
		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button" + imageExt);
		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker" + imageExt);
		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off" + imageExt);
		try 
		{ 
		    // Packs the regions with no border or spacing and one pixel of padding around each
		    // source, then uploads the atlas; build must come before load.
		    menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1)); 
		    menuBtnTex.load(); 
		} 
		catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) 
		{ 
		}
		
	

		/***************************MENU BUTTONS******************************/
				
	
		Sprite mainLogo = new Sprite(0.0f, 0.0f, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
	    // The logo's width becomes 75% of the camera width; for example a 480-wide camera and a
	    // 400-wide image give a desired 360 and a scale of 0.9.
	    float desiredSizeMainLogo = 0.75f*width;
	    float adjustScaleMainLogo = (desiredSizeMainLogo-menuBtnMainLogoReg.getWidth())+menuBtnMainLogoReg.getWidth();
	    float scaleMainLogo = adjustScaleMainLogo / menuBtnMainLogoReg.getWidth();
	    mainLogo.setScale(scaleMainLogo);
	    // Short screens place the logo higher
	    if(height<= 320){
	    	// Short screens (height 320 or less) center the logo at 25% of the height, others at
	    	// 30%; with height 800 the logo's center lands at y 240.
	    	mainLogo.setPosition((width/2f)-mainLogo.getWidth()/2f, (0.25f*height)-mainLogo.getHeight()/2f);
	    }
	    else{
	    	mainLogo.setPosition((width/2f)-mainLogo.getWidth()/2f, (0.3f*height)-mainLogo.getHeight()/2f);
	    }
	    this.attachChild(mainLogo);
		
		// PLAY BUTTON
		playButton = new Sprite(0.0f, 0.0f, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            // Only the down event opens the game; later events of the same touch are still
	            // consumed by returning true.
	            if (pSceneTouchEvent.isActionDown()) {
	            	activity.playMenuSound();
					goToGame();
	            }
	            return true;
	        }
		};
		
		// scale 
	    float desiredSizePlay = buttonWidthPercent*mainLogo.getWidthScaled();
	    // The play button becomes 40% of the scaled logo width, so 30% of the camera width; with a
	    // 480 camera that is 144 px.
	    float adjustScalePlay = (desiredSizePlay-menuBtnPlayReg.getWidth())+menuBtnPlayReg.getWidth();
	    float scalePlay = adjustScalePlay / menuBtnPlayReg.getWidth();
	    playButton.setScale(scalePlay);
	    // Scaling around the top-left corner keeps getX/getY at the visible top-left, which the
	    // layout math below relies on.
	    playButton.setScaleCenter(0,0);
		
	    // Position just next screen width center, just under the main logo
	    if(height<= 320){
	    	playButton.setPosition((width/2f)+playButton.getWidthScaled()*0.05f, (mainLogo.getY()+mainLogo.getHeightScaled()-30));
	    }
	    else{
	    	playButton.setPosition((width/2f)+playButton.getWidthScaled()*0.05f, (mainLogo.getY()+1.05f*mainLogo.getHeightScaled()));
	    }
		this.attachChild(playButton);
		
				
		// SCORES BUTTON
		
		scoresButton = new Sprite(0.0f, 0.0f, menuBtnScoresReg, activity.getVertexBufferObjectManager()) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            if (pSceneTouchEvent.isActionDown()) {
	            	activity.playMenuSound();
					// When the Games client is not connected this tap only starts connecting; the
					// leaderboards open on a later tap once it is connected.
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
		
		scoresButton.setScale(scalePlay);
		// Mirrors the play button across the screen center with the same gap; with width 480 and a
		// 144-wide play button, play sits at x 247.2 and scores at x 88.8.
		scoresButton.setPosition((width/2f)-scoresButton.getWidthScaled()-playButton.getWidthScaled()*0.05f, playButton.getY());
		scoresButton.setScaleCenter(0,0);
		this.attachChild(scoresButton);
		
		// RATE BUTTON
		Sprite rateButton = new Sprite(0.0f, 0.0f, menuBtnRateReg, activity.getVertexBufferObjectManager()) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            if (pSceneTouchEvent.isActionDown()) {
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(Uri.parse("market://details?id=com.example.game"));
					 activity.startActivity(intent);
					 activity.playMenuSound();
	             }
	            return true;
	        }
		};
		
		// scale 
	    float desiredSizeRate = 0.8f*playButton.getWidthScaled();
	    // Rate and share become 80% of the scaled play width, for example 115.2 px when play is
	    // 144.
	    float adjustScaleRate = (desiredSizeRate-menuBtnRateReg.getWidth())+menuBtnRateReg.getWidth();
	    float scaleRate = adjustScaleRate / menuBtnRateReg.getWidth();
	    rateButton.setScale(scaleRate);
	    rateButton.setScaleCenter(0,0);
	    
	    // The rate row starts 1.15 scaled play heights below the top of the play row.
	    rateButton.setPosition((width/2f)+rateButton.getWidthScaled()*0.05f, (playButton.getY()+1.15f*playButton.getHeightScaled()));
		this.attachChild(rateButton);
		
		// SHARE BUTTON
		Sprite shareButton = new Sprite(0.0f, 0.0f, menuBtnShareReg, activity.getVertexBufferObjectManager()) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            if (pSceneTouchEvent.isActionDown()) {
	            	
					String shareBody = "";
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);  
					sharingIntent.setType("text/plain");  
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get aa!");  
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent,shareBody)); 
					activity.playMenuSound();
	            }
	            return true;
	        }
		};
		
		// scale & position  
		shareButton.setScale(scaleRate);
		shareButton.setScaleCenter(0,0);
	    shareButton.setPosition((width/2f)-shareButton.getWidthScaled()-rateButton.getWidthScaled()*0.05f, rateButton.getY());
		this.attachChild(shareButton);
		
		
		// Register sprite buttons
		this.registerTouchArea(playButton);
		this.registerTouchArea(scoresButton);
		this.registerTouchArea(rateButton);
		this.registerTouchArea(shareButton);
		// Once a touch goes down on an area, its move and up events are sent to that same area
		// even if the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);

		
		// Level label in button
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "PLAY", activity.getVertexBufferObjectManager());
		// As a child of playButton, this label is positioned in the play sprite's local
		// coordinates, not scene coordinates.
		levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
		
		playButton.attachChild(levelLabelInButton);
		
		/***********************SOUND BUTTON**********************************/
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(),
    			menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg, activity.getVertexBufferObjectManager()), 1, 1){
    		@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if (pSceneTouchEvent.isActionDown()) {
	            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				final SharedPreferences.Editor prefsEditor = prefs.edit();
				String currentSoundStatus = prefs.getString("sound", null);
				// The "sound" key is filled with OFF later in this constructor, so a value is
				// present by the time a tap can reach this code.
				if(currentSoundStatus.equals("ON")){
					prefsEditor.putString("sound","OFF");
					prefsEditor.commit();
					soundButton.setVisible(false);
					soundButtonOff.setVisible(true);
				}
				else{
					prefsEditor.putString("sound","ON");
					prefsEditor.commit();
					soundButton.setVisible(true);
					soundButtonOff.setVisible(false);
					activity.playMenuSound();
				}
            }
            return true;
        }
    	};
		
		 // scale and position
	    float desiredSizeSoundOff = buttonWidthPercent*0.75f*playButton.getWidthScaled();
	    float adjustScaleSoundOff = (desiredSizeSoundOff-menuBtnSoundOffReg.getWidth())+menuBtnSoundOffReg.getWidth();
	    float scaleSoundOff = adjustScaleSoundOff / menuBtnSoundOffReg.getWidth();
	    soundButtonOff.setScale(scaleSoundOff);
	    soundButtonOff.setScaleCenter(0,0);
	    // Right edge
	    soundButtonOff.setPosition(width-soundButtonOff.getWidthScaled()*1.0f, 0);
	    
		this.attachChild(soundButtonOff);
		this.registerTouchArea(soundButtonOff);
		
		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(),
    			menuBtnSoundReg.getHeight(), menuBtnSoundReg, activity.getVertexBufferObjectManager()), 1, 1){
    		@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if (pSceneTouchEvent.isActionDown()) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    			final SharedPreferences.Editor prefsEditor = prefs.edit();
    			String currentSoundStatus = prefs.getString("sound", null);
    			if(currentSoundStatus.equals("ON")){
    				prefsEditor.putString("sound","OFF");
    				prefsEditor.commit();
    				soundButton.setVisible(false);
    				soundButtonOff.setVisible(true);
    			}
    			else{
    				prefsEditor.putString("sound","ON");
    				prefsEditor.commit();
    				soundButton.setVisible(true);
    				soundButtonOff.setVisible(false);
    				activity.playMenuSound();
    			}
            }
            return true;
        }
    	};
		
		 // scale and position
		 soundButton.setScale(scaleSoundOff);
		 soundButton.setScaleCenter(0,0);
		 soundButton.setPosition(width-soundButton.getWidthScaled()*1.0f, 0);
		 soundButton.setVisible(false);
			    
		this.attachChild(soundButton);
		this.registerTouchArea(soundButton);
		
		// Check the state of the sound on the preferences and set the right image
		final SharedPreferences soundPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor soundPrefsEditor = soundPrefs.edit();
		// If null default sound is off
		if(soundPrefs.getString("sound", null) == null){
			soundPrefsEditor.putString("sound","OFF");
			soundPrefsEditor.commit();
		}
		
		// checking the state again on the new prefs
		final SharedPreferences prefsAfter = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		// Reads the value just committed, so the initial visibility always matches the stored
		// sound state.
		String currentSoundStatusAfter = prefsAfter.getString("sound", null);
		if(currentSoundStatusAfter.equals("ON")){
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		}
		else{
			soundButton.setVisible(false);
			soundButtonOff.setVisible(true);
		}
		
		
	    
		// Check if ads should show in menu
		if(shouldShowAds.equals("YES")){
			
			// Remove ads button
			IMenuItem removeAdsButton = new TextMenuItem(REMOVE_ADS_BUTTON,activity.mFontRemoveAds, activity.getString(R.string.remove_ads_button), activity.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown()){
						activity.playMenuSound();
						activity.purchaseRemoveAds();
	    				
	    			}
	    			return true;
				}
  
    		};
    		removeAdsButton.setHeight(100);
    		// Centered horizontally and placed 1.5 scaled rate heights below the top of the rate
    		// row.
    		removeAdsButton.setPosition(width/2f - removeAdsButton.getWidth()/2, (rateButton.getY()+1.5f*rateButton.getHeightScaled()));
    		this.attachChild(removeAdsButton);
    		this.registerTouchArea(removeAdsButton);
		}	
		
		// MORE APPS button
		IMenuItem moreAppsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.more_apps), activity.getVertexBufferObjectManager())
    	{
    		@Override
    		public boolean onAreaTouched(
    				TouchEvent pSceneTouchEvent,
    				float pTouchAreaLocalX, float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()){
    				activity.playMenuSound();
    				// The store intent is started from the UI thread because starting an activity
    				// is Android UI work.
    				activity.runOnUiThread(
    		        	new Runnable(){
    		                @Override
    		                public void run(){
    		                     Intent intent = new Intent(Intent.ACTION_VIEW);
    		                     intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
    		                     activity.startActivity(intent);
    		                     activity.playMenuSound();

    		                 }
    	        	}
    		        );

    			}
    			return true;
    		}
    	};
    	moreAppsButton.setHeight(60);
		// Short screens pull the text closer to the top-left corner.
		if(height<= 320){
			moreAppsButton.setPosition(5, 5);
	    }
	    else{
	    	moreAppsButton.setPosition(15, 15);
	    }
		this.attachChild(moreAppsButton);
    	this.registerTouchArea(moreAppsButton);
		
		this.buildAnimations();

	}
	

	// ===========================================================
	// Methods
	// ===========================================================	
	protected void replayALevel(){
		// The dialog and its EditText are Android views, so they are built on the UI thread.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		        // Set an EditText view to get user input 
		        final EditText input = new EditText(activity);
		        // The phone keyboard mostly offers digits but also allows characters such as + and
		        // #, so the input is still checked against a digits-only pattern below.
		        input.setInputType(InputType.TYPE_CLASS_PHONE);
		        input.setFocusableInTouchMode(true);
		        input.requestFocus();
		        
		        alertDialog.setView(input);
		        
		        // On pressing the replay button
		        alertDialog.setPositiveButton("REPLAY LEVEL", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int which) {
		            	// An empty entry only shows "ENTER A LEVEL!" and changes no preferences.
		            	if(input.getText().length() > 0){
		                    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		    					final SharedPreferences.Editor prefsEditor = prefs.edit();
		    					int currentLevel = prefs.getInt("currentLevel", 0);
		    					if(input.getText().toString().matches("[0-9]+")){
		    						int replayLevel = input.getText().toString().matches("0*[0-9]{1,9}") ? Integer.parseInt(input.getText().toString()) : Integer.MAX_VALUE;
			    					// Only levels below the stored current level can be replayed;
			    					// with currentLevel 7, an entry of 5 is accepted while 7 gets
			    					// the "not passed yet" message.
			    					if(replayLevel < currentLevel){
			    						// Both keys are committed together so the game scene can
			    						// read the replay flag and which level to load.
			    						prefsEditor.putString("replay","YES");
			    						prefsEditor.putInt("replayLevel", replayLevel);
			    						prefsEditor.commit();
			    						activity.runOnUpdateThread(new Runnable(){
			    							@Override
			    							public void run() {
			    								SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);

			    								// Detach old label and attach new
		    					        		playButton.detachChild(levelLabelInButton);
		    					        		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + String.valueOf(replayLevel), activity.getVertexBufferObjectManager());
		    					        		if(replayLevel < 10) levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.1f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
		    					        		else if(replayLevel < 100) levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
		    					        		else levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getHeight()*0.1f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
		    					        		playButton.attachChild(levelLabelInButton);
			    							
			    							}
				    						
				    					});
			    					}
			    					else{
			    						
			    						activity.runOnUiThread(new Runnable(){
			    							@Override
			    							public void run() {
			    								SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
			    							}
			    						});
			    					}
		    					}
		    					else{
		    						activity.runOnUiThread(new Runnable(){
		    							@Override
		    							public void run() {
		    								SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);

		    							}
		    						});
		    					}
		    					
		    					
		    				
		    			}
		    			else{
		    				activity.runOnUiThread(new Runnable(){
		    					@Override
		    					public void run() {
		    						SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);

		    					}
		    				});
		    			}

	    			}
        	   });


		        // on pressing cancel button
		        alertDialog.setNegativeButton("Cancel",
		    	new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        	}
		        });

		        // Showing Alert Message
		        alertDialog.create().show();
			}});
	}
	
	protected void playCurrentLevel(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		// Clears the replay flag, so the game falls back to the stored current level rather than a
		// previously stored replayLevel.
		prefsEditor.putString("replay","NO");
		prefsEditor.commit();
		activity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
				// Detach old label and attach new
        		playButton.detachChild(levelLabelInButton);
        		int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
        		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + String.valueOf(currentL), activity.getVertexBufferObjectManager());
        		// The label's x offset shrinks as the number gets longer: under 10 it is moved
        		// right by 10% of the button width, under 100 by 5%, so wider text stays inside
        		// the button.
        		if(currentL < 10) levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.1f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
        		else if(currentL < 100) levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getWidth()*0.05f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
        		else levelLabelInButton.setPosition(playButton.getWidth()/2+playButton.getHeight()*0.1f, playButton.getHeight()/2+playButton.getHeightScaled()*0.2f);
        		playButton.attachChild(levelLabelInButton);
			}
		});
		
	}
	
	protected void unlockAllLevels(){
		// Hands the purchase flow to the activity; this scene changes nothing itself.
		activity.purchaseUnlockAllLevels();
	}
	
	/**
	 * Releases the menu's GPU textures and sprites and then leaves for the game scene; it is
	 * called from the play button's touch handler.
	 */
	protected void goToGame() {
		
	    /*
	     * Dispose menu buttons
	     */
	    if (menuBtnTex != null) {
	    	// Unloading frees the atlas on the GPU; setting it to null makes a second call skip
	    	// this step.
	    	menuBtnTex.unload();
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
	    
	  
	    
	    // Each item is unregistered before it is detached and disposed so the scene stops sending
	    // touches to it; exceptions are caught per item so one failure does not stop the rest.
	    if (soundButton != null) {
            try {
                    this.unregisterTouchArea(soundButton);
                    soundButton.detachSelf();
                    soundButton.dispose();
            } catch (Exception e){ }
    }
	    
	    if (soundButtonOff != null) {
            try {
                    this.unregisterTouchArea(soundButtonOff);
                    soundButtonOff.detachSelf();
                    soundButtonOff.dispose();
            } catch (Exception e){ }
    }
	    
	    if (playButton != null) {
            try {
                    this.unregisterTouchArea(playButton);
                    playButton.detachSelf();
                    playButton.dispose();
            } catch (Exception e){ }
    }
	    
	    if (scoresButton != null) {
            try {
                    this.unregisterTouchArea(scoresButton);
                    scoresButton.detachSelf();
                    scoresButton.dispose();
            } catch (Exception e){ }
    }
	    
	    if (levelLabelInButton != null) {
            try {
                    this.unregisterTouchArea(levelLabelInButton);
                    levelLabelInButton.detachSelf();
                    levelLabelInButton.dispose();
            } catch (Exception e){ }
    }
	    
	 
	    
	    // Runs last, after the menu's own resources are released, so the scene swap happens only
	    // once they are gone.
	    removeAllEntities();
	}
	
	 private void removeAllEntities()
	 {
	         // Runs on the update thread so the scene graph is not changed in the middle of a
	         // frame; it empties and disposes whichever scene the manager holds as current, then
	         // asks it to show the game scene.
	         activity.runOnUpdateThread(new Runnable()
	         {
	                 @Override
	                 public void run()
	                 {
	                         /* Here we will remove all sprites and everything at once */
	                         try
	                         {
	                        	 BaseActivity.sm.getCurrScene().detachChildren();
	                        	 BaseActivity.sm.getCurrScene().dispose();
	                             BaseActivity.sm.setGameScene();
	                         }
	                         catch (Exception e)
	                         {
	                         }
	                 }
	         });
	 }
}
