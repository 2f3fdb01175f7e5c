/*
 * Sprite used as a flying dot or the player's dot, with public per-dot flags and counters; the
 * game scene reads isDone to drop dots whose flight has ended.
 */
package com.ci.generaladaptiveapps;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CustomSpriteFM extends Sprite {

	public boolean isBlank,isNorm,isDone;
	public float currentAngle;
	public int loop;
	
	public CustomSpriteFM(int pX, int pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		
	}

}
