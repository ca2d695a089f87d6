package app.imageviewer.transition

import androidx.recyclerview.widget.RecyclerView
import app.viewer.core.ViewerTransition

/**
 * The transition used when the caller gives none: pages simply appear, so holders need no
 * registration.
 */
class DefaultViewerTransition : ViewerTransition {
    override fun register(type: Int, holder: RecyclerView.ViewHolder) {}
}
