package com.xj.imagepick.preview.widgets.video

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The surface of a video page; prepared is true once the player has the video ready, and only
 * then does ExoVideoView2 handle drags.
 */
open class ExoVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    var prepared: Boolean = false
}
