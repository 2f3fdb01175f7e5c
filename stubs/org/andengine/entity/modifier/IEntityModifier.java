/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Advances the modifier on its entity; returns true once it has finished. */
	boolean onUpdate(float pSecondsElapsed, IEntity pItem);
}
