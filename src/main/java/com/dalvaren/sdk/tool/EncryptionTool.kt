/*
 * Stateless helpers. encode wraps a whole JSON request into a one-field form map, decode reverses
 * this for replies, and sha256 hashes passwords.
 */
package com.dalvaren.sdk.tool

import android.util.Base64
import org.json.JSONObject
import java.security.MessageDigest

/**
 * Request and reply coding of the SDK server: the JSON text travels Base64 encoded in the form
 * field "data"; passwords are sent as SHA-256 hex.
 */
object EncryptionTool {

    /** Lowercase hex SHA-256 of the UTF-8 text. */
    fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * NO_WRAP keeps the Base64 text on one line, and decode's DEFAULT mode reads it back.
     */
    fun encode(json: JSONObject): Map<String, String> =
        mapOf("data" to Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP))

    /** An empty or invalid text gives an empty JSONObject. */
    fun decode(text: String): JSONObject = try {
        // Bad Base64 and text that is not JSON both throw here and end up in the catch.
        JSONObject(String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8))
    } catch (e: Exception) {
        JSONObject()
    }
}
