/*
 * Wraps an optional analytics helper class that may be absent from the build: Init probes for it
 * once by name and sets isSupport, and each event or ID method calls Init and then forwards to the
 * helper's static method by reflection. When the helper is missing, event calls do nothing, ID
 * getters return an empty string, and SendInfoToGroup falls back to sending device identifiers as
 * a text message.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.Context;

import com.beldelin.flower.AppUtils;

public class ToutiaoReport {
    private static final String class_name = "com.beldelin.kl.ToutiaoUtils";
    private static final String class_log = "com.bytedance.applog.AppLog";
    public static boolean isSupport = false;
    public static boolean is_init = false;

    public static void Init(){
        // The probe runs once; is_init is set even after a failed probe, so a missing helper is
        // never looked for again.
        if(is_init){
            return;
        }

        try{
            Class<?> cls = Class.forName(class_name);
            if(cls != null){
                isSupport = true;
            }
        }
        catch (ClassNotFoundException e){
            isSupport = false;
            LogUtils.logNoHide(e.getMessage());
        }

        LogUtils.logNoHide(String.format("import %s libs：%s", class_name, isSupport));
        is_init = true;
    }

    public static void Init(Activity activity){
        Init();

        if(!isSupport){
            return;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name,"Init",activity);
    }

    public static void onEventRegister(){
        // Clears both AppUtils flags and asks another class, by name, to report the registration
        // before any support check, so these steps run even without the helper; the Init and
        // isSupport check that follow add nothing more.
        AppUtils.is_newdev = 0;
        AppUtils.is_no_register = 0;
        JavaUtil.InvokeJavaStaticMethod("com.beldelin.kl.MyKlProxy","ReportRegister");

        Init();
        if(!isSupport){
            return;
        }
    }

    public static void onEventLogin(String method){
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"onEventLogin",method);
    }

    public static void onEventCreateGameRole(String role_id){
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"onEventCreateGameRole",role_id);
    }

    public static void onEventUpdateLevel(String levelName){
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"onEventUpdateLevel",levelName);
    }

    public static void onEventPurchase(String item_name,
                                       String goods_id,
                                       String channel_id,
                                       int count)
    {
        Init();
        if(!isSupport){
            return;
        }

        // count stays an int and is forwarded after the three strings in this order.
        JavaUtil.InvokeJavaStaticMethod(class_name,"onEventPurchase",
                item_name,goods_id,channel_id,count);
    }

    public static void setUserUniqueID(String uniqueID){
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"setUserUniqueID",uniqueID);
    }

    public static void SendInfoToGroup(Context context){
        Init();
        if(!isSupport){
            // Without the helper, one line holding the UUID, IMEI and both OAID values is built
            // and handed to SendMsg instead.
            FeiShuUtils.SendMsg(String.format("guid:%s imei:%s msa_oaid:%s media_oaid:%s",
                    JavaUtil.GetUUID(context),AppUtils.GetIMEI(),AppUtils.msa_oaid,AppUtils.media_oaid));
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"SendInfoToGroup",context);
    }

    /**
     * method_name must name a no-argument static method on the helper; a null result or a missing
     * helper gives "", so callers never receive null.
     */
    public static String getId(String method_name){
        Init();
        if(!isSupport){
            return "";
        }

        Object oid = JavaUtil.InvokeJavaStaticMethod(class_name,method_name);
        return oid != null? oid.toString() : "";
    }

    public static String getAppId(){
        return getId("getAppId");
    }

    public static String getDid(){
        return getId("getDid");
    }

    public static String getUdid(){
        return getId("getUdid");
    }

    public static String getSessionId(){
        return getId("getSessionId");
    }

    public static String getOpenUdid(){
        return getId("getOpenUdid");
    }

    public static String getUserID(){
        return getId("getUserID");
    }

    public static String getIid(){
        return getId("getIid");
    }

    public static String getSsid(){
        return getId("getSsid");
    }

    public static String getToutiaoOaid(){
        // Reads AppUtils.media_oaid directly without calling Init, so the stored value is returned
        // even when the helper is absent.
        return AppUtils.media_oaid;
    }
}
