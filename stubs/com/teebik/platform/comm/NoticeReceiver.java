// Stand-in for the Teebik SDK's notice channel: it registers itself on the context it is given and
// hands the code of each notice broadcast on to the listener.
package com.teebik.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teebik.platform.listener.NoticeListener;

public class NoticeReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.teebik.platform.NOTICE";
	private final Context context;
	private final NoticeListener listener;

	public NoticeReceiver(Context context, NoticeListener listener) {
		this.context = context;
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	static void send(Context context, int code) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("code", code));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.noticeResult(intent.getIntExtra("code", -1));
	}

	public void onDestory() {
		context.unregisterReceiver(this);
	}
}
