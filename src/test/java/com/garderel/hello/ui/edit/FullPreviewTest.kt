/*
 * Opens the full-screen preview of a voice live and checks the speech files made for each content
 * and the order in which the player queues them. File sizes are predicted from text length: every
 * character of every piece gives 7 frames of 144 bytes, which is 1008 bytes a character. The
 * second test reaches the player through its lazy delegate by reflection.
 */
package com.garderel.hello.ui.edit

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import api.MaterialApi2
import app.AppUtils
import app.files.ExternalFiles
import com.garderel.hello.R
import com.garderel.hello.signIn
import com.garderel.hello.ui.export.VOICE_LIVE
import com.garderel.hello.ui.export.startedWith
import com.garderel.hello.ui.export.loaded
import com.garderel.hello.ui.export.previewExtras
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Full-screen preview of a voice live, opened from the editor. */
@RunWith(RobolectricTestRunner::class)
class FullPreviewTest {
    @Test
    fun previewSpeaksEachContentAndPlaysToTheEnd() {
        signIn()
        val preview = startedWith(FullPreviewActivity::class.java, *previewExtras()).setup().get()
        loaded(preview)
        // Each content's speech from the TTS gateway, one file a content; a long text goes in pieces, and its file
        // holds them all (the stand-in answers 7 silent frames of 144 bytes a character).
        val contents = MaterialApi2().getLive(VOICE_LIVE)!!.data.fragment
        val pieces = contents.map { AppUtils.splitSpeechText(it.text) }
        // The first content is spoken in one piece and the second in two, as the seeded live is
        // described.
        assertEquals(listOf(1, 2), pieces.map { it.size })
        contents.zip(pieces).forEach { (content, texts) ->
            val file = File(ExternalFiles.getDownloadDirectory("TTSAudio"), "zhixiaobai_${content.contentId}.mp3")
            // A content split into a 20-character and a 15-character piece would give (20 + 15) ×
            // 1008 = 35280 bytes.
            assertEquals(texts.sumOf { it.length * 7 * 144L }, file.length())
        }
        preview.findViewById<View>(R.id.iv_play).performClick()
        assertEquals(View.GONE, preview.findViewById<View>(R.id.iv_play).visibility)
        waitFor(30000) { preview.isFinishing } // the player went through both contents to the end
    }

    @Test
    fun eachAddedVoiceContentIsSpokenFromItsOwnTextInItsOrder() {
        signIn()
        // Type 2 is a voice live; setting voiceCode fixes the prefix of the speech file names
        // below.
        val liveId = newLive(2).also { api.updateLive(it, """{"voiceCode":"zhixiaobai"}""") }
        val texts = listOf("欢迎来到直播间", "今天给大家带来三款好物，件件都是爆款")
        texts.forEach { addContent(liveId, it) } // through the add-content page, twice
        val preview = startedWith(FullPreviewActivity::class.java, *previewExtras(liveId, "测试直播")).setup().get()
        loaded(preview)
        val files = contents(liveId).map { File(ExternalFiles.getDownloadDirectory("TTSAudio"), "zhixiaobai_${it.contentId}.mp3") }
        // The first text has 7 characters, so its file must hold 7 × 1008 = 7056 bytes.
        assertEquals(texts.map { it.length * 7 * 144L }, files.map { it.length() })
        // A by-lazy property keeps its Lazy in a field named after it with $delegate; reading
        // value creates the player if it does not exist yet.
        val player = FullPreviewActivity::class.java.getDeclaredField("player\$delegate").apply { isAccessible = true }
            .get(preview) as Lazy<*>
        val queued = (player.value as ExoPlayer).let { p -> (0 until p.mediaItemCount).map { p.getMediaItemAt(it).localConfiguration!!.uri.path } }
        // The queue follows the contents' order, one media item per file.
        assertEquals(files.map { it.absolutePath }, queued)
    }
}
