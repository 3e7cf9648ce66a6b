/*
 * Click handler for the person panel's back button in DalvaRenActivity; it only changes state.
 */
package com.dalvaren.sdk

import android.view.View

class InGamePersonBackListener(private val activity: DalvaRenActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back from a panel to the menu, as the mask toggle opens it.
        activity.showByState(DalvaRenActivity.State.Menu)
    }
}
