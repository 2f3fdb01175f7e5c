/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mParams = new HashMap<String, String>();

	Tracker(GoogleAnalytics pAnalytics, String pTrackingId) {
		mAnalytics = pAnalytics;
		mParams.put("&tid", pTrackingId);
	}

	public void setScreenName(String pScreenName) {
		mParams.put("&cd", pScreenName);
	}

	public void send(Map<String, String> pHit) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		hit.putAll(pHit);
		mAnalytics.mHits.add(hit);
	}
}
