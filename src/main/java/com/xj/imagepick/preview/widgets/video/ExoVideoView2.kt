/*
 * Adds drag-to-dismiss and tap handling to ExoVideoView. While prepared is true,
 * dispatchTouchEvent watches vertical drags. Once a drag passes four times the system touch slop,
 * it shrinks and moves the view and reports progress to every DragListener. On release it either
 * calls onDismiss or calls onRestore and animates back. Events then reach onTouch, where a
 * GestureDetector turns confirmed single taps and long presses into calls on the stored click
 * listeners. A second finger stops dragging until the next up or cancel, which also clears all
 * drag state.
 */
package com.xj.imagepick.preview.widgets.video

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * setOnClickListener and setOnLongClickListener only store the listeners here, so clicks come from
 * the gesture detector rather than from View's own click handling.
 */
class ExoVideoView2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
        ExoVideoView(context, attrs, defStyle), View.OnTouchListener {

    /**
     * Read once and cached; with a slop of 24 px the drag threshold is 96 px.
     */
    private val scaledTouchSlopLazy by lazy { ViewConfiguration.get(context).scaledTouchSlop * 4f }
    /**
     * Computed from height on first read and never updated; with a height of 2000 px the dismiss
     * distance is 240 px.
     */
    private val dismissEdgeLazy by lazy { height * 0.12f }
    /**
     * Cleared by a second finger and set again on up or cancel, so a pinch never moves the view.
     */
    private var dragging = true
    /**
     * Zero means no start point has been recorded yet for the current gesture.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Holds plus or minus the threshold once a drag has started, and zero before that.
     */
    private var dragStartOffsetY = 0f
    private val dismissEdge: Float get() = dismissEdgeLazy
    private val listeners: MutableList<DragListener> = mutableListOf()
    var clickListener: OnClickListener? = null
    var longClickListener: OnLongClickListener? = null
    private val scaledTouchSlop: Float get() = scaledTouchSlopLazy
    private val gestureDetector: GestureDetector

    init {
        setOnTouchListener(this)
        gestureDetector = GestureDetector(
                context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                longClickListener?.onLongClick(this@ExoVideoView2)
            }

        }).apply {
            // onSingleTapConfirmed fires only when no second tap follows, and onDoubleTap consumes
            // double taps, so a double tap calls neither listener.
            setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    clickListener?.onClick(this@ExoVideoView2)
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }
            })

        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (prepared) {
            when (event?.actionMasked) {
                MotionEvent.ACTION_POINTER_DOWN -> {
                    dragging = false
                    animate()
                            .translationX(0f)
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(200)
                            .start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Lets the parent intercept touches again after a drag blocked it.
                    parent?.requestDisallowInterceptTouchEvent(false)
                    dragging = true
                    dragStartOffsetY = 0f
                    touchStartX = 0f
                    touchStartY = 0f
                    if (abs(translationY) > dismissEdge) {
                        // Listeners are called on a copy of the list, so a listener that adds
                        // another during the callback does not break the loop.
                        listeners.toList().forEach { it.onDismiss(this) }
                    } else {
                        // Uses the signed translation; a 200 px drag on a 2000 px view gives 0.1.
                        val progress = min(1f, translationY / height)
                        listeners.toList().forEach { it.onRestore(this, progress) }
                        animate()
                                .translationX(0f)
                                .translationY(0f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(200)
                                .start()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        if (touchStartX == 0f) touchStartX = event.rawX
                        if (touchStartY == 0f) touchStartY = event.rawY
                        val deltaX = event.rawX - touchStartX
                        val deltaY = event.rawY - touchStartY
                        // The drag direction and offset are fixed once per gesture, at the first
                        // move that passes the threshold either way.
                        if (dragStartOffsetY == 0f) {
                            if (deltaY > scaledTouchSlop) {
                                dragStartOffsetY = scaledTouchSlop
                            } else if (deltaY < -scaledTouchSlop) {
                                dragStartOffsetY = -scaledTouchSlop
                            }
                        }
                        if (dragStartOffsetY != 0f) {
                            // The offset is subtracted so the view starts moving from zero instead
                            // of jumping by the threshold.
                            val y = deltaY - dragStartOffsetY
                            parent?.requestDisallowInterceptTouchEvent(true)
                            // 缩放以及移动
                            val progress = max(-1f, min(1f, y / (height).toFloat()))
                            val scale = 1 - min(0.4f, abs(progress))
                            scaleX = scale
                            scaleY = scale
                            translationY = y
                            // Sideways movement is halved so the view trails the finger
                            // horizontally.
                            translationX = deltaX / 2
                            listeners.toList().forEach {
                                it.onDrag(this, abs(progress))
                            }
                        }
                    }
                }
            }
        }
        // Always passed on, so onTouch and the gesture detector see every event, including drag
        // events.
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running restore animation so it does not keep changing a detached view.
        animate().cancel()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }


    fun addDragListener(listener: DragListener) {
        listeners.add(listener)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        longClickListener = l
    }

    interface DragListener {
        /*** 正在拖动 */
        fun onDrag(view: ExoVideoView2, progress: Float)

        /*** 取消拖动，恢复 */
        fun onRestore(view: ExoVideoView2, progress: Float)

        /*** 结束拖动，退出 */
        fun onDismiss(view: ExoVideoView2)
    }
}
