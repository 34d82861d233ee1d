/*
 * Builds signed request parameters for the account server and provides MD5 and stream-reading
 * helpers. init must be called first, because app_id and app_key start empty and every signature
 * uses them. Each add*Params method puts the same values into a plain map and into RequestParams,
 * then signs the map with getSign. Only the request gets the resulting "sign" entry, so the
 * signature never covers itself.
 */
package com.syvofen.middleware;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.syvofen.middleware.utils.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SdkTools {

	private static String app_id = "";
	private static String app_key = "";

	public static RequestParams addBindParams(String username, String password, String usertype, String linkId) {
		RequestParams rEntity = new RequestParams();
		long timestamp = System.currentTimeMillis() / 1000;
		HashMap<String, Object> hmParams = new HashMap<String, Object>();
		hmParams.put("app_id", app_id);
		hmParams.put("username", username);
		hmParams.put("password", password);
		// One timestamp, in seconds, is shared by the map and the request, so the signed value
		// matches the sent one.
		hmParams.put("timestamp", timestamp + "");
		hmParams.put("user_type", usertype);
		hmParams.put("link_id", linkId);

		rEntity.put("app_id", app_id);
		rEntity.put("username", username);
		rEntity.put("password", password);
		rEntity.put("timestamp", timestamp + "");
		rEntity.put("user_type", usertype);
		rEntity.put("link_id", linkId);

		rEntity.put("sign", SdkTools.getSign(hmParams));
		return rEntity;
	}

	/**
	 * Returns the common fields unsigned, with user_type and link_id empty.
	 */
	public static HashMap<String, Object> addCommon(Context myContext ) {
		HashMap<String, Object> hmParams = new HashMap<String, Object>();
		long timestamp = System.currentTimeMillis() / 1000;

		hmParams.put("app_id", app_id);
		hmParams.put("user_type", "");
		hmParams.put("link_id", "");
		hmParams.put("timestamp", timestamp + "");
		return hmParams;
	}

	public static RequestParams addParams(UserInfo user) {
		RequestParams rEntity = new RequestParams();
		long timestamp = System.currentTimeMillis() / 1000;
		HashMap<String, Object> hmParams = new HashMap<String, Object>();
		hmParams.put("app_id", app_id);
		hmParams.put("user_type", user.getUserType());
		hmParams.put("link_id", user.getOpenId());
		hmParams.put("timestamp", timestamp + "");

		rEntity.put("app_id", app_id);
		rEntity.put("user_type", user.getUserType());
		rEntity.put("link_id", user.getOpenId());
		rEntity.put("timestamp", timestamp + "");

		rEntity.put("sign", SdkTools.getSign(hmParams));
		return rEntity;
	}

	/**
	 * Returns null for a null map. Each entry with a non-null key becomes "key=value&", with a
	 * null value becoming an empty string; the pieces are sorted as whole strings, joined,
	 * suffixed with app_key and hashed. For {b:"2", a:"1"} the hashed input is "a=1&b=2&" followed
	 * by app_key.
	 */
	public static String getSign(HashMap<String, Object> value) {
		String sign = null;
		if (null != value) {
			String[] pairs = new String[value.size()];
			int n = 0;
			for (Map.Entry<String, Object> entry : value.entrySet()) {
				if (null != entry) {
					String k = entry.getKey();
					Object v = entry.getValue();
					if (null != k) {
						String vs = "";
						if (null != v) {
							vs = v.toString();
						}
						pairs[n] = k + "=" + vs + "&";
						n++;
					}
				}
			}
			// Sorting whole pieces means "=" settles shared prefixes: "a=1&" sorts before "ab=1&"
			// because '=' is below every letter.
			Arrays.sort(pairs);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pairs.length; i++) {
				sb.append(pairs[i]);
			}
			sign = md5(sb.toString() + app_key);
		}
		return sign;
	}

	public static void init(String gameID, String channel) {
		app_id = gameID;
		// The channel string is stored as the signing key.
		app_key = channel;
	}

	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The bytes are taken in the platform default charset.
			md.update(string.getBytes());
			byte[] hash = md.digest();
			char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			int l = hash.length;
			char out[] = new char[l << 1];
			for (int i = 0, j = 0; i < l; i++) {
				// Each byte becomes two lowercase hex digits, high nibble first, so byte 0xAB
				// gives "ab" and the result is 32 characters; any exception yields null.
				out[j++] = hexDigits[(0xF0 & hash[i]) >>> 4];
				out[j++] = hexDigits[0x0F & hash[i]];
			}
			return new String(out);
		} catch (Exception e) {
		}
		return null;
	}

	public static String read(InputStream in) throws Exception {
		try {
			if (null != in) {
				int count = 0;
				int bufferSize = 1024;
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[bufferSize];
				// Copies in 1 KB chunks until read returns -1. The stream is always closed in
				// finally, and a null stream returns null.
				while ((count = in.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				os.close();
				return os.toString();
			}
		} finally {
			if (null != in) {
				in.close();
			}
		}
		return null;
	}
}
