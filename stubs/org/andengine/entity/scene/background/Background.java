/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.scene.background;

public class Background {
	public Background(float pRed, float pGreen, float pBlue) {
	}
}
