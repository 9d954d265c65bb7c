/*
 * Resolves download and camera file locations in external storage, falling back to internal
 * storage when getExternalFilesDir returns null, as it does when shared storage is unavailable.
 * Most methods start at the app-specific Downloads directory and pass the same folder and file
 * names to AppFiles for the fallback, so the relative layout is kept. getPublicDownloadFile and
 * getCameraFilePath instead target public directories and branch on Android 10 alone.
 */
package app.files

import android.os.Build
import android.os.Environment
import app.AppGlobals
import java.io.File

object ExternalFiles {
    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[file]
     */
    fun deleteDownloadFile(file: String): File {
        val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            val fileInstance = File(dir.absolutePath, file)
            if (fileInstance.exists()) {
                fileInstance.delete()
            }
            return fileInstance
        }
        // Deletes the same name under the internal files directory instead.
        return AppFiles.deleteFile(file)
    }

    /**
     * android 10
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[file]
     *
     * the other android version
     * [Environment.getExternalStoragePublicDirectory]/[Environment.DIRECTORY_DOWNLOADS]/app folder/[file]
     */
    @Suppress("DEPRECATION")
    fun getPublicDownloadFile(file: String): File {
        // Only API 29 itself takes this branch; every other level, older or newer, uses the public
        // Downloads directory.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (dir != null) {
                File(dir, file)
            } else {
                // Falls back to a folder named after DIRECTORY_DOWNLOADS inside the internal files
                // directory, which AppFiles creates if needed.
                AppFiles.getFolderFile(Environment.DIRECTORY_DOWNLOADS, file)
            }
        } else {
            val downloadPublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val childFolder = File(downloadPublicDirectory, "com.example.app")
            if (!childFolder.exists()) {
                // If the app folder cannot be created, the file sits directly in the public
                // Downloads directory.
                val result = childFolder.mkdirs()
                if (result) {
                    File(childFolder, file)
                } else {
                    File(downloadPublicDirectory, file)
                }
            } else {
                File(childFolder, file)
            }
        }
    }

    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[file]
     */
    fun getDownloadFileSafe(file: String): File {
        // Unlike getDownloadFile, this creates no folder or file, and the fallback is the plain
        // internal path.
        val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            return File(dir.absolutePath, file)
        }
        return AppFiles.getFile(file)
    }

    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[folder]/[file]
     */
    fun getDownloadFolderFile(folder: String, file: String): File {
        val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            val folderFile = File(dir.absolutePath, folder)
            if (!folderFile.exists()) {
                // Only the folder is created here; creating the file itself is left to the caller.
                folderFile.mkdirs()
            }
            return File(folderFile, file)
        }
        return AppFiles.getFolderFile(folder, file)
    }

    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[directory]
     */
    fun getDownloadDirectory(directory: String): File {
        val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            return File(dir.absolutePath, directory).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        }
        return AppFiles.getFilesDirectory(directory)
    }

    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[folder]/[file]
     */
    fun getDownloadFile(folder: String, file: String): File {
        val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            val folderFile = File(dir.absolutePath, folder)
            if (!folderFile.exists()) {
                folderFile.mkdirs()
            }
            // This variant also creates the empty file, in both the external branch and the
            // fallback branch.
            return AppFiles.getOrCreateChildFile(folderFile, file)
        }
        return AppFiles.getOrCreateFolderFile(folder, file)
    }

    /**
     * [Context.getExternalFilesDir]/[Environment.DIRECTORY_DOWNLOADS]/[directory]
     */
    fun clearDownloads(directory: String) {
        // The directory is created if missing, and then only its contents are removed.
        getDownloadDirectory(directory).listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Returns a path only and creates no image file. On Android 10 the app subfolder under DCIM
     * only decides whether to fall back to the Downloads locations. When that subfolder exists or
     * is made, and on every other level, the path is built under DCIM/Camera.
     */
    @Suppress("DEPRECATION")
    fun getCameraFilePath(name: String): String {
        val imagePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            val childFolder = File(imagePublicDirectory, "com.example.app")
            // An existing folder counts as success; only a failed mkdirs takes the Downloads
            // fallback.
            val result = childFolder.isDirectory || childFolder.mkdirs()
            if (!result) {
                val dir = AppGlobals.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                if (dir != null) {
                    return File(dir, name).absolutePath
                }
                return AppFiles.getFolderFile(Environment.DIRECTORY_DOWNLOADS, name).absolutePath
            }
        }
        // If Camera cannot be created, the file goes directly in DCIM.
        val cameraFolder = File(imagePublicDirectory, "Camera")
        if (!cameraFolder.exists()) {
            val result = cameraFolder.mkdirs()
            if (result) {
                return File(cameraFolder, name).absolutePath
            }
            return File(imagePublicDirectory, name).absolutePath
        }
        return File(cameraFolder, name).absolutePath
    }
}
