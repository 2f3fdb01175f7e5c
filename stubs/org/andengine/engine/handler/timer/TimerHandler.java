/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once the interval has passed; a repeating one starts over each time. */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mTriggered;

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTriggered) {
			return;
		}
		mSecondsPassed += pSecondsElapsed;
		if (mSecondsPassed >= mTimerSeconds) {
			if (mAutoReset) {
				mSecondsPassed -= mTimerSeconds;
			} else {
				mTriggered = true;
			}
			mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mTriggered = false;
		mSecondsPassed = 0;
	}
}
