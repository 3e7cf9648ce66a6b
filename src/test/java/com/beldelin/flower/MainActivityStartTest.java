/*
 * Checks that launching MainActivity initialises the SDK against a freshly started StandInServer,
 * reports the launch intent's push extras to the server, and forwards lifecycle calls to
 * mUnityPlayer.
 */
package com.beldelin.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvaren.sdk.tool.PrefsTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.StandInServer;

/** J1: MainActivity starts, the SDK initialises against the server and the game hears it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Matches a recorded request by path. When key is non-null it also matches that parameter's
	 * value, so value must be non-null whenever key is.
	 */
	boolean received(String path, String key, String value) {
		for (Map<String, String> r : server.requests)
			if (path.equals(r.get("path")) && (key == null || value.equals(r.get(key)))) return true;
		return false;
	}

	@Test
	public void startInitialisesSdkAndReportsPush() {
		Intent launch = new Intent().putExtra("batchId", "b7").putExtra("appEvent", "open");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();

		// Waits until the SDK settings are stored and the closed report has arrived, because the
		// checks below rely on both.
		TestSupport.waitFor(() -> PrefsTool.INSTANCE.getSDKSetting().isAssistiveTouch()
				&& received("/notice/report", "action", "closed"));
		assertEquals("0", TestSupport.heard("OnSDKInitComplete"));
		assertTrue(received("/api/game/getsdk", null, null));
		assertTrue(received("/notice/report", "batchId", "b7"));

		// setup has already resumed the player, and pause adds a pause call, so both appear in the
		// recorded calls.
		controller.pause();
		assertTrue(activity.mUnityPlayer.calls.contains("resume"));
		assertTrue(activity.mUnityPlayer.calls.contains("pause"));
	}

}
