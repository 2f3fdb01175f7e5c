/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
