// Stand-in for the Teebik SDK's billing listener: it is given third-party and Google Play results.
package com.teebik.platform.listener;

import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.platform.bean.BillingResult;
import com.teebik.platform.billing.BillingStatus;

public interface BillingResultListener {

	void thirdPartyBillingResult(BillingStatus status, BillingResult result);

	void billingResult(Purchase purchase, IabResult result);
}
