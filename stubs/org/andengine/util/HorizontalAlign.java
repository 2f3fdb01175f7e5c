/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.util;

public enum HorizontalAlign { LEFT, CENTER, RIGHT }
