/*
 * Holds static settings that are not final, so tests can point them elsewhere at run time.
 */
package com.syvofen.middleware;

public class Constants {

	// the account server, a setting (system property syvofen.accountServer)
	public static String accountServer = System.getProperty("syvofen.accountServer", "http://203.0.113.10:9006");

	public static String checkIsShowChangeUserUrl = "";
}
