// Stand-in for Facebook sign-in (the Facebook SDK is not available here). The signed-in Facebook test user is
// the system property "standin.fb.user"; login answers with a token the stand-in server accepts for that
// user ("standin-fb:<user>"), or onError("not signed in") when the property is unset.
package com.dalvaren.sdk.tool

import android.app.Activity
import android.content.Intent

object FBTool {

    interface LoginListener {
        fun onSuccess(accessToken: String)
        fun onError(retMsg: String)
    }

    fun login(activity: Activity, listener: LoginListener) {
        val name = System.getProperty("standin.fb.user")
        if (name.isNullOrEmpty()) {
            listener.onError("not signed in")
        } else {
            listener.onSuccess("standin-fb:$name")
        }
    }

    /** Login answers at once, so no activity result is awaited. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun logout() {
    }
}
