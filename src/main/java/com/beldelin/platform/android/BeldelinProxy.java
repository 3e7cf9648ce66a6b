/*
 * Singleton that holds the application context and forwards the game's lifecycle, login, purchase
 * and exit calls to one fixed channel stub. Beldelin and BeldelinConf read manifest meta-data
 * through the context kept here. Because of that, onCreate (from the Application) or init must run
 * before those reads. init starts tracking before it calls the stub. showWeb opens a page through
 * the shared BeldelinActivity host.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.android.gamecenter.dalvaren.BeldelinProxyStubImpl4futuregame;

/**
 * The game's entry to the platform: forwards to the channel implementation.
 */
public class BeldelinProxy {
    private static final BeldelinProxy instance = new BeldelinProxy();
    /**
     * Static; Beldelin.getOrder sends it as the goodsId param whenever it is non-null.
     */
    public static String goodsID;
    /**
     * Stored by setLogoutListener; nothing in this class calls it.
     */
    public Beldelin.LogoutListener logoutListener;
    private final BeldelinProxyStub stub = new BeldelinProxyStubImpl4futuregame();
    private Context context;

    public static BeldelinProxy getInstance() { return instance; }

    /**
     * The application's manifest meta-data; empty before onCreate or init gave a context.
     */
    public Bundle getMetaData() {
        try {
            // Before any context is set, context is null and the NullPointerException lands in the
            // catch, giving an empty Bundle; metaData itself is null when the manifest declares
            // none.
            Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (b != null) return b;
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinProxy", "getMetaData:" + e);
        }
        return new Bundle();
    }

    public void onCreate(Application application) {
        context = application;
        stub.onCreate(application);
    }

    public void setFloatViewY(Activity activity, float y) {
        // Writes a static on the channel class, so the value applies to every activity; the
        // activity argument is not used.
        BeldelinProxyStubImpl4futuregame.floatViewY = y;
    }

    public void init(Activity activity, Beldelin.initCallback callback) {
        // Keeps the application context rather than the activity, so the singleton does not hold
        // on to the activity.
        context = activity.getApplicationContext();
        BeldelinTrackingUtills.init(activity);
        stub.init(activity, callback);
    }

    public void setLogoutListener(Beldelin.LogoutListener listener) { logoutListener = listener; }

    public void doLogin(Activity activity, Beldelin.LoginListener listener) { stub.doLogin(activity, listener); }

    public void setBeldelinServerId(String serverId) { Beldelin.serverId = serverId; }

    /**
     * Relays to the stub overload that takes no goods id.
     */
    public void purchase(Activity activity, String productId, int price, int roleLevel, String extrainfo, Beldelin.PurchaseDialogListener listener) {
        stub.purchase(activity, productId, price, roleLevel, extrainfo, listener);
    }

    public void exit(Activity activity, Beldelin.ExitCallback callback) { stub.exit(activity, callback); }

    public void submitRoleInfo(Activity activity, Bundle bundle) { stub.submitRoleInfo(activity, bundle); }

    public void onNewIntent(Activity activity, Intent intent) { stub.onNewIntent(activity, intent); }
    public void onStart(Activity activity) { stub.onStart(activity); }
    public void onStop(Activity activity) { stub.onStop(activity); }
    public void onResume(Activity activity) { stub.onResume(activity); }
    public void onPause(Activity activity) { stub.onPause(activity); }
    public void onRestart(Activity activity) { stub.onRestart(activity); }
    public void onDestroy(Activity activity) { stub.onDestroy(activity); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Opens url in an in-app web page; the listener, if any, hears (0, "closed") when the page is
     * closed.
     */
    public void showWeb(Activity activity, String url, Beldelin.DialogListener listener) {
        BeldelinActivityUtil.start(activity, new WebControl(url, listener));
    }

    static final class WebControl extends BeldelinActivityControl {
        final String url;
        final Beldelin.DialogListener listener;

        WebControl(String url, Beldelin.DialogListener listener) {
            this.url = url;
            this.listener = listener;
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WebView web = new WebView(activity);
            // JavaScript is enabled for the page; setting a plain WebViewClient keeps link
            // navigation inside this WebView instead of passing it to a browser.
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient());
            activity.setContentView(web);
            web.loadUrl(url);
        }

        public void onDestroy() {
            // The host calls this only when it is finishing, so recreating the activity after a
            // configuration change does not report closed.
            if (listener != null) listener.onComplete(0, "closed");
        }
    }
}
