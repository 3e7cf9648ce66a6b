/*
 * Copies the login fields out of a reply's data object once, at construction.
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * The login reply's data: klsso token, user name, user id and the third-party data (JSON text).
 */
public class BeldelinEntity {
    private final String klsso, uname, uid, thirdPartyData;

    BeldelinEntity(JSONObject data) {
        // optString returns "" for a missing key, so every getter gives a non-null string;
        // thirdPartyData defaults to "{}" so it stays parseable JSON.
        klsso = data.optString("klsso");
        uname = data.optString("uname");
        uid = data.optString("uid");
        thirdPartyData = data.optString("thirdPartyData", "{}");
    }

    public String getKLSSO() { return klsso; }
    public String getUname() { return uname; }
    public String getUserId() { return uid; }
    public String getThirdPartyData() { return thirdPartyData; }
}
