/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
	public MenuScene(Camera pCamera) {
	}

	/** Lays out the items added with addMenuItem; the game places its own items, so none are. */
	public void buildAnimations() {
	}
}
