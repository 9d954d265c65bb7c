/*
 * Opens the go-live screen on the seeded voice live. A non-member is sent to the member screen,
 * while a member plays through the contents and exits with a result for the editor. Membership is
 * set on the test server for team 101 and reset after each test, so every test starts as a
 * non-member.
 */
package com.garderel.hello.ui.edit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.files.ExternalFiles
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.signIn
import com.garderel.hello.ui.export.startedWith
import com.garderel.hello.ui.export.liveExtras
import com.garderel.hello.ui.export.loaded
import com.garderel.hello.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Going live with a voice live: members only. */
@RunWith(RobolectricTestRunner::class)
class StartLiveTest {
    @Before
    fun setUp() = signIn()

    @After
    fun tearDown() = TestServer.server.setMembership("101", 0, 0)

    /**
     * Builds the screen with the go-live extras, runs it through setup and waits for its loading
     * dialog to go.
     */
    private fun open(): StartLiveActivity = startedWith(StartLiveActivity::class.java, *liveExtras()).setup().get().also { loaded(it) }

    @Test
    fun goLiveSendsANonMemberToTheMemberScreen() {
        val live = open()
        // The VIP mark shows while the user is not a member.
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.iv_vip).visibility)
        live.findViewById<View>(R.id.ivPlay).performClick()
        val member = shadowOf(live).nextStartedActivity
        assertEquals(MemberActivity::class.java.name, member.component!!.className)
        // The member screen gets liveType as a string, "2" for a voice live.
        assertEquals("2", member.getStringExtra("liveType"))
    }

    @Test
    fun aMemberGoesLiveThroughTheContentsAndEnds() {
        TestServer.server.setMembership("101", 0, 1) // voice membership, for the team the user is in
        val live = open()
        // Membership is learned asynchronously, so the test waits for the mark to disappear.
        waitFor { live.findViewById<View>(R.id.iv_vip).visibility == View.GONE }
        // The speech files of both seeded contents exist before playing starts.
        assertTrue(listOf("1502", "1503").all { File(ExternalFiles.getDownloadDirectory("TTSAudio"), "zhixiaobai_$it.mp3").exists() })
        live.findViewById<View>(R.id.ivPlay).performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.ivPlay, R.id.iv_close).map { live.findViewById<View>(it).visibility })
        // The second content follows the first, its layers on the picture.
        val position = StartLiveActivity::class.java.getDeclaredField("playPosition").apply { isAccessible = true }
        waitFor(30000) { position.getInt(live) == 1 }
        // A tap on the picture brings the exit back; it ends the live and tells the editor the watermark did not change.
        live.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        live.findViewById<View>(R.id.iv_exit).performClick()
        assertTrue(live.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(live).resultCode)
        // With true as the default, the assertion passes only if the extra is present and false.
        assertFalse(shadowOf(live).resultIntent.getBooleanExtra("isWatermark", true))
    }
}
