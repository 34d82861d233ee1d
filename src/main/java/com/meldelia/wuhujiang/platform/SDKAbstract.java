/*
 * Base type of a channel platform driven by GameActivity. The public methods that take one Bundle
 * are the ones callSDK can name from Lua; onRoleLevelUp is reached with the level already parsed.
 * The lifecycle hooks do nothing unless a channel overrides them. sendDataToLua is the way back,
 * answering one Lua callback with a JSON string.
 */
package com.meldelia.wuhujiang.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public abstract class SDKAbstract {

	public abstract void chooseServer(Bundle args);

	public void destroy() {
	}

	public abstract int getSDKType();

	public abstract void initSDK(Context ctx);

	public abstract void loginGame(Bundle args);

	public abstract void loginServer(Bundle args);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// False leaves the key to GameActivity's super.onKeyDown.
		return false;
	}

	public void onNewIntent(Intent intent) {
	}

	public abstract void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void onRoleCreate(Bundle args);

	public abstract void onRoleLevelUp(int level);

	public void pause() {
	}

	public void restart() {
	}

	public void resume() {
	}

	public abstract void setSDKParams(Bundle args);

	public abstract void showLoginScene(Bundle args);

	public abstract void showPayScene(Bundle args);

	public void start() {
	}

	public void stop() {
	}

	// sends the data as one JSON object, then releases the function that the caller retained
	protected void sendDataToLua(Activity activity, int luaFunction, HashMap<String, String> data) {
		// A map {openid=u1} is sent as {"openid":"u1"}; since the id is released next, each id can
		// carry only one answer.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, new JSONObject(data).toString());
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
	}
}
