/*
 * Click handler for the menu row's right arrow; it drives the GravitySnapHelper passed in and
 * keeps no other state.
 */
package com.dalvaren.sdk

import android.view.View
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class MenuArrowRightListener(private val snapHelper: GravitySnapHelper) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Steps to the item after the snapped one. Nothing is snapped once the row is scrolled to
        // its end, and then there is no next item.
        snapHelper.currentSnappedPosition.takeIf { it >= 0 }?.let { snapHelper.smoothScrollToPosition(it + 1) }
    }
}
