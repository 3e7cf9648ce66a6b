/*
 * Helpers shared by the Robolectric tests. waitFor pumps the main looper so that answers posted
 * there by background HTTP work get delivered. heard reads what the game side received through
 * UnityPlayer.messages, and savePng renders the activity window to a file. startServer clears
 * those messages, so it must run before each test. signIn chains openLogin and waitFor to drive
 * the account screen one step at a time.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;

import com.dalvaren.sdk.FutureLoginActivity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test support: waiting while the main looper runs, what the game heard, and screenshots. */
public final class TestSupport {
	private TestSupport() {}

	/** A fresh stand-in server, and a game side that has heard nothing yet. */
	public static StandInServer startServer() throws Exception {
		UnityPlayer.messages.clear();
		return StandInServer.start();
	}

	/** Runs the main looper until cond holds (background HTTP answers arrive there), 10 s at most. */
	public static void waitFor(BooleanSupplier cond) {
		// The deadline is taken once. Each round idles the looper, checks the condition, then
		// sleeps 20 ms so background threads can progress. A condition that already holds returns
		// without sleeping.
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** The last payload the game received for method, or null. */
	public static String heard(String method) {
		String last = null;
		synchronized (UnityPlayer.messages) {
			// Scans to the end so the latest match wins: two OnLoginSuccess messages give the
			// second payload.
			for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) last = m[2];
		}
		return last;
	}

	public static File savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view that is not laid out yet has size 0, which createBitmap rejects, so each side is
		// at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		// Creates the target folder under the working directory if it is absent.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The account screen that the game's Login() opens. */
	public static FutureLoginActivity openLogin(MainActivity main) {
		main.Login();
		// Login() only starts an activity. Robolectric records that intent, and building
		// FutureLoginActivity from the same intent runs the screen the game asked for.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(FutureLoginActivity.class, intent).setup().get();
	}

	/** Signs in with a new platform account through the account screen and presses Start Game. */
	public static FutureLoginActivity signIn(StandInServer server, MainActivity main, String account, String password) throws Exception {
		// The user must exist on the server, with the SHA-256 of the password, before the form is
		// filled.
		server.newUser(account, "platform").password = StandInServer.sha256(password);
		FutureLoginActivity login = openLogin(main);
		login.getBinding().LoginLayout.Account.setText(account);
		login.getBinding().LoginLayout.Password.setText(password);
		login.getBinding().LoginLayout.LoginButton.performClick();
		// Each click only starts a request. The waits keep the next click from running before the
		// previous answer has arrived.
		waitFor(() -> login.getBinding().LoginedLayout.getRoot().getVisibility() == View.VISIBLE);
		login.getBinding().LoginedLayout.StartGame.performClick();
		waitFor(() -> heard("OnLoginSuccess") != null);
		return login;
	}
}
