package app.viewer.core

import android.widget.ImageView

/**
 * The thumbnail on the calling screen that a page opens from and closes to, if any.
 */
interface ImageTransformer {
    fun getView(id: Long): ImageView?
}
