/*
 * Gives Robolectric tests a media store to read. A ContentProvider registered under the media
 * authority keeps its rows in memory. The put helpers write a real file under DCIM and insert a
 * row that points at it. Screens that list device media then query the rows newest first and open
 * each row's file by its id. Call mediaStore() before any put helper, because the inserts go
 * through the content resolver to the registered provider.
 */
package com.garderel.hello.ui.materials

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The device's media store ("media" authority), which Robolectric lacks: tables of rows that
 * insert() adds, query() returns newest first, and openFile() opens by the row's file path.
 */
class MediaStoreProvider : ContentProvider() {
    /**
     * Rows are keyed by the uri's first three path segments. So external/images/media and
     * external/video/media are separate tables, while a uri with an id appended still finds its
     * own table.
     */
    private val tables = mutableMapOf<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    private fun table(uri: Uri) = tables.getOrPut(uri.pathSegments.take(3).joinToString("/")) { mutableListOf() }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids are counted over all tables, which keeps them unique across images, video and audio:
        // after two images, the first video gets id 3.
        val id = tables.values.sumOf { it.size } + 1L
        // The caller's values are copied before _ID is added.
        table(uri) += ContentValues(values).apply { put(MediaStore.MediaColumns._ID, id) }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        MatrixCursor(projection).apply {
            // Rows come newest first by DATE_ADDED, and selection, args and sortOrder are ignored.
            // A projected column that a row lacks comes back null, and callers must pass a
            // projection.
            table(uri).sortedByDescending { it.getAsLong(MediaStore.MediaColumns.DATE_ADDED) }
                .forEach { row -> addRow(projection!!.map { row.get(it) }) }
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Finds the row by the id at the end of the uri; an id with no row makes first throw
        // NoSuchElementException.
        val row = table(uri).first { it.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri) }
        // Opens the file read-only whatever mode is asked.
        return ParcelFileDescriptor.open(File(row.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/** Sets up the device's media store for this test (empty). */
fun mediaStore() {
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
}

/** Saves a file as a camera or recorder would, under DCIM, and adds it to the media store's [table]. */
private fun putMedia(table: Uri, name: String, bytes: ByteArray, vararg columns: Pair<String, Any>): File {
    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name)
    file.parentFile!!.mkdirs()
    file.writeBytes(bytes)
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.DATA, file.path)
        // DATE_ADDED holds System.nanoTime(), not seconds, so it only orders the rows: a later put
        // sorts first in query.
        put(MediaStore.MediaColumns.DATE_ADDED, System.nanoTime())
        // Extra columns are stored as strings. getAsLong still parses them, so a DURATION of 15000
        // reads back as a number.
        columns.forEach { (k, v) -> put(k, v.toString()) }
    }
    RuntimeEnvironment.getApplication().contentResolver.insert(table, values)
    return file
}

/** A photo of one solid [color], [width] x [height]. */
fun putImage(name: String, width: Int, height: Int, color: Int): File {
    val png = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // Encoding as PNG at quality 100 keeps the file a decodable image of exactly width by height.
    val bytes = java.io.ByteArrayOutputStream().also { png.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    return putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, bytes,
        MediaStore.MediaColumns.WIDTH to width, MediaStore.MediaColumns.HEIGHT to height)
}

/** A video file of [size] bytes (its content is not played), [seconds] long. */
fun putVideo(name: String, size: Int, seconds: Int): File = putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name,
    ByteArray(size) { it.toByte() }, MediaStore.MediaColumns.DURATION to seconds * 1000L,
    MediaStore.MediaColumns.WIDTH to 720, MediaStore.MediaColumns.HEIGHT to 1280)

/** An audio file of [size] bytes. */
fun putAudio(name: String, size: Int): File =
    putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, name, ByteArray(size) { it.toByte() })
