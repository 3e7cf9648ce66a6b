// Stand-in for the tp6gl4cj86 JJLog library (not served here): log calls that go to android.util.Log while
// logging is switched on.
package tw.com.tp6gl4cj86.jjlog;

import android.util.Log;

public class JJLog {

    private static volatile boolean isLog = false;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void e(String tag, String msg) {
        if (isLog) Log.e(tag, String.valueOf(msg));
    }
}
