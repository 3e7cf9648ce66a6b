// Stand-in for the tp6gl4cj86 android_http_tool library's HttpListenerAdapter (library not served here):
// callbacks of one HttpTool request, each empty so callers override only what they need.
package tw.com.tp6gl4cj86.android_http_tool.Listener;

import org.json.JSONObject;

public class HttpListenerAdapter {

    public void onStart() {
    }

    public void onSuccess(String data, String log) {
    }

    public void onSuccess(JSONObject data, String log) {
    }

    public void onFailure(int statusCode, String body, String log) {
    }

    public void onFinished() {
    }
}
