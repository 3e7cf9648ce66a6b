/*
 * Handles a click on the bind-login form: only when isPrivacyChecked passes for this binding does
 * it send the account, password and repeated password text to bindLogin.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutBindLoginBinding

class BindLoginClickListener(private val binding: LayoutBindLoginBinding, private val activity: FutureLoginActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isPrivacyChecked(binding)) activity.bindLogin(
            binding.Account.text.toString(),
            binding.Password.text.toString(),
            binding.PasswordAgain.text.toString()
        )
    }
}
