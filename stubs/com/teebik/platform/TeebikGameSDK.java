// Stand-in for the Teebik game SDK, a sign-in and billing service that is not rebuilt here: guests sign
// in on the spot, a purchase goes to the store and stays unpaid until the store answers, events go on
// to the real AppsFlyer SDK, and the platform's own UI and server calls are only logged.
package com.teebik.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.teebik.billing.BillingUtils;
import com.teebik.platform.bean.AppflyerEvent;
import com.teebik.platform.comm.LoginUtil;

import java.util.Map;

public class TeebikGameSDK {

	private static final String TAG = "Teebik";
	private static final TeebikGameSDK instance = new TeebikGameSDK();
	private Context context;
	private String gameServer;

	public static TeebikGameSDK getInstance() {
		return instance;
	}

	public void setEnableDebug(boolean enable) {
		Log.i(TAG, "setEnableDebug|" + enable);
	}

	public void setPaymentFinishCloseView(boolean close) {
		Log.i(TAG, "setPaymentFinishCloseView|" + close);
	}

	public void initialize(Context context, String packageName, int orientation) {
		this.context = context;
		Log.i(TAG, "initialize|" + packageName + "|" + orientation);
	}

	public void login(Activity activity) {
		LoginUtil.getInstance().signInGuest(activity);
	}

	public void regularLogin(Activity activity) {
		login(activity);
	}

	public void setGameServer(Context context, String url) {
		gameServer = url;
	}

	public void pay(Activity activity, BillingUtils billingUtils, String productId) {
		Log.i(TAG, "pay|" + productId + "|" + gameServer);
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", productId), 10001);
	}

	public void reportEvent(AppflyerEvent event, Map<String, Object> values) {
		AppsFlyerLib.getInstance().trackEvent(context, event.name(), values);
	}

	public void reportGamePlay(Context context, String serverId, String roleId) {
		Log.i(TAG, "reportGamePlay|" + serverId + "|" + roleId);
	}

	public void showNavigationbar(Context context) {
		Log.i(TAG, "showNavigationbar");
	}

	public void invisibleNavigationbar(Context context) {
		Log.i(TAG, "invisibleNavigationbar");
	}

	public void showInfoBoard(Context context) {
		Log.i(TAG, "showInfoBoard");
	}
}
