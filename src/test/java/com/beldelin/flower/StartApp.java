/*
 * Runs MainActivity under Robolectric while a StandInServer is up, waits until the game side has
 * heard OnSDKInitComplete, then saves a screenshot and prints every message UnitySendMessage
 * recorded. main runs the one test through JUnitCore, so it also works as a plain program. The
 * server is stopped in a finally block, so a failed wait does not leave it running.
 */
package com.beldelin.flower;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (README): MainActivity under Robolectric, its Android host, with the stand-in
 * server running. Saves target/start.png and prints what the game side received.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// The exit code is 0 only when the test passed, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestSupport.waitFor(() -> TestSupport.heard("OnSDKInitComplete") != null);
			System.out.println("Screen saved to " + TestSupport.savePng(activity, "start.png").getAbsolutePath());
			System.out.println("The game received:");
			synchronized (UnityPlayer.messages) {
				for (String[] m : UnityPlayer.messages) System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
			}
		} finally {
			server.stop();
		}
	}
}
