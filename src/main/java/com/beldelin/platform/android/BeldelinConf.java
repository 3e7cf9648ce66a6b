/*
 * Reads the platform base URL from manifest meta-data through BeldelinProxy on every call. Keeps a
 * process-wide string map for values such as uid.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

/**
 * Platform addresses (from manifest meta-data "beldelin.domain") and shared string parameters.
 */
public class BeldelinConf {
    private static final BeldelinConf conf = new BeldelinConf();
    /**
     * The synchronized static accessors guard this map with the class lock; the int overload
     * converts the value and then takes the same lock.
     */
    private static final Bundle params = new Bundle();

    public static class ServerEndpoint {
        private final String url;

        ServerEndpoint(String url) { this.url = url; }

        public String getUrl() { return url; }
    }

    public static BeldelinConf getConf() { return conf; }

    public String getDomainUrl() {
        return BeldelinProxy.getInstance().getMetaData().getString("beldelin.domain", "");
    }

    public ServerEndpoint getTrackingEndpoint() {
        // The domain is read fresh on each call; an empty domain gives the bare path
        // "tracking/report".
        return new ServerEndpoint(getDomainUrl() + "tracking/report");
    }

    /**
     * "" for a key never set.
     */
    public static synchronized String getParam(String key) { return params.getString(key, ""); }
    public static synchronized void setParam(String key, String value) { params.putString(key, value); }
    public static void setParam(String key, int value) { setParam(key, String.valueOf(value)); }
}
