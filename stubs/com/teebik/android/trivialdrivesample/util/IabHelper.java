// Stand-in for the Teebik SDK's Google Play billing helper: it turns the store's answer to a purchase
// into a result and a purchase, and broadcasts them to BillingReceiver.
package com.teebik.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teebik.platform.comm.BillingReceiver;

public class IabHelper {

	private final Context context;

	public IabHelper(Context context) {
		this.context = context;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 10001) {
			return false;
		}
		int response = resultCode != Activity.RESULT_OK ? -1005 : data == null ? -1002 : data.getIntExtra("RESPONSE_CODE", 0);
		String message = response == 0 ? "Success" : response == -1005 ? "User canceled" : "Purchase failed";
		context.sendBroadcast(new Intent(BillingReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("response", response).putExtra("message", message)
				.putExtra("price", data == null ? null : data.getStringExtra("price")));
		return true;
	}
}
