/*
 * Builds and maintains paths under the app's internal files and cache directories, creating
 * missing folders and, in some methods, the file itself. The getOrCreate methods create an empty
 * file, while getFile and getFolderFile create at most the parent folder, so callers must pick the
 * variant that matches whether the file must already exist. The object also wraps whole-file byte
 * writes and computes an MD5 hex digest.
 */
package app.files

import app.AppGlobals
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppFiles {

    fun appendBytes(file: File, array: ByteArray) {
        file.appendBytes(array)
    }

    /**
     * Replaces any existing content, unlike appendBytes above.
     */
    fun writeBytes(file: File, array: ByteArray) {
        file.writeBytes(array)
    }

    fun clearDirectory(directory: String) {
        // getFilesDirectory creates the directory if it is absent. Only its contents are deleted
        // and the directory itself stays; a null listing deletes nothing.
        getFilesDirectory(directory).listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    fun md5(file: File): String {
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val inputStream = FileInputStream(file)
            val buffer = ByteArray(8192)
            var read: Int
            // Reads in 8 KB chunks so a large file need not fit in memory; read returns -1 at the
            // end of the stream.
            while (inputStream.read(buffer).also { read = it } != -1) {
                md5.update(buffer, 0, read)
            }
            inputStream.close()
            val md5Bytes = md5.digest()
            val hexValue = StringBuilder()
            for (md5Byte in md5Bytes) {
                // Masking turns signed bytes into 0..255, so byte -1 becomes 255 and is written as
                // ff.
                val i: Int = md5Byte.toInt() and 0xff
                var hex = Integer.toHexString(i)
                // Pads single digits, so 10 gives a and becomes 0a, which keeps the successful
                // result at 32 characters.
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                hexValue.append(hex)
            }
            return hexValue.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only when MD5 is unavailable or reading fails.
        return ""
    }

    /**
     * [Context.getFilesDir]/[file]
     */
    fun getOrCreateFile(file: String): File {
        return File(AppGlobals.application.filesDir, file)
            .apply {
                if (!exists()) {
                    createNewFile()
                }
            }
    }

    /**
     * [Context.getFilesDir]/[file]
     */
    fun deleteFile(file: String): File {
        val fileInstance = File(AppGlobals.application.filesDir, file)
        if (fileInstance.exists()) {
            // The File is returned whether or not it existed or was deleted.
            fileInstance.delete()
        }
        return fileInstance
    }

    /**
     * [Context.getFilesDir]/[folder]/[file]
     */
    fun getOrCreateFolderFile(folder: String, file: String): File {
        val folderFile = File(AppGlobals.application.filesDir, folder)
        if (folderFile.exists()) {
            return getOrCreateChildFile(folderFile, file)
        }
        val result = folderFile.mkdirs()
        return if (result) {
            getOrCreateChildFile(folderFile, file)
        } else {
            // If the folder cannot be made, the file is created directly in the files directory
            // instead.
            getOrCreateFile(file)
        }
    }

    /**
     * [Context.getFilesDir]/[file]
     */
    fun getFile(file: String): File {
        return File(AppGlobals.application.filesDir, file)
    }

    /**
     * [Context.getFilesDir]/[folder]/[file]
     */
    fun getFolderFile(folder: String, file: String): File {
        val folderFile = File(AppGlobals.application.filesDir, folder)
        if (!folderFile.exists()) {
            folderFile.mkdirs()
        }
        return File(folderFile, file)
    }

    /**
     * [Context.getCacheDir]/[directory]
     */
    fun getCacheDirectory(directory: String): File {
        val current = File(AppGlobals.application.cacheDir, directory)
        if (!current.exists()) {
            current.mkdirs()
        }
        return current
    }

    /**
     * [Context.getFilesDir]/[directory]
     */
    fun getFilesDirectory(directory: String): File {
        val current = File(AppGlobals.application.filesDir, directory)
        if (!current.exists()) {
            current.mkdirs()
        }
        return current
    }

    fun getOrCreateChildFile(parent: File, child: String): File {
        val file = File(parent, child)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }
}
