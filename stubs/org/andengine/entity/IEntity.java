/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares only part of AndEngine's IEntity: rotation, colour, tags and the attach and detach
 * callbacks are absent.
 */
public interface IEntity {
	float getX();
	float getY();
	float getWidth();
	float getHeight();
	void setWidth(float pWidth);
	void setHeight(float pHeight);
	float getWidthScaled();
	float getHeightScaled();
	void setPosition(float pX, float pY);
	void setScale(float pScale);
	float getScaleX();
	float getScaleY();
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
	float getScaleCenterX();
	float getScaleCenterY();
	boolean isVisible();
	void setVisible(boolean pVisible);
	void setAlpha(float pAlpha);
	void setZIndex(int pZIndex);
	int getZIndex();
	void sortChildren();
	IEntity getParent();
	void setParent(IEntity pParent);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	void onUpdate(float pSecondsElapsed);
	void dispose();
}
