/*
 * Click handler for the register form's cancel button on FutureLoginActivity.
 */
package com.dalvaren.sdk

import android.view.View

class RegisterCancelListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back to the login form, which clears its fields.
        activity.showState(FutureLoginActivity.State.Login)
    }
}
