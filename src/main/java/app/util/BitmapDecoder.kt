/*
 * Decodes image streams into bitmaps, optionally as RGB_565, and reads a file's image type from
 * its header.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import app.AppUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream

/**
 * 图片解码
 *
 */
object BitmapDecoder {

    private val screenSize: Size by lazy { AppUtils.screenSize }

    /**
     * 解码图片
     *
     * @param inputStream 输入流
     */
    fun decode(inputStream: InputStream, rgb565: Boolean): Bitmap? {
        val buffer = BufferedInputStream(inputStream)
        if (rgb565) {
            val options = BitmapFactory.Options()
            // RGB_565 uses 2 bytes per pixel rather than ARGB_8888's 4 and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            return BitmapFactory.decodeStream(buffer, null, options)
        }
        return BitmapFactory.decodeStream(buffer)
    }

    /**
     * 获取图片类型
     *
     * @param file 图片文件
     */
    fun getImageTypeFromFile(file: File): String {
        return getImageTypeFromPath(file.absolutePath)
    }

    /**
     * 获取图片类型
     *
     * @param pathName 图片路径
     */
    fun getImageTypeFromPath(pathName: String): String {
        val options = BitmapFactory.Options()
        // Reads only the header, filling outMimeType without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(pathName, options)
        return if (null != options.outMimeType) {
            // Drops the 6-character "image/" prefix, so "image/png" gives "png"; unreadable files
            // give an empty string.
            options.outMimeType.substring(6)
        } else ""
    }
}
