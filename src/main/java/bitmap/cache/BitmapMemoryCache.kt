/*
 * Keeps decoded Bitmaps in an LruCache keyed by the MD5 of their URL, limited to an eighth of the
 * heap ceiling.
 */
package bitmap.cache

import android.graphics.Bitmap
import android.util.LruCache
import app.util.IdEncoder

object BitmapMemoryCache {

    private val maxMemory = Runtime.getRuntime().maxMemory()
    /**
     * The budget and sizeOf are both in bytes, so a 256 MiB maxMemory gives 33,554,432 bytes of
     * Bitmaps.
     */
    private val cacheSize = (maxMemory / 8).toInt()

    private val memoryCache = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount
        }
    }

    fun getBitmap(imageUrl: String): Bitmap? {
        val key = IdEncoder.MD5(imageUrl)
        return memoryCache.get(key)
    }

    fun putBitmap(imageUrl: String, bitmap: Bitmap) {
        val key = IdEncoder.MD5(imageUrl)
        memoryCache.put(key, bitmap)
    }

    fun clear() {
        memoryCache.evictAll()
    }
}
