/*
 * Wraps the OwnerSDK in static helpers that share one activity, one event listener and one local
 * user store. init must run first: it stores the activity and listener, builds the status URL from
 * Constants.accountServer, passes gameId and channel to both OwnerSDK and SdkTools, then starts an
 * asynchronous status fetch. That fetch fills msg and showChangeUserType, which showChangeUser and
 * isShowChangeUser read later. Until the fetch succeeds they keep their defaults, so
 * showChangeUser does nothing.
 */
package com.syvofen.middleware;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvofen.middleware.utils.DBImpl;
import com.syvofen.middleware.utils.DBInterface;
import com.syvofen.middleware.utils.SelectRolesActivity;
import com.syvofen.middleware.utils.UserInfo;
import com.syvofen.sdk.OwnerSDK;
import com.syvofen.sdk.OwnerSDKEventsListener;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSdkHelper {

	private static String TAG = "ownersdk";

	public static Activity context;
	private static String msg = "";
	private static boolean isShowChangeUser = false;
	/**
	 * In showChangeUser, 1 opens SelectRolesActivity, 2 starts a new login, and any other value
	 * does nothing.
	 */
	private static int showChangeUserType = 0; // 0:隐藏 1:修改账号 2:切换账号
	private static DBInterface db = new DBImpl();

	public static OwnerSDKEventsListener finishLoginListener;

	/**
	 * Returns null when the request or the read throws, after printing the trace.
	 */
	private String _post(String url, HashMap<String, Object> hmParams) {
		String data = null;
		try {
			data = SdkTools.read(HttpUtils.postByHttpClient(url, hmParams));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@SuppressWarnings("unused")
	private boolean checkBindUser(String url, HashMap<String, Object> hmParams) {
		String getData = _post(url, hmParams);
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(getData);
			int code = jsonData.getInt("code");
			// Only code 1 counts as bound; a JSON error or a missing code gives false.
			return code == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void checkChangeUserStatus() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constants.checkIsShowChangeUserUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = new String(body);
				Log.e("owner", json);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					// msg is assigned before type is read, so a response without a type can update
					// msg while leaving the earlier type and flag in place.
					msg = jsonObject.getString("msg");
					showChangeUserType = jsonObject.getInt("type");
					if (showChangeUserType == 1 || showChangeUserType == 2) {
						isShowChangeUser = true;
					} else {
						isShowChangeUser = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// a failed request may carry no response body
				Log.e("owner--->失败", body != null ? new String(body) : String.valueOf(error));
			}
		});
	}

	public static void init(Activity ctx, String gameId, String channel, String url,
			OwnerSDKEventsListener evListener) {
		context = ctx;
		finishLoginListener = evListener;
		// Example: url "main" gives accountServer + "/static/account/main.json".
		Constants.checkIsShowChangeUserUrl = Constants.accountServer + "/static/account/" + url + ".json";
		OwnerSDK.init(gameId, channel, "", context);
		// Hands gameId and channel to SdkTools, where they become the app id and the signing key
		// used by getSign.
		SdkTools.init(gameId, channel);
		checkChangeUserStatus();
	}

	public static boolean isShowChangeUser() {
		return isShowChangeUser;
	}

	public static void login() {
		OwnerSDK.login(1111, finishLoginListener, context);
	}

	public static void pay(String orderId, String productId, int payMoney, String roleId) {
		OwnerSDK.pay(1111, orderId, productId, payMoney, roleId, finishLoginListener, context);
	}

	public static void record(String account_id, String account_sign, String server_id, String role_name,
			String role_id, String level, String money, String ext_sp) {
		UserInfo userInfo = new UserInfo();
		userInfo.setOpenId(account_id);
		userInfo.setUserType(account_sign);
		userInfo.setServerId(server_id);
		userInfo.setUserName(role_name);
		userInfo.setUserId(role_id);
		userInfo.setLevel(level);
		// Fields are mapped by position, not by name: account_sign goes into the user type and
		// money into the login type.
		userInfo.setLoginType(money);
		userInfo.setCustom(ext_sp);
		db.upDateUserInfo(context, userInfo);
	}

	public static void showChangeUser() {
		if (showChangeUserType == 1) {
			Intent it = new Intent(context, SelectRolesActivity.class);
			it.putExtra("ownermsg", msg);
			context.startActivity(it);
		} else if (showChangeUserType == 2) {
			OwnerSdkHelper.login();
		}
	}

}
