/* Stand-in for the in-app billing store (no package serves it): every purchase answers unpaid. */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingStore {
	public interface PurchaseListener {
		void onPurchaseFinished(String pSku, boolean pPaid);
	}

	/** Answers through the main looper, as the store would after its own screen. */
	public void purchase(Activity pActivity, final String pSku, final PurchaseListener pListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pListener.onPurchaseFinished(pSku, isPaid(pSku));
			}
		});
	}

	protected boolean isPaid(String pSku) {
		return false;
	}
}
