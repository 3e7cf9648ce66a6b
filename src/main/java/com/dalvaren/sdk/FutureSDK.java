/*
 * Static entry point that a host game calls; nearly every method forwards to Singleton, API or
 * BillingTool, and the only state held here is the billingInProgress flag. The host calls
 * onApplicationCreate from its Application, then init from its main Activity, and forwards
 * lifecycle events; of these, only onResume and onDestroy act, by showing or hiding the floating
 * view and passing the event to the billing tool for that activity. The reporting calls read fixed
 * keys from a Bundle, put placeholder text in place of absent keys, post through API, and hand
 * listeners the server's error_code.
 */
package com.dalvaren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.dalvaren.sdk.api.API;
import com.dalvaren.sdk.dialog.FutureDialog;
import com.dalvaren.sdk.model.Bill;
import com.dalvaren.sdk.model.FutureDeposit;
import com.dalvaren.sdk.tool.BillingTool;
import com.dalvaren.sdk.tool.MetaDataTool;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter;

@SuppressWarnings("unused")
public class FutureSDK {

    /**
     * Set true when a purchase starts and cleared by the first billing callback that still finds
     * it true, so the loading view is hidden and the IAPListener called once per start even if the
     * callback fires again. Because it is public and static, other code that clears it first stops
     * that delivery.
     */
    public static final AtomicBoolean billingInProgress = new AtomicBoolean(false);

    //SDK初始化(應用程式用)
    public static void onApplicationCreate(Application application) {
        // Meant to run once from Application.onCreate, ahead of init, so the prefs tool exists
        // before any Activity-level call.
        Singleton.INSTANCE.initPrefsTool(application); // 傳入 Application
    }

    //SDK初始化(主Activity用)
    public static void init(Activity activity) {
        // Defaults floatViewInitY to 0.
        init(activity, 0.0F);
    }

    //SDK初始化(主Activity用)
    public static void init(final Activity activity, float floatViewInitY) {
        // Clamps floatViewInitY to 0..1 before init, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        if (floatViewInitY < 0.0F) floatViewInitY = 0.0F;
        if (floatViewInitY > 1.0F) floatViewInitY = 1.0F;
        Singleton.INSTANCE.init(activity, floatViewInitY);
    }

    //SDK onStart
    public static void onStart(final Activity activity) {
        return;
    }

    //SDK onStop
    public static void onStop(final Activity activity) {
        return;
    }

    //SDK onPause
    public static void onPause(final Activity activity) {
        return;
    }

    //SDK onResume
    public static void onResume(final Activity activity) {
        // Order on resume: the floating view is shown first, then Singleton's own resume handling
        // runs, then the billing tool for this activity resumes.
        Singleton.INSTANCE.showFloatingView();
        Singleton.INSTANCE.onResume();
        BillingTool.Companion.getInstance(activity).onResume();
    }

    //SDK onRestart
    public static void onRestart(final Activity activity) {
        return;
    }

    //SDK onDestroy
    public static void onDestroy(final Activity activity) {
        // Reverses onResume: it hides the floating view and hands destroy to the billing tool for
        // this activity.
        Singleton.INSTANCE.hideFloatingView();
        BillingTool.Companion.getInstance(activity).onDestroy();
    }

    //SDK onActivityResult
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        return;
    }

    //SDK onNewIntent
    public static void onNewIntent(final Activity activity, Intent data) {
        return;
    }

    //SDK登入
    public static void doLogin(final Activity activity, final LoginListener listener) {
        Singleton.INSTANCE.doLogin(activity, listener);
    }

    //SDK登出
    public static void leaveGame() {
        Singleton.INSTANCE.leaveGame();
    }

    public static void alreadyInGame() {
        Singleton.INSTANCE.alreadyInGame();
    }

    public static String getID(final Context context) {
        // Builds a device identifier without storing it: shortId is "35" followed by seven digits,
        // each the length of one Build string modulo 10, so a BOARD of length 12 adds "2" and
        // shortId always has nine characters. Because those digits depend only on string lengths,
        // many devices share a shortId, and longId carries most of the difference.
        String shortId = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        String longId = "serial";
        // The two appends are separate, so if the reflective read of SERIAL throws, longId keeps
        // the ANDROID_ID already added and the exception is only printed; a null from either
        // source is appended as the text "null".
        try {
            longId += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            longId += Build.class.getField("SERIAL").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each String.hashCode is an int widened to long, so the top 32 bits of each UUID half
        // copy that int's sign bit; the same inputs always give the same UUID string.
        return new UUID(shortId.hashCode(), longId.hashCode()).toString();
    }

    public static Bundle getMetaData() {
        return Singleton.INSTANCE.getMetaData();
    }

    //goReport
    public static void goService(final Activity activity) {
        // The token extension is posted before the browser opens; the URL is the report address
        // from metadata with the auto-login parameters appended directly, so any separator must
        // already be part of one of those strings.
        API.INSTANCE.postTokenExtension(activity);
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(MetaDataTool.INSTANCE.goReportUrl() + KToolKt.getAutoLoginParams())));
    }

    public static void querySkuDetails(Activity activity, String productId, BillingTool.OnQuerySkuDetailListener listener) {
        BillingTool.Companion.getInstance(activity).querySkuDetails(activity, productId, listener);
    }

    public static void launchBillingFlow(final Activity activity, final String productId, final String roleId, final String roleServerId, final String roleName, final String roleLevel, final IAPListener iapListener) {
        // 標記開始購買並顯示loading animation
        billingInProgress.set(true);
        Singleton.INSTANCE.showLoading(activity);

        // The callback reaches the host only while the flag is true: compareAndSet flips it to
        // false atomically, so a repeated callback finds false and is dropped, and hideLoading
        // runs once per started purchase.
        BillingTool.Companion.getInstance(activity).launchBillingFlow(activity, productId, roleId, roleServerId, roleName, roleLevel, bill -> {
            if (billingInProgress.compareAndSet(true, false)) {
                Singleton.INSTANCE.hideLoading();
                iapListener.onComplete(bill);
            }
        });
    }

    public static void submitRoleInfo(Context context, Bundle bundle, SubmitRoleInfoListener roleInfoListener) {
        // Absent keys give placeholder text, not null: a Bundle without ROLE_ID sends the string
        // "role_id", so every field is sent with some value.
        String role_id = bundle.getString("ROLE_ID", "role_id");
        String role_name = bundle.getString("ROLE_NAME", "role_name");
        String sub_type = bundle.getString("SUBMIT_TYPE", "type");
        String role_level = bundle.getString("ROLE_LEVEL", "role_level");
        String role_server_id = bundle.getString("ROLE_SERVER_ID", "server_id");
        String role_server_name = bundle.getString("ROLE_SERVER_NAME", "server_name");
        String role_combat = bundle.getString("ROLE_COMBAT", "combat");
        String role_vip_lv = bundle.getString("ROLE_VIP_LEVEL", "vip_level");
        String role_balance = bundle.getString("ROLE_BALANCE", "balance");
        String role_guild_id = bundle.getString("ROLE_GUILD_ID", "guild_id");
        String role_guild_name = bundle.getString("ROLE_GUILD_NAME", "guild_name");

        // Only onSuccess is overridden, so the listener is told nothing when the request fails; on
        // success it gets the response's error_code, or -1 when that field is absent.
        API.INSTANCE.postRoleSet(context, role_id, role_name, sub_type, role_level, role_server_id, role_server_name, role_combat, role_vip_lv, role_balance, role_guild_id, role_guild_name, new HttpListenerAdapter() {
            @Override
            public void onSuccess(JSONObject response, String url) {
                super.onSuccess(response, url);
                // A null listener is allowed; the request is still posted.
                if (roleInfoListener != null) {
                    roleInfoListener.onSubmitRoleInfo(response.optInt("error_code", -1));
                }
            }
        });
    }

    public static void submitDeposit(Context context, Bundle bundle, SubmitDepositListener depositListener) throws JSONException {
        String deposit_third_order_id = bundle.getString("THIRD_ORDER_ID", "third_order_id");
        String deposit_store_order_id = bundle.getString("STORE_ORDER_ID", "store_order_id");
        String server_name = bundle.getString("SERVER_NAME", "server_name");
        String role_name = bundle.getString("ROLE_NAME", "role_name");
        // A missing AMOUNT is sent as -1.0 and a missing ORDER_TYPE as ANDROID (1).
        float amount = bundle.getFloat("AMOUNT", -1.0f);
        int order_type = bundle.getInt("ORDER_TYPE", FutureDeposit.ANDROID);
        String deposit_time = bundle.getString("DEPOSIT_TIME", "deposit_time");
        String item_id = bundle.getString("ITEM_ID", "item_id");
        String item_name = bundle.getString("ITEM_NAME", "item_name");

        // The listener gets the same error_code-or-minus-one value as role info, and only from
        // onSuccess.
        API.INSTANCE.postDepositSet(context, deposit_third_order_id, deposit_store_order_id, server_name,
                role_name, amount, order_type,
                deposit_time, item_id, item_name, new HttpListenerAdapter() {
                    @Override
                    public void onSuccess(JSONObject response, String url) {
                        super.onSuccess(response, url);
                        if (depositListener != null) {
                            depositListener.onSubmitDeposit(response.optInt("error_code", -1));
                        }
                    }
                });
    }

    public static void redeemSerialNumber(Activity activity, Bundle bundle) {
        // Nothing is returned and no listener is passed to postRedemptionRedeem.
        String role_id = bundle.getString("ROLE_ID", "role_id");
        String role_server_id = bundle.getString("ROLE_SERVER_ID", "server_id");
        String serial_number = bundle.getString("SERIAL_NUMBER", "serial_number");
        API.INSTANCE.postRedemptionRedeem(activity, role_id, role_server_id, serial_number);
    }

    public static void setSerialNumberListener(SerialNumberListener serialNumberListener) {
        Singleton.INSTANCE.setSerialNumberListener(serialNumberListener);
    }

    public static void checkToken(Activity activity, CheckTokenListener checkTokenListener) {
        API.INSTANCE.postCheckToken(activity, checkTokenListener);
    }

    public static void showFutureDialog(FragmentActivity activity, String message) {
        FutureDialog.Companion.showInstance(activity, message);
    }

    public interface CheckTokenListener {
        void onCheck(int status);
    }

    /**
     * Receives the Bill at most once for each launchBillingFlow call that set the flag.
     */
    public interface IAPListener {
        void onComplete(Bill bill);
    }

    public interface LoginListener {
        void onEnter(String id, String account);

        void onLogout();
    }

    public interface SubmitRoleInfoListener {
        void onSubmitRoleInfo(int errorCode);
    }

    public interface SubmitDepositListener {
        void onSubmitDeposit(int errorCode);
    }

    public interface SerialNumberListener {
        void onSerialNumber(String serialNumber);
    }
}
