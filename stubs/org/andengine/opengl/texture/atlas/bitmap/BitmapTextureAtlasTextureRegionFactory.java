/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Stores any path, unlike AndEngine, which throws unless the path is empty or ends with a
	 * slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pTextureAtlas, AssetManager pAssetManager, String pAssetPath) {
		AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(pAssetManager, sAssetBasePath + pAssetPath);
		pTextureAtlas.addTextureAtlasSource(source);
		return new TextureRegion(source.getTextureWidth(), source.getTextureHeight());
	}
}
