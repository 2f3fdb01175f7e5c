/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** Packs the sources in rows (not a real black-pawn tree) and fails when they do not fit. */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, T> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
		mBorderSpacing = pTextureAtlasBorderSpacing;
		mSourceSpacing = pTextureAtlasSourceSpacing;
		mSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(T pTextureAtlas, List<S> pSources) throws TextureAtlasBuilderException {
		int right = pTextureAtlas.getWidth() - mBorderSpacing, bottom = pTextureAtlas.getHeight() - mBorderSpacing;
		int x = mBorderSpacing, y = mBorderSpacing, rowHeight = 0;
		for (S source : pSources) {
			int w = source.getTextureWidth() + 2 * mSourcePadding, h = source.getTextureHeight() + 2 * mSourcePadding;
			if (x + w > right) {
				x = mBorderSpacing;
				y += rowHeight + mSourceSpacing;
				rowHeight = 0;
			}
			if (x + w > right || y + h > bottom) {
				throw new TextureAtlasBuilderException("Could not build: the sources do not fit the texture atlas.");
			}
			x += w + mSourceSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
