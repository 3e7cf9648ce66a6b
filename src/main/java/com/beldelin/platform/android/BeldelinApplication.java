/*
 * Gives BeldelinProxy the application context at process start, so manifest meta-data can be read
 * before any activity runs.
 */
package com.beldelin.platform.android;

import android.app.Application;

/**
 * The app's Application: starts the platform (and through it the SDK's stored settings).
 */
public class BeldelinApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BeldelinProxy.getInstance().onCreate(this);
    }
}
