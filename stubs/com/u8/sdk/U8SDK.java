// Stand-in for the U8 channel SDK's lifecycle entry: each call is logged.
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Arrays;

public class U8SDK {

	private static final String TAG = "U8SDK-lifecycle";
	private static final U8SDK instance = new U8SDK();

	public static U8SDK getInstance() {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged " + newConfig);
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent " + intent);
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions) + " "
				+ Arrays.toString(grantResults));
	}

	public void onStart() { Log.d(TAG, "onStart"); }
	public void onStop() { Log.d(TAG, "onStop"); }
	public void onPause() { Log.d(TAG, "onPause"); }
	public void onResume() { Log.d(TAG, "onResume"); }
	public void onRestart() { Log.d(TAG, "onRestart"); }
	public void onDestroy() { Log.d(TAG, "onDestroy"); }
}
