// Stand-in for the tp6gl4cj86 android_http_tool library's HttpTool (library not served here): a form POST
// over HttpURLConnection on a background thread, callbacks on the main looper. When the system property
// "standin.server" is set, it replaces the scheme://host[:port] of every URL.
package tw.com.tp6gl4cj86.android_http_tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter;

public class HttpTool {

    private static volatile HttpListenerAdapter staticAdapter;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpTool");
        t.setDaemon(true);
        return t;
    });

    public static void setStaticHttpListenerAdapter(HttpListenerAdapter adapter) {
        staticAdapter = adapter;
    }

    public static void post(Context context, String url, Map<String, String> params, HttpListenerAdapter listener) {
        final HttpListenerAdapter[] targets = {staticAdapter, listener};
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { for (HttpListenerAdapter l : targets) if (l != null) l.onStart(); });
        EXECUTOR.execute(() -> {
            String target = rewrite(url);
            String form = encode(params);
            int status = -1;
            String body = "";
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                status = conn.getResponseCode();
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? "" : read(in);
                conn.disconnect();
            } catch (Exception e) {
                status = -1;
                body = String.valueOf(e);
            }
            final int code = status;
            final String text = body;
            final String log = "POST " + target + "\nparams: " + form + "\nstatus: " + code + "\nresponse: " + text;
            main.post(() -> {
                for (HttpListenerAdapter l : targets) {
                    if (l == null) continue;
                    if (code >= 200 && code < 300) {
                        l.onSuccess(text, log);
                        JSONObject json = toJson(text);
                        if (json != null) l.onSuccess(json, log);
                    } else {
                        l.onFailure(code, text, log);
                    }
                }
                for (HttpListenerAdapter l : targets) if (l != null) l.onFinished();
            });
        });
    }

    /** Each listener gets its own parsed copy, since callers modify the object they are given. */
    private static JSONObject toJson(String text) {
        if (!text.trim().startsWith("{")) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    static String rewrite(String url) {
        String server = System.getProperty("standin.server");
        int scheme = url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
