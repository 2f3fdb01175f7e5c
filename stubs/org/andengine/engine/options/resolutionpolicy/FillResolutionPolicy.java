/* Stand-in for AndEngine (not served by any registry): no rendering, only what this game calls. */
package org.andengine.engine.options.resolutionpolicy;

/** Fills the whole view; touches are scaled from view to camera size by the activity. */
public class FillResolutionPolicy implements IResolutionPolicy {
}
