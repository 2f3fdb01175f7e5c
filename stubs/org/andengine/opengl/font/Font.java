/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	private final float mSize;

	public Font(Typeface pTypeface, float pSize) {
		mSize = pSize;
	}

	public float getLineHeight() {
		return mSize;
	}

	public void load() {
	}
}
