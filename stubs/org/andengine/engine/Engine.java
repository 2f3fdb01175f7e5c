/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Each frame runs the queued update-thread runnables, then updates the current scene. */
public class Engine {
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final FontManager mFontManager = new FontManager();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public FontManager getFontManager() { return mFontManager; }

	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (int i = mUpdateThreadRunnables.size(); i > 0; i--) {
			mUpdateThreadRunnables.poll().run();
		}
		Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Passes the event to the scene as it is, unlike AndEngine, which first maps surface
	 * coordinates through the camera, so callers here must pass scene coordinates.
	 */
	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(pTouchEvent);
	}
}
