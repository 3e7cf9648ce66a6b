/*
 * Posts every call to the main looper, so toasts and dialog changes run in call order whichever
 * thread asks for them. At most one progress dialog exists, because showing a new one first
 * dismisses the old one.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts and one shared progress dialog; callable from any thread, the work runs on the main thread.
 */
public class BeldelinToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog progressDialog;

    public static void showMessage(final Context context, final String msg) {
        MAIN.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showProgressDialog(final Context context, final String title, final String msg) {
        MAIN.post(() -> {
            dismiss();
            try {
                // Indeterminate and not cancelable by the user, so it stays until
                // hideProgressDialog or another show replaces it; a context that is not a live
                // activity makes show throw, and that error is only logged.
                progressDialog = ProgressDialog.show(context, title, msg, true, false);
            } catch (Exception e) {
                BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e);
            }
        });
    }

    public static void hideProgressDialog() {
        MAIN.post(BeldelinToastUtil::dismiss);
    }

    private static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                BeldelinUtil.logd("BeldelinToastUtil", "hideProgressDialog:" + e);
            }
        }
        // Cleared even when dismiss throws, so the same dialog is never dismissed a second time.
        progressDialog = null;
    }
}
