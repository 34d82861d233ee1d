/*
 * Bridges the game's platform layer to the U8 channel SDK. initSDK registers one listener that
 * handles init, login, logout and pay results, and each lifecycle override forwards its activity
 * event to U8SDK before calling the base class. A single UserExtraData object is kept for the
 * whole session and filled in piece by piece by chooseServer, loginServer, onRoleCreate and
 * onRoleLevelUp, each of which then submits it with its own type tag (1, 3, 2 and 4; destroy sends
 * 5). Login needs initSDK to have reported success first. showLoginScene must store the Lua
 * callback id before a login result arrives, because the success path sends the token to that id.
 */
package com.meldelia.wuhujiang.youai.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meldelia.wuhujiang.GameActivity;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ChannelU8Platform extends SDKAbstract {

	private Activity activity = null;
	/**
	 * Shared by all report methods, so each submission carries every field set so far; for
	 * example, role data from loginServer is still present in a later level-up report.
	 */
	private UserExtraData myData = new UserExtraData();
	/**
	 * Lua function handle set by showLoginScene; it stays 0 until then, and that 0 is what a login
	 * result would be sent to.
	 */
	private int loginInfoHanderLuaFunction = 0;
	private int mloginInfoHanderLuaFunction = 0;
	private int switchHanderLuaFunction = 0; // 账户切换回调
	/**
	 * Set only when the init callback reports code 1; login() and showLoginScene do nothing useful
	 * while it is false.
	 */
	private boolean isInited = false;
	private boolean isLogin = false; // 是否登录状态
	private String callbackUrl = "Sy185";
	
	@Override
	public void chooseServer(Bundle args) {
		String serverId = args.getString("serverId");
        String serverName = args.getString("serverName");
        
        // Throws NumberFormatException if serverId is missing or not a decimal integer, before
        // anything is stored or submitted.
        int serverId_int = Integer.parseInt(serverId);
        
        myData.setServerID(serverId_int);
        myData.setServerName(serverName);
       
        submitExtraData(1);
	}
	
	@Override
	public void destroy() {
		submitExtraData(5);
		U8SDK.getInstance().onDestroy();
		super.destroy();
	}
	
	@Override
	public int getSDKType() {
		return 315;
	}
	
	@Override
	public void initSDK(Context ctx) {
		// The context must be an Activity; it is kept because login and pay need it later.
		activity = (Activity) ctx;
		U8Platform.getInstance().init(activity, new U8InitListener() {

			@Override
			public void onInitResult(int code, String msg) {
				Log.d("U8SDK", "init result.code:"+code+";msg:"+msg);
				switch (code) {
				// Only code 1 marks the SDK ready; code 2 and any other code leave isInited false,
				// so later login requests are refused.
				case 1:
					Toast.makeText(GameActivity.getGameActivity(), "初始化成功", Toast.LENGTH_LONG).show();
					isInited = true;
					break;
				case 2:
					Toast.makeText(GameActivity.getGameActivity(), "初始化失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoginResult(int code, UToken token) {
				switch (code) {
				// Code 4 is login success: the user id and token are sent to Lua with the SDK type
				// and a timestamp in whole seconds, e.g. 5,999 ms gives "5".
				case 4:
					Log.d("userID", token.getUserID());
					isLogin = true;
					
					String userId = token.getUserID();
					String userToken = token.getToken();
					
					HashMap<String, String> dic = new HashMap<String, String>();
					dic.put("sdktype", String.valueOf(getSDKType()));
					dic.put("token", userToken);
					dic.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
					dic.put("openid", userId);
					
					System.out.println("登陆成功  loginInfoHanderLuaFunction  " + loginInfoHanderLuaFunction);
					// The handle is retained on every successful login before it is passed to
					// sendDataToLua.
					Cocos2dxLuaJavaBridge.retainLuaFunction(loginInfoHanderLuaFunction);
					sendDataToLua(GameActivity.getGameActivity(), loginInfoHanderLuaFunction, dic);
					
					break;
				case 5:
					Toast.makeText(GameActivity.getGameActivity(), "登录失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onLogout() {
				// A logout reported by the SDK, including one started by showLoginScene, leads
				// straight back into the login flow.
				login();
			}

			@Override
			public void onPayResult(int code, String msg) {
				Log.d("U8SDK", "pay result. code:"+code+";msg:"+msg);
		        // Pay results only produce a toast; nothing is reported back to the game here.
		        switch (code) {
					case 10:
						Toast.makeText(GameActivity.getGameActivity(), "支付成功", Toast.LENGTH_LONG).show();
						break;
					case 11:
						Toast.makeText(GameActivity.getGameActivity(), "支付失败", Toast.LENGTH_LONG).show();
						break;
					case 33:
						Toast.makeText(GameActivity.getGameActivity(), "支付取消", Toast.LENGTH_LONG).show();
						break;
					case 34:
						Toast.makeText(GameActivity.getGameActivity(), "未知错误", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}

			@Override
			public void onSwitchAccount(UToken token) {
			}
		});
	}
	
	@Override
	public void loginGame(Bundle args) {
	}
	
	@Override
	public void loginServer(Bundle args) {
		
		System.out.println("----------------- loginServer");
		
		String serverId = args.getString("serverId");
        String roleName = args.getString("roleName");
        String roleId = args.getString("roleId");
        String serverName = args.getString("serverName");
        String roleLevel = args.getString("roleLevel");
        String roleVipLevel = args.getString("roleVipLevel");
        String roleJinbi = args.getString("roleJinbi");
        // Parsed before any field is set, so a missing or non-numeric roleJinbi aborts the whole
        // method with no submission.
        int roleJinbi_int = Integer.parseInt(roleJinbi);

        myData.setMoneyNum(roleJinbi_int);
        
        myData.setRoleID(roleId);             
        myData.setRoleName(roleName);                             
        myData.setRoleLevel(roleLevel);  
        
        int serverId_int = Integer.parseInt(serverId);
        
        myData.setServerID(serverId_int);
        myData.setServerName(serverName);
        myData.setVip(roleVipLevel);

        // Sent with type 3 only after all role and server fields are refreshed.
        submitExtraData(3);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		U8SDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is always consumed and handed to the channel's exit flow; the game only quits when
		// the channel calls onGameExit.
		case KeyEvent.KEYCODE_BACK:
			exitGame();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		U8SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// Unlike the other forwarders, this one does not call the base class.
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onRoleCreate(Bundle args) {
		String type = args.getString("type");
        // Any other type submits nothing, and a missing type throws on equals.
        if (!type.equals("createRole")) {
            return;
        }

        String serverId = args.getString("serverId");
        String roleName = args.getString("roleName");
        String roleId = args.getString("roleId");
        String serverName = args.getString("serverName");

        myData.setRoleID(roleId);             
        myData.setRoleName(roleName);                             
        
        int serverId_int = Integer.parseInt(serverId);
        
        myData.setServerID(serverId_int);
        myData.setServerName(serverName);
        // Creation time is recorded in seconds since the epoch.
        myData.setRoleCreateTime(System.currentTimeMillis() / 1000);

        submitExtraData(2);
	}
	
	@Override
	public void onRoleLevelUp(int level) {
		// Only the level and level-up time change; the rest of myData keeps whatever earlier calls
		// set.
		myData.setRoleLevel(String.valueOf(level));                                                                                                                                                                  
        myData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        submitExtraData(4);

	}
	
	@Override
	public void pause() {
		U8SDK.getInstance().onPause();
		super.pause();
	}
	
	@Override
	public void restart() {
		U8SDK.getInstance().onRestart();
		super.restart();
	}
	
	@Override
	public void resume() {
		U8SDK.getInstance().onResume();
		super.resume();
	}
	
	@Override
	public void setSDKParams(Bundle args) {
	}
	
	@Override
	public void showLoginScene(Bundle args) {
		// Stored even when the SDK is not ready, so a later login result still finds it.
		loginInfoHanderLuaFunction = args.getInt("luaCallbackFunction", 0);
		if (isInited) {
			// Acts as a toggle: when already logged in it only logs out, and any new login then
			// comes from the onLogout callback.
			if (isLogin) {
				U8Platform.getInstance().logout();
				isLogin = false;
			} else {
				login();
			}
		}
	}
	
	@Override
	public void showPayScene(Bundle args) {
		
		String serverId = args.getString("serverId");
		String roleName = args.getString("roleName");
		String roleId = args.getString("roleId");
		String serverName = args.getString("serverName");
		String amount = args.getString("amount");
		String roleJinbi = args.getString("roleJinbi");
		String roleVipLevel = args.getString("roleVipLevel");
		String roleLevel = args.getString("roleLevel");
		String productId = args.getString("payId");
		String callbackUrl = args.getString("payCallbackUrl");
		
		PayParams mPayParams = new PayParams();
		
		mPayParams.setBuyNum(1);  //购买数量
		mPayParams.setCoinNum(Integer.parseInt(roleJinbi));//充值购买商品的游戏币数量
		mPayParams.setExtension(String.valueOf(System.currentTimeMillis()));//自定义参数
		// amount, roleLevel and roleJinbi must be integer strings; parseInt throws otherwise and
		// no payment is started.
		mPayParams.setPrice(Integer.parseInt(amount));//价格,即人民币：元
		mPayParams.setProductId(productId);//商品Id
		
		mPayParams.setRoleId(roleId);//角色ID
		mPayParams.setRoleLevel(Integer.parseInt(roleLevel));//角色等级
		mPayParams.setRoleName(roleName);//角色名称
		mPayParams.setServerId(serverId);//服务器ID
		mPayParams.setServerName(serverName);//服务器名称
		mPayParams.setVip(roleVipLevel);//vip等级

		mPayParams.setExtension("------------");//自定义扩展参数
		
		System.out.println("------------- payCallbackUrl: " + callbackUrl + this.callbackUrl);
		mPayParams.setPayNotifyUrl("http://test-paycheck.example/paycheck/confirm/" + this.callbackUrl);
		
		// The outcome arrives later through onPayResult in the init listener.
		U8Platform.getInstance().pay(activity, mPayParams);
	}
	
	@Override
	public void start() {
		U8SDK.getInstance().onStart();
		super.start();
	}
	
	@Override
	public void stop() {
		U8SDK.getInstance().onStop();
		super.stop();
	}
	
	/* =================== private methods =================== */
	
	private void exitGame() {
		// The channel decides whether to exit; onGameExit is the only path that tells GameActivity
		// to quit.
		U8Platform.getInstance().exitSDK(new U8ExitListener() {
			// 渠道确定退出后会调用游戏回调
			@Override
			public void onGameExit() {
				// 退出游戏
				GameActivity.getGameActivity().onAskToExitGame();
			}});
	}
	
	private void login() {
		// Without a successful init, the request is only printed and dropped.
		if (!isInited) {
			System.out.println("未初始化！！！！！！！");
		} else {
			U8Platform.getInstance().login(activity);
		}
	}
	
	private void submitExtraData(int type) {
		// Tags the shared object with the report type just before sending, so the type always
		// reflects the latest caller.
		myData.setDataType(type);
        U8Platform.getInstance().submitExtraData(myData);
	}
}
