/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;

public class Line extends Entity {
}
