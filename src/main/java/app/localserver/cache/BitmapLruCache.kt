/*
 * LRU bitmap cache sized in kilobytes: each bitmap weighs its byte count divided by 1024.
 */
package app.localserver.cache

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(
    imageCache: ImageCache,
    size: Int
) : LruCache<String, Bitmap>(size) {
    override fun sizeOf(key: String?, value: Bitmap?): Int {
        return value!!.byteCount / 1024
    }
}
