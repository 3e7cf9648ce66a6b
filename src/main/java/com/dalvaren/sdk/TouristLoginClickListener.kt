/*
 * Calls loginByTourist on click only when the isTouristLogin SDK setting is on and the privacy
 * check passes. The setting is tested first, so a disabled option shows the Common_Disable dialog
 * whatever the privacy state.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.databinding.LayoutLoginBinding
import com.dalvaren.sdk.dialog.FutureDialog
import com.dalvaren.sdk.tool.PrefsTool

class TouristLoginClickListener(private val binding: LayoutLoginBinding, private val activity: FutureLoginActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (!PrefsTool.SDKSetting.isTouristLogin)
            FutureDialog.showInstance(activity, activity.getString(R.string.Common_Disable))
        else if (activity.isPrivacyChecked(binding)) activity.loginByTourist()
    }
}
