/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves its entity in a straight line from one point to another over its duration. */
public class MoveModifier implements IEntityModifier {
	private final float mDuration, mFromX, mToX, mFromY, mToY;
	private float mSecondsElapsed;
	private boolean mStarted;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		mDuration = pDuration;
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	public boolean onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
		float percent = mDuration > 0 ? mSecondsElapsed / mDuration : 1;
		pItem.setPosition(mFromX + (mToX - mFromX) * percent, mFromY + (mToY - mFromY) * percent);
		if (percent >= 1) {
			onModifierFinished(pItem);
			return true;
		}
		return false;
	}

	protected void onModifierStarted(IEntity pItem) {
	}

	protected void onModifierFinished(IEntity pItem) {
	}
}
