package com.beldelin.tools.crashhandler;

import android.os.Process;

public class CrashHandler {
    /**
     * Crashes the process with a native fault (SIGSEGV), for testing crash reporting.
     */
    public static void makeNativeCrash() {
        Process.sendSignal(Process.myPid(), 11);
    }
}
