/*
 * Reports attribution and in-app events through a wrapper class that is looked up by name at
 * runtime, so the app runs whether or not that class is packaged. Each public method first calls
 * Init, which does the lookup once and caches the result in isSupport. When the class is missing,
 * calls return at once, and GetUID returns "". Purchases and JSON-described custom events become a
 * String-to-Object map and go through trackEvent, which forwards them reflectively.
 */
package com.beldelin.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.beldelin.flower.AppUtils;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards every call by reflection to com.beldelin.kl.AppsflyerWrap. When that class is absent,
 * each method returns without effect, and GetUID returns "".
 */
public class AppsflyerUtil {

    /**
     * Fully qualified name used both for the Class.forName probe and as the target of every
     * reflective call.
     */
    static String class_name = "com.beldelin.kl.AppsflyerWrap";
    public static boolean isSupport;
    public static boolean is_init;

    /**
     * Runs the class probe at most once: is_init is set after the lookup whether it succeeded or
     * not, so a missing class stays unsupported for the rest of the process.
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
     *  初始化 af
     * @param activity
     * @param application
     */
    public static void initAndStart(Activity activity, Application application){

        Init();
        if (!isSupport) {
                    return;
                }
        // Both manifest metadata entries must be present; only appsflyerKey is passed on, and
        // trackLevels is only checked for presence.
        String key  = JavaUtil.getMetadata(activity, "appsflyerKey");
        String tl = JavaUtil.getMetadata(activity, "trackLevels");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(tl)){
            LogUtils.log("缺少配置appsflyerKey或者trackLevels！！！！！！！！！！！！！！");
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "initAndStart", key, activity, application);

        // Debug logging is switched on only after initAndStart has been forwarded to the wrapper.
        if (AppUtils.is_debug){
            LogUtils.log("设置appsflyer debug模式");
            JavaUtil.InvokeJavaStaticMethod(class_name, "setDebugLog");
        }
    }

    /**
     * 上传事件
     * @param name  name of the event to be used on the dashboard
     * @param values Map<String, Object> -> containing the event details
     */
    public static void trackEvent(String name, Map<String, Object> values){
        Init();
        if (!isSupport) {
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name, "trackEvent", name, values);
    }

    public static String GetUID(){

        Init();
        if (!isSupport) {
            return "";
        }
        // The wrapper's return value is cast to String without a check.
        return (String) JavaUtil.InvokeJavaStaticMethod(class_name, "GetUID");
    }

    /**
     * A revenue such as "9.99" is sent as the float 9.99 under af_revenue; a null or non-numeric
     * string throws inside the try and no event is sent.
     */
    public static void LogPurchaseEvent(String af_revenue, String af_currency){

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("af_revenue", Float.parseFloat(af_revenue));
            params.put("af_currency", af_currency);
            trackEvent("af_purchase", params);

        }catch (Exception e){}
    }

    //支持添加cp的自定义事件
    public static void SendAfEventWithParams(String eventName, String json_params){
        Init();
        if (!isSupport) {
            return;
        }
        LogUtils.log("appsflyer jsonParams:" + json_params);
        // The JSON text is turned into a map by JavaUtil.JsonToHashMap; trackEvent then calls Init
        // again, which returns at once because is_init is already set.
        Map<String, Object> af_params = JavaUtil.JsonToHashMap(json_params);
        trackEvent(eventName, af_params);
    }
}
