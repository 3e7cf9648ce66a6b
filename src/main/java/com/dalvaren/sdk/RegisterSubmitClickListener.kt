/*
 * Calls register on the activity only when isPrivacyChecked passes for the register form's
 * binding; otherwise the click has no effect.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutRegisterBinding

class RegisterSubmitClickListener(private val binding: LayoutRegisterBinding, private val activity: FutureLoginActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isPrivacyChecked(binding)) activity.register()
    }

}
