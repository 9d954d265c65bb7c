package file.cache

import java.io.File

/**
 * 网络图片文件：先查内存，再查磁盘，都没有时下载进磁盘缓存
 */
object DrawableDownloader {

    /** 缓存里的图片文件；下载失败时为 null */
    fun download(url: String): File? {
        FileMemoryCache.getFile(url)?.let { return it }
        val file = FileDiskCache.getCachedFile(url) ?: run {
            FileDiskCache.store(url)
            FileDiskCache.getCachedFile(url)
        }
        file?.let { FileMemoryCache.putFile(url, it) }
        return file
    }

    fun clearCache() {
        FileMemoryCache.clear()
        FileDiskCache.close()
    }
}
