/*
 * Adapts the Beldelin platform interface to FutureSDK, forwarding init, login, purchases, role
 * reports and Activity lifecycle events to it. Login runs the FutureSDK login, then exchanges its
 * fid and account for a Beldelin account through Beldelin.thirdPartyLogin. Purchases need role
 * data from submitRoleInfo first; they fetch a Beldelin order id, then open the FutureSDK billing
 * flow on the UI thread and turn the returned Bill into JSON for the game's listener. Fields set
 * by init, doLogin and submitRoleInfo carry state between calls, and lifecycle calls reach
 * FutureSDK only once init has run.
 */
package com.beldelin.platform.android.gamecenter.dalvaren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvaren.sdk.FutureSDK;
import com.dalvaren.sdk.model.Bill;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinTrackingUtills;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4futuregame implements BeldelinProxyStub {
    /**
     * Overwritten by every doLogin and reLogin, so a login that completes late reports to the
     * listener of the most recent call, not the one that started it.
     */
    Beldelin.LoginListener loginListener;
    Activity activity;
    /**
     * Read once in init and passed to FutureSDK.init, so it has to be set before init runs; later
     * changes do not reach FutureSDK.
     */
    public static float floatViewY;
    private BeldelinTrackingUtills trackingUtils;
    private Bundle roleInfo;
    /**
     * Set only at the end of init; until then each lifecycle hook below logs but skips its
     * FutureSDK call, so events that arrive before init are dropped.
     */
    private boolean initialized = false;
    /**
     * Read from the "dalvaren.debug" metadata flag in init and sent as "1" or "0" with both the
     * login data and the purchase info string.
     */
    private boolean debug = false;

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {

        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "init:::"+"floatViewY="+floatViewY);
        trackingUtils = BeldelinTrackingUtills.getInstance(activity);
        this.activity = activity;
        FutureSDK.init(activity, floatViewY);
        // Read after FutureSDK.init, so that call does not depend on this flag.
        debug = BeldelinProxy.getInstance().getMetaData().getBoolean("dalvaren.debug", false);
        initialized = true;
        // Success is reported at once, with code 0, because FutureSDK.init gives no result to wait
        // for.
        callback.onComplete(0, "success");
        trackingUtils.reportAction(BeldelinTrackingUtills.INIT, "", "", null);
    }

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "doLogin");
        this.activity = activity;
        this.loginListener = listener;

        // The success tag for this action is reported later, inside the thirdPartyLogin callback,
        // so both events of one login share the FUTURE_LOGIN key.
        trackingUtils.reportAction(BeldelinTrackingUtills.FUTURE_LOGIN, "", "", null);
        FutureSDK.doLogin(activity, new FutureSDK.LoginListener() {
            @Override
            public void onEnter(String fid, String account) {
                BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "FutureSDK login success. fid=" + fid + ", account=" + account);

                // Each entry is a preformatted key":"value fragment for BeldelinUtil.listToJson;
                // with fid "42" the first entry is fid":"42.
                List<String> params = new ArrayList<>();
                params.add("fid\":\"" + fid);
                params.add("account\":\"" + account);
                params.add("isDebug\":\"" + (debug ? "1" : "0"));
                String userData = BeldelinUtil.listToJson(params);
                // The dialog is shown on the stored activity field, not the parameter, and is
                // hidden again in the thirdPartyLogin callback whatever the result.
                BeldelinToastUtil.showProgressDialog(BeldelinProxyStubImpl4futuregame.this.activity, "", "加载中……");
                Beldelin.thirdPartyLogin(BeldelinProxyStubImpl4futuregame.this.activity, userData, "dalvaren", Beldelin.isDebug(), new Beldelin.RegistListener(){
                    @Override
                    public void onComplete(int errorCode, String errorMsg, BeldelinEntity loginResult) {
                        BeldelinToastUtil.hideProgressDialog();
                        // Success is tracked even when errorCode is nonzero; the user name is left
                        // empty when loginResult is null.
                        String successTag = BeldelinTrackingUtills.getInstance(BeldelinProxyStubImpl4futuregame.this.activity).getSuccessTag(BeldelinTrackingUtills.FUTURE_LOGIN);
                        BeldelinTrackingUtills.getInstance(BeldelinProxyStubImpl4futuregame.this.activity).reportAction(successTag, loginResult == null ? "" : loginResult.getUname(), "", null);
                        if(loginListener != null){
                            loginListener.onComplete(errorCode, errorMsg, loginResult);
                        }
                    }
                });
            }

            @Override
            public void onLogout() {
                // Uses the listener passed to this doLogin call, not the field, and reports -1
                // before the global logout listener, if any, is told.
                listener.onComplete(-1, "failed", null);
                if (BeldelinProxy.getInstance().logoutListener != null) {
                    BeldelinProxy.getInstance().logoutListener.onLogout("");
                }
            }
        });
    }

    @Override
    public void purchase(final Activity activity, final String productId, final int price, final int roleLevel,
                         String extrainfo, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "purchase:" + productId + "," + price + "," + roleLevel + "," + extrainfo);

        // submitRoleInfo must have run first, because the billing flow reads the server and role
        // names from roleInfo; without it the call only logs and returns.
        if (roleInfo == null) {
            BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "gameInfo is null, please submit userInfo first.");
            return;
        }
        // Registers extrainfo and the listener with Beldelin before the order is requested.
        Beldelin.prepareSingleChannelPurchase(activity, extrainfo, listener);
        BeldelinTrackingUtills.getInstance(activity).reportAction(BeldelinTrackingUtills.PAYMENT, productId, "", new Bundle());
        List<String> params = new ArrayList<>();
        params.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
        params.add("deviceid\":\"" + BeldelinUtil.getDeviceUuid(activity));
        // Sets the afid and device id as extra order fields; this must happen before getOrder
        // below for them to be sent with the order.
        Beldelin.setPayOrderExt(params);
        BeldelinTrackingUtills.getInstance(activity).reportAction(BeldelinTrackingUtills.ORDER, productId, "", new Bundle());
        // Both tags are computed here, outside the callback, and captured as finals for it to use.
        final String tagGetOrderSuccess = BeldelinTrackingUtills.getInstance(activity).getSuccessTag(BeldelinTrackingUtills.ORDER);
        final String tagGetOrderError = BeldelinTrackingUtills.getInstance(activity).getErrTag(BeldelinTrackingUtills.ORDER);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("dalvaren", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity result) {
                BeldelinToastUtil.hideProgressDialog();
                // Only code 0 leads to billing; any other code is toasted and passed on unchanged
                // to the listener.
                if (errorCode == 0) {
                    String jsonData = result.getData();
                    try {
                        JSONObject json = BeldelinUtil.parseJson(jsonData);
                        // A missing "order_id" or unparseable data throws JSONException, which
                        // falls to the catch below and reports -1.
                        final String beldelinOrderId = json.getString("order_id");
                        // order id, product id and debug flag joined by "___"
                        final String info = beldelinOrderId + "___" + Beldelin.getProductId() + "___" + (debug ? "1" : "0");
                        BeldelinTrackingUtills.getInstance(activity).reportAction(tagGetOrderSuccess, info, "", new Bundle());
                        // The billing flow is launched on the UI thread because the order callback
                        // may arrive on another thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // roleInfo is read when this Runnable runs, so a submitRoleInfo
                                // call made in between changes the server and role names used.
                                final String serverName = roleInfo.getString("ROLE_SERVER_NAME");
                                final String roleName = roleInfo.getString("ROLE_NAME");
                                BeldelinTrackingUtills.getInstance(activity).reportAction(BeldelinTrackingUtills.PURCHASE, info, "", new Bundle());
                                final String tagError = BeldelinTrackingUtills.getInstance(activity).getErrTag(BeldelinTrackingUtills.PURCHASE);
                                final String tagComplete = BeldelinTrackingUtills.getInstance(activity).getSuccessTag(BeldelinTrackingUtills.PURCHASE);
                                final Bundle bundle = new Bundle();
                                bundle.putString("goodsId", info);
                                FutureSDK.launchBillingFlow(activity, serverName, roleName, productId, String.valueOf(price), info,
                                        new FutureSDK.IAPListener() {
                                            @Override
                                            public void onComplete(Bill bill) {
                                                // If a put throws, the JSON built so far is still
                                                // sent; isSuccess alone picks the result code.
                                                JSONObject json = new JSONObject();
                                                try {
                                                    json.put("isSuccess", bill.isSuccess);
                                                    json.put("price", bill.price);
                                                    json.put("serverName", bill.serverName);
                                                    json.put("roleName", bill.roleName);
                                                    json.put("productId", bill.productId);
                                                    json.put("ext", bill.ext);
                                                    json.put("purchaseState", bill.purchaseState);
                                                    json.put("orderId", bill.orderId);
                                                } catch (JSONException e) {
                                                    BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", e.getMessage());
                                                }

                                                // Success maps to 0 and failure to -1; either way
                                                // the listener gets the full Bill JSON as its
                                                // message.
                                                if (bill.isSuccess) {
                                                    listener.onComplete(0, json.toString());
                                                    BeldelinTrackingUtills.getInstance(activity).reportAction(tagComplete, json.toString(), "", bundle);
                                                } else {
                                                    listener.onComplete(-1, json.toString());
                                                    BeldelinTrackingUtills.getInstance(activity).reportAction(tagError, json.toString(), "", bundle);
                                                }

                                            }
                                        });
                            }
                        });

                    } catch (JSONException e) {
                        // Reached only when parsing the order data or reading order_id fails; no
                        // error tag is tracked on this path.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // The tracked detail joins the server data and its return message with no
                    // separator.
                    BeldelinToastUtil.showMessage(activity, errorMsg);
                    listener.onComplete(errorCode, errorMsg);
                    BeldelinTrackingUtills.getInstance(activity).reportAction(tagGetOrderError, result.getData() + result.getRetMsg(), "", new Bundle());
                }
            }
        });
    }

    @Override
    public void purchase(Activity activity, String goodsID, String productID, int price, int roleLevel, String extrainfo, Beldelin.PurchaseDialogListener listener){
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "purchase: goodsId=" + goodsID);
        // Stores the goods id in a static field of BeldelinProxy before delegating, so a later
        // purchase keeps it until it is overwritten.
        BeldelinProxy.goodsID =goodsID;
        purchase(activity, productID, price, roleLevel, extrainfo, listener);
    }

    /**
     * Replaces roleInfo with a fresh Bundle on each call, so keys left out of one report do not
     * carry over from an earlier one.
     */
    public void submitRoleInfo(final Activity activity, Bundle bundle) {

        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "submitRoleInfo");
        roleInfo = new Bundle();
        roleInfo.putString("ROLE_ID", bundle.getString("roleId"));
        roleInfo.putString("ROLE_NAME", bundle.getString("roleName"));
        roleInfo.putString("ROLE_LEVEL", bundle.getString("roleLevel"));
        roleInfo.putString("ROLE_COMBAT", bundle.getString("rolePower"));
        // An empty or missing zoneId falls back to Beldelin.getServerId().
        roleInfo.putString("ROLE_SERVER_ID", TextUtils.isEmpty(bundle.getString("zoneId")) ? Beldelin.getServerId() : bundle.getString("zoneId"));
        roleInfo.putString("ROLE_SERVER_NAME", bundle.getString("zoneName"));
        roleInfo.putString("ROLE_VIP_LEVEL", bundle.getString("vipLevel"));
        roleInfo.putString("ROLE_BALANCE", bundle.getString("roleBalance"));
        roleInfo.putString("ROLE_GUILD_ID", bundle.getString("guildId"));
        roleInfo.putString("ROLE_GUILD_NAME", bundle.getString("guildName"));

        // A missing submitType defaults to "" and, like any unlisted value, leaves SUBMIT_TYPE
        // unset while the role is still submitted.
        switch (bundle.getString("submitType", "")) {
            case "enterServer":
                roleInfo.putString("SUBMIT_TYPE", "ENTER_SERVER");
                break;
            case "upgrade":
                roleInfo.putString("SUBMIT_TYPE", "LEVEL_UP");
                break;
            case "createRole":
                roleInfo.putString("SUBMIT_TYPE", "CREATE_ROLE");
                break;
            case "enterGuild":
                roleInfo.putString("SUBMIT_TYPE", "ENTER_GUILD");
                break;
            case "exitGuild":
                roleInfo.putString("SUBMIT_TYPE", "EXIT_GUILD");
                break;
            case "deleteRole":
                roleInfo.putString("SUBMIT_TYPE", "DELETE_ROLE");
                break;
        }

        // The result code from FutureSDK is only logged; a failed submission does not clear
        // roleInfo.
        FutureSDK.submitRoleInfo(activity, roleInfo, new FutureSDK.SubmitRoleInfoListener() {
            @Override
            public void onSubmitRoleInfo(int errorCode) {
                BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onSubmitRoleInfo code = " + errorCode);
            }
        });
        // Tracks the raw submitType from the caller, not the mapped SUBMIT_TYPE value, with the
        // role id.
        BeldelinTrackingUtills.getInstance(activity).reportAction(bundle.getString("submitType"), bundle.getString("roleId"), "", null);
    }

    @Override
    public void reLogin(Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "reLogin");
        // Login runs again from the start, replacing the stored activity and listener.
        doLogin(activity, listener);
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "exit");
        // Hands exit straight back through onNodialog; FutureSDK is not asked to show an exit
        // dialog.
        callback.onNodialog();
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onCreate");
        // Not guarded by initialized, since the application is created before any Activity can
        // call init.
        FutureSDK.onApplicationCreate(application);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onStop");
        // This and the other lifecycle hooks forward only after init has set initialized.
        if (initialized) FutureSDK.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onResume");
        if (initialized) FutureSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onPause");
        if (initialized) FutureSDK.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onRestart");
        if (initialized) FutureSDK.onRestart(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onDestroy");
        if (initialized) FutureSDK.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onActivityResult");
        if (initialized) FutureSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Forwards new intents to FutureSDK only after init.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onNewIntent");
        if (initialized) FutureSDK.onNewIntent(activity, intent);
    }

    /**
     * Forwards the start event to FutureSDK only after init.
     */
    public void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4futuregame", "onStart");
        if (initialized) FutureSDK.onStart(activity);
    }

}
