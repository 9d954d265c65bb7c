/*
 * Opens the share screen with an exported video's name and taps each target in turn. It checks
 * what reaches the share SDKs' recorded requests, the toast each target shows when its app is
 * missing, and the intent the link target starts. The toasts come one after another, so a pause
 * separates the taps.
 */
package com.garderel.hello.ui.export

import android.content.Intent
import android.view.View
import app.files.ExternalFiles
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.douyinapi.DouYinEntryActivity
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.tap
import com.garderel.hello.toast
import com.garderel.hello.waitFor
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shareapi.DouyinShareApi

/** The share screen the export opens, with the exported video's name. */
@RunWith(RobolectricTestRunner::class)
class ExportShareTest {
    @Test
    fun eachTargetReachesItsSdkOrTheShareServer() {
        signIn()
        val share = startedWith(ExportShareActivity::class.java, "filePath" to "", "videoName" to "Video_20240501_200000.mp4").setup().get()
        val screen = share.window.decorView
        // Every SDK request must carry this path: the named file in the camera folder.
        val video = ExternalFiles.getCameraFilePath("Video_20240501_200000.mp4")
        // Douyin: a share id from the server as the text, then the SDK, which answers through the app's callback screen.
        screen.tap(R.id.iv_vibrato)
        next(share, DouYinEntryActivity::class.java)
        // Without the app installed, the callback screen reports failure.
        assertEquals("发送失败", toast(share))
        val douyin = DouyinShareApi.requests.last()
        assertTrue(douyin.shareText!!.startsWith("share-"))
        assertEquals(listOf(video), douyin.content!!.mMediaObject!!.mVideoPaths)
        // Lets the previous target's toast pass before the next target is tapped.
        settle(1600)
        screen.tap(R.id.iv_quick_hand)
        assertEquals("没有安装快手App", toast(share))
        assertEquals(listOf(video), KwaiOpenAPI.requests.last().mediaInfo!!.mMultiMediaAssets)
        settle(1600)
        screen.tap(R.id.iv_red_rook)
        assertEquals("小红书未安装", toast(share))
        // Bilibili: the share endpoint (hello.biliUrl) gives a link, which is opened.
        screen.tap(R.id.iv_bili)
        // The link comes from a server call, so the test waits for the started intent.
        waitFor { shadowOf(share).peekNextStartedActivity() != null }
        val link = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The server root is the API base without its /api suffix.
        assertTrue(link.dataString, link.dataString!!.startsWith(TestServer.server.baseUrl().removeSuffix("/api") + "/share/bili/"))
        // WeChat moments: the code consumes the tap.
        screen.tap(R.id.iv_circle_friends)
        settle()
        // No activity was started for this target.
        assertNull(shadowOf(share).nextStartedActivity)
    }
}
