// Stand-in for the Teebik SDK's exit handler: the platform's own UI is not rebuilt, so it only logs.
package com.teebik.platform.billing;

import android.content.Context;
import android.util.Log;

public class ExitHandler {

	private static final ExitHandler instance = new ExitHandler();

	public static ExitHandler getInstance() {
		return instance;
	}

	public void onDestory(Context context) {
		Log.i("Teebik", "ExitHandler.onDestory");
	}
}
