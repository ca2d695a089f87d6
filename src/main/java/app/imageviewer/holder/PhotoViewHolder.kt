/*
 * RecyclerView holder for one photo page of the viewer. It inflates the photo layout into the
 * parent without attaching it, forwards gestures from the photo view to the shared gesture
 * callback, and registers itself with the viewer transition under key 1.
 */
package app.imageviewer.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sport.picker.databinding.PhotoItemBinding
import app.viewer.ViewerGestureListener
import app.imageviewer.transition.DefaultViewerTransition
import app.viewer.core.ViewerGlobals
import com.xj.inxfit.R

class PhotoViewHolder(
    parent: ViewGroup,
    callback: ViewerGestureListener,
    val binding: PhotoItemBinding = PhotoItemBinding.bind(
        LayoutInflater.from(parent.context).inflate(R.layout.item_imageviewer_photo, parent, false)
    )
) : RecyclerView.ViewHolder(binding.rootView) {

    init {
        // Drag, dismiss and restore events reach the callback with this holder attached, so the
        // callback knows which page moved.
        binding.photoView.setListener(PhotoViewListener(this, callback))
        // With no global transition set, each holder creates its own default transition instance.
        val transition = ViewerGlobals.transition ?: DefaultViewerTransition()
        transition.register(1, this)
    }


}
