/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps every hit its trackers send, in order, instead of sending it. */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	final List<Map<String, String>> mHits = new CopyOnWriteArrayList<Map<String, String>>();

	public static synchronized GoogleAnalytics getInstance(Context pContext) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String pTrackingId) {
		return new Tracker(this, pTrackingId);
	}

	public List<Map<String, String>> getHits() {
		return mHits;
	}
}
