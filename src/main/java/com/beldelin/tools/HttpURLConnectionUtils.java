/*
 * Runs HTTP GET and form-encoded POST requests as background tasks, with up to retry_cnt attempts
 * each. Get and Post start a chain at attempt 1. Each attempt wraps DoGet or DoPost in an
 * AsyncTaskBase whose callback either hands a successful AsyncResult to the caller's listener or
 * starts the next attempt with the count raised by one. DoGet and DoPost do the blocking work:
 * they pass the URL through BeldelinUtil.standInUrl, count only HTTP 200 as success, and report
 * failures through is_success rather than exceptions. If every attempt fails, the listener is
 * never called and only a log line is written.
 */
package com.beldelin.tools;

import android.text.TextUtils;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncTaskBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpURLConnectionUtils {
    /**
     * Total attempts per request: with 3, attempts 1, 2 and 3 run, and the call with cur_cnt 4
     * stops the chain.
     */
    static int retry_cnt = 3;
    private static void GetRetry(String httpUrl, AsyncTaskBase.OnResultListener listener, int cur_cnt) {
        // cur_cnt starts at 1, so passing retry_cnt means every allowed attempt has failed; the
        // listener is not told in that case.
        if (cur_cnt > retry_cnt) {
            if (LogUtils.support)
                LogUtils.log(String.format("重试大于%d次，不再重试:%s", retry_cnt, httpUrl));
            return;
        }
        AsyncTaskBase asyncTaskBase;
        try {
            // The first lambda produces the result of the blocking request; the second inspects
            // that result and chooses between retrying and delivering it.
            asyncTaskBase = new AsyncTaskBase(() -> DoGet(httpUrl), (AsyncResult asyncResult) -> {
                if (!asyncResult.is_success) {
                    if (LogUtils.support)
                        LogUtils.log(String.format("第%d次请求失败：%s", cur_cnt, httpUrl));
                    // Each retry builds a new task because this one has already run; the chain is
                    // at most retry_cnt tasks long.
                    GetRetry(httpUrl, listener, cur_cnt + 1);
                } else {
                    listener.onResult(asyncResult);
                }
            });
            asyncTaskBase.execute();
        } catch (Exception e) {
            // A failure to create or start the task ends the chain here with no retry and no
            // listener call.
            LogUtils.log(e.toString());
        }
    }
    //网络GET请求
    public static void Get(String httpUrl, AsyncTaskBase.OnResultListener listener) {
        // Counting starts at 1 so that retry_cnt is the total number of tries, not the number of
        // extra tries.
        GetRetry(httpUrl, listener, 1);
    }
    /**
     * Does one blocking GET with a 15 s connect timeout and a 60 s read timeout. The body is read
     * as UTF-8 lines, each followed by System.lineSeparator(), so a body "a\nb" becomes "a" + sep
     * + "b" + sep. An IOException gives is_success false with content left unset.
     */
    private static AsyncResult DoGet(String httpUrl) {
        AsyncResult out_result = new AsyncResult();

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(BeldelinUtil.standInUrl(httpUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            //获取返回码
            int respCode = connection.getResponseCode();
            // Any other status, 201 or 204 included, counts as failure, leaves content unset and
            // leads to a retry in GetRetry.
            out_result.is_success = respCode==HttpURLConnection.HTTP_OK;
            if (out_result.is_success) {
                //获取返回数据
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    result.append(temp).append(System.lineSeparator());
                }
                if (LogUtils.support)
                    LogUtils.log("DoGet success:" + httpUrl);
                out_result.content = result.toString();
            }
            else{
                if (LogUtils.support)
                    LogUtils.log("DoGet failure:" + httpUrl + " code:" + respCode);
            }
            return out_result;
        } catch (IOException e) {
            if (LogUtils.support)
                LogUtils.log("DoGet failure:" + httpUrl + " reason:" + e.toString());
            out_result.is_success = false;
            return out_result;
        }
        finally {
            // The finally block closes the reader, then the stream, then the connection, whether
            // the request succeeded, failed or threw; the result already returned is kept.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * Same retry chain as GetRetry. The same params map is read again by each attempt, so changes
     * the caller makes to it between attempts show up in later form bodies.
     */
    private static void PostReTry(String httpUrl, HashMap<String, String> params,  AsyncTaskBase.OnResultListener listener, int cur_cnt) {
        if (cur_cnt > retry_cnt) {
            if (LogUtils.support)
                LogUtils.log(String.format("重试大于%d次，不再重试:%s", retry_cnt, httpUrl));
            return;
        }
        AsyncTaskBase asyncTaskBase;
        try {
            asyncTaskBase = new AsyncTaskBase(() -> DoPost(httpUrl, params), (AsyncResult asyncResult) -> {
                if (!asyncResult.is_success) {
                    if (LogUtils.support)
                        LogUtils.log(String.format("第%d次请求失败：%s", cur_cnt, httpUrl));
                    PostReTry(httpUrl, params, listener, cur_cnt + 1);
                } else {
                    listener.onResult(asyncResult);
                }
            });
            asyncTaskBase.execute();
        } catch (Exception e) {
            LogUtils.log(e.toString());
        }
    }

    // 网络POST请求

    public static void Post(String httpUrl, HashMap<String, String> params, AsyncTaskBase.OnResultListener listener) {
        PostReTry(httpUrl, params, listener, 1);
    }

    /**
     * Does one blocking form POST. Unlike DoGet, it rejects a null or empty URL up front, sets no
     * timeouts, reads the reply with the platform default charset, joins lines with no separator,
     * and catches any Exception. Past the URL check, content is always set to the text read so
     * far.
     */
    private static AsyncResult DoPost(String httpUrl, HashMap<String, String> params) {
        AsyncResult out_result = new AsyncResult();

        if(TextUtils.isEmpty(httpUrl))
        {
            LogUtils.logNoHide("AsyncResult Failed,url is empty!!");
            out_result.is_success = false;
            return out_result;
        }

        HttpURLConnection connection = null;
        StringBuffer response = new StringBuffer();
        try {
            URL url = new URL(BeldelinUtil.standInUrl(httpUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            OutputStream out = connection.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(out);
            // A null params map throws inside getUrlParamsByMap and is reported through the catch
            // below as a failed attempt.
            String formBody = getUrlParamsByMap(params);
            writer.write(formBody);
            writer.flush();
            // Closing the writer also closes the request stream, which ends the body before the
            // status is read.
            writer.close();
            int respCode = connection.getResponseCode();
            out_result.is_success = respCode==HttpURLConnection.HTTP_OK;
            if (out_result.is_success) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                if (LogUtils.support)
                    LogUtils.log("DoPost success:" + httpUrl + " param:" + formBody);
            }
            else
            {
                if (LogUtils.support)
                    LogUtils.log("DoPost failure:" + httpUrl + " code:" + respCode);
            }
        } catch (Exception e) {
            if (LogUtils.support)
                LogUtils.log("DoPost failure:" + httpUrl + " reason:" + e.toString());
            out_result.is_success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs on success and failure alike; after a failure, response is empty unless the
        // exception came partway through reading.
        out_result.content = response.toString();

        return out_result;
    }

    /**
     * Joins URL-encoded entries as key=value with '&' in HashMap iteration order. {a=1, b=2} gives
     * "a=1&b=2", and an empty map gives "".
     */
    private static String getUrlParamsByMap(HashMap<String, String> map) throws UnsupportedEncodingException {
        StringBuffer stringBuffer=new StringBuffer();
        for (Map.Entry<String,String> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null" before it is encoded.
            stringBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                    .append("&");
        }
        String s = stringBuffer.toString();
        // A '&' follows every pair, so exactly one trailing separator is removed here.
        if (s.endsWith("&"))
            s = s.substring(0, s.length() - 1);
        return s;
    }
}
