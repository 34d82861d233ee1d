// Stand-in for the U8 channel SDK's sign-in and billing platform: no channel is reached. It answers later on
// the main thread: init succeeds (1), login is a new guest (4), every payment is unpaid (11).
package com.u8.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import java.util.UUID;

public class U8Platform {

	private static final String TAG = "U8Platform";
	private static final U8Platform instance = new U8Platform();
	private U8InitListener listener;
	private int guests = 0;

	public static U8Platform getInstance() {
		return instance;
	}

	private void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void init(Activity activity, final U8InitListener listener) {
		Log.d(TAG, "init");
		this.listener = listener;
		answer(() -> listener.onInitResult(1, "init success"));
	}

	public void login(Activity activity) {
		final UToken token = new UToken("guest" + ++guests, UUID.randomUUID().toString());
		Log.d(TAG, "login " + token.getUserID());
		answer(() -> listener.onLoginResult(4, token));
	}

	public void logout() {
		Log.d(TAG, "logout");
		answer(() -> listener.onLogout());
	}

	public void pay(Activity activity, PayParams params) {
		Log.d(TAG, "pay " + params);
		answer(() -> listener.onPayResult(11, "unpaid"));
	}

	public void exitSDK(final U8ExitListener exitListener) {
		Log.d(TAG, "exitSDK");
		answer(() -> exitListener.onGameExit());
	}

	public void submitExtraData(UserExtraData data) {
		Log.d(TAG, "submitExtraData " + data);
	}
}
