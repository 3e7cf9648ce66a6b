/*
 * Toggles the in-game menu: a GONE menu layout switches to the Menu state, while any other
 * visibility, including INVISIBLE, finishes the activity.
 */
package com.dalvaren.sdk

import android.view.View

class IngameMenuToggleClickListener(
    private val activity: DalvaRenActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.binding.InGameMenuLayout.root.visibility == View.GONE)
            activity.showByState(DalvaRenActivity.State.Menu)
        else activity.finish()
    }
}
