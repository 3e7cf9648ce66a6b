/*
 * Click handler for the mask behind the login panels; it holds only FutureLoginActivity.
 */
package com.dalvaren.sdk

import android.view.View

class MaskClickListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap outside the panels only closes the keyboard; the screen stays open.
        hideKeyboard(activity)
    }
}
