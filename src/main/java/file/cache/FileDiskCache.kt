/*
 * Uses the same download-into-DiskLruCache store as the bitmap cache, but in a separate directory
 * with its own journal, and it returns the cached file instead of a decoded image. getCachedFile
 * first confirms the entry through a snapshot that it closes at once. It then returns the file in
 * which DiskLruCache keeps value 0. The cache opens lazily under a lock, and close deletes it and
 * clears the field, so the next call starts empty.
 */
package file.cache

import android.os.Build
import app.AppGlobals
import app.files.AppFiles
import app.network.ApiClient
import app.util.IdEncoder
import java.io.File
import java.io.IOException
import com.jakewharton.disklrucache.DiskLruCache

object FileDiskCache {

    private var diskCache: DiskLruCache? = null

    fun store(imageUrl: String){
        try {
            val key = IdEncoder.MD5(imageUrl)
            val editor = getDiskCache().edit(key)
            if(editor != null){
                val out = editor.newOutputStream(0)
                // commit publishes the entry only after a successful download, and abort drops the
                // partial write so get never returns it.
                if (ApiClient.downloadImage(imageUrl, out)) {
                    editor.commit()
                } else {
                    editor.abort()
                }
            }
            // flush writes out the journal even when edit returned null and nothing was stored.
            getDiskCache().flush()
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    // Synchronized: loaders on several threads (the preview's scene and content layers) may ask
    // first at once, and two opens of one directory make one of them fail.
    @Synchronized
    private fun getDiskCache(): DiskLruCache {
        if (diskCache == null) {
            // Also limited to 100 MiB with one value per entry, and a new app version code
            // discards the existing entries.
            diskCache = DiskLruCache.open(getCacheDir(), getAppVersionCode(), 1, 100 * 1024 * 1024.toLong())
        }
        return diskCache!!
    }

    fun getCachedFile(imageUrl: String): File? {
        val key = IdEncoder.MD5(imageUrl)
        try{
            // get returns null for an absent or unfinished entry. Its streams aren't needed, so
            // the snapshot is closed right away.
            if (getDiskCache().get(key)?.also { it.close() } != null) {
                val safeKey = key
                if(!safeKey.isEmpty()){
                    // value 0 of the entry is kept in the file "<key>.0"
                    val potentialFile = File(getCacheDir(), "$safeKey.0")
                    if(potentialFile.exists()){
                        return potentialFile
                    }
                }
            }
        }catch (e: IOException){
            e.printStackTrace()
        }
        return null
    }

    private fun getCacheDir(): File {
        return AppFiles.getCacheDirectory("DiskLruCacheUtil")
    }

    private fun getAppVersionCode(): Int {
        val info = AppGlobals.application.packageManager.getPackageInfo(AppGlobals.application.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Narrowed to Int, keeping only the low 32 bits.
            info.longVersionCode.toInt()
        } else {
            info.versionCode
        }
    }

    fun close(){
        try{
            if(diskCache != null){
                diskCache!!.delete()
                diskCache = null
            }
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

}
