/*
 * Moves the snapped RecyclerView one item back on click, so a snapped position of 4 scrolls
 * smoothly to 3. When nothing is snapped and no adapter is set, the click does nothing.
 */
package com.dalvaren.sdk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class RecyclerSnapPrevClickListener(
    private val recyclerView: RecyclerView,
    private val snapHelper: GravitySnapHelper
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing snapped yet: scroll to the third item from the end
        if (snapHelper.currentSnappedPosition < 0)
            recyclerView.adapter?.let {
                // For example, an adapter with 10 items targets position 7.
                snapHelper.smoothScrollToPosition(it.itemCount - 3)
            }
        else snapHelper.smoothScrollToPosition(snapHelper.currentSnappedPosition - 1)
    }
}
