/*
 * Walks the member purchase flow on the test server. Orders come from its order endpoint, the
 * payment bridge is called as the web page would call it, and the team's two membership statuses
 * are read back. No payment app is installed, so the SDKs fail; membership is then set by the test
 * itself, and the page's refreshFinish makes the app pick it up. tearDown resets team 101 to
 * non-member so the tests do not depend on their order.
 */
package com.garderel.hello.ui.h5

import android.view.View
import android.widget.TextView
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.AppUtils
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.await
import com.garderel.hello.launch
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.signIn
import com.garderel.hello.tap
import com.garderel.hello.toast
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.viewmodel.HomeViewModel
import com.garderel.hello.waitFor
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

/** Buying a membership on the member page (number 1): orders, the payment SDKs without their apps, the member state. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {
    private val server = TestServer.server

    @After
    fun tearDown() = server.setMembership("101", 0, 0)

    /** What the page asks for before paying: an order of that membership for the current team. */
    private fun order(payType: String, memberType: String) =
        call("/hello-business/order", """{"teamId":"${AppUtils.appKey}","memberType":"$memberType","payType":"$payType"}""")

    /**
     * The pair is [memberStatus, voiceMemberStatus], the same order setMembership takes after the
     * team id.
     */
    private fun membership() = (call("/hello-user/team/101") as JsonObject).let { listOf(it["memberStatus"].asInt, it["voiceMemberStatus"].asInt) }

    /** Runs [block] with hosts outside this machine unreachable (a proxy on a closed port), whatever network the machine has. */
    private fun offline(block: () -> Unit) {
        // Binding port 0 gets a free port, and the socket is closed at once, so a proxy on that
        // port refuses every connection.
        val port = ServerSocket(0).use { it.localPort }.toString()
        val settings = listOf("http.proxyHost", "https.proxyHost").flatMap { listOf(it to "127.0.0.1", it.replace("Host", "Port") to port) }
        settings.forEach { System.setProperty(it.first, it.second) }
        try {
            block()
        } finally {
            // Cleared in finally so later tests are not proxied, even when block throws.
            settings.forEach { System.clearProperty(it.first) }
        }
    }

    @Test
    fun weChatPayWithoutWeChatLeavesTheTeamUnpaid() {
        signIn()
        page = memberPage(mainTab(R.id.rb_personal_center))
        val js = bridge(page)
        // The mine tab's button opens member type 1.
        assertEquals("1", js.getMemberType())
        // This order is passed as serialised JSON; the order in the next test is read with
        // asString.
        js.weChatPay(order("wechat", "1").toString())
        assertEquals("未找到微信程序", toast(page))
        // Neither status changed.
        assertEquals(listOf(0, 0), membership())
    }

    private lateinit var page: H5MemberActivity

    /** The member page (web page 1) that the mine tab's 开通会员 opens. */
    private fun memberPage(main: MainActivity): H5Activity {
        val root = main.findViewById<View>(android.R.id.content)
        // The button shows once the mine tab has loaded.
        waitFor { root.findViewById<View>(R.id.tv_open_member).isShown }
        root.tap(R.id.tv_open_member)
        return web(main, 1)
    }

    @Test
    fun alipayFromTheVoiceLivesPromptLeavesTheTeamUnpaidUntilTheTestMakesItAMember() {
        signIn()
        val main = next(launch(), MainActivity::class.java)
        val home = ViewModelProvider(main)[HomeViewModel::class.java]
        // After the tearDown reset, the home view model starts as non-member.
        assertFalse(await(home.memberStatus))
        // as going live with a voice live (liveType 2) prompts a non-member
        val promotion = start(MemberActivity::class.java, "liveType" to "2")
        promotion.findViewById<View>(android.R.id.content).tap(R.id.ivStart)
        page = next(promotion, H5MemberActivity::class.java)
        // The prompt screen finishes as it opens the page.
        assertTrue(promotion.isFinishing)
        val js = bridge(page)
        // Opened from a voice live, the page asks for member type 2.
        assertEquals("2", js.getMemberType())
        val orderInfo = order("alipay", "2").asString
        // the SDK answers a second pay within 3 s of uptime as a repeat; a device has been on for longer
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        offline {
            thread { js.alipay(orderInfo) } // bridge calls come on the WebView's own thread
            // The activity reports the pay outcome by loading this JavaScript URL into the web
            // view; the long timeout gives the SDK time to give up while offline.
            waitFor(60000) { shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl == "javascript:onAlipayCallback()" }
        }
        // The failed payment left both statuses at 0.
        assertEquals(listOf(0, 0), membership())

        server.setMembership("101", 0, 1)
        js.refreshFinish(true, "{}") // the page, seeing the membership, reports it and closes
        // The page's report reaches the home view model, which then shows a member.
        waitFor { home.memberStatus.value == true }
        assertTrue(page.isFinishing)
    }

    @Test
    fun aMemberSetByTheTestSeesTheMemberStateWhenThePageCloses() {
        signIn()
        val main = mainTab(R.id.rb_personal_center)
        val root = main.findViewById<View>(android.R.id.content)
        page = memberPage(main)
        server.setMembership("101", 1, 0)
        bridge(page).refreshFinish(true)
        // Robolectric does not deliver a finished activity's result by itself, so the page's
        // result is handed to the main screen here.
        shadowOf(main).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        // The member cards appear once the main screen has reloaded the team.
        waitFor { root.findViewById<View>(R.id.rl_mine_member).isShown }
        val cards = root.findViewById<View>(R.id.rl_mine_member)
        assertEquals("高级年度会员", cards.findViewById<View>(R.id.include_numeral).findViewById<TextView>(R.id.tv_level).text)
        // the voice card, still to be bought, opens the page for the voice membership
        cards.findViewById<View>(R.id.include_voice).tap(R.id.tv_open)
        // The voice card's page asks for member type 2.
        assertEquals("2", bridge(web(main, 1)).getMemberType())
    }
}
