/*
 * Click handler that switches FutureLoginActivity to its Forget state and does nothing more.
 */
package com.dalvaren.sdk

import android.view.View

class ForgetPasswordListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Forget shows the register form as it is, fields kept.
        activity.showState(FutureLoginActivity.State.Forget)
    }
}
