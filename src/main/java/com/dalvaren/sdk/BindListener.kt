/*
 * Click handler that moves FutureLoginActivity to its BindLogin state and holds nothing but that
 * activity.
 */
package com.dalvaren.sdk

import android.view.View

class BindListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens the form that binds this (tourist or third-party) login to an account.
        activity.showState(FutureLoginActivity.State.BindLogin)
    }
}
