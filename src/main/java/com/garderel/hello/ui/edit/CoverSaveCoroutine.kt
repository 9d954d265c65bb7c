/*
 * Scales a cut bitmap to 540x960, writes it as a JPEG named after the activity's liveName into the
 * "CoverImage" folder, then either opens the export screen with that file's path or asks the
 * activity to upload the cover, chosen by the activity's isDirty flag. The caller's scope is
 * cancelled after a successful run; an IOException is only printed and leaves the scope running.
 */
package com.garderel.hello.ui.edit

import android.graphics.Bitmap
import android.os.Bundle
import com.garderel.hello.ui.export.ExportVideoActivity
import app.files.AppFiles
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CoverSaveCoroutine(
    private val cutBitmap: Bitmap,
    private val activity: EditContentActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The fixed 540x960 size does not keep the source aspect ratio, so a cut of another
            // shape is stretched; true turns on filtering while scaling.
            val scaledBitmap = Bitmap.createScaledBitmap(cutBitmap, 540, 960, true)
            val folder = AppFiles.getOrCreateFolderFile(
                "CoverImage",
                activity.liveName + ".jpg"
            )
            val fos = FileOutputStream(folder)
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            // Clearing the flag first means a later run, unless something sets it again, takes the
            // upload branch.
            if (activity.isDirty) {
                activity.isDirty = false
                val args = Bundle().apply {
                    putString("liveId", activity.liveId)
                    putInt("liveType", activity.contentType)
                    putString("voiceCode", activity.characterName)
                    putString("filePath", folder.absolutePath)
                    putInt("resolution", activity.retryCount)
                }
                activity.startActivityWithBundle(ExportVideoActivity::class.java, args)
            } else {
                activity.uploadCover()
            }
            // The scope is only cancelled when saving succeeded.
            scope.cancel()
        } catch (e: IOException) {
            // An IOException from creating the folder or writing the file lands here, so neither
            // export nor upload runs and the scope is not cancelled.
            e.printStackTrace()
        }
    }

}
