// Stand-in for the U8 channel SDK's exit listener.
package com.u8.sdk.platform;

public interface U8ExitListener {

	void onGameExit();
}
