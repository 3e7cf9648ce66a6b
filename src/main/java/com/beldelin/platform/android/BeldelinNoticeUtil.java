/*
 * Holds the game's push listener in a static field, which the messaging service reads. Also sends
 * opened or closed events for a push batch to the platform. Each report gathers the product, user
 * and device ids on the calling thread and then sends them on a new thread. The response is only
 * logged, and no retry is made.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;

/**
 * Push notices: the game's listener for received messages, and opened/closed reports to the
 * platform's notice/report endpoint.
 */
public class BeldelinNoticeUtil {
    public interface OnMessageRecivedListener {
        void onMessageRecived(String batchId, String ext, String appEvent);
    }

    /**
     * Called with each push message received.
     */
    public static OnMessageRecivedListener messageListener;

    public static void setOnMessageRecived(OnMessageRecivedListener listener) {
        messageListener = listener;
    }

    public static void reportMsgOpened(Context context, String batchId) {
        report(context, batchId, "opened");
    }

    public static void reportMsgClosed(Context context, String batchId) {
        report(context, batchId, "closed");
    }

    /**
     * The params are built before the thread starts, so the uid and device id are the values at
     * the time of the call; uid is "" before a login.
     */
    private static void report(Context context, String batchId, String action) {
        final Bundle params = new Bundle();
        params.putString("batchId", batchId);
        params.putString("action", action);
        params.putString("productId", Beldelin.getProductId());
        params.putString("uid", BeldelinConf.getParam("uid"));
        params.putString("deviceId", BeldelinUtil.getDeviceUuid(context));
        params.putString("package", context.getPackageName());
        new Thread(() -> {
            try {
                // The domain meta-data is prefixed directly, so the same trailing-slash rule
                // applies as for the other platform paths.
                String url = BeldelinConf.getConf().getDomainUrl() + "notice/report";
                BeldelinUtil.logd("BeldelinNoticeUtil", action + " response:" + BeldelinUtil.openUrl(url, "POST", params, ""));
            } catch (Exception e) {
                BeldelinUtil.logd("BeldelinNoticeUtil", action + " failed:" + e);
            }
        }).start();
    }
}
