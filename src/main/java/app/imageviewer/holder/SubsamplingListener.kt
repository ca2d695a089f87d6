/*
 * Connects the subsampling image view's drag events to the shared gesture callback. Each event is
 * passed on with the owning holder and the view, under the callback's own method names.
 */
package app.imageviewer.holder

import app.viewer.ViewerGestureListener
import com.xj.imagepick.preview.widgets.SubsamplingScaleImageView2

class SubsamplingListener(val holder: SubsamplingViewHolder, val callback: ViewerGestureListener) :
    SubsamplingScaleImageView2.DragListener {
    override fun onDrag(view: SubsamplingScaleImageView2, offset: Float) {
        // The offset is forwarded unchanged as a translation.
        callback.onTranslated(holder, view, offset)
    }

    override fun onDismiss(view: SubsamplingScaleImageView2) {
        // A dismiss ends up as a reset on the callback.
        callback.onReset(holder, view)
    }

    override fun onRestore(view: SubsamplingScaleImageView2, scale: Float) {
        // A restore is reported as a scale change with the restore scale.
        callback.onScaled(holder, view, scale)
    }
}
