// Stand-in for Google sign-in (Google Play services are not available here). The signed-in Google test user
// is the system property "standin.google.user"; login answers with an id token the stand-in server accepts
// for that user ("standin-google:<user>"), or onError("not signed in") when the property is unset.
package com.dalvaren.sdk.tool

import android.app.Activity
import android.content.Intent

object GoogleTool {

    interface LoginListener {
        fun onSuccess(idToken: String)
        fun onError(retMsg: String)
    }

    fun login(activity: Activity, listener: LoginListener) {
        val name = System.getProperty("standin.google.user")
        if (name.isNullOrEmpty()) {
            listener.onError("not signed in")
        } else {
            listener.onSuccess("standin-google:$name")
        }
    }

    /** Login answers at once, so no activity result is awaited. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun logout(activity: Activity?) {
    }
}
