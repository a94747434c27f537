// Stand-in for the Teebik SDK's third-party billing result: it carries the price.
package com.teebik.platform.bean;

public class BillingResult {

	public String price;
}
