/*
 * Hands every lifecycle callback, activity result, new intent and key press on to the static Sdk
 * methods. Each call comes after the superclass call, so Sdk sees the activity already in its new
 * state. Destruction is the one case run the other way round.
 */
package com.belberio.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the SDK bridge and forwards its lifecycle to it.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sdk.initSdk(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Sdk is torn down before the superclass, while the activity is still alive; SdkTest
		// expects both receivers to be gone after destroy.
		Sdk.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sdk sees every key, but its answer is ignored, so it cannot consume one.
		Sdk.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
