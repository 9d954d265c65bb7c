/*
 * Keeps File references in an LruCache keyed by the MD5 of their URL, budgeted at an eighth of the
 * heap ceiling.
 */
package file.cache

import android.util.LruCache
import app.util.IdEncoder
import java.io.File

object FileMemoryCache {

    private val maxMemory = Runtime.getRuntime().maxMemory()
    private val cacheSize = (maxMemory / 8).toInt()

    private val memoryCache = object : LruCache<String, File>(cacheSize) {
        override fun sizeOf(key: String, value: File): Int {
            // Weighs each entry by the file's length on disk rather than by the File object's
            // memory, and a missing file weighs 0.
            return value.length().toInt()
        }
    }

    fun getFile(imageUrl: String): File? {
        val key = IdEncoder.MD5(imageUrl)
        return memoryCache.get(key)
    }

    fun putFile(imageUrl: String, file: File) {
        val key = IdEncoder.MD5(imageUrl)
        memoryCache.put(key, file)
    }

    fun clear() {
        memoryCache.evictAll()
    }

}
