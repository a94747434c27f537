// Stand-in for the Teebik SDK's third-party billing outcomes.
package com.teebik.platform.billing;

public enum BillingStatus {
	CANCEL, SUCCESS, FAIL, WAIT
}
