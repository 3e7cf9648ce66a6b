/*
 * Touch listener for the floating button that works together with FloatingView and its
 * FloatingCloseView.
 */
package com.dalvaren.sdk

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Feeds every touch of the floating button to the detector, which moves it (onScroll) and opens
 * the menu (onSingleTapUp). When the finger lifts, the close target goes away, and a button
 * released over it is hidden.
 */
class FloatingDragListener(
    private val view: View,
    private val gestureDetector: GestureDetector,
    private val floatingView: FloatingView
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // isOver is asked before the target is hidden, because a detached target always answers
        // false.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            floatingView.closeView?.let {
                if (it.isOver(view)) floatingView.hideFloatingView()
                it.hideFloatingView()
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true
    }
}
