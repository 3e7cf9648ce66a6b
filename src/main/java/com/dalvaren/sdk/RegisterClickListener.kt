/*
 * Switches the login activity to its Register state on click, with no privacy check here, unless
 * the isRegister SDK setting is off, which shows the Common_Disable dialog instead.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.dialog.FutureDialog
import com.dalvaren.sdk.tool.PrefsTool

class RegisterClickListener(private val activity: FutureLoginActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (!PrefsTool.SDKSetting.isRegister)
            FutureDialog.showInstance(activity, activity.getString(R.string.Common_Disable))
        else activity.showState(FutureLoginActivity.State.Register)
    }
}
