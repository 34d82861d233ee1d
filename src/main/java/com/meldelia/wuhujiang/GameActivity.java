/*
 * Hosts the game as an Android activity and passes every lifecycle, key, activity-result, intent,
 * configuration and permission callback to one SDKAbstract, created as a ChannelU8Platform in
 * onCreate. The static gameActivity field lets the static callSDK, Lua's entry, reach that
 * platform. callSDK turns a JSON object into a Bundle and runs the platform method of the given
 * name on the UI thread. It may only be called after onCreate has run, since gameActivity is null
 * until then.
 */
package com.meldelia.wuhujiang;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.meldelia.wuhujiang.youai.platform.ChannelU8Platform;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity {

	/**
	 * Set in onCreate and never cleared here; a later onCreate overwrites it.
	 */
	private static GameActivity gameActivity = null;
	private SDKAbstract platform = null;

	public static GameActivity getGameActivity() {
		return gameActivity;
	}

	// Lua's way in: the platform's method of that name gets jsonArgs' values and luaFunction in a Bundle
	public static void callSDK(final String method, String jsonArgs, int luaFunction) throws JSONException {
		final Bundle args = new Bundle();
		JSONObject json = new JSONObject(jsonArgs);
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// Android's getString hands back any JSON value as text, so {level:2} stores the
			// string "2".
			args.putString(key, json.getString(key));
		}
		// Put after the JSON keys, so it replaces a JSON key of the same name.
		args.putInt("luaCallbackFunction", luaFunction);
		// The runnable runs later, so an exception thrown inside it surfaces on the UI thread, not
		// in the caller.
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (method.equals("onRoleLevelUp")) {
						// Handled apart because this method takes an int, which the Bundle lookup
						// below would not find; a missing level makes parseInt throw
						// NumberFormatException.
						gameActivity.platform.onRoleLevelUp(Integer.parseInt(args.getString("level")));
					} else {
						// Only a public method with exactly one Bundle parameter matches; an
						// unknown name throws NoSuchMethodException, which is rethrown below.
						SDKAbstract.class.getMethod(method, Bundle.class).invoke(gameActivity.platform, args);
					}
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void onAskToExitGame() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initSDK, so code run during init can already reach getGameActivity.
		gameActivity = this;
		platform = new ChannelU8Platform();
		platform.initSDK(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platform.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platform.restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.resume();
	}

	@Override
	protected void onPause() {
		// On the way down the platform is told before super; on the way up it is told after super.
		platform.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		platform.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		platform.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true from the platform consumes the key and skips the activity's own handling, such as
		// finishing on back.
		return platform.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platform.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platform.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		platform.onRequestPermissionResult(requestCode, permissions, grantResults);
	}
}
