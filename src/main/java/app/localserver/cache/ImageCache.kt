/*
 * Shared holder for a bitmap cache and its size, both unset until assigned.
 */
package app.localserver.cache

import android.graphics.Bitmap
import android.util.LruCache

object ImageCache {
    @JvmField var cacheSize = 0
    @JvmField var bitmapCache: LruCache<String, Bitmap>? = null
}
