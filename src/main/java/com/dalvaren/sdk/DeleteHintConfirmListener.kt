/*
 * Click handler for the confirm button on the delete hint; it only switches the activity's state.
 */
package com.dalvaren.sdk

import android.view.View

class DeleteHintConfirmListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Goes on from the hint to the delete form (ID, password, captcha).
        activity.showState(FutureLoginActivity.State.DeleteAccount)
    }
}
