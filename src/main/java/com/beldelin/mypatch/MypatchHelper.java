/*
 * Loads an optional native library for one version from the app's private files directory; a
 * missing file or a failed load is only logged, so startup goes on without it.
 */
package com.beldelin.mypatch;

import android.app.Activity;

import com.beldelin.tools.LogUtils;

import java.io.File;

/**
 * Hot patch: loads the bootstrap library of the given version, if it was downloaded to
 * files/mypatch/<version>/libbootstrap.so, before the engine starts.
 */
public class MypatchHelper {
    public void Init(String version, Activity activity) {
        File lib = new File(activity.getFilesDir(), "mypatch/" + version + "/libbootstrap.so");
        if (!lib.isFile()) {
            LogUtils.log("mypatch: no patch " + lib);
            return;
        }
        try {
            // System.load needs an absolute path; any Throwable, such as a link error, is caught
            // here.
            System.load(lib.getAbsolutePath());
            LogUtils.log("mypatch: loaded " + lib);
        } catch (Throwable e) {
            LogUtils.log("mypatch: load failed " + e);
        }
    }
}
