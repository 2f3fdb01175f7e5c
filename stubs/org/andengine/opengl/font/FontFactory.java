/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, Typeface pTypeface, float pSize) {
		return new Font(pTypeface, pSize);
	}
}
