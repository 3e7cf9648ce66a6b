/*
 * Toggles the in-game menu on the game view: a GONE menu layout shows the Menu state, and any
 * other visibility finishes the view.
 */
package com.dalvaren.sdk

import android.view.View

class IngameMenuToggleViewClickListener(
    private val gameView: DalvaRenView
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (gameView.binding.InGameMenuLayout.root.visibility == View.GONE)
            gameView.showByState(DalvaRenView.State.Menu)
        else gameView.finish()
    }
}
