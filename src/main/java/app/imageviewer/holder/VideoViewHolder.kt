/*
 * RecyclerView holder for one video page of the viewer. It inflates the video layout without
 * attaching it to the parent, adds a drag listener that routes gestures to the shared callback,
 * and registers with the viewer transition under key 3.
 */
package app.imageviewer.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sport.picker.databinding.VideoItemBinding
import app.viewer.ViewerGestureListener
import app.imageviewer.transition.DefaultViewerTransition
import app.viewer.core.ViewerGlobals
import com.xj.inxfit.R

class VideoViewHolder(
    parent: ViewGroup,
    callback: ViewerGestureListener,
    val binding: VideoItemBinding = VideoItemBinding.bind(
        LayoutInflater.from(parent.context).inflate(R.layout.item_imageviewer_video, parent, false)
    )
) : RecyclerView.ViewHolder(binding.rootView) {

    init {
        // The video view's listener is added rather than set, unlike the photo and subsampling
        // holders.
        binding.videoView.addDragListener(VideoListener(this, callback))
        // A missing global transition falls back to a new default instance.
        val transition = ViewerGlobals.transition ?: DefaultViewerTransition()
        transition.register(3, this)
    }


}
