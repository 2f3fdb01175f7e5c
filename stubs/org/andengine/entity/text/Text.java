/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Measured from the font size: each character is 0.6 of the line height wide. */
public class Text extends Entity implements ITouchArea {
	private final float mLineAlignmentWidth;

	public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for (String line : lines) {
			longest = Math.max(longest, line.length());
		}
		mLineAlignmentWidth = longest * 0.6f * pFont.getLineHeight();
		mWidth = mLineAlignmentWidth;
		mHeight = lines.length * pFont.getLineHeight();
		setScaleCenter(mWidth / 2, mHeight / 2);
	}

	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(org.andengine.util.HorizontalAlign.LEFT), pVertexBufferObjectManager);
	}

	public float getLineAlignmentWidth() {
		return mLineAlignmentWidth;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
