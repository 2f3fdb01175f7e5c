/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
