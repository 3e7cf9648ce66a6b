/*
 * Logs analytics events through a wrapper class that is looked up by name at runtime and called
 * reflectively. Init probes for the class once and caches the result in isSupport. Every public
 * method either returns early when it is false or forwards to the wrapper's static method of the
 * same name. Purchase events and JSON-based custom events are turned into a Bundle and routed
 * through logEvent.
 */
package com.beldelin.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

/**
 * Reflection wrapper for com.beldelin.kl.FirebaseAnaWrap; every method returns without effect while
 * isSupport is false.
 */
public class FirebaseUtil {

    static String class_name = "com.beldelin.kl.FirebaseAnaWrap";

    public static boolean isSupport;
    public static boolean is_init;

    /**
     * Probes only once; is_init is set after a failed lookup too, so the class is never looked up
     * again in this process.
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
     * 初始化
     * @param activity
     */
    public static void init(Activity activity){
        // Only forwards the activity; the other methods here depend on isSupport, not on this call
        // having run.
        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "init", activity);
    }

    /**
     * 定义事件
     * @param event
     * @param value
     */
    public static void logEvent(String event, Bundle value){
        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "logEvent", event, value);
    }

    /**
     * A revenue of "12.5" becomes pay_amount 12.5f in a "payment" event; a null or unparsable
     * string throws inside the try and nothing is logged. Support is checked later, inside
     * logEvent.
     */
    public static void LogPurchaseEvent(String revenue){

        try {
            Bundle params = new Bundle();
            params.putFloat("pay_amount", Float.parseFloat(revenue));
            logEvent("payment", params);

        }catch (Exception e){}
    }

    /**
     * 支持添加cp的自定义事件
     * @param eventName
     * @param json_params
     */
    public static void SendFbEventWithParams(String eventName, String json_params){
        Init();
        if (!isSupport) {
            return;
        }
        LogUtils.log("firebase jsonParams:" + json_params);
        // The JSON text is converted by JavaUtil.JsonToBundle; logEvent then calls Init again,
        // which returns at once.
        Bundle fb_params = JavaUtil.JsonToBundle(json_params);
        logEvent(eventName, fb_params);
    }

    public static void SetConsent(){
        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "SetConsent");
    }
}
