/*
 * Receives push data messages and passes three of their values to the listener that
 * BeldelinNoticeUtil holds. When no listener is set, the message is dropped.
 */
package com.beldelin.platform.android;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The platform's push receiver: hands each message that the push service delivers to the game's
 * listener in BeldelinNoticeUtil, with the same data keys as a push intent.
 */
public class BeldelinMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Keys that are absent from the message reach the listener as null.
        if (BeldelinNoticeUtil.messageListener != null)
            BeldelinNoticeUtil.messageListener.onMessageRecived(data.get("batchId"), data.get("ext"), data.get("appEvent"));
    }
}
