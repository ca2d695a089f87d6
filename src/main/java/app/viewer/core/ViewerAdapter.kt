package app.viewer.core

import androidx.recyclerview.widget.RecyclerView
import app.viewer.preview.PreviewItem

/**
 * Extra work on each page when it is bound.
 */
interface ViewerAdapter {
    fun onBind(holder: RecyclerView.ViewHolder, item: PreviewItem, position: Int)
}
