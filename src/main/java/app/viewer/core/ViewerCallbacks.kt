package app.viewer.core

import androidx.recyclerview.widget.RecyclerView

/**
 * What the calling screen hears of the viewer: page changes and the close.
 */
interface ViewerCallbacks {
    fun onPageSelected(position: Int, holder: RecyclerView.ViewHolder?)

    fun onRelease()
}
