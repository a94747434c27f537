/*
 * Connects a Cocos2d-x Lua game to the TeebikGameSDK platform and to AppsFlyer and Facebook
 * analytics, using only static methods and state. Lua first registers a callback handle with
 * setCallback, then calls methods that mostly post work to the UI thread and forward it to the
 * SDK. Results arrive later through noticeListener and billingResultListener, which send strings
 * such as "LOGIN|token|uid|name" or "PURCHASE|price" back to that Lua handle on the GL thread.
 * initSdk must run before anything else, because nearly every method uses _context or the
 * receivers it creates, and the activity must forward its lifecycle and activity-result callbacks
 * to the matching methods here.
 */
package com.belberio.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.billing.BillingUtils;
import com.teebik.platform.TeebikGameSDK;
import com.teebik.platform.bean.AppflyerEvent;
import com.teebik.platform.bean.BillingResult;
import com.teebik.platform.billing.BillingStatus;
import com.teebik.platform.billing.ExitHandler;
import com.teebik.platform.comm.BillingReceiver;
import com.teebik.platform.comm.LoginUtil;
import com.teebik.platform.comm.NoticeReceiver;
import com.teebik.platform.listener.BillingResultListener;
import com.teebik.platform.listener.NoticeListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Every field is static and shared by all calls, so each initSdk call replaces the activity that
 * later calls and callbacks use.
 */
public class Sdk {

	/**
	 * Set by initSdk. It serves as the Android Context and as the way onto the UI thread
	 * (runOnUiThread) and the Lua/GL thread (runOnGLThread).
	 */
	static Cocos2dxActivity _context = null;
	private static boolean bShowLogin = false;
	/**
	 * Handle passed to Cocos2dxLuaJavaBridge.callLuaFunctionWithString for every message sent to
	 * Lua. It is 0 until setCallback runs, and listeners read it when they fire, so a later
	 * setCallback redirects all later results.
	 */
	static int _luaCallback = 0;
	private static boolean initSdkStatus = false;
	private static boolean roleInfoLogin = false;
	private final static String FACEBOOK_APK_NAME = "com.facebook.katana";
	private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
	/**
	 * Created near the end of initSdk. If the metadata lookup throws before that point, it stays
	 * null and facebookEvents has nothing to log with.
	 */
	private static AppEventsLogger logger = null;
	
	/**
	 * Reads the AppId and AppKey manifest meta-data, initializes the platform SDK, wires the
	 * notice and billing receivers to the listeners below, and starts AppsFlyer and Facebook. A
	 * NameNotFoundException is printed and skips the rest of the try block, and the result is true
	 * in every case.
	 */
	public static boolean initSdk( Cocos2dxActivity context ) 
	{
		_context = context;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appId = appInfo.metaData.getString("AppId");
			String appKey = appInfo.metaData.getString("AppKey");
			Log.e("_cb", String.valueOf(appId));
			
			TeebikGameSDK.getInstance().setEnableDebug(true);
			TeebikGameSDK.getInstance().setPaymentFinishCloseView(true);
			TeebikGameSDK.getInstance().initialize(_context.getApplicationContext(), _context.getPackageName(), _context.getRequestedOrientation());
			
			// The listeners passed here are static fields initialized when the class loads, so
			// they already exist even though they appear later in the source. These receivers are
			// released in onDestroy.
			noticeReceiver = new NoticeReceiver(_context, noticeListener);
			billingReceiver = new BillingReceiver(context, billingResultListener);
			billingUtils = new BillingUtils(_context);
			
			//Appsflyer data
			AppsFlyerLib.getInstance().startTracking(_context.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
			// AppsFlyer revenue is reported in USD, matching the fb_currency used for Facebook
			// purchases.
			AppsFlyerLib.getInstance().setCurrencyCode("USD");
			
			//facebook
			FacebookSdk.sdkInitialize(_context.getApplicationContext());
			logger = AppEventsLogger.newLogger(_context);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static void appsflyerEvents(final String eventName,final String value)
	{


	}

	/**
	 * Logs a Facebook app event on the UI thread. A "Purchase" name takes a separate path that
	 * logs a revenue event.
	 */
	public static void facebookEvents(final String eventName,final String value)

	{

		_context.runOnUiThread(new Runnable ()
		{

			@Override
			public void run() {
				Log.i("Sdk", "facebookEvents:"+eventName+"|"+value);
				Bundle parameters = new Bundle();
				if(eventName.equals("Purchase"))
				{
					parameters.putString("fb_currency", "USD");
					// A "Purchase" event is logged as fb_mobile_purchase in USD, with value as
					// the amount. It must parse as a float, e.g. "4.99" gives 4.99f. Otherwise
					// Float.parseFloat throws on the UI thread.
					logger.logEvent("fb_mobile_purchase"
							, Float.parseFloat(value),
							parameters);
				}
				else
				{
					// The value is stored under a key equal to the event name. For example,
					// ("level", "5") logs event "level" with parameters {level: "5"}.
					parameters.putString(eventName, value);
					logger.logEvent(eventName, parameters);
				}
		    }


	    }
		);
}
	/**
	 * Returns a fixed, pipe-separated list of supported features.
	 */
	public static String getSupportList() 
	{
		return "login|pay";
	}
	
	public static void loadLibrary() 
	{

	}
	
	/**
	 * Call this before login or pay, or their results are sent to handle 0.
	 */
	public static void setCallback( int luaCallback )
	{
		_luaCallback = luaCallback;
	}
	
	/**
	 * Starts the SDK login on the UI thread and returns at once. The outcome arrives later in
	 * noticeListener (LOGIN on success, QUIT_LOGIN on failure).
	 */
	public static void login() 
	{
		Log.i("Sdk", "===>>>>>>login");
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TeebikGameSDK.getInstance().login(_context);

			}
		});
	}
	
	/**
	 * Logs out through LoginUtil on the UI thread. Any resulting notice is handled by
	 * noticeListener.
	 */
	public static void logout()
	{
		Log.i("Sdk", "sb is here");
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("Sdk", "onLoginCancel");
				LoginUtil.getInstance().logout(_context);
			}
		});
	}
	
	public static void showToolBar() 
	{
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	public static void enterPlatform()
	{
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}
	
	/**
	 * Reports the server id and role id the player entered with to the platform, on the UI thread.
	 */
	public static void submitLoginGameRole(final String serverId, final String roleId) 
	{
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("Sdk", "submitLoginGameRole");
				Log.i("Sdk", String.format("submitLoginGameRole|%s|%s", serverId, roleId));
				TeebikGameSDK.getInstance().reportGamePlay(_context, serverId, roleId);
			}
		});
	}

	/**
	 * Maps Lua's integer codes to platform events: 1 is GAME_REGISTER, 2 is CREATE_ROLE, 3 is
	 * VALIDE_USER and 4 is SENIOR_USER. Any other value is only logged; for example, 7 reports
	 * nothing.
	 */
	public static void submitOtherEvents(final int eventType) 
	{
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("Sdk", "submitOtherEvents:"+eventType);
				switch (eventType) {
				case 1:
					TeebikGameSDK.getInstance().reportEvent(AppflyerEvent.GAME_REGISTER,null);
					break;
				case 2:
					TeebikGameSDK.getInstance().reportEvent(AppflyerEvent.CREATE_ROLE,null);
					break;
				case 3:
					TeebikGameSDK.getInstance().reportEvent(AppflyerEvent.VALIDE_USER,null);
					break;
				case 4:
					TeebikGameSDK.getInstance().reportEvent(AppflyerEvent.SENIOR_USER,null);
					break;
				default:
					Log.i("Sdk", "submitOtherEvents:"+eventType);
					break;
				}
			}
		});
	}

	public static void submitUpLevel( final String serverId,final String serverName, final String playerName, final int roleLevel ) 
	{


	}
	
	/**
	 * Sets the game server URL before calling pay, so the payment that follows runs with it.
	 * Results come back through billingResultListener, and the Google flow also needs
	 * onActivityResult to be forwarded.
	 */
	public static void pay( final String productId, final String payUrl ) 
	{
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TeebikGameSDK.getInstance().setGameServer(_context, payUrl);
				TeebikGameSDK.getInstance().pay(_context, billingUtils, productId);
			}
		});
	}

	/**
	 * Ends the Cocos2d-x engine and terminates the process. System.exit(0) is the last step, so
	 * this method does not return normally.
	 */
	public static void exitGame() 
	{
		Cocos2dxHelper.end();
		Cocos2dxHelper.terminateProcess();
		System.exit(0);
	}
	
	/**
	 * Pairs with onPause: the floating navigation bar is shown again and Facebook app events are
	 * activated. Call it from the activity's onResume.
	 */
	public static void onResume() 
	{
		Log.i("Sdk", "onResume");
		
		//返回游戏之后重新显示悬浮框
		TeebikGameSDK.getInstance().showNavigationbar(_context);
		
		AppEventsLogger.activateApp(_context);

	}

	/**
	 * Hides the floating navigation bar and deactivates Facebook app events while the game is in
	 * the background.
	 */
	public static void onPause()
	{
		Log.i("Sdk", "onPause");
		//隐藏悬浮框
		TeebikGameSDK.getInstance().invisibleNavigationbar(_context);
	
		AppEventsLogger.deactivateApp(_context);

	}
	
	/**
	 * Releases the billing helper, the receivers and the exit handler. Precondition: initSdk has
	 * run, since billingUtils and both receivers are null until then.
	 */
	public static void onDestroy() 
	{
		billingUtils.onDestory();
		noticeReceiver.onDestory();
		billingReceiver.onDestory();
		ExitHandler.getInstance().onDestory(_context);

	}

	public static void onStart() {

	}

	public static void onStop() {

	}

	public static void onRestart() {
		
	}
	
	/**
	 * Request code 10001 goes to the in-app billing helper. Without this forwarding, a Google
	 * purchase never reaches billingResult.
	 */
	public static void onActivityResult( int requestCode, int resultCode, Intent data ) 
	{
		if (requestCode == 10001)
		{
			//google payment.
			billingUtils.IabHelper().handleActivityResult(requestCode, resultCode, data);

		} 
		else if (requestCode == 18888) {
			// Only RESULT_OK shows the navigation bar again. Any other result leaves it as it is.
			if(resultCode == Activity.RESULT_OK){
				TeebikGameSDK.getInstance().showNavigationbar(_context);
			}
		} 
	}
	
	public static void onNewIntent( Intent intent ) 
	{

	}
	
	public static void onKeyDown( int keyCode, KeyEvent event )
	{

	}
	
	/**
	 * Chooses the target on the UI thread: 1 opens the in-app WebView dialog, 2 the external
	 * browser, and 3 the Play Store page, where url is a package id. Other types do nothing.
	 */
	public static void openWeb(final String url, final int type) {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == 1) {
					showWebView(url);
				}
				else if(type == 2)
				{
					showBrowserView(url);

				}
				else if(type == 3)
				{
					showStorePage(url);
				}
			}
		});
	}

	private static void showStorePage(String url) {

		Log.i("Sdk", "url:"+url);
		Uri uri = Uri.parse("market://details?id="+url);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		marketIntent.setPackage(GOOGLE_PLAY_PACKAGE);

		try {
			_context.startActivity(marketIntent);
		} catch(Exception e) {
			Log.w(e.getMessage(), e);
			_context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
		}
	}

	private static void showBrowserView(final String url) {
		Intent intent= new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		_context.startActivity(intent);
	}

    /**
     * Looks up the layout and views by resource name at runtime, so yw_layout_browser, webView,
     * closeButton and the loadTheFacebook string must exist in the app package. A new dialog is
     * built only when none is open.
     */
    private static void showWebView(final String url)
    {
    	  curView = LayoutInflater.from(_context).inflate(_context.getResources().getIdentifier("yw_layout_browser", "layout", _context.getPackageName()), null);
          final WebView webView=curView.findViewById(_context.getResources().getIdentifier("webView", "id", _context.getPackageName()));
          Button closeBtn = curView.findViewById(_context.getResources().getIdentifier("closeButton", "id", _context.getPackageName()));
          closeBtn.setOnClickListener(new View.OnClickListener(){

  			@Override
  			public void onClick(View v) {
  				// A null _popupWindow means the dialog is already gone, so only a log line is
  				// written. Otherwise the dialog is dismissed and both fields are cleared, so the
  				// next showWebView builds a new one, and Lua receives FACEBOOK_END.
  				if(_popupWindow == null)
  				{
  					Log.i("Sdk", "pop the webView");
  				}
  				else
  				{
  	    			Log.i("Sdk", "FACEBOOK_END3");
  	    			_popupWindow.dismiss();
  	    			_popupWindow=null;
  	    			_popupLayout=null;
  	    			Log.i("Sdk", "FACEBOOK_END4");
  	    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback,"FACEBOOK_END");

  				}

  			}
          });
          WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
  	    DisplayMetrics metrics = new DisplayMetrics();
  	    wm.getDefaultDisplay().getMetrics(metrics);

  	    // Each side is 85% of the screen, capped at 540 by 340 dp. For example, on a 1080x1920 px
  	    // screen at density 3, width = min(918, 1620) = 918 and height = min(1632, 1020) = 1020.
  	    final int width = (int) Math.min(metrics.widthPixels * 0.85, 540 * metrics.density);
  	    final int height = (int) Math.min(metrics.heightPixels * 0.85, 340 * metrics.density);
  	    if (_popupWindow == null)
  	    {
  	        _popupLayout = new FrameLayout(_context);
  	        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context);
  	        // Clears the fields if the dialog is cancelled, so a cancelled dialog is not mistaken
  	        // for an open one. This path does not send FACEBOOK_END.
  	        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
  	        {
  				@Override
  				public void onCancel(DialogInterface dialog) {
  					Log.i("Sdk", "cancel DialogInterface");
  	    			_popupWindow = null;
  	    			_popupLayout = null;
  				}
  	        });
  	        _popupWindow = dialogBuilder.create();
  	        _popupWindow.setView(_popupLayout, 0, 0, 0, 0);
  	        _popupWindow.setCanceledOnTouchOutside(false);
  	        _popupWindow.show();

  	        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  	        // Copying the current attributes keeps everything else as the dialog set it, so only
  	        // width and height change.
  	        lp.copyFrom(_popupWindow.getWindow().getAttributes());
  	        lp.width = width;
  	        lp.height = height;
  	        _popupWindow.getWindow().setAttributes(lp);
  	        // Without the dim flag, the game stays undarkened behind the dialog.
  	        _popupWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  	        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM, which stops the soft keyboard from
  	        // working with its content. Clearing it lets web form fields take typed input.
  	        _popupWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
  	        
  	        // These layout params exist because setView and show have already attached
  	        // _popupLayout to the dialog window.
  	        ViewGroup.LayoutParams lp2 = _popupLayout.getLayoutParams();
  	        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
  	        lp2.height = height;
  	        _popupLayout.setLayoutParams(lp2);
  	        //if back is pressed
  			_popupWindow.setOnKeyListener(new DialogInterface.OnKeyListener(){
  		        @Override
  		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  		        {
  		        	boolean isBackPressed = false;
  		            // Only the ACTION_DOWN of the back key is handled. Returning true consumes it,
  		            // so the dialog's own cancel handling does not run for it. Every other key
  		            // returns false and keeps its default behaviour.
  		            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
  		    			if(_popupWindow == null)
  		    			{
  		    				Log.i("Sdk", "pop the webView");
  		    			}
  		    			else
  		    			{
  		        			Log.i("Sdk", "FACEBOOK_END1");
  		        			_popupWindow.dismiss();
  		        			_popupWindow=null;
  		        			_popupLayout=null;
  		        			Log.i("Sdk", "FACEBOOK_END2");
  		        			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback,"FACEBOOK_END");

  		    			}
  		            	isBackPressed = true;
  		            }
  		            return isBackPressed;
  		        }
  			});
  			InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
  			imm .hideSoftInputFromWindow(curView.getWindowToken(), 0);
  	        // Clearing the layout first ensures it holds exactly one child, the freshly inflated
  	        // view.
  	        _popupLayout.removeAllViews();
  	        
  	        _popupLayout.addView(curView);
  	        Log.e("Sdk", "finish the popupWindow");

  	    }
  	    // The settings are applied on every call: JavaScript and DOM storage are on, and the cache
  	    // is bypassed, so each page load fetches from the network.
  	    WebSettings settings = webView.getSettings();
  	    settings.setJavaScriptEnabled(true);
  	    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
  	    settings.setDomStorageEnabled(true);


  	    // Every link is loaded in this same WebView. Returning true stops the system from handing
  	    // the URL to another app.
  	    webView.setWebViewClient(new WebViewClient()
  	    		{
  					@Override
  					public boolean shouldOverrideUrlLoading(WebView view, String url)
  					{
  						Log.e("Sdk", "shouldOverrideUrlLoading");
  						view.loadUrl(url);
  						return true;
  					}
  					@Override
  					public void onPageFinished(WebView view, String url) {
  						Log.e("Sdk", "onPageFinished");
  						// Focus is requested again after each page loads, so inputs on the new
  						// page can receive keys and the keyboard.
  						webView.requestFocus();
  						webView.requestFocusFromTouch();
  					}
  	    		}
  	          );
  	    webView.setFocusable(true);
  	    webView.setFocusableInTouchMode(true);
  	    webView.requestFocus();
  	    webView.requestFocusFromTouch();
  	    webView.loadUrl(url);
  		Log.e("Sdk", "loadUrl:"+url);
  		// Lua receives FACEBOOK_START on each showWebView call. The close button and back key send
  		// the matching FACEBOOK_END.
  		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback,"FACEBOOK_START");
  		Toast.makeText(_context, _context.getResources().getIdentifier("loadTheFacebook", "string", _context.getPackageName()), Toast.LENGTH_SHORT).show();



        
        
    }

	/**
	 * Non-null only while the WebView dialog is open. Every close path in showWebView sets both
	 * this field and _popupLayout back to null.
	 */
	private static AlertDialog _popupWindow = null;
	private static FrameLayout _popupLayout = null;
	/**
	 * Holds the view inflated by the most recent showWebView call.
	 */
	private static View curView=null;
	private static ProgressDialog progressDialog=null;
	/**
	 * Created in initSdk and released in onDestroy. pay and onActivityResult both depend on this
	 * helper.
	 */
	private static BillingUtils billingUtils=null;
	private static NoticeReceiver noticeReceiver =null;
	private static BillingReceiver billingReceiver=null;
	private static final String jumpApkName="com.android.vending";// jump apk name
	
	/**
	 * Dispatches platform notices by integer code. Messages to Lua are posted to the GL thread,
	 * where the Lua state runs, and SDK UI calls are posted to the UI thread. Codes that are not
	 * listed here are ignored.
	 */
	private static NoticeListener noticeListener = new NoticeListener()
	{
		@Override
		public void noticeResult(int result)
		{
			switch (result) 
			{
				case 0:
				{
					Log.i("Sdk", "LOGINSUCCESS");
					// Lua receives LOGIN only if the SDK reports a logged-in user, for example
					// "LOGIN|t0k|42|player1". The info board, navigation bar and AppsFlyer user id
					// below are updated either way.
					if(LoginUtil.getInstance().isLogin())
					{
						_context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "LOGIN|" 
										+LoginUtil.getInstance().getToken(_context)+"|" 
										+LoginUtil.getInstance().getUid(_context)+"|" 
										+LoginUtil.getInstance().getUserName(_context));
							}
						});
					}
					_context.runOnUiThread(new Runnable() {
						
						@Override
						public void run()
						{
							//showInfoBoard
							TeebikGameSDK.getInstance().showInfoBoard(_context);
							TeebikGameSDK.getInstance().showNavigationbar(_context);
							String uid = LoginUtil.getInstance().getUid(_context);
							// Ties later AppsFlyer events to the platform uid.
							AppsFlyerLib.getInstance().setCustomerUserId(uid);
						}
					});
					
					
					break;
				}
				case 1:
				{
					Log.i("Sdk", "LOGINFAILED");
					Toast.makeText(_context, "login failed", Toast.LENGTH_SHORT).show();
					TeebikGameSDK.getInstance().invisibleNavigationbar(_context);
					// Failure to log in, a missing game server (3) and an account exit (4) all
					// send QUIT_LOGIN, so Lua handles all three the same way.
					_context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "QUIT_LOGIN");
						}
					});				
					break;
				}
				case 2:
				{
					Log.i("Sdk", "REGISTERSUCCESS");
					_context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "REGISTER");
						}
					});
					break;
				}
				case 3:
				{
					Log.i("Sdk", "GAMESERVERNOTEXIST");
					_context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "QUIT_LOGIN");
						}
					});
					break;
				}
				case 4:
				{
					Log.i("Sdk", "EXITACCOUNT");

					TeebikGameSDK.getInstance().invisibleNavigationbar(_context);
					_context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "QUIT_LOGIN");
						}
					});
					
					break;
				}
				case 5:
				{
					Log.i("Sdk", "LOGINCANCEL");
					TeebikGameSDK.getInstance().invisibleNavigationbar(_context);
					break;
				}
				case 6:
				{
					Log.i("Sdk", "GUEST_UPGRADE");
					Toast.makeText(_context, "Upgrade successfully", Toast.LENGTH_SHORT).show();
					break;
				}
				// If automatic login fails, the regular login flow is started instead of telling
				// Lua.
				case 9:
				{
					Log.i("Sdk", "AUTO_LOGIN_FAILED");
					TeebikGameSDK.getInstance().regularLogin(_context);
					break;
				}
				case 11:
				{
					Log.i("Sdk", "SHOW_INFO_BOARD_FAILED");
					break;
				}
				// This is the last case, so no break is needed. It only logs.
				case 10:
				{
					Log.i("Sdk", "INFO_BOARD_CLOSED");

				}
			}
			
		}
		
	};

	/**
	 * Reports both the platform's own billing results and Google in-app billing results. Only
	 * successful payments reach Lua, as "PURCHASE|" plus the price; for example, a price of 4.99
	 * sends "PURCHASE|4.99". Cancel, fail and wait only show a toast.
	 */
	private static BillingResultListener billingResultListener=new BillingResultListener() 
	{
		@Override
		public void thirdPartyBillingResult(BillingStatus billingStatus, final BillingResult ret) 
		{
			switch (billingStatus)
			{
				case CANCEL:
				{
					Toast.makeText(_context, "payment is cancelled", Toast.LENGTH_SHORT).show();
					break;
				}
				case SUCCESS:
				{
					Toast.makeText(_context, "payment is successful", Toast.LENGTH_SHORT).show();
					// purchase success
					_context.runOnGLThread(new Runnable() {
						@Override
						public void run()
						{
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "PURCHASE|"+
									ret.price);
						}
					});				
					break;
				}
				case FAIL:
				{
					Toast.makeText(_context, "payment is failed", Toast.LENGTH_SHORT).show();
					break;
				}
				case WAIT:
				{
					Toast.makeText(_context, "payment is in progress", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		@Override
		public void billingResult(final Purchase purchase, final IabResult result)
		{
			// On success, Lua gets the price from the Purchase object. On failure, only a toast
			// and a log line are produced.
			if(result.isSuccess())
			{
				Toast.makeText(_context, "Google payment is successful", Toast.LENGTH_SHORT).show();
				_context.runOnGLThread(new Runnable() {
					@Override
					public void run() {	
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "PURCHASE|"+ purchase.getmPrice());
					}
				});
			}
			else
			{
				// The failure text includes the billing message and the response code, to help
				// tell the causes apart in the log.
				Log.i("SDK", "Google payment is failed"+result.getMessage()+"|"+result.getResponse());
				Toast.makeText(_context, "Google payment is failed"+result.getMessage()+"|"+result.getResponse(), Toast.LENGTH_SHORT).show();

			}
		}
	};
	

}
