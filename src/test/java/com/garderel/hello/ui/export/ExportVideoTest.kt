package com.garderel.hello.ui.export

import com.garderel.hello.signIn
import com.garderel.hello.video.codec.AvcVideoEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Exporting a live to a video file, started from the editor's saved cover. */
@RunWith(RobolectricTestRunner::class)
class ExportVideoTest {
    @Test
    fun exportStopsAtTheEncoderInputSurfaceThisHostLacks() {
        signIn()
        val export = startedWith(ExportVideoActivity::class.java, *exportExtras())
        // Robolectric's codecs take no input surface, so the video encoder fails as it starts, before the live loads.
        val error = assertThrows(NullPointerException::class.java) { export.setup() }
        assertEquals(AvcVideoEncoder::class.java.name, error.stackTrace.first().className)
        assertNotNull(exportedVideo()) // the muxer, made first, has opened the output file in the camera folder
    }
}
