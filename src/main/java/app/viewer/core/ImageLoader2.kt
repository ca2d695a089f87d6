package app.viewer.core

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.viewer.preview.PreviewItem

/**
 * Shows the data of a page in its view.
 */
interface ImageLoader2 {
    fun load(view: ImageView, item: PreviewItem, holder: RecyclerView.ViewHolder)
}
