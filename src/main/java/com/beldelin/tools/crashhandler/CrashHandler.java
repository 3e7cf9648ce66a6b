/*
 * Holds a single static method that throws on purpose from whichever thread calls it.
 */
package com.beldelin.tools.crashhandler;

public class CrashHandler {
    /**
     * Crashes the calling thread with an uncaught error, for testing crash reporting.
     */
    public static void makeNativeCrash() {
        throw new IllegalStateException("makeNativeCrash");
    }
}
