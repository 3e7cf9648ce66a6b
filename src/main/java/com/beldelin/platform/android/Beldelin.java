/*
 * Keeps the platform session in static fields and sends account and order requests to the platform
 * domain. A successful thirdPartyLogin fills uname, klsso, thirdPartyData and the shared uid.
 * getOrder then sends these together with the extras stored earlier by
 * prepareSingleChannelPurchase and setPayOrderExt and the server id set through BeldelinProxy.
 * Both calls go through request, which runs on a background thread and delivers the reply on the
 * main thread, so their listeners may touch the UI. asyncRequest is the lower-level variant and
 * calls back on its worker thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Platform account and order calls. Replies come as {"retCode": int, "retMsg": str, "data": {...}}.
 */
public class Beldelin {
    public interface initCallback { void onComplete(int code, Object data); }
    public interface LogoutListener { void onLogout(Object data); }
    public interface LoginListener { void onComplete(int code, String msg, BeldelinEntity entity); }
    public interface RegistListener { void onComplete(int code, String msg, BeldelinEntity entity); }
    public interface PurchaseDialogListener { void onComplete(int code, String msg); }
    public interface DialogListener { void onComplete(int code, String msg); }
    public interface GetOrderListener { void onComplete(int code, String msg, BeldelinDataEntity result); }
    public interface ExitCallback {
        void onComplete();
        void onNodialog();
    }
    public interface RequestListener {
        void onComplete(String response);
        void onIOException(IOException e);
        void onMalformedURLException(MalformedURLException e);
        void onFileNotFoundException(FileNotFoundException e);
    }

    /**
     * Built from the main looper at class load, so replies reach the main thread whichever thread
     * first touches this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Package-visible so BeldelinProxy.setBeldelinServerId can write it; every getOrder sends it,
     * and it is empty until set.
     */
    static String serverId = "";
    private static String location = "", lang = "", company = "", logId = "";
    /**
     * Written only by a successful thirdPartyLogin; thirdPartyData starts as "{}" so
     * getIndulgeTime parses it to 0 before any login.
     */
    private static String uname = "", klsso = "", thirdPartyData = "{}";
    private static String payExt = "";
    private static PurchaseDialogListener purchaseListener;
    /**
     * Each entry is a raw k":"v fragment for listToJson; setPayOrderExt stores the caller's list
     * by reference, so later changes to it show up in the next getOrder.
     */
    private static List<String> payOrderExt = new ArrayList<>();

    public static String getSystemLocation(Context context) {
        // Lower-cased with Locale.ROOT so the device's language rules do not change the letters; a
        // US locale gives "us", matching the keys in BeldelinPhoneCodes.
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.ROOT);
    }

    public static String getSystemLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static void setLocation(String str) { location = str; }
    public static void setLang(String str) { lang = str; }
    public static void setCompany(String str) { company = str; }
    public static void setLogId(String str) { logId = str; }
    public static String getLocation() { return location; }
    public static String getLang() { return lang; }
    public static String getServerId() { return serverId; }
    public static String getUname() { return uname; }

    public static String getProductId() {
        return BeldelinProxy.getInstance().getMetaData().getString("beldelin.product_id", "");
    }

    public static boolean isDebug() {
        // String.valueOf turns a missing key into "null" and a boolean true into "true", so a
        // Boolean or a string meta-data value of true both count as debug.
        return "true".equals(String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.debugMode")));
    }

    /**
     * Minutes of play left under the anti-addiction rules, as given in the last login's
     * third-party data ("indulge_time"); 0 when none was given.
     */
    public static int getIndulgeTime() {
        try {
            // Text that is not a JSON object, or a non-numeric indulge_time, falls back to 0.
            return BeldelinUtil.parseJson(thirdPartyData).optInt("indulge_time", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs the request on a new thread; the listener is called on that thread.
     */
    public static void asyncRequest(final String url, final Bundle params, final String method, final RequestListener listener) {
        // FileNotFoundException and MalformedURLException are subclasses of IOException, so they
        // are caught first; runtime exceptions are not caught, and then the listener is never
        // called.
        new Thread(() -> {
            try {
                listener.onComplete(BeldelinUtil.openUrl(url, method, params, ""));
            } catch (FileNotFoundException e) {
                listener.onFileNotFoundException(e);
            } catch (MalformedURLException e) {
                listener.onMalformedURLException(e);
            } catch (IOException e) {
                listener.onIOException(e);
            }
        }).start();
    }

    public static void thirdPartyLogin(Activity activity, String userData, String channel, boolean debug, final RegistListener listener) {
        Bundle params = new Bundle();
        params.putString("userData", userData);
        params.putString("channel", channel);
        params.putString("isDebug", debug ? "1" : "0");
        params.putString("productId", getProductId());
        // Runs on the main thread. On any non-zero code, including -1 for a network or parse
        // failure, the session fields keep their old values; with the empty data of a failure, the
        // entity's fields are "" and its thirdPartyData is "{}".
        request("platform/thirdPartyLogin", params, (code, msg, data) -> {
            BeldelinEntity entity = new BeldelinEntity(data);
            if (code == 0) {
                uname = entity.getUname();
                klsso = entity.getKLSSO();
                thirdPartyData = entity.getThirdPartyData();
                // The uid goes to the shared BeldelinConf params, where getOrder and the notice
                // reports read it; it is "" until this runs.
                BeldelinConf.setParam("uid", entity.getUserId());
            }
            listener.onComplete(code, msg, entity);
        });
    }

    /**
     * Keeps the game's extra info and the purchase listener for the next getOrder.
     */
    public static void prepareSingleChannelPurchase(Activity activity, String extrainfo, PurchaseDialogListener listener) {
        // A null extrainfo is stored as "", so getOrder always sends an ext param.
        payExt = extrainfo == null ? "" : extrainfo;
        purchaseListener = listener;
    }

    public static void setPayOrderExt(List<String> ext) {
        payOrderExt = ext;
    }

    public static void getOrder(String channel, final GetOrderListener listener) {
        Bundle params = new Bundle();
        params.putString("channel", channel);
        params.putString("productId", getProductId());
        params.putString("serverId", serverId);
        params.putString("uid", BeldelinConf.getParam("uid"));
        params.putString("klsso", klsso);
        params.putString("ext", payExt);
        // One entry a":"1 gives {"a":"1"}; an empty list gives {}.
        params.putString("payOrderExt", BeldelinUtil.listToJson(payOrderExt));
        // BeldelinProxy.goodsID is static and is not cleared here, so the same goods id goes with
        // later orders until someone changes it.
        if (BeldelinProxy.goodsID != null) params.putString("goodsId", BeldelinProxy.goodsID);
        // The listener always gets an entity; after a failure its data text is "{}" and its
        // message is the error text.
        request("platform/getOrder", params, (code, msg, data) -> listener.onComplete(code, msg, new BeldelinDataEntity(data.toString(), msg)));
    }

    /**
     * Gets the unpacked reply on the main thread; data is never null.
     */
    interface Reply { void onReply(int code, String msg, JSONObject data); }

    /**
     * POSTs to the platform domain on a new thread and hands the reply envelope to the main thread.
     * A network or parse failure gives code -1 with the error text and empty data.
     */
    private static void request(final String path, final Bundle params, final Reply reply) {
        new Thread(() -> {
            int code;
            String msg;
            JSONObject data;
            try {
                // The path is appended to the domain meta-data as is, so the domain needs a
                // trailing slash; an empty domain yields a URL with no scheme, and the failure
                // branch gives code -1.
                String response = BeldelinUtil.openUrl(BeldelinConf.getConf().getDomainUrl() + path, "POST", params, "");
                BeldelinUtil.logd("Beldelin", path + " response:" + response);
                JSONObject json = BeldelinUtil.parseJson(response);
                // getInt throws when retCode is missing or not a number, which also ends in code
                // -1; retMsg and data may be absent.
                code = json.getInt("retCode");
                msg = json.optString("retMsg");
                data = json.optJSONObject("data");
                if (data == null) data = new JSONObject();
            } catch (Exception e) {
                BeldelinUtil.logd("Beldelin", path + " failed:" + e);
                code = -1;
                // String.valueOf gives the text "null" when the exception has no message, so the
                // listener never sees a null msg.
                msg = String.valueOf(e.getMessage());
                data = new JSONObject();
            }
            // The lambda can only capture effectively final locals, so the values assigned in the
            // try or the catch are copied here.
            final int c = code;
            final String m = msg;
            final JSONObject d = data;
            MAIN.post(() -> reply.onReply(c, m, d));
        }).start();
    }
}
