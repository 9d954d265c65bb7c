/*
 * Gets an image's pixel size by URL, through memory cache, disk cache and download.
 */
package bitmap

import android.util.Size
import bitmap.cache.BitmapDiskCache
import bitmap.cache.BitmapMemoryCache

/**
 * 网络图片缓存：先查内存，再查磁盘，都没有时下载进磁盘缓存
 */
object BitmapCache {

    /** 图片的宽高；下载或解码失败时为 null */
    fun getSize(url: String): Size? {
        var bitmap = BitmapMemoryCache.getBitmap(url)
        if (bitmap == null) {
            // On a disk miss the image is stored and read back; null after that means the download
            // or decode failed, and nothing is put in memory.
            bitmap = BitmapDiskCache.load(url) ?: run {
                BitmapDiskCache.store(url)
                BitmapDiskCache.load(url)
            }
            bitmap?.let { BitmapMemoryCache.putBitmap(url, it) }
        }
        return bitmap?.let { Size(it.width, it.height) }
    }

    fun clear() {
        BitmapMemoryCache.clear()
        BitmapDiskCache.close()
    }
}
