// Stand-in for the Teebik SDK's billing channel: it registers itself on the context it is given and
// hands each billing broadcast on to the listener, as a third-party result when it carries a
// BillingStatus and as a Google Play result otherwise.
package com.teebik.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.platform.bean.BillingResult;
import com.teebik.platform.billing.BillingStatus;
import com.teebik.platform.listener.BillingResultListener;

public class BillingReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.teebik.platform.BILLING";
	private final Context context;
	private final BillingResultListener listener;

	public BillingReceiver(Context context, BillingResultListener listener) {
		this.context = context;
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String price = intent.getStringExtra("price");
		String status = intent.getStringExtra("status");
		if (status != null) {
			BillingResult result = new BillingResult();
			result.price = price;
			listener.thirdPartyBillingResult(BillingStatus.valueOf(status), result);
		} else {
			listener.billingResult(new Purchase(price), new IabResult(intent.getIntExtra("response", -1), intent.getStringExtra("message")));
		}
	}

	public void onDestory() {
		context.unregisterReceiver(this);
	}
}
