/*
 * Shared helpers for the platform classes: a blocking HTTP call that every platform request uses,
 * plus JSON and list helpers, preference storage, app info and network addresses. In openUrl, the
 * URL first passes through standInUrl, then the params are encoded and the body is read in full as
 * UTF-8. Several helpers wrap JavaUtil and LogUtils. The network lookups swallow errors and return
 * "" instead of null.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUtil {
    public static void logd(String tag, String msg) {
        LogUtils.log(tag + ": " + msg);
    }

    /**
     * Each entry is k":"v, so the entries joined by "," inside {" and "} make a JSON object.
     */
    public static String listToJson(List<String> list) {
        // The entries a":"1 and b":"2 give {"a":"1","b":"2"}; entries are inserted as written,
        // with no escaping.
        return list.isEmpty() ? "{}" : "{\"" + TextUtils.join("\",\"", list) + "\"}";
    }

    public static String getDeviceUuid(Context context) { return JavaUtil.GetUUID(context); }

    /**
     * Throws JSONException for text that is not a JSON object, such as an HTML error page; the
     * callers here catch it.
     */
    public static JSONObject parseJson(String json) throws JSONException { return new JSONObject(json); }

    public static String getMetadata(Context context, String key) { return JavaUtil.getMetadata(context, key); }

    public static String md5(String str) { return JavaUtil.GetMD5(str); }

    /**
     * Synchronous request: GET puts params in the query string, POST sends them form-encoded. A
     * non-empty cookie is sent as the Cookie header. The URL goes through standInUrl.
     */
    public static String openUrl(String url, String method, Bundle params, String cookie) throws IOException {
        url = standInUrl(url);
        StringBuilder query = new StringBuilder();
        // Every value is written with String.valueOf and a null becomes empty; URLEncoder turns a
        // space into +, so the value "x y" under key a gives a=x+y.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        boolean post = "POST".equals(method);
        if (!post && query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // 15 s to connect and 30 s per read; a timeout surfaces as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (!TextUtils.isEmpty(cookie)) conn.setRequestProperty("Cookie", cookie);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Writing the body sends the request; try-with-resources closes the stream before
                // the response is read.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            // getInputStream throws for HTTP error statuses (400 and up), for example
            // FileNotFoundException on 404, so such replies reach the caller as exceptions, not as
            // a body.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every failure once the connection object exists.
            conn.disconnect();
        }
    }

    /**
     * The System property standin.server, when set, replaces the URL's scheme://host[:port].
     */
    public static String standInUrl(String url) {
        String server = System.getProperty("standin.server");
        return TextUtils.isEmpty(server) ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server);
    }

    public static void savePrefs(Context context, String file, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readPrefs(Context context, String file, String key) {
        // A missing key reads as "".
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getApplicationVersion(Context context) {
        try {
            // versionName is null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The hardware address of wlan0 as aa:bb:..., or "" when there is none.
     */
    public static String getLocalMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is read; if it is absent or reports no address, the
            // result is "".
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits; %02x treats a byte as unsigned, so
            // (byte)0xAB gives "ab".
            for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first global IPv6 address of this device, or "".
     */
    public static String getLocalIpV6() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    // Skips loopback and link-local (fe80::/10) addresses; any other IPv6 address
                    // passes, and the first one in interface order is returned.
                    if (addr instanceof Inet6Address && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        String ip = addr.getHostAddress();
                        // A scoped address such as "x%wlan0" keeps only the part before the %
                        // sign.
                        int zone = ip.indexOf('%');
                        return zone < 0 ? ip : ip.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            logd("BeldelinUtil", "getLocalIpV6:" + e);
        }
        return "";
    }
}
