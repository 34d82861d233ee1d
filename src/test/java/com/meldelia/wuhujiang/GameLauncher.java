/*
 * Runs the game once under Robolectric and prints what happens instead of asserting: every Log
 * line goes to standard output. The calls come from the file named by the system property calls,
 * one per line, as method, JSON arguments and Lua function id separated by tabs. A back key press
 * ends the run.
 */
package com.meldelia.wuhujiang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The game's start under Robolectric; see the README.
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] call = line.split("\t");
			GameActivity.callSDK(call[0], call[1], Integer.parseInt(call[2]));
			shadowOf(Looper.getMainLooper()).idle();
			// If no new toast was shown, the previous text is printed again.
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("back key, finishing: " + activity.isFinishing());
	}
}
