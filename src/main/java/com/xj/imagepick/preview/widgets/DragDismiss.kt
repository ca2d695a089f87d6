/*
 * Turns a one-finger vertical drag on a view into translation, shrinking and callbacks. A second
 * finger stops dragging until the gesture ends. While it drags, it asks the parent not to
 * intercept, so a pager cannot take over the gesture. The start fields carry the gesture between
 * events, and up or cancel resets them.
 */
package com.xj.imagepick.preview.widgets

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Vertical drag-to-close for a page view: past the touch slop the view follows the finger and
 * shrinks; released beyond 12 % of its height it reports dismiss, else it springs back and reports
 * restore. The same gesture as ExoVideoView2's.
 */
internal class DragDismiss(
    private val view: View,
    private val onDrag: (Float) -> Unit,
    private val onRestore: (Float) -> Unit,
    private val onDismiss: () -> Unit,
) {
    /**
     * Four times the system slop, so small vertical jitter during a tap or sideways swipe does not
     * start a drag.
     */
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop * 4f
    private var startX = 0f
    private var startY = 0f
    private var startOffsetY = 0f
    private var enabled = true

    /**
     * Feeds one touch event; only drags while the view is not zoomed (allowed).
     */
    fun onTouch(event: MotionEvent, allowed: Boolean) {
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                enabled = false
                springBack()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.parent?.requestDisallowInterceptTouchEvent(false)
                // startOffsetY becomes nonzero only once the slop is passed, so it tells whether
                // this gesture was a drag.
                val dragged = startOffsetY != 0f
                enabled = true
                startOffsetY = 0f
                startX = 0f
                startY = 0f
                if (!dragged) return
                // A 1000 px tall view released at translationY 150 passes the 120 px limit and
                // dismisses; at 100 it springs back.
                if (abs(view.translationY) > view.height * 0.12f) {
                    onDismiss()
                } else {
                    // Translation over height, capped at 1 and negative for an upward drag.
                    onRestore(min(1f, view.translationY / view.height))
                    springBack()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!enabled || !allowed) return
                // 0 means not yet recorded, so the first allowed move becomes the origin.
                if (startX == 0f) startX = event.rawX
                if (startY == 0f) startY = event.rawY
                val deltaY = event.rawY - startY
                if (startOffsetY == 0f) {
                    // The slop is subtracted below, so the view starts moving from 0 instead of
                    // jumping by the slop distance.
                    if (deltaY > touchSlop) startOffsetY = touchSlop
                    else if (deltaY < -touchSlop) startOffsetY = -touchSlop
                }
                if (startOffsetY != 0f) {
                    val y = deltaY - startOffsetY
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    // A 300 px drag on a 1000 px view gives progress 0.3 and scale 0.7; the scale
                    // never drops below 0.6.
                    val progress = max(-1f, min(1f, y / view.height))
                    val scale = 1 - min(0.4f, abs(progress))
                    view.scaleX = scale
                    view.scaleY = scale
                    view.translationY = y
                    // Sideways finger movement moves the view at half speed.
                    view.translationX = (event.rawX - startX) / 2
                    onDrag(abs(progress))
                }
            }
        }
    }

    private fun springBack() {
        view.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start()
    }
}
