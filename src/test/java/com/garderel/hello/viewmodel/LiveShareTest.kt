/*
 * Checks that shareLive, given a minimal payload with one video URL, posts a link to
 * getShareLinkData under /share/bili/ at the server root (base URL without /api). The test waits
 * because the link arrives later.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.TestServer
import com.garderel.hello.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed share call, sent to the stand-in through hello.biliUrl. */
@RunWith(RobolectricTestRunner::class)
class LiveShareTest {
    @Test
    fun shareGivesTheLink() {
        val root = TestServer.server.baseUrl().removeSuffix("/api")
        val viewModel = LiveViewModel().apply { shareLive("""{"common_msg":{"video_material_url":["v.mp4"]}}""") }
        waitFor { viewModel.getShareLinkData().value != null }
        assertTrue(viewModel.getShareLinkData().value!!.startsWith("$root/share/bili/"))
    }
}
