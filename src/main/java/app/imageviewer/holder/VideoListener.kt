/*
 * Forwards the video view's drag events to the shared gesture callback, tagging each one with the
 * holder that owns the view.
 */
package app.imageviewer.holder

import app.viewer.ViewerGestureListener
import com.xj.imagepick.preview.widgets.video.ExoVideoView2

class VideoListener(
    val holder: VideoViewHolder,
    val callback: ViewerGestureListener
) : ExoVideoView2.DragListener {

    override fun onDrag(view: ExoVideoView2, offset: Float) {
        // The drag offset is reported unchanged as a translation.
        callback.onTranslated(holder, view, offset)
    }

    override fun onRestore(view: ExoVideoView2, scale: Float) {
        // A restore is passed on as a scale change.
        callback.onScaled(holder, view, scale)
    }

    override fun onDismiss(view: ExoVideoView2) {
        // A dismiss reaches the callback as a reset.
        callback.onReset(holder, view)
    }
}
