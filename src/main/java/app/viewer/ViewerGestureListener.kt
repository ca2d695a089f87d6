/*
 * Receives gesture events for a RecyclerView item in the viewer: the current scale or translation
 * offset of its view, a reset of that view, and a tap on the item.
 */
package app.viewer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ViewerGestureListener {
    fun onScaled(holder: RecyclerView.ViewHolder, view: View, scale: Float);

    fun onTranslated(holder: RecyclerView.ViewHolder, view: View, offset: Float)

    /**
     * reset from  offset transform
     */
    fun onReset(
        holder: RecyclerView.ViewHolder, view: View
    )

    /**
     * user click on pager item
     */
    fun onTap(holder: RecyclerView.ViewHolder)
}
