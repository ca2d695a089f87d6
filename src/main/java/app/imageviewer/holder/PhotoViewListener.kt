/*
 * Adapts the photo view's drag events to the shared gesture callback, passing along the owning
 * holder and the view.
 */
package app.imageviewer.holder

import app.viewer.ViewerGestureListener
import com.xj.imagepick.preview.widgets.PhotoView2

class PhotoViewListener(val holder: PhotoViewHolder, val callback: ViewerGestureListener) :
    PhotoView2.DragListener {
    override fun onDismiss(view: PhotoView2) {
        // A dismiss gesture is reported as a reset.
        callback.onReset(holder, view)
    }

    override fun onDrag(view: PhotoView2, offset: Float) {
        // The drag offset is passed on unchanged as a translation.
        callback.onTranslated(holder, view, offset)
    }

    override fun onRestore(view: PhotoView2, scale: Float) {
        // A restore is reported as a scale change carrying the restore scale.
        callback.onScaled(holder, view, scale)
    }
}
