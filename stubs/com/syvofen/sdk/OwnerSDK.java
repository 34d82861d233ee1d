// Stand-in for the owner's sign-in and billing SDK: no server is reached; login is a new guest, payment unpaid.
package com.syvofen.sdk;

import android.content.Context;
import android.util.Log;

public class OwnerSDK {

	private static final String TAG = "OwnerSDK";
	private static int guests = 0;

	public static void init(String gameId, String channel, String key, Context context) {
		Log.d(TAG, "init " + gameId + " " + channel);
	}

	public static void login(int type, OwnerSDKEventsListener listener, Context context) {
		Log.d(TAG, "login " + type);
		listener.onLoginResult(true, "guest" + ++guests);
	}

	public static void pay(int type, String orderId, String productId, int payMoney, String roleId,
			OwnerSDKEventsListener listener, Context context) {
		Log.d(TAG, "pay " + type + " " + orderId + " " + productId + " " + payMoney + " " + roleId);
		listener.onPayResult(false, orderId);
	}
}
