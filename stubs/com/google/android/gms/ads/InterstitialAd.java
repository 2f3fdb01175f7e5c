/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Ad stand-in: a load completes through the main looper; show() counts and closes the ad. */
public class InterstitialAd {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mAdListener;
	private boolean mLoaded;
	private int mTimesShown;

	public InterstitialAd(Context pContext) {
	}

	public void setAdUnitId(String pAdUnitId) {
	}

	public void setAdListener(AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(AdRequest pAdRequest) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		mTimesShown++;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdClosed();
				}
			}
		});
	}

	public int getTimesShown() {
		return mTimesShown;
	}
}
