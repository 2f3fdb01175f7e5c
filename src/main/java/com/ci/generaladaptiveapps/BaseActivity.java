/*
 * Starts the game and holds what every scene shares. onCreateEngineOptions sizes a fixed-portrait
 * camera to the display. onCreateResources loads the fonts, the sounds, the interstitial ad, the
 * games client and the ads setting. onCreateScene then hands control to SceneManager on the splash
 * scene. Scenes reach all of this through the static instance set in onCreate and through the
 * static sm. The sound methods play from one SoundPool. The purchase methods pass a SKU to the
 * billing store and record a paid result in the default shared preferences.
 */
package com.ci.generaladaptiveapps;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Launcher activity: sets up the engine, fonts, sounds, ad, games client and purchases that the
 * scenes share, then starts the scene manager on the splash scene.
 */
public class BaseActivity extends SimpleBaseGameActivity {

	static final String SKU_REMOVE_ADS = "remove_ads";
	static final String SKU_UNLOCK_ALL_LEVELS = "unlock_all_levels";
	static final String SKU_SKIP_LEVEL = "skip_level";

	/**
	 * Display size in pixels, set in onCreateEngineOptions; createFont and the scenes read it, so
	 * it must be set before any font or scene is built.
	 */
	public static int CAMERA_WIDTH, CAMERA_HEIGHT;
	public static SceneManager sm;
	private static BaseActivity instance;

	public Camera mCamera;
	public Font mFontPlayLevel, mFontRemoveAds, mFontCurrentLevel, mFontLarge, mFontMedalAndLevelLabel;
	public InterstitialAd interstitial;
	public GoogleApiClient mGoogleApiClient;
	BillingStore store = new BillingStore();

	SoundPool soundPool;
	private int menuSoundId, dotSoundId, successSoundId, failSoundId, musicSoundId, musicStreamId;

	public static BaseActivity getSharedInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that anything the base class starts from there already
		// finds the shared instance.
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		CAMERA_WIDTH = size.x;
		CAMERA_HEIGHT = size.y;
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The camera matches the display size, and FillResolutionPolicy stretches it over the
		// whole view, so scene units track display pixels.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
	}

	@Override
	protected void onCreateResources() {
		// Font heights are fractions of the camera height; on a 1920-pixel-tall display, 0.03f
		// gives 57.6 and 0.08f gives 153.6.
		mFontPlayLevel = createFont(0.03f);
		mFontRemoveAds = createFont(0.04f);
		mFontCurrentLevel = createFont(0.03f);
		mFontLarge = createFont(0.08f);
		mFontMedalAndLevelLabel = createFont(0.025f);

		// At most four streams sound at once. SoundPool.load is asynchronous, so a play call made
		// before a sample finishes loading is silent.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		menuSoundId = soundPool.load(this, R.raw.menu, 1);
		dotSoundId = soundPool.load(this, R.raw.dot, 1);
		successSoundId = soundPool.load(this, R.raw.success, 1);
		failSoundId = soundPool.load(this, R.raw.fail, 1);
		musicSoundId = soundPool.load(this, R.raw.music, 1);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Each close starts a new load, so the next show has an ad ready; the first load is
		// started just below.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());

		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();

		// The menus read "shouldShowAds" with no default, so it must exist before the intro.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Written only when absent, so a NO stored by a paid remove-ads purchase is kept across
		// launches.
		if (prefs.getString("shouldShowAds", null) == null) {
			prefs.edit().putString("shouldShowAds", "YES").commit();
		}
	}

	private Font createFont(float heightPart) {
		// The size is heightPart times CAMERA_HEIGHT, so this needs onCreateEngineOptions to have
		// run; load() makes the font ready to use.
		Font font = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.DEFAULT_BOLD, heightPart * CAMERA_HEIGHT);
		font.load();
		return font;
	}

	@Override
	protected Scene onCreateScene() {
		// init must come before getManager; the scene made current by setSplashScene is the one
		// the engine starts with.
		SceneManager.init(this);
		sm = SceneManager.getManager();
		sm.setSplashScene();
		return sm.getCurrScene();
	}

	// Sounds: only the menu sound checks the "sound" setting here, the scenes check it for the rest.
	public void playMenuSound() {
		// Comparing from the literal side gives false when "sound" has never been stored, so the
		// default is silence.
		if ("ON".equals(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sound", null))) {
			soundPool.play(menuSoundId, 1, 1, 1, 0, 1);
		}
	}

	public void playDotSound() {
		soundPool.play(dotSoundId, 1, 1, 1, 0, 1);
	}

	public void playSuccessSound() {
		soundPool.play(successSoundId, 1, 1, 1, 0, 1);
	}

	public void playFailSound() {
		soundPool.play(failSoundId, 1, 1, 1, 0, 1);
	}

	public void playMusic() {
		// Stopping first keeps one music loop at a time. Before the first play, musicStreamId is
		// 0, and stopping a stream that is not playing has no effect.
		stopMusic();
		// A loop count of -1 repeats until stopMusic; the stream id is kept so it can be stopped.
		musicStreamId = soundPool.play(musicSoundId, 1, 1, 1, -1, 1);
	}

	public void stopMusic() {
		soundPool.stop(musicStreamId);
	}

	// Purchases
	public void purchaseRemoveAds() {
		purchase(SKU_REMOVE_ADS);
	}

	public void purchaseUnlockAllLevels() {
		purchase(SKU_UNLOCK_ALL_LEVELS);
	}

	public void purchaseSkipLevel() {
		purchase(SKU_SKIP_LEVEL);
	}

	private void purchase(String sku) {
		store.purchase(this, sku, new BillingStore.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				// An unpaid answer shows the message for 1.5 seconds and stores nothing.
				if (!paid) {
					SVProgressHUD.showInViewWithoutIndicator(BaseActivity.this, "PURCHASE NOT COMPLETED!", 1.5f);
					return;
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				if (sku.equals(SKU_REMOVE_ADS)) {
					prefs.edit().putString("shouldShowAds", "NO").commit();
				} else if (sku.equals(SKU_SKIP_LEVEL)) {
					// Adds one to the stored level, starting from 0 if none is stored; a player on
					// level 1 moves to 2.
					prefs.edit().putInt("currentLevel", prefs.getInt("currentLevel", 0) + 1).commit();
				}
			}
		});
	}
}
