/*
 * Fits the image in the view and gives every touch to DragDismiss before normal dispatch, with
 * drag always allowed. The drag, restore and dismiss callbacks go to the one listener set through
 * setListener.
 */
package com.xj.imagepick.preview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The photo page: shows the whole image and closes by a vertical drag.
 */
class PhotoView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var listener: DragListener? = null
    /**
     * The lambdas read listener when they fire, so a listener set or cleared later takes effect;
     * with none, the view still moves.
     */
    private val drag = DragDismiss(this,
        { listener?.onDrag(this, it) },
        { listener?.onRestore(this, it) },
        { listener?.onDismiss(this) })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setListener(listener: DragListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        drag.onTouch(event, true)
        return super.dispatchTouchEvent(event)
    }

    interface DragListener {
        fun onDrag(view: PhotoView2, offset: Float)

        fun onRestore(view: PhotoView2, scale: Float)

        fun onDismiss(view: PhotoView2)
    }
}
