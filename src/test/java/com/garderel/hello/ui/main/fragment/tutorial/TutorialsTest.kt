/*
 * Drives the tutorial screens under Robolectric and checks what they show and send. The list opens
 * a video entry whose player gets a media URL from the server root. A graphic entry loads its page
 * in a WebView and copies its link. Its loading dialog closes at a time cap. Share taps are
 * counted through the share SDK's log tag, so each test reads the count before acting and expects
 * it to grow by one per refused request, rather than assuming a count of zero.
 */
package com.garderel.hello.ui.main.fragment.tutorial

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.dialogView
import com.garderel.hello.guest
import com.garderel.hello.latestDialog
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.tap
import com.garderel.hello.ui.h5.start
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.fragment.invitePage
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Tutorials (list, video, graphic page) and sharing them or a team invite to WeChat, which this machine lacks. */
@RunWith(RobolectricTestRunner::class)
class TutorialsTest {
    /** Requests the WeChat SDK refused because WeChat is not installed (it logs each one). */
    private fun refusedByWeChat() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").count { it.msg.startsWith("sendReq failed") }

    /**
     * Launches the app and taps open_tutorial on the MainActivity that follows. It returns the
     * TutorialActivity that tap starts.
     */
    private fun tutorials(): TutorialActivity {
        val main = next(launch(), MainActivity::class.java)
        main.findViewById<View>(R.id.open_tutorial).performClick()
        return next(main, TutorialActivity::class.java)
    }

    @Test
    fun aVideoTutorialPlaysTheServersVideo() {
        guest()
        val list = tutorials()
        // Row 0 of the list must be a video entry, since its tap is expected to start
        // VideoTutorialActivity.
        list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val video = next(list, VideoTutorialActivity::class.java)
        // The expected URL drops the trailing /api from the server's base URL before adding the
        // /media path, so media comes from the site root and not from under /api.
        assertEquals(TestServer.server.baseUrl().removeSuffix("/api") + "/media/public/tutorial/create_dig_hm.mp4",
            video.intent.getStringExtra("url"))
        // Both checks describe the same two-second video: the label reads 00:02 once the player
        // knows the length, and the seek bar's max is 2000, counted in milliseconds.
        waitFor { video.findViewById<TextView>(R.id.tv_video_time).text == "00:02" }
        assertEquals(2000, video.findViewById<SeekBar>(R.id.seekBar).max)
    }

    @Test
    fun aGraphicTutorialShowsItsPageAndCopiesItsLink() {
        guest()
        val url = "https://site.example/#/tutorial/viewBox/viewVideo5"
        // as TutorialActivity opens an entry that is not a video
        val page = start(GraphicTutorialActivity::class.java, "url" to url, "title" to "如何创建数字人视频")
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("如何创建数字人视频", page.findViewById<TextView>(R.id.tv_title).text)
        page.findViewById<View>(R.id.iv_more).performClick()
        // Waits for the menu dialog opened by iv_more before dialogView looks inside it for the
        // link button.
        settle(300)
        dialogView(R.id.iv_tutorial_link).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must be the page URL unchanged, not the title.
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aGraphicTutorialsLoadingDialogClosesAtItsCapWhenThePageNeverReportsItsEnd() {
        guest()
        val page = start(GraphicTutorialActivity::class.java, "url" to "https://site.example/", "title" to "如何创建数字人视频")
        val web = page.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.onPageStarted(web, "https://site.example/", null) // as the WebView reports a start
        // The dialog is found by its fragment tag, WebLoadDialog, after the reported page start.
        waitFor { page.supportFragmentManager.findFragmentByTag("WebLoadDialog") != null }
        // No onPageFinished is ever sent, so only the cap can close the dialog, and 12000 ms
        // leaves the 8-second cap room to fire.
        waitFor(12000) { page.supportFragmentManager.findFragmentByTag("WebLoadDialog") == null } // the 8-second cap
    }

    @Test
    fun sharingToWeChatFriendsOrMomentsIsRefusedWithoutWeChat() {
        guest()
        val list = tutorials()
        val refused = refusedByWeChat()
        // The more menu is reopened on each pass, because tapping a share button is expected to
        // close it. The assert then checks that the button is no longer shown.
        listOf(R.id.iv_tutorial_wx, R.id.iv_tutorial_circle).forEach {
            list.findViewById<View>(R.id.iv_more).performClick()
            settle(300)
            dialogView(it).performClick()
            settle(300)
            assertFalse(latestDialog()?.findViewById<View>(it)?.isShown == true)
        }
        // One refused send per button, friends and moments.
        assertEquals(refused + 2, refusedByWeChat())
    }

    @Test
    fun theInviteSharedToWeChatIsRefusedWithoutWeChat() {
        signIn()
        val invite = invitePage()
        val refused = refusedByWeChat()
        invite.findViewById<View>(android.R.id.content).tap(R.id.iv_wx_sharing)
        assertEquals(refused + 1, refusedByWeChat())
        // A refused share must leave the invite page open.
        assertFalse(invite.isFinishing)
    }
}
