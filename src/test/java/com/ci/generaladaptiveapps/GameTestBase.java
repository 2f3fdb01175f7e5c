/*
 * A shared harness that drives the game as a user does. launch builds BaseActivity through
 * Robolectric and runs past the splash. run advances the main looper by simulated time, so timers
 * and posted callbacks due in that span execute. touch and tap dispatch MotionEvents to the
 * engine's view, given in scene coordinates. field reads private fields by reflection up the class
 * chain; child and the tests use it to reach scene children and GameScene state.
 */
package com.ci.generaladaptiveapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as a user does and drives it through taps on its view and engine frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	BaseActivity activity;

	/** Launches BaseActivity and runs frames past the splash scene. */
	void launch() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// 2.5 seconds passes the splash scene's two-second timer, so the intro is current when
		// launch returns.
		run(2.5f);
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	Scene scene() {
		return activity.getEngine().getScene();
	}

	void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	void touch(int action, float sceneX, float sceneY) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Scales scene coordinates to view pixels; a 1080-wide view over a 540-wide camera maps
		// scene x 100 to 200. An unmeasured view of width 0 uses 1.
		float scaleX = view.getWidth() > 0 ? view.getWidth() / activity.mCamera.getWidth() : 1;
		float scaleY = view.getHeight() > 0 ? view.getHeight() / activity.mCamera.getHeight() : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * scaleX, sceneY * scaleY, 0);
		view.dispatchTouchEvent(event);
		// The event came from the MotionEvent pool, so it is returned to the pool once dispatched.
		event.recycle();
	}

	/** A down and an up on the middle of the entity, then a few frames. */
	void tap(IEntity entity) {
		// The middle is turned into scene coordinates, so taps also land on entities whose parents
		// are moved.
		float[] middle = entity.convertLocalToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
		touch(MotionEvent.ACTION_DOWN, middle[0], middle[1]);
		touch(MotionEvent.ACTION_UP, middle[0], middle[1]);
		run(0.1f);
	}

	IEntity child(IEntity parent, int index) {
		List<IEntity> children = field(parent, "mChildren");
		return children.get(index);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		// Walks up the superclasses because fields such as mChildren are declared on a base class,
		// not on the scene's own class.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the name, so a renamed field fails the
		// test with its name.
		throw new AssertionError("no field " + name);
	}

	void assertScene(Class<?> type) {
		assertTrue("scene is " + scene().getClass().getSimpleName(), type.isInstance(scene()));
	}
}
