/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An image in the assets, sized from its PNG header. */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;
	private final int mWidth, mHeight;

	public AssetBitmapTextureAtlasSource(AssetManager pAssetManager, String pAssetPath) {
		mAssetPath = pAssetPath;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			DataInputStream data = new DataInputStream(in);
			data.skipBytes(16);
			mWidth = data.readInt();
			mHeight = data.readInt();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		}
	}

	public int getTextureWidth() { return mWidth; }
	public int getTextureHeight() { return mHeight; }
}
