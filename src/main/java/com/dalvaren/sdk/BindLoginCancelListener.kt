/*
 * Click handler for the bind form's cancel button, switching FutureLoginActivity to the Logined
 * state.
 */
package com.dalvaren.sdk

import android.view.View

class BindLoginCancelListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back to the logged-in screen; nothing is bound.
        activity.showState(FutureLoginActivity.State.Logined)
    }
}
