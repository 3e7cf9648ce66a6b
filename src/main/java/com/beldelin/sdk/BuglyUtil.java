/*
 * Sets up crash reporting, test crashes and user data through a wrapper class found by name at
 * runtime. Init probes for the class once and records the result in isSupport. Each public method
 * calls Init, returns early when support is off, and otherwise forwards its arguments reflectively
 * to the wrapper's static method of the same name. initCrashReport is the only method that reads
 * manifest metadata, and it can also change isSupport.
 */
package com.beldelin.sdk;

import android.app.Activity;

import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

/**
 * Reflection wrapper for com.beldelin.kl.BuglyWrap; every method returns without effect while
 * isSupport is false.
 */
public class BuglyUtil {

    static String class_name = "com.beldelin.kl.BuglyWrap";
    public static boolean isSupport;
    public static boolean is_init;

    /**
     * Same one-time probe as the other wrappers: is_init is set even when the lookup fails, so the
     * result is fixed after the first call.
     */
    static void Init(){

        if (is_init)
            return;
        try {
            Class c = Class.forName(class_name);
            if (c != null){
                isSupport = true;
            }
            else {
                isSupport = false;
            }
        } catch (ClassNotFoundException e) {
            isSupport = false;
            LogUtils.logNoHide( e.getMessage());
        }
        LogUtils.logNoHide(String.format("import %s libs：%s", class_name, isSupport));
        is_init = true;
    }

    /**
     * 初始化 bugly
     * @param activity
     * @param channel
     * @param version
     */
    public static void initCrashReport(Activity activity, String channel, String version){

        // Init must run before the appid check, so that a missing appid overrides the class probe
        // rather than being overwritten by a later first probe.
        Init();
        String appid = JavaUtil.getMetadata(activity, "BUGLY_APPID");
        // A missing BUGLY_APPID turns support off for every later call; otherwise the result of
        // the class lookup stands.
        if (appid == null || appid.length() == 0){
            LogUtils.log("缺少配置BUGLY_APPID！！！！！！！！！！！！！！");
            isSupport = false;
        }

        if (!isSupport) {
            return;
        }
        // The channel and version strings are passed through unchanged together with the activity.
        JavaUtil.InvokeJavaStaticMethod(class_name, "initCrashReport", activity, channel, version);
    }
    /*
        * 测试java错误
     */
    public static void testJavaCrash(){

        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "testJavaCrash");
    }
    /**
     * 测试Native错误
     */
    public static void testNativeCrash(){

        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "testNativeCrash");
    }

    /**
     * Forwards the key and value as given; does nothing while isSupport is false.
     */
    public static void putUserData(String key, String value){
        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "putUserData", key, value);
    }
}
