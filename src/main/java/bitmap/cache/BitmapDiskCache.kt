/*
 * Keeps downloaded images in a DiskLruCache under the MD5 of their URL and turns them back into
 * Bitmaps. store downloads straight into a cache editor and commits only when the download reports
 * success, and load decodes the entry's single value. Both open the cache lazily through
 * getDiskCache. close deletes the cache and clears the field, so the next call reopens an empty
 * cache.
 */
package bitmap.cache

import android.graphics.Bitmap
import android.os.Build
import app.AppGlobals
import app.files.AppFiles
import app.network.ApiClient
import app.util.BitmapDecoder
import app.util.IdEncoder
import java.io.File
import java.io.IOException
import com.jakewharton.disklrucache.DiskLruCache

object BitmapDiskCache {
    private var diskCache: DiskLruCache? = null

    fun store(imageUrl: String){
        try {
            val key = IdEncoder.MD5(imageUrl)
            // edit returns null while another edit of the same key is open, and then this call
            // writes nothing.
            var editor = getDiskCache().edit(key)
            if (editor != null) {
                val out = editor.newOutputStream(0)
                if (ApiClient.downloadImage(imageUrl, out)) {
                    editor.commit()
                } else {
                    editor.abort()
                }
            }
            getDiskCache().flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun getDiskCache(): DiskLruCache {
        if (diskCache == null) {
            // Opens with one value per entry and a limit of 100 * 1024 * 1024 = 104,857,600 bytes.
            // A changed app version code makes DiskLruCache discard the entries it already holds.
            diskCache = DiskLruCache.open(cacheDir, appVersionCode, 1, 100 * 1024 * 1024.toLong())
        }
        return diskCache!!
    }

    fun load(imageUrl: String): Bitmap? {
        return try {
            val key = IdEncoder.MD5(imageUrl)
            val snapshot = getDiskCache().get(key)
            if (snapshot != null) {
                // use closes the snapshot once decoding finishes, whether decode returns or
                // throws.
                snapshot.use {
                    val inputStream = it.getInputStream(0)
                    BitmapDecoder.decode(inputStream, false)
                }
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private val cacheDir: File
        get() =
            AppFiles.getCacheDirectory("BitmapDiskLruCacheUtil")

    private val appVersionCode: Int
        get() {
            val info =
                AppGlobals.application.packageManager.getPackageInfo(
                    AppGlobals.application.packageName,
                    0
                )
            // From Android P on, the long code is narrowed to Int, which keeps only its low 32
            // bits.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt()
            else info.versionCode
        }

    fun close() {
        try{
            if (diskCache != null) {
                // delete closes the cache and erases everything in its directory.
                diskCache!!.delete()
                diskCache = null
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
