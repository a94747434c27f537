// Stand-in for the Teebik SDK's billing utilities: they hold the Google Play billing helper.
package com.teebik.billing;

import android.content.Context;

import com.teebik.android.trivialdrivesample.util.IabHelper;

public class BillingUtils {

	private IabHelper mHelper;

	public BillingUtils(Context context) {
		mHelper = new IabHelper(context);
	}

	public IabHelper IabHelper() {
		return mHelper;
	}

	public void onDestory() {
		mHelper = null;
	}
}
