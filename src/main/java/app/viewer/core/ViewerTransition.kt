package app.viewer.core

import androidx.recyclerview.widget.RecyclerView

/**
 * Takes part in the pages' enter and exit: each holder registers itself with its kind.
 */
interface ViewerTransition {
    fun register(type: Int, holder: RecyclerView.ViewHolder)
}
