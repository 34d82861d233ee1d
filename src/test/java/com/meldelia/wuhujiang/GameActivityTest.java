/*
 * Robolectric tests that drive GameActivity with the stub U8 channel SDK and the stub Lua bridge.
 * They read results back from the log lines the stubs write, by tag, and from the latest toast.
 * The stub platform answers by posting to the main looper, so every step idles that looper before
 * checking. Each test starts from an activity that is already created, started and resumed.
 */
package com.meldelia.wuhujiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.meldelia.wuhujiang.youai.platform.ChannelU8Platform;

import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private ActivityController<GameActivity> controller;

	@Before
	public void startGame() {
		// setup runs create, start and resume; idling then delivers the posted init answer.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String log(String tag) {
		// Each message gets its own trailing newline, so split("\n") yields one entry per log
		// line.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
	}

	private static void call(String method, String jsonArgs, int luaFunction) throws Exception {
		GameActivity.callSDK(method, jsonArgs, luaFunction);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheChannelsInitToast() {
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginSendsTheUserToLuaAndASecondCallLogsOutAndInAgain() throws Exception {
		call("showLoginScene", "{}", 7);
		call("showLoginScene", "{}", 8);
		String[] bridge = log("Cocos2dxLuaJavaBridge").split("\n");
		// The test expects the first call's answer as entry 1, its release as entry 2 and the
		// second call's answer as entry 4.
		JSONObject user = new JSONObject(bridge[1].replace("callLuaFunctionWithString 7 ", ""));
		assertEquals("315", user.getString("sdktype"));
		assertTrue(user.has("token") && user.has("timestamp"));
		assertEquals("releaseLuaFunction 7", bridge[2]);
		// The second showLoginScene is expected to log out before logging in again, and the first
		// guest id is expected to match the openid sent to Lua.
		assertTrue(log("U8Platform").startsWith("init\nlogin " + user.getString("openid") + "\nlogout\nlogin "));
		assertTrue(bridge[4].startsWith("callLuaFunctionWithString 8 "));
	}

	@Test
	public void loginBeforeInitDoesNotReachTheChannel() {
		// This platform never ran initSDK, so only the setup activity's init line may appear.
		new ChannelU8Platform().showLoginScene(new Bundle());
		assertEquals("init\n", log("U8Platform"));
	}

	@Test
	public void payHandsItsParamsToTheChannelAndShowsTheAnswer() throws Exception {
		call("showPayScene", "{serverId:3, roleName:Guan, roleId:r9, serverName:S3, amount:6, roleJinbi:60,"
				+ " roleVipLevel:2, roleLevel:15, payId:p6, payCallbackUrl:cb}", 0);
		// PayParams keys print sorted because they sit in a TreeMap. The test expects coinNum from
		// roleJinbi, price from amount, vip from roleVipLevel and buyNum 1, and it matches the
		// extension and payNotifyUrl part loosely.
		assertTrue(log("U8Platform").matches("init\npay \\{buyNum=1, coinNum=60, .*/Sy185, price=6, productId=p6,"
				+ " roleId=r9, roleLevel=15, roleName=Guan, serverId=3, serverName=S3, vip=2}\n"));
		// The stub answers every payment with code 11, so a failure toast is expected.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleDataReachesTheChannelWithItsType() throws Exception {
		call("chooseServer", "{serverId:3, serverName:S3}", 0);
		// The regex below expects exactly five submissions, with dataType 1 to 5, and none for
		// this enterGame record; the fifth arrives during teardown.
		call("onRoleCreate", "{type:enterGame, serverId:4, roleName:Zhang, roleId:r1, serverName:S4}", 0);
		call("onRoleCreate", "{type:createRole, serverId:3, roleName:Guan, roleId:r9, serverName:S3}", 0);
		call("loginServer", "{serverId:3, roleName:Guan, roleId:r9, serverName:S3, roleLevel:1, roleVipLevel:0,"
				+ " roleJinbi:50}", 0);
		call("onRoleLevelUp", "{level:2}", 0);
		controller.pause().stop().destroy();
		// Clock times differ from run to run, so they are replaced by t.
		String data = log("U8Platform").replaceAll("Time=\\d+", "Time=t");
		assertTrue(data, data.matches("init\n.*=1, serverID=3, serverName=S3}\n.*=2, roleCreateTime=t, roleID=r9, .*\n"
				+ ".*=3, moneyNum=50, .*roleLevel=1, .*vip=0}\n.*=4, .*roleLevel=2, roleLevelUpTime=t, .*\n.*=5, .*\n"));
	}

	@Test
	public void lifecycleReachesTheChannelSdk() {
		GameActivity activity = controller.get();
		controller.pause().stop().restart().resume();
		activity.startActivityForResult(new Intent("pick"), 5);
		// RESULT_OK is -1, which the expected line shows as "5 -1".
		shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent("picked"));
		controller.newIntent(new Intent("again"));
		controller.configurationChange(new Configuration());
		activity.onRequestPermissionsResult(9, new String[] { "camera" }, new int[] { 0 });
		controller.pause().stop().destroy();
		assertTrue(log("U8SDK-lifecycle").matches("onStart\nonResume\nonPause\nonStop\nonRestart\nonStart\nonResume\n"
				+ "onActivityResult 5 -1 Intent \\{ act=picked }\nonNewIntent Intent \\{ act=again.*\n"
				+ "onConfigurationChanged .*\nonRequestPermissionResult 9 \\[camera] \\[0]\nonPause\nonStop\nonDestroy\n"));
	}

	@Test
	public void backKeyAsksTheChannelToExitAndEndsTheGame() {
		GameActivity activity = controller.get();
		// The back key is expected to be consumed and, once the posted exit answer runs, to finish
		// the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
