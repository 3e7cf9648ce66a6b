/*
 * Click handler for the cancel button on the delete hint, which sets FutureLoginActivity's state.
 */
package com.dalvaren.sdk

import android.view.View

class DeleteHintCancelListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back to the logged-in screen; nothing is deleted.
        activity.showState(FutureLoginActivity.State.Logined)
    }
}
