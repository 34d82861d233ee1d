/*
 * Tests OwnerSdkHelper with a plain Activity as the game. A local HTTP server stands in for the
 * account server, and the OwnerSDK stub answers its listener at once. Listener events are
 * collected in heard in the order they arrive. init returns only after a new log line whose tag
 * starts with owner, or after about five seconds.
 */
package com.syvofen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syvofen.middleware.utils.SelectRolesActivity;
import com.syvofen.sdk.OwnerSDKEventsListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OwnerSdkHelperTest {

	private HttpServer server;
	private Activity game;
	private final List<String> heard = new ArrayList<String>();

	// the account server: /static/account/typeN.json answers type N, else 404
	@Before
	public void startAccountServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/static/account/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The type is the digits of the path, so type2.json gives type:2; a path without
			// digits yields a malformed body, which is sent with 404.
			byte[] body = ("{msg:'请选择角色', type:" + path.replaceAll("\\D", "") + "}").getBytes("UTF-8");
			exchange.sendResponseHeaders(path.matches(".*/type\\d\\.json") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Constants.accountServer is static and not final, so this points the helper at the local
		// server.
		Constants.accountServer = "http://127.0.0.1:" + server.getAddress().getPort();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopAccountServer() {
		server.stop(0);
	}

	// waits for the server's answer
	private void init(String url) throws Exception {
		// Only log entries after this count can mark the answer.
		int answers = ShadowLog.getLogs().size();
		OwnerSdkHelper.init(game, "g1", "key1", url, new OwnerSDKEventsListener() {
			public void onLoginResult(boolean success, String userId) { heard.add("login " + success); }
			public void onPayResult(boolean paid, String orderId) { heard.add("pay " + paid + " " + orderId); }
		});
		for (int i = 0; i < 500
				&& ShadowLog.getLogs().stream().skip(answers).noneMatch(log -> log.tag.startsWith("owner")); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void changeOfAccountFollowsTheServersType() throws Exception {
		// Type 1 is expected to allow the change and to open SelectRolesActivity with the server's
		// msg.
		init("type1");
		assertTrue(OwnerSdkHelper.isShowChangeUser());
		OwnerSdkHelper.showChangeUser();
		Intent screen = shadowOf(game).getNextStartedActivity();
		assertEquals(SelectRolesActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("请选择角色", screen.getStringExtra("ownermsg"));

		// Type 2 also allows it, but showChangeUser is expected to log in directly and open no
		// screen.
		init("type2");
		OwnerSdkHelper.showChangeUser();
		assertTrue(OwnerSdkHelper.isShowChangeUser());
		assertEquals(List.of("login true"), heard);

		// Type 0 and a 404 are both expected to disallow the change; showChangeUser then neither
		// opens a screen nor logs in.
		init("type0");
		assertFalse(OwnerSdkHelper.isShowChangeUser());
		init("missing");
		assertFalse(OwnerSdkHelper.isShowChangeUser());
		OwnerSdkHelper.showChangeUser();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(1, heard.size());
	}

	@Test
	public void rolesScreenShowsTheRecordedRolesOnceEachAndLogsInOnAChoice() throws Exception {
		init("type1");
		// The first and third records share server 3 and role r9, so two rows are expected, with
		// the third having replaced the first.
		OwnerSdkHelper.record("u7", "2", "3", "Guan's", "r9", "15", "50", "ext");
		OwnerSdkHelper.record("u7", "2", "4", "Guan's", "r9", "1", "50", "ext");
		OwnerSdkHelper.record("u7", "2", "3", "Guan Yu", "r9", "16", "60", "ext");
		OwnerSdkHelper.showChangeUser();
		Intent intent = shadowOf(game).getNextStartedActivity();
		SelectRolesActivity screen = Robolectric.buildActivity(SelectRolesActivity.class, intent).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("请选择角色", ((TextView) layout.getChildAt(0)).getText().toString());
		ListView roles = (ListView) layout.getChildAt(1);
		assertEquals(2, roles.getCount());
		// The server 4 role is expected first, because replacing the server 3 row gave that row a
		// new, later rowid.
		assertEquals("Guan's (4) Guan Yu (3)", roles.getItemAtPosition(0) + " " + roles.getItemAtPosition(1));

		roles.performItemClick(null, 1, 0);
		assertEquals(List.of("login true"), heard);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginAndPayReachOwnerSdkWithTheCallersListener() throws Exception {
		init("type0");
		OwnerSdkHelper.login();
		OwnerSdkHelper.pay("o1", "p6", 6, "r9");
		// The stub answers synchronously: login succeeds, and the payment fails with its order id.
		assertEquals(List.of("login true", "pay false o1"), heard);
	}

	@Test
	public void requestsAreSignedWithTheKeysThatInitSets() throws Exception {
		init("type0");
		HashMap<String, Object> params = SdkTools.addCommon(game);
		// A fixed timestamp replaces the one addCommon put, so the signature can be compared with
		// a precomputed value.
		params.put("timestamp", "1700000000");
		// md5("app_id=g1&link_id=&timestamp=1700000000&user_type=&key1"), computed apart from the code
		assertEquals("7711cfeec2b29f54f39c3d7b8d8ed97d", SdkTools.getSign(params));
		assertEquals("a=1", SdkTools.read(new ByteArrayInputStream("a=1".getBytes())));
		// A one-element array lets the anonymous stream record close; read is expected to close
		// the stream even when reading throws.
		boolean[] closed = { false };
		InputStream cut = new InputStream() {
			public int read() throws IOException { throw new IOException(); }
			public void close() { closed[0] = true; }
		};
		assertThrows(IOException.class, () -> SdkTools.read(cut));
		assertTrue(closed[0]);
	}
}
