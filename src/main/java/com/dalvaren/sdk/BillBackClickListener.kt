/*
 * Click handler bound to one DalvaRenView; it keeps no state beyond that view.
 */
package com.dalvaren.sdk

import android.view.View

class BillBackClickListener(private val gameView: DalvaRenView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Back from a panel to the menu, as the mask toggle opens it.
        gameView.showByState(DalvaRenView.State.Menu)
    }
}
