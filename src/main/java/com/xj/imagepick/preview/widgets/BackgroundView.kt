package com.xj.imagepick.preview.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * The black backdrop of the viewer; it fades as a page is dragged away.
 */
class BackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        setBackgroundColor(Color.BLACK)
    }

    /**
     * progress 0 is fully black, 1 fully clear.
     */
    fun updateBackground(progress: Float) {
        alpha = 1f - progress.coerceIn(0f, 1f)
    }
}
