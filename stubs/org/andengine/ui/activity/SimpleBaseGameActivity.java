/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Creates the engine and its view, then the resources and the first scene; while resumed it runs
 * a frame about every 16 ms on the main looper. Touches on the view reach the scene in camera
 * coordinates.
 */
public abstract class SimpleBaseGameActivity extends Activity {
	protected Engine mEngine;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mLastFrame;
	/**
	 * Frames run here on the main looper, each about 16 ms after the last, getting the elapsed
	 * seconds. AndEngine instead updates on its own update thread, so in this stub touches and
	 * updates share the UI thread.
	 */
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			mEngine.onUpdate((now - mLastFrame) / 1000f);
			mLastFrame = now;
			mHandler.postDelayed(this, 16);
		}
	};

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View pView, MotionEvent pEvent) {
				Camera camera = mEngine.getCamera();
				float scaleX = pView.getWidth() > 0 ? camera.getWidth() / pView.getWidth() : 1;
				float scaleY = pView.getHeight() > 0 ? camera.getHeight() / pView.getHeight() : 1;
				mEngine.onTouchEvent(new TouchEvent(pEvent.getX() * scaleX, pEvent.getY() * scaleY, pEvent.getActionMasked()));
				return true;
			}
		});
		setContentView(view);
		onCreateResources();
		mEngine.setScene(onCreateScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLastFrame = SystemClock.uptimeMillis();
		mHandler.removeCallbacks(mFrame);
		mHandler.postDelayed(mFrame, 16);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mFrame);
	}

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
