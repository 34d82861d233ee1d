// Stand-in for the U8 channel SDK's listener of its results.
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

public interface U8InitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onLogout();

	void onPayResult(int code, String msg);

	void onSwitchAccount(UToken token);
}
