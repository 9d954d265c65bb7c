/*
 * Collects every frame of a GIF, in index order, as a list of bitmaps.
 */
package app.util

import android.graphics.Bitmap
import pl.droidsonroids.gif.GifDrawable

/**
 * 提取Gif的帧图片
 *
 */
object GifFrameExtractor {

    fun extractFrames(gifDrawable: GifDrawable): MutableList<Bitmap> {
        val frames = mutableListOf<Bitmap>()
        for (i in 0 until gifDrawable.numberOfFrames) {
            val frame = gifDrawable.seekToFrameAndGet(i)
            // Throws if the library returns null for a frame.
            frames.add(frame!!)
        }
        return frames
    }
}
