/*
 * Uses the same drag-to-close wiring as PhotoView2 on an image view. minimumScaleType picks the
 * scale type: 2 gives CENTER_CROP, any other value FIT_CENTER. Every touch reaches DragDismiss
 * first with drag allowed, then normal dispatch.
 */
package com.xj.imagepick.preview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The page for large images: minimumScaleType 1 fits the whole image inside (centre inside),
 * 2 fills the page (centre crop); closes by a vertical drag.
 */
class SubsamplingScaleImageView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var listener: DragListener? = null
    private val drag = DragDismiss(this,
        { listener?.onDrag(this, it) },
        { listener?.onRestore(this, it) },
        { listener?.onDismiss(this) })

    /**
     * The default 1 matches the FIT_CENTER set in init; init sets scaleType itself because the
     * setter does not run for the initial value.
     */
    var minimumScaleType: Int = 1
        set(value) {
            field = value
            scaleType = if (value == 2) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
        }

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
        fun onDrag(view: SubsamplingScaleImageView2, offset: Float)

        fun onRestore(view: SubsamplingScaleImageView2, scale: Float)

        fun onDismiss(view: SubsamplingScaleImageView2)
    }
}
