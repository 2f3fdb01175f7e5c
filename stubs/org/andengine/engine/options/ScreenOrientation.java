/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine.options;

public enum ScreenOrientation { PORTRAIT_FIXED, LANDSCAPE_FIXED }
