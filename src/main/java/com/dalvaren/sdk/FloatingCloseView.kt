/*
 * Manages a single overlay view added directly to the activity's WindowManager. The view, its
 * binding and its layout parameters are created lazily on first use and reused on every show. The
 * only state is whether the view is attached, meaning its parent is non-null. Show and hide check
 * this, so repeated calls do nothing, and isOver answers false while the view is detached.
 */
package com.dalvaren.sdk

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.dalvaren.sdk.databinding.FgFloatingCloseViewBinding

/**
 * Close target shown at the bottom of the screen while the floating button is dragged. A button
 * released over it is hidden.
 */
class FloatingCloseView(private val activity: Activity) {

    private val windowManager: WindowManager by lazy { activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val binding by lazy { FgFloatingCloseViewBinding.inflate(LayoutInflater.from(activity)) }

    /** Neither focusable nor touchable, so the drag keeps going to the floating button. */
    private val layoutParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().also {
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.type = WindowManager.LayoutParams.TYPE_APPLICATION
            it.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            it.format = PixelFormat.TRANSLUCENT
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }

    /** Called on every drag step, so an attached view is left as it is. */
    fun showFloatingView() {
        if (binding.root.parent == null) windowManager.addView(binding.root, layoutParams)
    }

    fun hideFloatingView() {
        // removeViewImmediate detaches the view at once, so a following showFloatingView sees no
        // parent and adds it again.
        if (binding.root.parent != null) windowManager.removeViewImmediate(binding.root)
    }

    /** True while the target is shown and the centre of view lies inside its Close area. */
    fun isOver(view: View): Boolean {
        if (binding.root.parent == null) return false
        val target = IntArray(2).also { binding.Close.getLocationOnScreen(it) }
        val button = IntArray(2).also { view.getLocationOnScreen(it) }
        // Example: a 60x60 button at (100, 500) has its centre at (130, 530). A 100x100 Close area
        // at (80, 480) covers 80..180 by 480..580, so the button counts as over it. Both range
        // ends are included.
        val x = button[0] + view.width / 2
        val y = button[1] + view.height / 2
        return x in target[0]..target[0] + binding.Close.width && y in target[1]..target[1] + binding.Close.height
    }
}
