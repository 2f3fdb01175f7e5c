/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.opengl.font;

public class FontManager {
}
