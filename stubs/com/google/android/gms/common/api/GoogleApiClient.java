/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Sign-in stand-in: connect() succeeds through the main looper. */
public class GoogleApiClient {
	private volatile boolean mConnected;

	public boolean isConnected() {
		return mConnected;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mConnected = true;
			}
		});
	}

	public static class Builder {
		public Builder(Context pContext) {
		}

		public Builder addApi(Api pApi) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
