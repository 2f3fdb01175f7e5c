package com.ci.generaladaptiveapps;

import com.android.vending.billing.BillingStore;

/** Test-only store that answers every purchase as paid. */
class PaidStore extends BillingStore {
	@Override
	protected boolean isPaid(String sku) {
		return true;
	}
}
