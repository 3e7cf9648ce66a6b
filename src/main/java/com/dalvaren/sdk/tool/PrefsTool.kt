/*
 * Exposes stored values as properties backed by one SharedPreferences file. Each delegated
 * property maps to one key: a read looks the key up and falls back to its default, and a write
 * stores the value by its type and commits with apply. init must come first, because prefs is
 * lateinit and any read or write before init throws.
 */
package com.dalvaren.sdk.tool

import android.content.Context
import android.content.SharedPreferences
import com.dalvaren.sdk.model.SDKSetting as Setting
import org.json.JSONObject
import java.util.Locale
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The stored login session and SDK settings (shared preferences "FutureSDK"). init runs from
 * FutureSDK.onApplicationCreate, before any member is read. Empty text and -1 mean "none".
 */
object PrefsTool {

    private lateinit var prefs: SharedPreferences

    private class Pref<T>(val key: String, val default: T) : ReadWriteProperty<Any, T> {
        /**
         * A missing key gives the default. A stored value is cast to the default's type without a
         * check, so each key must always keep one type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>) = (prefs.all[key] as T?) ?: default

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = prefs.edit().also {
            // Long and Int keep their types; every other value, String included, is stored as its
            // text.
            when (value) {
                is Long -> it.putLong(key, value)
                is Int -> it.putInt(key, value)
                else -> it.putString(key, value.toString())
            }
        }.apply()
    }

    fun init(context: Context) {
        prefs = context.getSharedPreferences("FutureSDK", Context.MODE_PRIVATE)
    }

    var account by Pref("account", "")
    var token by Pref("access_token", "")
    var refreshToken by Pref("refresh_token", "")
    /**
     * -1 means no id, which setLoginData also writes when the reply carries none.
     */
    var ID by Pref("id", -1L)
    /** Kept over logout, so the next tourist login asks for the same tourist again. */
    var touristID by Pref("tourist_id", -1L)
    /** "platform", "tourist", "fb" or "google". */
    var loginType by Pref("login_type", "")
    private var binding by Pref("is_binding", 0)
    var profileStatus by Pref("profile_status", 0)
    var redeemStatus by Pref("redeem_status", 0)
    /** "zh" or "en"; until chosen, follows the system language. */
    var language by Pref("language", if (Locale.getDefault().language == "zh") "zh" else "en")

    /**
     * Only 1 counts as true; the default 0 and any other value read as false.
     */
    val isProfileStatus get() = profileStatus == 1
    val isRedeemStatus get() = redeemStatus == 1

    /** Every switch is off until the server's setting (game/getsdk) has been stored. */
    var SDKSetting: Setting
        get() = prefs.getString("sdk_setting", null)?.let { allOff.fromPreferences(it) } ?: allOff
        set(value) = prefs.edit().putString("sdk_setting", value.toPreferences()).apply()
    /**
     * This is used only inside the SDKSetting getter, which runs after the object is built, so the
     * getter always sees it set.
     */
    private val allOff = Setting(0, 0, 0, 0, 0, 0, 0)

    /**
     * Example: after logout the token key is gone and reads as empty, so this gives false.
     */
    fun isLogined() = token.isNotEmpty()

    fun isBinding() = binding == 1

    /** Stores the "data" object of a login, register or binding reply. */
    fun setLoginData(@Suppress("UNUSED_PARAMETER") context: Context, data: JSONObject) {
        // optString gives empty text and optInt gives 0 for missing fields, so an absent field
        // clears the stored value rather than keeping the old one.
        token = data.optString("access_token")
        refreshToken = data.optString("refresh_token")
        ID = data.optLong("id", -1L)
        account = data.optString("account")
        loginType = data.optString("login_type")
        binding = data.optInt("is_binding")
    }

    /** Clears the session; tourist id, language and SDK setting stay. */
    fun logout() {
        prefs.edit().apply {
            listOf("access_token", "refresh_token", "id", "account", "login_type", "is_binding", "profile_status", "redeem_status").forEach { remove(it) }
        }.apply()
    }
}
