/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * A touch is tried on the touch areas in the order they were registered; the first that contains
 * it and returns true takes it, else the scene touch listener gets it.
 */
public class Scene extends Entity {
	private Background mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private ITouchArea mBoundTouchArea;

	public void setBackground(Background pBackground) {
		mBackground = pBackground;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		ITouchArea bound = mBoundTouchArea;
		if (bound != null && !pSceneTouchEvent.isActionDown()) {
			if (!pSceneTouchEvent.isActionMove()) {
				mBoundTouchArea = null;
			}
			float[] local = bound.convertSceneToLocalCoordinates(x, y);
			return bound.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
		}
		mBoundTouchArea = null;
		for (ITouchArea area : mTouchAreas) {
			if (area.contains(x, y)) {
				float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
						mBoundTouchArea = area;
					}
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
