/*
 * Wraps a caller's listener without any token-refresh handling: every callback is forwarded, and a
 * JSON reply with error_code 0 first has its data field decoded.
 */
package com.dalvaren.sdk.api

import com.dalvaren.sdk.tool.EncryptionTool
import org.json.JSONObject
import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter

class DecodeHttpListenerAdapter(private val adapter: HttpListenerAdapter?) : HttpListenerAdapter() {

    override fun onFailure(statusCode: Int, body: String?, log: String?) {
        adapter?.onFailure(statusCode, body, log)
    }

    override fun onFinished() {
        adapter?.onFinished()
    }

    override fun onStart() {
        adapter?.onStart()
    }

    override fun onSuccess(data: String?, log: String?) {
        adapter?.onSuccess(data, log)
    }

    /**
     * Null replies are dropped; other codes pass through undecoded.
     */
    override fun onSuccess(data: JSONObject?, log: String?) {
        data?.let {
            val errorCode = data.optInt("error_code", -1)
            if (0 == errorCode) {
                val encodedData = data.optString("data")
                data.put("data", EncryptionTool.decode(encodedData))
            }
            adapter?.onSuccess(data, log)
        }
    }

}
