package com.beldelin.flower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test support: waiting while the main looper runs, what the game heard, and screenshots. */
public final class TestSupport {
	private TestSupport() {}

	/** Runs the main looper until cond holds (background HTTP answers arrive there), 10 s at most. */
	public static void waitFor(BooleanSupplier cond) {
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
			for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) last = m[2];
		}
		return last;
	}

	public static File savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
