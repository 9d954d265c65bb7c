/*
 * Runs the export screen as far as this host allows, then calls its private steps by reflection to
 * check audio routing and when layer players start. stoppedExport returns an activity whose
 * onCreate stopped at the video encoder, so the tests call the later steps themselves. prepareBean
 * runs for each layer through a hand-made continuation, and observeViewModel with buildTracks runs
 * for a whole scene. Every player made here is released at the end of its test.
 */
package com.garderel.hello.ui.export

import com.garderel.hello.bean.edit.MaterialBean
import com.garderel.hello.bean.edit.export.ExportBean
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.video.codec.AvcVideoEncoder
import com.garderel.hello.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Exporting a live to a video file, started from the editor's saved cover. */
@RunWith(RobolectricTestRunner::class)
class ExportVideoTest {
    /** The export as this host leaves it: the video encoder fails in onCreate, before the live loads. */
    private fun stoppedExport(vararg extras: Pair<String, Any?>): ActivityController<ExportVideoActivity> {
        signIn()
        // Extras given later override the defaults in the bundle, so "liveType" to 1 replaces 2.
        val export = startedWith(ExportVideoActivity::class.java, *exportExtras(), *extras)
        // Robolectric's codecs take no input surface, so the video encoder fails as it starts, before the live loads.
        val error = assertThrows(NullPointerException::class.java) { export.setup() }
        // The top stack frame lies in the encoder class, which places the failure there.
        assertEquals(AvcVideoEncoder::class.java.name, error.stackTrace.first().className)
        // The controller still holds the activity that failed, for get() and for further lifecycle
        // steps.
        return export
    }

    @Test
    fun exportStopsAtTheEncoderInputSurfaceThisHostLacks() {
        stoppedExport()
        assertNotNull(exportedVideo()) // the muxer, made first, has opened the output file in the camera folder
    }

    /** A second of a 16 kHz stereo tone as WAV: a layer's sound that needs no codec, which this host has none of. */
    private fun sound(): String = File.createTempFile("layer", ".wav").apply {
        // 16000 frames of two 16-bit channels at 4 bytes each make 64000 bytes, one second.
        val pcm = ByteBuffer.allocate(16000 * 4).order(ByteOrder.LITTLE_ENDIAN)
        // position / 4 is the frame index, so both channels of a frame get the same sample. At 0.2
        // radians a frame the tone is about 509 Hz, with amplitude 8000.
        while (pcm.hasRemaining()) pcm.putShort((Math.sin(pcm.position() / 4 * 0.2) * 8000).toInt().toShort())
        // A 44-byte WAV header: RIFF size 36 + 64000 = 64036, PCM format 1, 2 channels, 16000 Hz,
        // 64000 bytes a second, 4-byte frames of 16 bits, then data size 64000.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.capacity())
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(2).putInt(16000).putInt(64000).putShort(4).putShort(16)
            .put("data".toByteArray()).putInt(pcm.capacity())
        writeBytes(header.array() + pcm.array())
    }.absolutePath

    /** A scene layer of the live as the server gives it: a video (1) or audio (2) at that volume, elementId "0" for a full path. */
    private fun layer(type: Int, volume: Int, file: String, id: String = "$type-$volume") =
        MaterialBean(id, "", 2, "0", type, type, "层", file, "", true, type, 1f, 0, 0, 540, 960, 0, volume, -1, "", 1)

    /** A private step of the export, which onCreate takes after the encoders. */
    private fun ExportVideoActivity.step(name: String, vararg args: Any) =
        ExportVideoActivity::class.java.declaredMethods.single { it.name == name }.apply { isAccessible = true }.invoke(this, *args)

    /** The export's prepare step (prepareBean) for a layer, run as buildTracks runs it. */
    private fun prepare(export: ExportVideoActivity, layer: MaterialBean): ExportBean {
        var bean: ExportBean? = null
        // prepareBean is a suspend function, so reflection passes the continuation as its last
        // argument. If the call returns a value at once, that value is the result; otherwise the
        // continuation receives it later. Running on the IO dispatcher keeps the test thread free
        // to wait.
        CoroutineScope(Dispatchers.IO).launch { bean = suspendCoroutineUninterceptedOrReturn<ExportBean> { export.step("prepareBean", layer, it) } }
        waitFor { bean != null }
        return bean!!
    }

    @Test
    fun audibleVideoAndAudioLayersGetPlayersWhoseSoundGoesToTheMixer() {
        val export = stoppedExport().get()
        val sound = sound()
        val before = export.playCount
        // one at a time: each audible player's tap takes a mixer track (its sourceId) when its sound starts
        val video = prepare(export, layer(1, 100, sound)).also { b -> waitFor { b.sourceId != -1 } }
        val audio = prepare(export, layer(2, 80, sound)).also { b -> waitFor { b.sourceId != -1 } }
        val muted = prepare(export, layer(1, 0, sound))
        // The two audible layers, at volumes 100 and 80, add two players to the count; the muted
        // one adds none.
        assertEquals(before + 2, export.playCount) // above 1: the export's audio goes through the mixer
        // Gives the muted player a span in which a tap would have taken a mixer track.
        settle(1000)
        assertEquals(-1, muted.sourceId) // a muted layer's player has no tap
        listOf(video, audio, muted).forEach { it.exoPlayer!!.release() }
    }

    @Test
    fun theScenesLayersPlayWhenTheRenderSignalComes() {
        val controller = stoppedExport("liveType" to 1) // a digital human's live needs no speech before its render signal
        // Moves the activity on to started, past the onCreate that threw.
        val export = controller.start().get()
        // This is the step onCreate never reached, which receives the render signal that
        // buildTracks sends.
        export.step("observeViewModel")
        val sound = sound()
        // Content i carries its own video layer with id content followed by i.
        val contents = (0..1).map { i -> // a digital human's contents, each with a video layer of its own
            VoiceBean("$i", "", i, "", "", false, "内容", 1, "public/human/xiaoya_demo.mp4", "", i, 0, i, 1, listOf(layer(1, 0, sound, "content$i")))
        }
        // The scene layers get ids 1-0 (video) and 2-0 (audio), both muted.
        export.step("buildTracks", listOf(layer(1, 0, sound), layer(2, 0, sound)), contents)
        // the tracks are built and the render signal sent; the compositor then needs the encoder's surface this host lacks
        assertThrows(UninitializedPropertyAccessException::class.java) { waitFor { false } }
        // the scene's layers and the first content's play; the next content's start when the driving player reaches it
        assertEquals(setOf("1-0", "2-0", "content0"), export.sortedBeans.filter { it.exoPlayer!!.playWhenReady }.map { it.id }.toSet())
        export.sortedBeans.forEach { it.exoPlayer!!.release() }
    }
}
