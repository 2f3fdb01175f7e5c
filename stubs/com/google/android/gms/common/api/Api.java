/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.common.api;

public final class Api {
	public Api(String pName) {
	}
}
