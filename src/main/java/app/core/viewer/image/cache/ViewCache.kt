package app.core.viewer.image.cache

import android.widget.ImageView

/**
 * The thumbnails a screen shows, by page name and image id, so the viewer can open from and close
 * to them. A page is cleared when its screen goes away.
 */
object ViewCache {
    private val pages = HashMap<String, MutableMap<Long, ImageView>>()

    fun getCache(page: String): MutableMap<Long, ImageView> = pages.getOrPut(page) { HashMap() }

    fun clearPage(page: String) {
        pages.remove(page)
    }
}
