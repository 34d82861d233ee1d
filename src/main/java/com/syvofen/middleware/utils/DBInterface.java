/*
 * Stores and lists the role records kept on this device; DBImpl keeps them in SQLite.
 */
package com.syvofen.middleware.utils;

import android.content.Context;

import java.util.List;

public interface DBInterface {

	void upDateUserInfo(Context context, UserInfo userInfo);

	// the roles recorded on this device
	List<UserInfo> getUserInfos(Context context);
}
