/*
 * Keeps role records in the SQLite table user_info of owner.db, with every column TEXT and at most
 * one row per user_id and server_id. Each call opens its own helper and closes it before
 * returning, so no connection is shared between calls. Writing replaces an existing row for the
 * same pair, and reading returns every row as a UserInfo.
 */
package com.syvofen.middleware.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBImpl implements DBInterface {

	private static final String TABLE = "user_info";
	/**
	 * This order also fixes the values array in upDateUserInfo and the cursor indices in
	 * getUserInfos; change all three together.
	 */
	private static final String[] COLUMNS = { "open_id", "user_type", "server_id", "user_name", "user_id", "level",
			"login_type", "custom" };

	private SQLiteOpenHelper openHelper(Context context) {
		return new SQLiteOpenHelper(context, "owner.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Gives CREATE TABLE user_info (open_id TEXT, ..., custom TEXT, UNIQUE (user_id,
				// server_id)): the join puts " TEXT, " between names, and the last TEXT is
				// appended.
				db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS)
						+ " TEXT, UNIQUE (user_id, server_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	@Override
	public void upDateUserInfo(Context context, UserInfo userInfo) {
		String[] values = { userInfo.getOpenId(), userInfo.getUserType(), userInfo.getServerId(),
				userInfo.getUserName(), userInfo.getUserId(), userInfo.getLevel(), userInfo.getLoginType(),
				userInfo.getCustom() };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			// A null value is stored as SQL NULL, and SQLite treats NULLs in a UNIQUE key as
			// distinct, so a record without user_id never replaces another.
			row.put(COLUMNS[i], values[i]);
		}
		// REPLACE deletes the old row and inserts a new one with a new rowid, so a role written on
		// server 3, then 4, then 3 again ends with its server 3 row behind the server 4 row.
		SQLiteOpenHelper helper = openHelper(context);
		// the same role on the same server replaces its row
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}

	@Override
	public List<UserInfo> getUserInfos(Context context) {
		SQLiteOpenHelper helper = openHelper(context);
		Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
		List<UserInfo> users = new ArrayList<UserInfo>();
		while (cursor.moveToNext()) {
			UserInfo userInfo = new UserInfo();
			userInfo.setOpenId(cursor.getString(0));
			userInfo.setUserType(cursor.getString(1));
			userInfo.setServerId(cursor.getString(2));
			userInfo.setUserName(cursor.getString(3));
			userInfo.setUserId(cursor.getString(4));
			userInfo.setLevel(cursor.getString(5));
			userInfo.setLoginType(cursor.getString(6));
			userInfo.setCustom(cursor.getString(7));
			users.add(userInfo);
		}
		cursor.close();
		helper.close();
		return users;
	}
}
