/*
 * Shows a draggable overlay button over the activity through its WindowManager, and can add a
 * full-screen DalvaRenView on demand. The window manager, metrics, view and layout params are
 * created lazily on first use. The view's gesture callbacks move it by changing layoutParams and
 * calling updateViewLayout, show closeView while dragging, and open DalvaRenActivity on a tap.
 * showFloatingView adds the view once, or re-lays it out if it is already attached, and
 * hideFloatingView removes it.
 */
package com.dalvaren.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

class FloatingView(
    private val activity: Activity,
    private val initialY: Float,
) {

    enum class TYPE {
        SIDE,
        FREE,
        MESSAGE
    }

    /**
     * Created with the activity when FloatingView is built, and shown on every scroll of the
     * button.
     */
    var closeView: FloatingCloseView? = FloatingCloseView(activity)
    /**
     * Stays null until showGameView runs, which replaces it on each call.
     */
    var gameView: DalvaRenView? = null

    val type = TYPE.MESSAGE

    /**
     * getRealMetrics gives the full display size, including system bar areas, which the drag
     * clamping and the initial y position both use.
     */
    private val displayMetrics: DisplayMetrics by lazy {
        DisplayMetrics().also {
            windowManager.defaultDisplay.getRealMetrics(it)
        }
    }
    private val windowManager: WindowManager by lazy { activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val windowView: View by lazy {
        val view = LayoutInflater.from(activity).inflate(R.layout.fg_floating_view, null)

        // These hold the raw screen coordinates of the previous touch event. onDown resets them so
        // that the first scroll step is measured from the press point.
        var lastX = 0f
        var lastY = 0f

        view.setOnTouchListener(
            FloatingDragListener(
                view,
                GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDown(e: MotionEvent): Boolean {
                        e?.let {
                            lastX = e.rawX
                            lastY = e.rawY
                        }
                        return super.onDown(e)
                    }

                    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                        e2?.let {
                            val x = e2.rawX
                            val y = e2.rawY

                            // The delta is taken from the previous event, not from the press,
                            // because lastX and lastY are updated after each move.
                            val diffX = x - lastX
                            val diffY = y - lastY

                            // floatingSize is half of 50 dp, so the view can go up to that many
                            // pixels past the left or top edge. Example: density 3 gives 75 px.
                            // With widthPixels 1080, x stays within -75..1005, so x 1000 plus
                            // diffX 20 clamps to 1005.
                            val floatingSize = (50 * displayMetrics.density / 2).toInt()

                            // type is fixed at MESSAGE, so the horizontal move runs on every
                            // scroll and the view moves on both axes.
                            if (type == TYPE.FREE || type == TYPE.MESSAGE) {
                                layoutParams.x =
                                    (min(displayMetrics.widthPixels - floatingSize, max(-floatingSize, layoutParams.x + diffX.toInt())))
                            }
                            layoutParams.y =
                                (min(displayMetrics.heightPixels - floatingSize, max(-floatingSize, layoutParams.y + diffY.toInt())))

                            // layoutParams is the same object that was passed to addView, so
                            // changing it and calling updateViewLayout moves the attached view.
                            windowManager.updateViewLayout(view, layoutParams)

                            lastX = x
                            lastY = y
                        }
                        closeView?.showFloatingView()

                        return super.onScroll(e1, e2, distanceX, distanceY)
                    }

                    // A tap opens DalvaRenActivity.
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        activity.startActivity(Intent(activity, DalvaRenActivity::class.java))
                        return super.onSingleTapUp(e)
                    }
                }),
                this
            )
        )

        view
    }
    /**
     * Gravity START|TOP makes x and y offsets from the top-left corner, which the clamping
     * assumes. FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets touches outside the button reach
     * the activity. TYPE_APPLICATION ties the window to the activity's window.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().also {

            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.type = WindowManager.LayoutParams.TYPE_APPLICATION
            it.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            it.format = PixelFormat.TRANSLUCENT
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            it.gravity = Gravity.START or Gravity.TOP
            it.x = 0
            it.y = 0
        }
    }
    /**
     * Same flags as the button, but the window fills the screen.
     */
    private val gameViewParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.type = WindowManager.LayoutParams.TYPE_APPLICATION
            it.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            it.format = PixelFormat.TRANSLUCENT
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            it.gravity = Gravity.START or Gravity.TOP
            it.x = 0
            it.y = 0
        }
    }


    fun hideFloatingView() {
        // The parent check skips removal when the view is not attached, since WindowManager
        // rejects removing a view it does not hold.
        if (windowView.parent != null) windowManager.removeViewImmediate(windowView)
    }

    fun showFloatingView() {
        if (windowView.parent != null) {
            windowView.requestLayout()
        }
        else {
            // Each re-add resets the button to the left edge, at initialY of the height minus 50
            // dp. Example: heightPixels 2400, density 3 and initialY 0.5 give (2400 - 150) * 0.5 =
            // 1125.
            layoutParams.x = 0
            layoutParams.y = ((displayMetrics.heightPixels - 50 * displayMetrics.density) * initialY).toInt()
            windowManager.addView(windowView, layoutParams)
        }
    }

    fun showGameView() {
        // The previous game view is finished before a new one is created and added.
        gameView?.finish()
        gameView = DalvaRenView(activity)
        windowManager.addView(gameView, gameViewParams)
    }
}
