/*
 * Turns a File into a Uri to hand to other apps, choosing the scheme by Android version.
 */
package com.beldelin.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {
	/**
	 * A uri other apps can read for file: through the app's FileProvider from Android N on, a file
	 * uri before. The uri is the same whatever the content type.
	 */
	public static Uri getFileUri(Context context, String contentType, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match a FileProvider declared in the manifest, and the file must
			// lie under that provider's configured paths, or getUriForFile throws.
			return FileProvider.getUriForFile(context, "com.beldelin.fileprovider", file);
		}
		return Uri.fromFile(file);
	}
}
