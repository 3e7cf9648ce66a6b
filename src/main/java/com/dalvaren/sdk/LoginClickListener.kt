/*
 * Runs loginByFuture on click, but only when isPrivacyChecked passes for the login form's binding.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutLoginBinding

class LoginClickListener(private val binding: LayoutLoginBinding, private val activity: FutureLoginActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isPrivacyChecked(binding)) activity.loginByFuture()
    }
}
