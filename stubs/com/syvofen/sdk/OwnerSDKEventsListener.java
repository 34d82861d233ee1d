// Stand-in for the owner SDK's listener of login and pay results.
package com.syvofen.sdk;

public interface OwnerSDKEventsListener {

	void onLoginResult(boolean success, String userId);

	void onPayResult(boolean paid, String orderId);
}
