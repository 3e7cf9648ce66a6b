/*
 * Posts tracking events, built from device, user and location fields, to the tracking endpoint,
 * each request on its own thread. Creating the singleton starts a lookup that fills ip, country,
 * province and city. When the response parses, it posts message 1 to handler. That starts a ping
 * of the domain URL, and a second after the ping the time and TTL are sent through reportAction.
 * init fetches a server switch into the "beldelinTrack" prefs, which reportAction and reportTime
 * check before posting. reportError checks the same values in the BeldelinConf params instead.
 * Reports sent before the lookup finishes carry empty location strings.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beldelin.platform.android.klTracking.PingNet;
import com.beldelin.platform.android.klTracking.PingNetEntity;

import org.json.JSONObject;

public class BeldelinTrackingUtills {
    /**
     * Created lazily by getInstance; the constructor starts the network lookup.
     */
    private static BeldelinTrackingUtills instance;
    /**
     * volatile because the lookup thread writes these fields while report calls read them on other
     * threads; they stay empty until a lookup with retcode 0.
     */
    private volatile String ip = "";
    private volatile String country = "";
    private volatile String province = "";
    private volatile String city = "";
    /**
     * The context from the first getInstance call; contexts passed later are ignored.
     */
    Context context;
    /**
     * Static and shared: the ping thread writes it and handler case 0 reads it.
     */
    static PingNetEntity pingEntity;

    private BeldelinTrackingUtills(Context context) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BeldelinConf.ServerEndpoint endpoint = BeldelinConf.getConf().getTrackingEndpoint();
                    String url = endpoint.getUrl()+ "?act=info.ipsearch";
                    Bundle params = new Bundle();
                    String response = BeldelinUtil.openUrl(url, "POST", params, "");
                    JSONObject jsonObj = new JSONObject(response);
                    BeldelinUtil.logd(TAG,"ip response:" + response);
                    int retCode = jsonObj.getInt("retcode");
                    // The value is discarded, but getString throws when "retmsg" is absent, so
                    // such a response goes to the catch and no ping starts.
                    jsonObj.getString("retmsg");
                    // A non-zero retcode leaves the location fields empty but still sends message
                    // 1 below.
                    if(retCode == 0){
                        ip = jsonObj.getJSONObject("data").getString("ip");
                        // The IP is also published to BeldelinConf params for code that reads it
                        // there.
                        BeldelinConf.setParam("ip",ip);
                        country = jsonObj.getJSONObject("data").getString("country");
                        province = jsonObj.getJSONObject("data").getString("province");
                        city = jsonObj.getJSONObject("data").getString("city");
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }catch (Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }

            }
        }).start();
    }

    /**
     * Only the first call's context is used; every later call returns the same instance.
     */
    public static BeldelinTrackingUtills getInstance(Context context) {
        if (instance == null) {
            instance = new BeldelinTrackingUtills(context);
        }
        return instance;
    }

    /**
     * Fetches the report switch for this product and stores it in the "beldelinTrack" prefs, which
     * reportAction and reportTime read. A value of 1 or 4 turns reporting off.
     */
    public static void init(Context context) {
        BeldelinUtil.logd(TAG,"track Init");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when retcode is non-zero, so 0 is saved and reporting stays on.
                int action = 0;
                try {
                    BeldelinConf.ServerEndpoint endpoint = BeldelinConf.getConf().getTrackingEndpoint();
                    String url = endpoint.getUrl()+ "?act=info.init&product_id="+Beldelin.getProductId();
                    Bundle params = new Bundle();
                    String response = BeldelinUtil.openUrl(url, "GET", params, "");
                    JSONObject jsonObj = new JSONObject(response);
                    BeldelinUtil.logd(TAG,"response:" + response);
                    int retCode = jsonObj.getInt("retcode");
                    if(retCode == 0){
                        action = jsonObj.getJSONObject("data").getInt("action");
                        BeldelinConf.setParam("action",action);
                    }
                    // For 1 or 3 the domain URL is also stored as the "url" param, which
                    // reportAction sends as "domain".
                    if(action == 3 || action == 1){
                        BeldelinConf.setParam("action", String.valueOf(action));
                        BeldelinConf.setParam("url", BeldelinConf.getConf().getDomainUrl());
                    }
                    // Saved as a string so the report methods can compare it with "1" and "4".
                    // When an exception occurs first, the prefs keep their earlier value.
                    BeldelinUtil.savePrefs(context,"beldelinTrack","action", String.valueOf(action));
                }catch (Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }

            }
        }).start();
    }

    /**
     * Builds the bundle on the caller's thread and posts it on a new one; the response is only
     * logged. action, actionValue and amount are sent as given.
     */
    public void reportAction(String action, String actionValue, String amount, Bundle params){
        BeldelinUtil.logd(TAG,"reportAction");
        // action值为1和4时不上报统计
        String trackAction = BeldelinUtil.readPrefs(context,"beldelinTrack","action");
        if("1".equals(trackAction) || "4".equals(trackAction)){
            return;
        }
        Bundle post = new Bundle();
        // The md5 of the same UUID that is sent unhashed in device_id.
        post.putString("auto_device_id", BeldelinUtil.md5(BeldelinUtil.getDeviceUuid(context)));
        post.putString("user_name", Beldelin.getUname());
        post.putString("user_id", BeldelinConf.getParam("uid"));
        post.putString("ip", ip);
        post.putString("device_platform", "android");
        post.putString("device_info", Build.BRAND+" "+Build.MODEL);
        post.putString("device_version", String.valueOf(Build.VERSION.SDK_INT));
        post.putString("sdk_version", "6.23.817");
        post.putString("app_version", BeldelinUtil.getApplicationVersion(context));
        post.putString("app_name", BeldelinUtil.getApplicationName(context));
        post.putString("action", action);
        post.putString("action_value", actionValue);
        post.putString("amount", amount);
        post.putString("mac", BeldelinUtil.getLocalMacAddress(context));
        post.putString("ipv6",BeldelinUtil.getLocalIpV6());
        post.putString("is_root", "0");
        post.putString("device_id",BeldelinUtil.getDeviceUuid(context));
        post.putString("package", context.getPackageName());
        post.putString("sys_language", Beldelin.getSystemLang(context));
        post.putString("sys_country", Beldelin.getSystemLocation(context));
        post.putString("app_language", Beldelin.getLang());
        post.putString("app_country", Beldelin.getLocation());
        post.putString("product_id", Beldelin.getProductId());
        post.putString("region_id", Beldelin.getServerId());
        post.putString("unionid", BeldelinConf.getParam("u"));
        post.putString("subunionid", BeldelinConf.getParam("u2"));
        post.putString("country", country);
        post.putString("province", province);
        post.putString("city", city);
        post.putString("domain", BeldelinConf.getParam("url"));
        // Only the "goodsId" entry of params is read; null params are allowed.
        if(params != null && params.containsKey("goodsId")){
            post.putString("ext_value", params.getString("goodsId"));
        }
        post.putString("node", Beldelin.getLocation());
        post.putString("afid", BeldelinConf.getParam("Beldelin_afid"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BeldelinConf.ServerEndpoint endpoint = BeldelinConf.getConf().getTrackingEndpoint();
                    String url = endpoint.getUrl()+"?act=info.action";
                    String response =  BeldelinUtil.openUrl(url, "POST", post, "");
                    BeldelinUtil.logd(TAG,"response:" + response);
                }catch (Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }

            }
        }).start();
    }

    /**
     * Runs the two steps after the lookup: message 1 comes from the constructor's thread, and
     * message 0 comes from startPing after its ping.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Sends the ping time as action_value and the TTL as amount.
                    reportAction("ping",pingEntity.getPingTime(),pingEntity.getPingTTL(),null);
                    break;
                case 1:
                    startPing(BeldelinTrackingUtills.this);
                    break;
            }
        }
    };

    /**
     * Static, so it takes the instance to reach its handler. The ping result replaces pingEntity,
     * and message 0 is delivered 1000 ms later.
     */
    static void startPing(BeldelinTrackingUtills utills) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BeldelinUtil.logd(TAG,"ping url:" + BeldelinConf.getConf().getDomainUrl());
                pingEntity = new PingNetEntity(BeldelinConf.getConf().getDomainUrl(), 1, 500,
                        new StringBuffer());
                pingEntity = PingNet.ping(pingEntity);
                Message msg = utills.handler.obtainMessage();
                msg.what = 0;
                utills.handler.sendMessageDelayed(msg,1000);
            }
        }).start();
    }

    /**
     * Posts to "info.report" rather than "info.action". Its 1/4 switch is read from BeldelinConf
     * params, not from the prefs that init writes.
     */
    public void reportError(String action, String errorInfo, String function) {
        BeldelinUtil.logd(TAG,"reportError");
        // action值为1和4时不上报统计
        String trackAction = BeldelinConf.getParam("action");
        if("1".equals(trackAction) || "4".equals(trackAction)){
            return;
        }
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("product_id", Beldelin.getProductId());
        params.putString("region_id", Beldelin.getServerId());
        params.putString("user_id", BeldelinConf.getParam("uid"));
        params.putString("ip", ip);
        params.putString("device_info", Build.BRAND+" "+Build.MODEL);
        params.putString("device_id", BeldelinUtil.getDeviceUuid(context));
        params.putString("user_name", Beldelin.getUname());
        params.putString("package", context.getPackageName());
        params.putString("channel", "");
        params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
        params.putString("function", function);

        // Null or empty errorInfo sends empty strings as both error_title and error_info.
        String subError = "";
        if(!TextUtils.isEmpty(errorInfo)) {
            // The title is capped at 50 characters. Example: a 120-character message gives chars
            // 0–49 as error_title, while error_info keeps all 120.
            subError = errorInfo.length() > 50 ? errorInfo.substring(0,50) : errorInfo;
        }
        params.putString("error_title",subError);
        if(!TextUtils.isEmpty(errorInfo)){
            params.putString("error_info",errorInfo);
        }else{
            params.putString("error_info","");
        }
        params.putString("node", Beldelin.getLocation());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BeldelinConf.ServerEndpoint endpoint = BeldelinConf.getConf().getTrackingEndpoint();
                    String url = endpoint.getUrl()+ "?act=info.report";
                    String response =  BeldelinUtil.openUrl(url, "POST", params, "");
                    BeldelinUtil.logd(TAG,"response:" + response);
                }catch (Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Sends the same device and location fields as reportAction, but with the fixed action
     * "ReponseTime". elapsed goes in action_value and domainName in both domain and ext_value;
     * there is no amount field.
     */
    public void reportTime(String elapsed, String domainName){
        BeldelinUtil.logd(TAG,"reportAction");
        // action值为1和4时不上报统计
        String trackAction = BeldelinUtil.readPrefs(context,"beldelinTrack","action");
        if("1".equals(trackAction) || "4".equals(trackAction)){
            return;
        }
        Bundle post = new Bundle();
        post.putString("auto_device_id", BeldelinUtil.md5(BeldelinUtil.getDeviceUuid(context)));
        post.putString("user_name", Beldelin.getUname());
        post.putString("user_id", BeldelinConf.getParam("uid"));
        post.putString("ip", ip);
        post.putString("device_platform", "android");
        post.putString("device_info", Build.BRAND+" "+Build.MODEL);
        post.putString("device_version", String.valueOf(Build.VERSION.SDK_INT));
        post.putString("sdk_version", "6.23.817");
        post.putString("app_version", BeldelinUtil.getApplicationVersion(context));
        post.putString("app_name", BeldelinUtil.getApplicationName(context));
        post.putString("mac", BeldelinUtil.getLocalMacAddress(context));
        post.putString("ipv6",BeldelinUtil.getLocalIpV6());
        post.putString("is_root", "0");
        post.putString("device_id",BeldelinUtil.getDeviceUuid(context));
        post.putString("package", context.getPackageName());
        post.putString("sys_language", Beldelin.getSystemLang(context));
        post.putString("sys_country", Beldelin.getSystemLocation(context));
        post.putString("app_language", Beldelin.getLang());
        post.putString("app_country", Beldelin.getLocation());
        post.putString("product_id", Beldelin.getProductId());
        post.putString("region_id", Beldelin.getServerId());
        post.putString("unionid", BeldelinConf.getParam("u"));
        post.putString("subunionid", BeldelinConf.getParam("u2"));
        post.putString("country", country);
        post.putString("province", province);
        post.putString("city", city);
        post.putString("domain", domainName);
        post.putString("node", Beldelin.getLocation());
        post.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
        post.putString("action_value",elapsed);
        post.putString("ext_value",domainName);
        post.putString("action","ReponseTime");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BeldelinConf.ServerEndpoint endpoint = BeldelinConf.getConf().getTrackingEndpoint();
                    String url = endpoint.getUrl()+"?act=info.action";
                    String response =  BeldelinUtil.openUrl(url, "POST", post, "");
                    BeldelinUtil.logd(TAG,"response:" + response);
                }catch (Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }

            }
        }).start();
    }
    /**
     * These values are the exact strings sent when used as an action, so renaming a value changes
     * the reported event name.
     */
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String AUTO_REGIST = "autoRegist";
    public static final String EMAIL_LOGIN = "emailLogin";
    public static final String FB_LOGIN = "fbLogin";
    public static final String GG_LOGIN = "googleLogin";
    public static final String GG_LOGOUT = "googleLogout";
    public static final String KL_LOGIN = "beldelinLogin";
    public static final String KL_REGIST = "beldelinRegist";
    public static final String MOBILE_LOGIN = "mobileLogin";
    public static final String FUTURE_LOGIN = "futureLogin";
    public static final String BANDING_Gb = "bandingGg";
    public static final String BANDING_FB= "bandingFB";
    public static final String BANDING_EMAIL = "bandingEmail";
    public static final String BANDING_MOBILE = "bandingMobile";
    public static final String BANDING_ACCOUNT = "bandingAccount";
    public static final String FORGET_PSW = "forgetPassword";
    public static final String DIALOG_OPEN = "loginDialogOpen";
    public static final String DIALOG_CLOSE = "loginDialogClose";
    public static final String ENTER_GAME = "enterGame";
    public static final String ORDER = "GetOrder";
    public static final String PURCHASE = "Purchase";
    public static final String INIT = "init";
    /**
     * Tag for every log call in this class.
     */
    public static final String TAG = "BeldelinTrackingUtills";
    public static final String CHANGE_PSD = "changePassword";
    public static final String CONSUME = "ConsumePurchase";
    public static final String PAYMENT = "Payment";
    public static final String CREATE_ROLE = "createRole";
    public static final String CHANGE_ACCOUNT = "changeAccount";
    /**
     * Appends a suffix to the event name: "fbLogin" becomes "fbLoginFailed", and the two methods
     * below give "fbLoginSucccessful" and "fbLoginCancel".
     */
    public String getErrTag(String fun){
        return fun+"Failed";
    }
    public String getSuccessTag(String fun){
        return fun+"Succcessful";
    }
    public String getCancelTag(String fun){
        return fun+"Cancel";
    }
}
