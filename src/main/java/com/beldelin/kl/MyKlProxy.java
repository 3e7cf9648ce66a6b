/*
 * Adapts a platform SDK for login, payment and notices, plus a second SDK, to the game's own
 * listener interfaces, turning each SDK callback into a call on the game's listener. init must run
 * first: it stores the Activity in the static mainActivity, and almost every later instance and
 * static call passes that Activity on, including the lifecycle forwards. Login results go through
 * onLoginComplete, which keeps the last non-null account entity so that GetAgeRank can read its
 * third-party data later. Purchase, exit, push, serial-number and SKU-price calls each wrap the
 * game listener in an adapter that relays the SDK result.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalvaren.sdk.FutureSDK;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldelin.flower.AppUtils;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.tools.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game-side callback interfaces to BeldelinProxy, Beldelin, BeldelinNoticeUtil and
 * FutureSDK. Methods with empty bodies or constant returns do nothing on this channel.
 */
public class MyKlProxy {

    public interface initCallback {
        void onComplete(int code, Object data);
    }

    public interface LogoutListener {
        void onLogout(Object data);
    }

    public interface PurchaseListener {
        void onComplete(int code, String msg);
    }

    public interface LoginListener {
        void onComplete(int code, String desc, String klsso, String uname, String uid);
    }

    public interface GoogleSdkCallback {
        void onComplete(int code, String data);
    }

    public interface GoogleSdkCallback2 {
        void onComplete(int code, List<String> data);
    }

    public interface PurchaseDialogListener {
        void onComplete(int code, String msg);
    }

    public interface ExitCallback {
        void onComplete();
        void onNodialog();
    }

    public interface PushCallback {
        void onMessageRecived(String batchId, String ext, String appEvent);
    }

    public interface OnGogglePushRecivedListener {
        void onMessageRecived(final String batchId, final String ext, final String appEvent);
    }

    public interface OnSerialNumberListener {
        void onSerialNumber(final String serialNumber);
    }

    /**
     * Static so that static helpers such as OpenCustomerService can reach it. Only init writes it,
     * so any call made before init passes null to the SDK.
     */
    static Activity mainActivity;

    /**
     * The account entity from the latest login result that had one. It stays null until then, and
     * GetAgeRank returns "" while it is null.
     */
    private BeldelinEntity beldelinEntity;

    public void init(Activity activity, final initCallback callback) {
        // Stored before the SDK init starts, so any method called from the init callback already
        // sees the Activity.
        mainActivity = activity;
        BeldelinProxy.getInstance().setFloatViewY(activity, 0.6f);

        // The SDK's code and data are passed to the game callback unchanged.
        BeldelinProxy.getInstance().init(activity, (code, data) -> {
            callback.onComplete(code, data);
        });
    }

    public void setLogoutListener(final LogoutListener listener) {
        BeldelinProxy.getInstance().setLogoutListener(data -> {
            listener.onLogout(data);
        });
    }

    public void setPurchaseSuccessListener(final PurchaseListener listener) {
        // Only logs a notice; the listener is neither stored nor called. Purchase results reach
        // the game only through the listener given to purchase.
        LogUtils.log("该渠道没有setPurchaseSuccessListener监听回调");
    }

    public void doLogin(final LoginListener listener) {
        // Uses the Activity stored by init. The result goes through onLoginComplete so the entity
        // is recorded before the game listener runs.
        BeldelinProxy.getInstance().doLogin(mainActivity, (code, desc, entity) -> {
            onLoginComplete(code,desc,entity,listener);
        });
    }

    /**
     * When entity is null, the listener gets empty strings, and beldelinEntity keeps whatever the
     * previous successful login stored.
     */
    void onLoginComplete(int code, String desc, BeldelinEntity entity, final LoginListener listener){
        // These defaults let a failed login still reach the listener with the SDK's code and desc.
        String KLSSO = "", uName = "", uID = "";
        if (entity != null) {
            KLSSO = entity.getKLSSO();
            uName = entity.getUname();
            uID = entity.getUserId();
            // Recorded before the listener fires, so a listener that calls GetAgeRank sees this
            // login's data.
            beldelinEntity = entity;
        }
        listener.onComplete(code, desc, KLSSO, uName, uID);
    }

    public void reLogin(final LoginListener listener) {
        // Runs the same flow as a first login; no stored entity is cleared first.
        doLogin(listener);
    }

    public void setBeldelinServerId(final String serverId) {
        BeldelinProxy.getInstance().setBeldelinServerId(serverId);
    }

    public void purchase(final String itemName, final String goodsId, final String goods_type, final int price, final int appRate, final String partnersOrderId, final PurchaseDialogListener listener) {
        // Integer division truncates: a price of 1299 gives an amount of 12, and a price of 99
        // gives 0. The SDK receives amount, not price, and goodsId and goods_type are not
        // forwarded.
        int amount = price/100;
        BeldelinProxy.getInstance().purchase(mainActivity, itemName, amount, appRate, partnersOrderId, new Beldelin.PurchaseDialogListener() {
            @Override
            public void onComplete(int code, String msg) {
                listener.onComplete(code, msg);
            }
        });
    }

    public void exit(final ExitCallback exitCallback) {
        // Both exit outcomes are relayed one-to-one, onComplete to onComplete and onNodialog to
        // onNodialog.
        BeldelinProxy.getInstance().exit(mainActivity, new Beldelin.ExitCallback() {
            @Override
            public void onComplete() {
                exitCallback.onComplete();
            }

            @Override
            public void onNodialog() {
                exitCallback.onNodialog();
            }
        });
    }

    public void submitRoleInfo(Bundle bundle) {
        BeldelinProxy.getInstance().submitRoleInfo(mainActivity, bundle);
    }

    public String getMetadata(String key) {
        return BeldelinUtil.getMetadata(mainActivity, key);
    }

    public void showMessage(final String msg) {
        BeldelinToastUtil.showMessage(mainActivity, msg);
    }

    public JSONObject parseJson(String jsonstring) throws JSONException {
        return BeldelinUtil.parseJson(jsonstring);
    }

    public void incrementAchievements(final String achievementId, final int incrementAmount, final GoogleSdkCallback callback) {

    }

    public void unlockAchievements(final String achievementId, final GoogleSdkCallback callback) {

    }

    public void showAchievements() {

    }

    public String getSystemLocation() {
        return Beldelin.getSystemLocation(mainActivity);
    }

    public String getSystemLang() {
        return Beldelin.getSystemLang(mainActivity);
    }

    public void setLocation(String str) {
        Beldelin.setLocation(str);
    }

    public void setLang(String str) {
        Beldelin.setLang(str);
    }

    public void setCompany(String string) {
        Beldelin.setCompany(string);
    }

    public void setLogId(String str) {
        Beldelin.setLogId(str);
    }

    public static void getUserCode() {
        LogUtils.i("getUserCode");
    }

    public static void getMobileCode(String phone_num, String image_code) {
        LogUtils.i("getMobileCode : " + phone_num + "," + image_code);
    }

    public static void bindMobilephone(String phone_num, String phone_code) {
        LogUtils.i("bindMobilephone : " + phone_num + "," + phone_code);
    }

    public void getSkuDetails(final ArrayList<String> skuList, final GoogleSdkCallback2 callback) {
        // Only the first SKU is queried. A null or empty list returns without ever calling
        // callback.
        if(skuList != null && skuList.size() > 0){
            final String sku = skuList.get(0);
            FutureSDK.querySkuDetails(mainActivity, sku, originalJson -> {
                LogUtils.log("originalJson："+originalJson);
                try {
                    // Reads the "price" field from the SDK's JSON reply. If that field is missing
                    // or the reply does not parse, the catch only logs and callback is never
                    // called.
                    String price = BeldelinUtil.parseJson(originalJson).getString("price");

                    // For example, sku "gem_100" with price "0.99" produces
                    // {"order":"gem_100","price":"0.99"}.
                    String format = String.format("{\"order\":\"%s\",\"price\":\"%s\"}", sku, price);
                    // On success the callback gets code 0 and a fixed-size list holding exactly
                    // one entry.
                    List<String> list = Arrays.asList(format);

                    callback.onComplete(0, list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log(sku+"获取订单信息失败："+e.getMessage());
                }
            });
        }
    }

    public void setOnMessageRecived(final PushCallback callback) {
        // The three push fields are passed through in the same order: batchId, ext, appEvent.
        BeldelinNoticeUtil.setOnMessageRecived((batchId, ext, appEvent) -> callback.onMessageRecived(batchId, ext, appEvent));
    }

    public boolean CheckUid(String str) {
        return true;
    }

    public String GetAccessToken() {
        return "0";
    }

    public String GetSdkOpenID() {
        return "0";
    }

    public int GetAppId() {
        return 0;
    }

    public void ShowCenter(final GoogleSdkCallback callback) {

    }

    public void connectGoogle(boolean b, final GoogleSdkCallback callback) {

    }

    public void showBind(final LoginListener listener) {

    }

    public int getIndulgeTime() {
        return Beldelin.getIndulgeTime();
    }

    /**
     * Every lifecycle forward passes the Activity stored by init, not any Activity the caller
     * holds. The host Activity calling these must therefore be the one given to init.
     */
    public void onNewIntent(final Intent intent) {
        BeldelinProxy.getInstance().onNewIntent(mainActivity, intent);
    }

    public void onStart() { BeldelinProxy.getInstance().onStart(mainActivity); }

    public void onStop() {BeldelinProxy.getInstance().onStop(mainActivity);}

    public void onResume() {
        BeldelinProxy.getInstance().onResume(mainActivity);
    }

    public void onPause() {
        BeldelinProxy.getInstance().onPause(mainActivity);
    }

    public void onRestart() {BeldelinProxy.getInstance().onRestart(mainActivity);}

    public void onDestroy() {
        BeldelinProxy.getInstance().onDestroy(mainActivity);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BeldelinProxy.getInstance().onActivityResult(mainActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    public void LogOut() {

    }

    public void ShowCustomWeb(String url) {BeldelinProxy.getInstance().showWeb(mainActivity, url, null);}

    /**
     * Public string constants; nothing in this class reads them.
     */
    public static final String LEVEL_UP     = "upgrade";
    public static final String CREATE_ROLE  = "createRole";
    public static final String SUBMIT_TYPE  = "submitType";
    public static final String ROLE_LEVEL   = "roleLevel";

    public static void AsynRequest(String url) {
        Bundle params = new Bundle();
        // The URL is logged only when LogUtils.support is set.
        if(LogUtils.support) LogUtils.log("AsynRequest:" + url);
        // A fire-and-forget GET with an empty parameter Bundle. The response and all three
        // exception callbacks are ignored, so the caller gets no result and no error.
        Beldelin.asyncRequest(url, params, "GET", new Beldelin.RequestListener() {
            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {

            }

            @Override
            public void onComplete(String response) {

            }
        });
    }

    /**
     * Returns the "agerank" string from the stored entity's third-party data. It returns "" when
     * no entity is stored or the key is absent, and a payload that does not parse reaches the
     * caller as a JSONException.
     */
    public String GetAgeRank() throws JSONException {
        if(beldelinEntity != null){
            JSONObject json = BeldelinUtil.parseJson(beldelinEntity.getThirdPartyData());
            if(json.has("agerank")){
                return json.getString("agerank");
            }
        }
        return "";
    }

    /**
     * Both report methods forward the push batchId together with the stored Activity.
     */
    public void reportMsgOpened(String batchId) {
        BeldelinNoticeUtil.reportMsgOpened(mainActivity, batchId);
    }

    public void reportMsgClosed(String batchId) {
        BeldelinNoticeUtil.reportMsgClosed(mainActivity, batchId);
    }

    public void setOnGogglePushRecivedListener(final OnGogglePushRecivedListener listener) {
        // The listener is always run on the UI thread. This registers through the same
        // BeldelinNoticeUtil setter as setOnMessageRecived, which calls its callback directly on the
        // delivering thread.
        BeldelinNoticeUtil.setOnMessageRecived((batchId, ext, appEvent) -> mainActivity.runOnUiThread(() -> {
            listener.onMessageRecived(batchId, ext, appEvent);
        }));
    }

    public void alreadyInGame() {
        FutureSDK.alreadyInGame();
    }

    public static void OnLeaveGame() {
        LogUtils.log("OnLeaveGame");
        // Clears the shared AppUtils.is_in_game flag before telling FutureSDK the player has left.
        // Because the method is static, it can run without an instance.
        AppUtils.is_in_game = false;
        FutureSDK.leaveGame();
    }

    public void setSerialNumberListener(OnSerialNumberListener onSerialNumberListener) {
        // Each serial number from FutureSDK is relayed unchanged to the game's listener.
        FutureSDK.setSerialNumberListener(serialNumber -> onSerialNumberListener.onSerialNumber(serialNumber));
    }

    public void redeemSerialNumber(String role_id, String server_id, String serialNumber) {
        Bundle params = new Bundle();
        // The three arguments travel under the keys ROLE_ID, ROLE_SERVER_ID and SERIAL_NUMBER,
        // together with the stored Activity.
        params.putString("ROLE_ID", role_id);
        params.putString("ROLE_SERVER_ID", server_id);
        params.putString("SERIAL_NUMBER", serialNumber);
        FutureSDK.redeemSerialNumber(mainActivity, params);
    }

    public static void OpenCustomerService(int server_id, String unique_key, String role_name) {
        // All three arguments are ignored and only the stored Activity is passed, so this relies
        // on init having run.
        FutureSDK.goService(mainActivity);
    }

    public static void SetFirebaseData(String key, String data) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        // Sets one Crashlytics custom key per call; calling again with the same key replaces its
        // value.
        if(instance != null) instance.setCustomKey(key, data);
    }

    // Account features below are not supported on this channel; they are no-op stubs.

    public static void SendEmailUnbindCode(String param) {
    }

    public static void BindEmail(String email,String code) {
    }

    public static void SendMobileUnbindCode(String param) {
    }

    public static void UnBindMobile(String code) {
    }

    public static void SendEmailCode(String email) {
    }

    public static void UnBindEmail(String code) {
    }

    public static void SetAdditionStatusChangedListener(ICallBack.AntiAdditionStatusChangedCallBack callBack) {
    }

    public static int OpenUserCenter(ICallBack.ZiJieAccountCallBack callBack) {
        return 0;
    }

    public boolean getEmailBindState() {
        return false;
    }

    public boolean getMobileBindState() {
        return false;
    }

    public String getEmail() {
        return null;
    }

    public String getMobile() {
        return null;
    }

    public static void ConversGaAccount(String account, String password) {
    }

    public static void BindGaAccount(String account, String password, String reEnterPassword) {
    }

    public static boolean IsBindGAAccount() {
        return false;
    }

    public static void Quit(String msg, String title, String okTitle) {
    }

    public static void LogEvent(String msg) {
    }

    public static boolean IsOfficial() {
        return true;
    }


    public static boolean IsEmulator() {
        return false;
    }

    /**
     * Returns its input unchanged, so callers use the URL exactly as given.
     */
    public String getHttpDnsIp(String url) {
        return url;
    }
}
