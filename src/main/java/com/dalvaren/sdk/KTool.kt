/*
 * Top-level helpers shared by the SDK screens: screen size, keyboard, reply checking, Gson
 * conversion through Singleton.gson, error texts and the login query string. isSuccess uses
 * getErrorCodeMessage to turn a failing error_code into a dialog. It uses FutureDialog on a
 * FragmentActivity and a plain AlertDialog on any other activity.
 */
package com.dalvaren.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.dalvaren.sdk.dialog.FutureDialog
import com.dalvaren.sdk.tool.MetaDataTool
import com.dalvaren.sdk.tool.PrefsTool
import org.json.JSONArray
import org.json.JSONObject

/**
 * True only for the large and xlarge screen size classes.
 */
fun isTablet(context: Context) =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK).let {
        // screenLayout is masked first because it packs other flags alongside the size class.
        it == Configuration.SCREENLAYOUT_SIZE_LARGE || it == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

/**
 * Does nothing when no view has focus.
 */
fun hideKeyboard(activity: Activity) {
    val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.let { manager ->
        val focusView = activity.currentFocus
        focusView?.let {
            manager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}

/**
 * Only error_code 0 counts as success. A missing code reads as -1, so the error dialog is shown
 * and false is returned.
 */
fun isSuccess(json: JSONObject, activity: Activity): Boolean {
    // takeUnless turns 0 into null, so the elvis below returns true, and every other code goes on
    // to the dialog.
    val errorCode = json.optInt("error_code", -1).takeUnless { it == 0 }
    errorCode ?:
            return true

    if (activity is FragmentActivity) {
        FutureDialog.showInstance(activity, activity.getErrorCodeMessage(errorCode))
    } else {
        AlertDialog.Builder(activity)
            .setMessage(activity.getErrorCodeMessage(errorCode))
            .setPositiveButton(R.string.Common_Confirm, null)
            .show()
    }

    return false
}

//Json轉物件
inline fun <reified T: Any>JSONObject.toObj(clazz: Class<T> = T::class.java): T = Singleton.gson.fromJson(this.toString(), clazz)

//Json陣列轉物件陣列
inline fun <reified T: Any>JSONArray.toObjList(clazz: Class<T> = T::class.java): ArrayList<T>{
    // Every element must be a JSON object: a null from optJSONObject fails the non-null JSONObject
    // type.
    val list = ArrayList<T>()
    // An empty array gives an empty list.
    for (i in 0 until length()){
        val item: JSONObject = optJSONObject(i)
        list.add(Singleton.gson.fromJson(item.toString(), clazz))

    }
    return list

}


/**
 * getIdentifier returns 0 for an unknown name, which falls back to "error code : N".
 */
fun Activity.getErrorCodeMessage(errorCode: Int): String {
    // Example: code 1003 looks up a string resource named ErrorCode.1003 in this package; if none
    // exists, the text is error code : 1003.
    return resources.getIdentifier(
        "ErrorCode.$errorCode",
        "string",
        packageName
    ).takeIf { it != 0 }?.let { getString(it) } ?: "error code : $errorCode"
}

/**
 * Starts with "?", so append it only to a URL that has no query yet.
 */
fun getAutoLoginParams(): String {
    // Example: token abc, ID 42 and game id 7 give ?token=abc&id=42&source=7. When logged out, ID
    // reads -1 and the token is empty.
    return "?token=${PrefsTool.token}" +
            "&id=${PrefsTool.ID}" +
            "&source=${MetaDataTool.gameId()}"
}
