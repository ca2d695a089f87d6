/*
 * RecyclerView holder for a subsampled large-image page. It inflates its layout without attaching
 * it to the parent, configures the scale type, and routes gestures to the shared callback. It then
 * registers with the viewer transition under key 2, which differs from the photo holder's 1 and
 * the video holder's 3.
 */
package app.imageviewer.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sport.picker.databinding.SubsamplingItemBinding
import app.viewer.ViewerGestureListener
import app.imageviewer.transition.DefaultViewerTransition
import app.viewer.core.ViewerGlobals
import com.xj.inxfit.R

class SubsamplingViewHolder(
    parent: ViewGroup,
    callback: ViewerGestureListener,
    val binding: SubsamplingItemBinding = SubsamplingItemBinding.bind(
        LayoutInflater.from(parent.context).inflate(R.layout.item_imageviewer_subsampling, parent, false)
    )
) : RecyclerView.ViewHolder(binding.rootView) {

    init {
        // The scale type is set once when the holder is created, and it stays with the view
        // through every rebind of this holder.
        binding.subsamplingView.minimumScaleType = 1
        binding.subsamplingView.setListener(SubsamplingListener(this, callback))
        // Without a global transition, this holder registers with a fresh default transition.
        val transition = ViewerGlobals.transition ?: DefaultViewerTransition()
        transition.register(2, this)
    }

}
