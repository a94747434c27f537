// Stand-in for the Teebik SDK's Google Play purchase: it carries the price from the store's answer.
package com.teebik.android.trivialdrivesample.util;

public class Purchase {

	private final String mPrice;

	public Purchase(String price) {
		mPrice = price;
	}

	public String getmPrice() {
		return mPrice;
	}
}
