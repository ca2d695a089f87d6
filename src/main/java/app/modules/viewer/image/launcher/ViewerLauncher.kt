/*
 * Builds three callbacks over images for ImageViewerLauncher: one draws an item's url with Glide,
 * one turns images into PreviewItems, and one finds the on-page ImageView of an id in ViewCache
 * under page.
 */
package app.modules.viewer.image.launcher

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.viewer.image.cache.ViewCache
import app.modules.viewer.image.bean.ImagePreview
import app.viewer.ImageViewerLauncher
import app.viewer.core.DataProvider
import app.viewer.core.ImageLoader2
import app.viewer.core.ImageTransformer
import app.viewer.preview.PreviewItem
import com.bumptech.glide.Glide

/**
 * Opens the image viewer on a list of images, at current, with the thumbnails of page.
 */
object ViewerLauncher {

    fun open(context: Context?, current: ImagePreview, page: String, images: List<ImagePreview>): ImageViewerLauncher {
        val loader = object : ImageLoader2 {
            override fun load(view: ImageView, item: PreviewItem, holder: RecyclerView.ViewHolder) {
                // Data that is not an ImagePreview gives a null address, which is handed to Glide
                // as it is.
                Glide.with(view).load((item.data as? ImagePreview)?.url).into(view)
            }
        }
        val provider = object : DataProvider {
            // Each item carries its image as data, which the loader above reads back.
            override fun loadInitial(): List<PreviewItem> = images.map { PreviewItem(1, it.id, it) }
        }
        val transformer = object : ImageTransformer {
            override fun getView(id: Long): ImageView? = ViewCache.getCache(page)[id]
        }
        return ImageViewerLauncher(context, loader, provider, transformer, current.id)
    }
}
