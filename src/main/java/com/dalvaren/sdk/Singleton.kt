/*
 * Keeps process-wide SDK state: a weak reference to the host activity, the floating view, the
 * login and serial-number listeners, and the in-game and entered flags. init must run before the
 * calls that read the activity reference or the floating view. Until then, alreadyInGame only sets
 * its flag, and logout, onResume and showFloatingView skip their activity and floating-view steps.
 * doLogin stores the listener and opens FutureLoginActivity. onResume checks the token only once
 * isEnter is true, and logs out when the token is rejected.
 */
package com.dalvaren.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import com.dalvaren.sdk.FutureSDK.CheckTokenListener
import com.dalvaren.sdk.FutureSDK.LoginListener
import com.dalvaren.sdk.FutureSDK.SerialNumberListener
import com.dalvaren.sdk.api.API
import com.dalvaren.sdk.tool.BillingTool
import com.dalvaren.sdk.tool.FBTool
import com.dalvaren.sdk.tool.GoogleTool
import com.dalvaren.sdk.tool.MetaDataTool
import com.dalvaren.sdk.tool.PrefsTool
import com.google.gson.Gson
import java.lang.ref.WeakReference
import tw.com.tp6gl4cj86.jjlog.JJLog
import tw.com.tp6gl4cj86.olis_number.OlisNumber

object Singleton {

    var isInGame = false
    var isEnter = false//進過大廳才會顯示浮空視窗
    val gson by lazy { Gson() }
    fun isProd() = MetaDataTool.isProd()
    val metaData get() = MetaDataTool.getMetaData()
    var loginListener: LoginListener? = null
    var serialNumberListener: SerialNumberListener? = null
    /**
     * Held weakly, so every use goes through get() and quietly skips its work once the activity
     * has been collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var floatingView: FloatingView? = null

    fun alreadyInGame() {
        isInGame = true
        // isInGame is set even when no activity is available, but the retention post is then
        // skipped.
        activityRef?.get()?.let { API.postRetention(it) }
    }

    fun doLogin(activity: Activity, loginListener: LoginListener) {
        // The floating view is hidden before the login screen opens.
        hideFloatingView()
        this.loginListener = loginListener
        val intent = Intent(activity, FutureLoginActivity::class.java)
        activity.startActivity(intent)
    }

    fun hideFloatingView() {
        floatingView?.hideFloatingView()
    }

    fun hideLoading() {
        API.hideLoading()
    }

    fun init(activity: Activity, floatViewInitY: Float) {
        // Both flags are cleared on every init, so a later init hides the floating view again
        // until isEnter is set true.
        isEnter = false
        isInGame = false
        activityRef = WeakReference(activity)
        floatingView = FloatingView(activity, floatViewInitY)
        OlisNumber.init(activity, 1440f)
        MetaDataTool.init(activity)
        API.init(activity)
        BillingTool.getInstance(activity).init()
        JJLog.setIsLog(MetaDataTool.isLog())
        API.postGameSDKGet(activity)
    }

    fun initPrefsTool(application: Application) {
        PrefsTool.init(application)
    }

    fun isTourist(activity: Activity): Boolean {
        // Only the exact login type "tourist" matches. In that case a dialog is shown, and true is
        // returned so the caller can stop.
        val isTourist = PrefsTool.loginType == "tourist"
        if (isTourist) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.Error_TouristLimit))
                .setPositiveButton(activity.getString(R.string.Common_Confirm), null).show()
        }
        return isTourist
    }
    fun leaveGame() {
        isInGame = false
    }

    fun logout() {
        // TouristStartDate is removed from the "record" preferences only while the activity is
        // still alive.
        activityRef?.get()?.let {
            val preference = it.getSharedPreferences("record", Context.MODE_PRIVATE)
            preference?.edit()?.remove("TouristStartDate")?.apply()
        }
        // Clearing isEnter also stops the token checks in onResume and keeps showFloatingView from
        // showing anything.
        isEnter = false
        hideFloatingView()
        PrefsTool.logout()
        FBTool.logout()
        GoogleTool.logout(activityRef?.get())
    }

    fun onResume() {
        // No token check runs before the user has entered.
        if (!isEnter) return
        activityRef?.get()?.let { activity ->
            API.postCheckToken(activity, object : CheckTokenListener {
                override fun onCheck(status: Int) {
                    // 0 means the token is no longer valid
                    if (status == 0) {
                        // logout clears isEnter, so later onResume calls stop checking until
                        // isEnter is set again.
                        logout()
                        Singleton.loginListener?.onLogout()
                        AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.ErrorCode_12001))
                            .setPositiveButton(activity.getString(R.string.Common_Confirm), null)
                            .show()
                    }
                }
            })
        }
    }

    fun showFloatingView() {
        // All three conditions must hold, or the call does nothing.
        if (PrefsTool.SDKSetting.isAssistiveTouch && PrefsTool.isLogined() && isEnter) {
            floatingView?.showFloatingView()
        }
    }

    fun showLoading(context: Context) {
        API.showLoading(context, context.getString(R.string.Common_Loading))
    }

}
