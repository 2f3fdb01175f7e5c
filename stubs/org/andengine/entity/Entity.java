/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Position is the top-left corner in the parent; scaling happens around the scale centre, which
 * starts at the middle. Children, handlers and modifiers may change from any thread.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	protected int mZIndex;
	protected IEntity mParent;
	/**
	 * Copy-on-write, so children attached or detached from another thread during an update are
	 * tolerated here, whereas AndEngine's child list is not synchronized and expects such changes
	 * on the update thread.
	 */
	protected final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = pWidth / 2;
		mScaleCenterY = pHeight / 2;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setWidth(float pWidth) { mWidth = pWidth; }
	public void setHeight(float pHeight) { mHeight = pHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public float getScaleCenterX() { return mScaleCenterX; }
	public float getScaleCenterY() { return mScaleCenterY; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(boolean pVisible) { mVisible = pVisible; }
	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	public void setZIndex(int pZIndex) { mZIndex = pZIndex; }
	public int getZIndex() { return mZIndex; }
	public IEntity getParent() { return mParent; }
	public void setParent(IEntity pParent) { mParent = pParent; }

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public void sortChildren() {
		List<IEntity> sorted = new ArrayList<IEntity>(mChildren);
		Collections.sort(sorted, new Comparator<IEntity>() {
			@Override
			public int compare(IEntity a, IEntity b) {
				return Integer.compare(a.getZIndex(), b.getZIndex());
			}
		});
		mChildren.clear();
		mChildren.addAll(sorted);
	}

	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		pEntity.setParent(this);
		mChildren.add(pEntity);
	}

	public boolean detachChild(IEntity pEntity) {
		if (pEntity != null && mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			detachChild(child);
		}
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	/**
	 * Returns a new array on each call, whereas AndEngine returns one shared array that the next
	 * conversion overwrites.
	 */
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float x = mX + mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		float y = mY + mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return new float[] { mScaleCenterX + (p[0] - mX - mScaleCenterX) / mScaleX,
				mScaleCenterY + (p[1] - mY - mScaleCenterY) / mScaleY };
	}

	/** Whether a scene point lies inside this entity's scaled bounds. */
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/** Runs the update handlers and the modifiers (dropping finished ones), then the children. */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (IEntityModifier modifier : mEntityModifiers) {
			if (modifier.onUpdate(pSecondsElapsed, this)) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (IEntity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public void dispose() {
	}
}
