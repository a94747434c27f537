/*
 * Runs Sdk end to end under Robolectric and reads its effects back from the log. Before each test
 * a fresh AppActivity is set up and Lua callback 7 is registered. A test then calls Sdk, sends
 * broadcasts or feeds activity results, and compares what was logged under "Lua", "Teebik", "_cb"
 * and the other tags. Broadcasts and runnables wait on the main looper until logs() idles it, so
 * every check goes through logs() or lua(). lua() also wipes the whole log, so each later
 * assertion sees only what the step just before it produced.
 */
package com.belberio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.teebik.platform.comm.BillingReceiver;
import com.teebik.platform.comm.LoginUtil;
import com.teebik.platform.comm.NoticeReceiver;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/**
	 * Kept so a test can move the activity through pause, stop and destroy after setup.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Every string handed to Lua then starts with "7:", as in "7:QUIT_LOGIN".
		Sdk.setCallback(7);
	}

	/** Runs what the code posted, then answers the messages logged under the tag. */
	private static List<String> logs(String tag) {
		// Idling first delivers queued broadcasts and posted runnables; read before it, the log
		// would lack their lines. The log is not cleared, so repeated calls return everything
		// since the last clear.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> lua() {
		List<String> messages = logs("Lua");
		// Clears every tag, not only "Lua", so a later logs("Teebik") also starts from this point.
		ShadowLog.clear();
		return messages;
	}

	private void broadcast(String action, Intent extras) {
		// Reuses the given intent for its extras and addresses it to this app's package, as
		// NoticeReceiver.send and IabHelper do.
		activity.sendBroadcast(extras.setAction(action).setPackage(activity.getPackageName()));
	}

	/**
	 * Receivers are compared by simple class name, so no reference to the objects Sdk created is
	 * needed.
	 */
	private static List<String> receivers() {
		List<String> names = new ArrayList<>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			names.add(wrapper.broadcastReceiver.getClass().getSimpleName());
		}
		return names;
	}

	@Test
	public void startInitialisesAndLifecycleIsForwarded() {
		// Setup alone must have logged the app id under "_cb", registered both receivers and shown
		// the navigation bar.
		assertTrue(logs("_cb").contains("app-id"));
		assertTrue(receivers().containsAll(Arrays.asList("NoticeReceiver", "BillingReceiver")));
		assertTrue(logs("Teebik").contains("showNavigationbar"));
		// Drops the setup lines so that the exact list below holds only what the next five events
		// log.
		ShadowLog.clear();
		controller.pause();
		shadowOf(activity).callOnActivityResult(18888, Activity.RESULT_CANCELED, null);
		shadowOf(activity).callOnActivityResult(18888, Activity.RESULT_OK, null);
		controller.stop().destroy();
		// Five events give three lines, so two of them log nothing; the list fixes their order,
		// with the exit handler's teardown last.
		assertEquals(Arrays.asList("invisibleNavigationbar", "showNavigationbar", "ExitHandler.onDestory"), logs("Teebik"));
		// After destroy, neither receiver may still be registered.
		assertTrue(Collections.disjoint(receivers(), Arrays.asList("NoticeReceiver", "BillingReceiver")));
	}

	@Test
	public void loginSendsWhatLoginUtilHolds() {
		// Clears the setup lines so that the Teebik list below is exact.
		lua();
		Sdk.login();
		LoginUtil user = LoginUtil.getInstance();
		assertEquals(Arrays.asList("showInfoBoard", "showNavigationbar"), logs("Teebik"));
		// The string joins the token, uid and user name read back from LoginUtil; a guest with uid
		// 42 would give "7:LOGIN|<token>|42|guest42".
		assertEquals(Collections.singletonList("7:LOGIN|" + user.getToken(activity) + "|" + user.getUid(activity) + "|" + user.getUserName(activity)), lua());
		// AppsFlyer's user id is expected to be the same uid.
		assertEquals(user.getUid(activity), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
	}

	@Test
	public void logoutQuitsAndTheNextLoginIsANewUser() {
		Sdk.login();
		String uid = LoginUtil.getInstance().getUid(activity);
		// Discards the LOGIN line so that only the logout's answer is compared.
		lua();
		Sdk.logout();
		assertEquals(Collections.singletonList("invisibleNavigationbar"), logs("Teebik"));
		assertEquals(Collections.singletonList("7:QUIT_LOGIN"), lua());
		// LoginUtil.logout nulls the uid, which is what isLogin tests.
		assertFalse(LoginUtil.getInstance().isLogin());
		Sdk.login();
		lua();
		// Each guest sign-in draws a fresh random uid, so the next login is expected to be a
		// different user.
		assertNotEquals(uid, LoginUtil.getInstance().getUid(activity));
	}

	/**
	 * Sends a notice with the given code and returns what Lua got, clearing the log.
	 */
	private List<String> notice(int code) {
		broadcast(NoticeReceiver.ACTION, new Intent().putExtra("code", code));
		return lua();
	}

	@Test
	public void otherNoticeCodesDoWhatTheListenerSays() {
		// Starts from no signed-in user, then drops the QUIT_LOGIN line.
		Sdk.logout();
		lua();
		// Sent without notice() because the Teebik log must be read before lua() clears it; code 0
		// with no user shows the info board but sends Lua nothing.
		broadcast(NoticeReceiver.ACTION, new Intent().putExtra("code", 0));
		assertTrue(logs("Teebik").contains("showInfoBoard"));
		assertEquals(Collections.emptyList(), lua());
		// Codes 1 and 3 both quit the login, and code 1 also toasts; code 2 asks Lua to register.
		assertEquals(Collections.singletonList("7:QUIT_LOGIN"), notice(1));
		assertEquals("login failed", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("7:REGISTER"), notice(2));
		assertEquals(Collections.singletonList("7:QUIT_LOGIN"), notice(3));
		// Codes 5 and 6 send nothing to Lua; code 6 only toasts.
		assertEquals(Collections.emptyList(), notice(5));
		assertEquals(Collections.emptyList(), notice(6));
		assertEquals("Upgrade successfully", ShadowToast.getTextOfLatestToast());
		List<String> regular = notice(9);
		assertEquals(1, regular.size());
		// Only the prefix is checked, since the token and uid are random.
		assertTrue(regular.get(0).startsWith("7:LOGIN|"));
		// Codes 10 to 12 are expected to be ignored.
		for (int code : new int[] {10, 11, 12}) {
			assertEquals(Collections.emptyList(), notice(code));
		}
		// The toasts of codes 1 and 6 are the only ones, so no other code may toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void payStaysUnpaidUntilGoogleAnswers() {
		Sdk.pay("gem_100", "https://game.example/pay");
		// TeebikGameSDK.pay logs the product together with the game server URL that Sdk.pay set.
		assertTrue(logs("Teebik").contains("pay|gem_100|https://game.example/pay"));
		// Nothing goes to Lua until the store answers.
		assertEquals(Collections.emptyList(), lua());
		// The purchase must be started with request code 10001, the only code IabHelper handles.
		ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, purchase.requestCode);
		assertEquals("gem_100", purchase.intent.getStringExtra("productId"));
		// IabHelper turns RESPONSE_CODE 0 into response 0 and broadcasts it with the price to
		// BillingReceiver; that success is expected to reach Lua as "PURCHASE|4.99" and to toast.
		shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("price", "4.99"));
		assertEquals(Collections.singletonList("7:PURCHASE|4.99"), lua());
		assertEquals("Google payment is successful", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedGoogleAnswersShowTheirMessageOnly() {
		// A cancelled result with no data becomes -1005 "User canceled", since IabHelper checks
		// the result code before the data; the toast appends the message and the code after a bar.
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.emptyList(), lua());
		assertEquals("Google payment is failedUser canceled|-1005", ShadowToast.getTextOfLatestToast());
		// A non-zero RESPONSE_CODE, here 7, gives "Purchase failed" with that code.
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7).putExtra("price", "4.99"));
		assertEquals(Collections.emptyList(), lua());
		assertEquals("Google payment is failedPurchase failed|7", ShadowToast.getTextOfLatestToast());
		// IabHelper ignores any request code other than 10001, so nothing is broadcast and the
		// toast count stays at two.
		shadowOf(activity).callOnActivityResult(12345, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertEquals(Collections.emptyList(), lua());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void thirdPartyResultsToastAndOnlySuccessPays() {
		// Each status paired with the toast it must show; only SUCCESS may pay.
		String[][] cases = {{"CANCEL", "payment is cancelled"}, {"FAIL", "payment is failed"}, {"WAIT", "payment is in progress"}, {"SUCCESS", "payment is successful"}};
		for (String[] result : cases) {
			// A "status" extra sends BillingReceiver down the third-party path, where valueOf maps
			// it onto BillingStatus.
			broadcast(BillingReceiver.ACTION, new Intent().putExtra("status", result[0]).putExtra("price", "9.99"));
			assertEquals(result[0].equals("SUCCESS") ? Collections.singletonList("7:PURCHASE|9.99") : Collections.emptyList(), lua());
			assertEquals(result[1], ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Opens the web dialog in mode 1 and checks that Lua is told FACEBOOK_START and that the
	 * dialog shows.
	 */
	private AlertDialog openDialog() {
		Sdk.openWeb("https://example.com/news", 1);
		assertEquals(Collections.singletonList("7:FACEBOOK_START"), lua());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void openWebShowsTheDialogUntilClosed() {
		AlertDialog dialog = openDialog();
		// Ids are looked up by name at run time.
		WebView webView = dialog.findViewById(activity.getResources().getIdentifier("webView", "id", activity.getPackageName()));
		assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
		assertEquals("Loading the page…", ShadowToast.getTextOfLatestToast());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Width is 85% of the screen capped at 540 dp, and height is 85% capped at 340 dp. On a
		// 1080x1920 screen at density 3 that is min(918, 1620) = 918 wide and min(1632, 1020) =
		// 1020 high.
		assertEquals((int) Math.min(metrics.widthPixels * 0.85, 540 * metrics.density), dialog.getWindow().getAttributes().width);
		assertEquals((int) Math.min(metrics.heightPixels * 0.85, 340 * metrics.density), dialog.getWindow().getAttributes().height);
		// The close button must dismiss the dialog and tell Lua FACEBOOK_END.
		dialog.findViewById(activity.getResources().getIdentifier("closeButton", "id", activity.getPackageName())).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Collections.singletonList("7:FACEBOOK_END"), lua());
	}

	@Test
	public void backKeyEndsCancelOnlyClearsAndReopenBuildsAgain() {
		AlertDialog dialog = openDialog();
		// Cancelling hides the dialog without telling Lua.
		dialog.cancel();
		assertFalse(dialog.isShowing());
		assertEquals(Collections.emptyList(), lua());
		AlertDialog reopened = openDialog();
		// Reopening builds a new dialog rather than showing the old one again.
		assertNotEquals(dialog, reopened);
		// Back on the reopened dialog must dismiss it and send FACEBOOK_END.
		reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(reopened.isShowing());
		assertEquals(Collections.singletonList("7:FACEBOOK_END"), lua());
	}

	@Test
	public void openWebStartsTheViewerOrTheStorePage() {
		// Mode 2 is expected to open the URL in a viewing activity.
		Sdk.openWeb("https://example.com/news", 2);
		lua();
		assertEquals(Uri.parse("https://example.com/news"), shadowOf(activity).getNextStartedActivity().getData());
		// Mode 4 starts nothing, as the null check below proves; mode 3 takes a package name and
		// opens its page through the Play Store package.
		Sdk.openWeb("https://example.com/news", 4);
		Sdk.openWeb("com.example.game", 3);
		lua();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.game", store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
		// With a browser resolving the web store page and activity checks on, the unresolvable
		// market intent is expected to fail and the https page to open instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Sdk.openWeb("com.example.game", 3);
		lua();
		assertTrue(page.filterEquals(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void exitGameEndsTheEngineThenTheProcessThenTheJvm() {
		final List<String> steps = new ArrayList<>();
		// Catches System.exit. Every other permission is allowed, and checkExit records what ran
		// before it, then throws so the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// logs() idles the looper here, so anything posted before the exit is counted.
				steps.addAll(logs("Cocos2dxHelper"));
				steps.add("killed " + ShadowProcess.wasKilled(Process.myPid()));
				steps.add("exit " + status);
				throw new SecurityException();
			}
		});
		try {
			Sdk.exitGame();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// The engine ends first, then the process is killed, then the JVM exits with status 0.
		assertEquals(Arrays.asList("end", "terminateProcess", "killed true", "exit 0"), steps);
	}

	@Test
	public void roleReportReachesTheSdk() {
		// The server and role ids are expected to reach TeebikGameSDK.reportGamePlay unchanged.
		Sdk.submitLoginGameRole("s3", "r42");
		assertTrue(logs("Teebik").contains("reportGamePlay|s3|r42"));
	}

	@Test
	public void supportListIsLoginAndPay() {
		assertEquals("login|pay", Sdk.getSupportList());
	}

	@Test
	public void milestoneEventsReachAppsFlyerUnderTheirNames() throws InterruptedException {
		AppsFlyerLib.getInstance().setDebugLog(true);
		// Type 5 is expected to report nothing, since only four names may arrive.
		Sdk.submitOtherEvents(5);
		// Types 1 to 4 each map to one AppflyerEvent.
		for (int type = 1; type <= 4; type++) {
			Sdk.submitOtherEvents(type);
		}
		List<String> events = new ArrayList<>();
		// AppsFlyer tracks in the background, so the log is polled every 100 ms, for up to 10 s,
		// until four events appear. The list is rebuilt on each pass because logs() returns the
		// whole log.
		for (int wait = 0; wait < 100 && events.size() < 4; wait++) {
			Thread.sleep(100);
			events.clear();
			for (String message : logs("AppsFlyer_4.8.13")) {
				if (message.startsWith("******* sendTrackingWithEvent: ")) {
					// 31 is the length of the prefix "******* sendTrackingWithEvent: ".
					events.add(message.substring(31));
				}
			}
		}
		// Sorted because the events may be logged in any order.
		Collections.sort(events);
		assertEquals(Arrays.asList("CREATE_ROLE", "GAME_REGISTER", "SENIOR_USER", "VALIDE_USER"), events);
	}

	@Test
	public void facebookEventsCarryTheirValue() throws Exception {
		// Debug mode and APP_EVENTS logging make the SDK log each event as JSON.
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		Sdk.facebookEvents("Purchase", "4.99");
		Sdk.facebookEvents("level_up", "12");
		List<JSONObject> events = new ArrayList<>();
		for (String message : logs("FacebookSDK.AppEvents")) {
			// The JSON is cut from the first '{' to the last '}' of each line.
			events.add(new JSONObject(message.substring(message.indexOf('{'), message.lastIndexOf('}') + 1)));
		}
		// "Purchase" is expected as fb_mobile_purchase, with its value summed in USD; other names
		// keep their own name and carry the value under a parameter of that name.
		assertEquals("fb_mobile_purchase", events.get(0).getString("_eventName"));
		assertEquals(4.99, events.get(0).getDouble("_valueToSum"), 1e-6);
		assertEquals("USD", events.get(0).getString("fb_currency"));
		assertEquals("level_up", events.get(1).getString("_eventName"));
		assertEquals("12", events.get(1).getString("level_up"));
	}
}
