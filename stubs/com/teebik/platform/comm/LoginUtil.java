// Stand-in for the Teebik SDK's sign-in state: it keeps the signed-in guest in memory.
package com.teebik.platform.comm;

import android.content.Context;

import java.util.Random;
import java.util.UUID;

public class LoginUtil {

	private static final LoginUtil instance = new LoginUtil();
	private String token;
	private String uid;
	private String userName;

	public static LoginUtil getInstance() {
		return instance;
	}

	/** Signs a new guest in and broadcasts notice 0. */
	public void signInGuest(Context context) {
		uid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
		token = UUID.randomUUID().toString();
		userName = "guest" + uid;
		NoticeReceiver.send(context, 0);
	}

	public void logout(Context context) {
		token = uid = userName = null;
		NoticeReceiver.send(context, 4);
	}

	public boolean isLogin() {
		return uid != null;
	}

	public String getToken(Context context) {
		return token;
	}

	public String getUid(Context context) {
		return uid;
	}

	public String getUserName(Context context) {
		return userName;
	}
}
