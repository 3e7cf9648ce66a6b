/*
 * Feature switches read from JSON as integers and stored in shared preferences as a Gson JSON
 * string through PrefObj.
 */
package com.dalvaren.sdk.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.stefanosiano.powerful_libraries.sharedpreferences.PrefObj

data class SDKSetting(
    @SerializedName("register") val register: Int,
    @SerializedName("fb_login") val fbLogin: Int,
    @SerializedName("apple_login") val appleLogin: Int,
    @SerializedName("google_login") val googleLogin: Int,
    @SerializedName("tourist_login") val touristLogin: Int,
    @SerializedName("assistive_touch") val assistiveTouch: Int,
    @SerializedName("third_part_deposit") val thirdPartDeposit: Int,
) : PrefObj {

    /**
     * Each flag is true only for exactly 1. For example, 0 or 2 both give false.
     */
    val isRegister get() = 1 == register

    val isFBLogin get() = 1 == fbLogin

    val isGoogleLogin get() = 1 == googleLogin

    val isTouristLogin get() = 1 == touristLogin

    val isAssistiveTouch get() = 1 == assistiveTouch

    val isThirdPartDeposit get() = 1 == thirdPartDeposit

    override fun toPreferences(): String = Gson().toJson(this)

    /**
     * Ignores this instance and returns a new SDKSetting parsed from s, the reverse of
     * toPreferences.
     */
    override fun fromPreferences(s: String): SDKSetting = Gson().fromJson(s, SDKSetting::class.java)
}
