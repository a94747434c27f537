/*
 * Drives one session through Sdk in the order a script would and prints what Lua is handed; each
 * string is prefixed with callback id 1.
 */
package com.belberio.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game and calls Sdk as its Lua scripts do, then prints each string that Lua receives.
 * Run it with: mvn -B test -Dtest=LuaExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {

	@Test
	public void run() {
		Robolectric.buildActivity(AppActivity.class).setup();
		Sdk.setCallback(1);
		Sdk.login();
		// Robolectric holds broadcasts and posted work on the main looper until it is idled;
		// without this, the login's answer would not reach Lua before the role report.
		shadowOf(Looper.getMainLooper()).idle();
		Sdk.submitLoginGameRole("1", "1001");
		Sdk.pay("gem_100", "https://game.example/pay");
		Sdk.openWeb("https://example.com/news", 1);
		shadowOf(Looper.getMainLooper()).idle();
		Sdk.logout();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			System.out.println("Lua receives " + item.msg);
		}
	}
}
