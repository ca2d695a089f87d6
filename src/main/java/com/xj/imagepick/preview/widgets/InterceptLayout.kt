package com.xj.imagepick.preview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The viewer's root: while intercept is set (an enter or exit animation runs), touches stop here.
 */
class InterceptLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var intercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = intercept || super.onInterceptTouchEvent(ev)
}
