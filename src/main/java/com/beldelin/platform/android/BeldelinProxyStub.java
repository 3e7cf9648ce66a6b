/*
 * Contract between BeldelinProxy and a channel: the proxy keeps one implementation and relays each
 * call to it one to one. The calls fall into setup (onCreate with the Application, then init),
 * account (doLogin, reLogin), payment, role reporting, exit, and the activity lifecycle hooks.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a channel implementation gives BeldelinProxy.
 */
public interface BeldelinProxyStub {
    void init(Activity activity, Beldelin.initCallback callback);
    void doLogin(Activity activity, Beldelin.LoginListener listener);
    void reLogin(Activity activity, Beldelin.LoginListener listener);
    void purchase(Activity activity, String productId, int price, int roleLevel, String extrainfo, Beldelin.PurchaseDialogListener listener);
    /**
     * Overload that also takes a goods id before the product id; BeldelinProxy.purchase uses the
     * shorter one.
     */
    void purchase(Activity activity, String goodsID, String productID, int price, int roleLevel, String extrainfo, Beldelin.PurchaseDialogListener listener);
    void submitRoleInfo(Activity activity, Bundle bundle);
    void exit(Activity activity, Beldelin.ExitCallback callback);
    void onCreate(Application application);
    void onNewIntent(Activity activity, Intent intent);
    void onStart(Activity activity);
    void onStop(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onRestart(Activity activity);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
