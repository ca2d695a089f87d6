package app.core.viewer.image.cache

import android.view.View
import java.lang.ref.WeakReference

/**
 * Image views of one page of thumbnails, kept by image id so the viewer can find the view an
 * image was opened from. Views are held weakly and never keep a closed screen alive.
 */
class ViewCache private constructor() {

    private val views = HashMap<Long, WeakReference<View>>()

    fun put(id: Long, view: View) {
        views[id] = WeakReference(view)
    }

    fun get(id: Long): View? = views[id]?.get()

    companion object {
        private val pages = HashMap<String, ViewCache>()

        /**
         * The cache of the page with this name, made on first use.
         */
        @JvmStatic
        fun getCache(page: String): ViewCache = pages.getOrPut(page) { ViewCache() }
    }
}
