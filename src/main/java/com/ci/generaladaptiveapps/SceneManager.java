/*
 * Keeps a single scene manager that builds scenes and hands them to the engine. init must store
 * the activity before any set method runs. Each set method creates a fresh scene, records it as
 * current and passes it to the activity's engine.
 */
package com.ci.generaladaptiveapps;

import org.andengine.entity.scene.Scene;

public class SceneManager {
	private Scene mScene;
	private static SceneManager sm;
	public static BaseActivity activity;
	private static IntroScene introScene;
	private static SplashScene splashScene;
	private static GameScene gameScene;
	private static FailScene failScene;
	private static SuccessScene successScene;
	
    private SceneManager() {}

    public static void init(BaseActivity pGame) {
        activity = pGame;
        
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static SceneManager getManager() {
        if (activity == null) {
            // The exception is caught where it is thrown, so a caller still gets the manager even
            // when init was not called.
            try {
				throw new IllegalStateException("You must first initialize scenemanager class");
			} catch (Exception e) {
			}
        }
        if (sm == null) {
            sm = new SceneManager();
        }
        return sm;
    }
    /**
     * Each call builds a new scene object rather than reusing the one held in the static field.
     */
    public void setSplashScene() {
        splashScene = new SplashScene();
        mScene = splashScene;
        activity.getEngine().setScene(mScene);
    }
    public void setIntroScene() {
        introScene = new IntroScene();
        mScene = introScene;
        activity.getEngine().setScene(mScene);
    }
    public void setGameScene() {
        gameScene = new GameScene();
        mScene = gameScene;
        activity.getEngine().setScene(mScene);
    }
    public void setFailScene() {
    	failScene = new FailScene();
        mScene = failScene;
        activity.getEngine().setScene(mScene);
	}
    public void setSuccessScene() {
    	successScene = new SuccessScene();
        mScene = successScene;
        activity.getEngine().setScene(mScene);
	}
    /**
     * Returns the scene most recently set by this manager, or null before any set call.
     */
    public Scene getCurrScene() {
        return mScene;
    }
}
