/*
 * Exercises the app's H5 pages under Robolectric by calling the page's JsInterface methods
 * directly, standing in for the page's script. Each test sets a session with signIn or guest,
 * opens a page through page or start, and takes its bridge. It then checks what shadowOf recorded:
 * the next started intent, the result code and intent, or the URLs loaded into the WebView and its
 * reload and goBack counts. started takes the next queued intent each time it is called. Each
 * check must therefore follow its own bridge call, in the same order.
 */
package com.garderel.hello.ui.h5

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.guest
import com.garderel.hello.launch
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.local.LocalAudioActivity
import com.garderel.hello.ui.local.LocalVideoActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.fragment.CloudSpaceFragment
import com.garderel.hello.ui.main.fragment.install.CustomerServiceActivity
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web pages the app opens in H5Activity and the bridge calls a page makes there. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * Every extra is passed as a string; page(13, "liveId" to "201") opens
     * ".../index.html?number=13" with liveId "201".
     */
    private fun page(number: Int, vararg extras: Pair<String, String>) =
        start(H5Activity::class.java, "url" to "file:///android_asset/dist/index.html?number=$number", *extras)

    /** The class and string extras of the activity [from] started last. */
    private fun started(from: Activity, vararg keys: String): List<String?> =
        shadowOf(from).nextStartedActivity.let { listOf(it.component!!.className) + keys.map { k -> it.getStringExtra(k) } }

    @Test
    fun aPersonReachesEachWebScreenTheMembershipPagesAndTheTutorials() {
        // The session is set before launch, so MainActivity starts logged in and webTour can reach
        // the membership pages.
        signIn()
        val main = next(launch(), MainActivity::class.java)
        // Lets start-up work queued on the looper finish, so the tour starts from a settled main
        // screen.
        settle()
        webTour(main)
    }

    @Test
    fun addContentPageKeepsADraftTellsTheListsAndAsksForARefresh() {
        signIn()
        // as LiveEditFragment opens it for a digital-human content (13) or a voice content (3)
        val page = page(13, "liveId" to "201", "imageId" to "901")
        // The bridge returns the extras the page was opened with, which is how the page script
        // reads them.
        val js = bridge(page)
        assertEquals(listOf("201", "901"), listOf(js.getLiveId(), js.getImageId()))
        js.saveDiskData("draft201", "\"欢迎来到直播间\"")
        // A second page, opened with another number and without imageId, reads the draft the first
        // page saved. The stored value outlives the page that wrote it.
        assertEquals("\"欢迎来到直播间\"", bridge(page(3, "liveId" to "201")).getDiskData("draft201"))
        js.updateInterface("live")
        // The update reaches HomeFragment's cached value through the looper, so the assertion
        // waits 300 ms first.
        settle(300)
        assertEquals("activityUpdateLive", ViewModelCache.getOrCreate("HomeFragment")!!.value)
        // refreshFinish(true) closes the page with RESULT_OK and isRefresh set, the result that
        // asks the opener to reload.
        js.refreshFinish(true)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra("isRefresh", false))
    }

    @Test
    fun pageLinksOpenTheirScreens() {
        signIn()
        val page = page(4)
        val js = bridge(page)
        val other = "file:///android_asset/dist/index.html?number=1"
        js.loadUrl(other)
        // With one argument loadUrl starts a new H5Activity and leaves the json extra unset, so it
        // reads back as null.
        assertEquals(listOf(H5Activity::class.java.name, other, null), started(page, "url", "json"))
        js.loadUrl(other, "{\"memberType\":\"2\"}")
        assertEquals(listOf(H5Activity::class.java.name, other, "{\"memberType\":\"2\"}"), started(page, "url", "json"))
        js.loadWebPage("https://app.example/help")
        assertEquals(listOf(WebPageActivity::class.java.name, "https://app.example/help"), started(page, "url"))
        js.startCustomerService()
        assertEquals(listOf(CustomerServiceActivity::class.java.name), started(page))
        js.startMemberGuide()
        assertEquals(listOf(MemberActivity::class.java.name), started(page))
        // a page opened for its result: an answer reloads this page
        js.startLoadUrl(other, "{}")
        val child = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(other, child.getStringExtra("url"))
        // A RESULT_OK answer from that child makes the page reload its own WebView exactly once.
        shadowOf(page).receiveResult(child, Activity.RESULT_OK, Intent())
        assertEquals(1, shadowOf(page.findViewById<WebView>(R.id.webView)).reloadInvocations)
    }

    @Test
    fun backAsksThePageWhichGoesBackOrCloses() {
        signIn()
        val page = page(6)
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        // Back does not close the screen by itself; it runs the page's onBackCallback, and the
        // page then answers through the bridge.
        page.onBackPressedDispatcher.onBackPressed()
        assertEquals("javascript:onBackCallback()", web.lastLoadedUrl)
        web.setCanGoBack(true) // the page has moved on within itself
        bridge(page).goBack()
        // goBack acts through the looper, so the count is read only after settling.
        settle(300)
        assertEquals(1, web.goBackInvocations)
        // finish is the page's other answer to back, used when it has nowhere left to go within
        // itself.
        bridge(page).finish()
        assertTrue(page.isFinishing)
    }

    @Test
    fun cloudSpaceVideoAndAudioPickersGetThePagesPath() {
        signIn()
        // The selected-photos permission is granted up front, so opening a picker starts its
        // activity and no permission dialog appears first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val main = mainTab(R.id.rb_cloud_space)
        // The tab's fragment tag is the class's toString, which is "class " followed by the
        // qualified name, not the bare class name.
        val tab = main.supportFragmentManager.findFragmentByTag(CloudSpaceFragment::class.java.toString())!!
        // The tab's WebView has its own "android" bridge. The pickers it opens are started from
        // MainActivity, so started reads them from main.
        val js = shadowOf(tab.requireView().findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as JsInterface
        js.openLocalVideo("group")
        assertEquals(listOf(LocalVideoActivity::class.java.name, "group"), started(main, "localPath"))
        js.openLocalAudio("member")
        assertEquals(listOf(LocalAudioActivity::class.java.name, "member"), started(main, "localPath"))
    }

    @Test
    fun aWebPagesLoadingDialogClosesAtItsCapWhenThePageNeverReportsItsEnd() {
        guest()
        val page = start(WebPageActivity::class.java, "url" to "https://site.example/")
        val web = page.findViewById<WebView>(R.id.webView)
        // The test reports only a page start and never a finish, so nothing but the time cap can
        // close the loading dialog.
        shadowOf(web).webViewClient.onPageStarted(web, "https://site.example/", null) // as the WebView reports a start
        waitFor { page.supportFragmentManager.findFragmentByTag("WebLoadDialog") != null }
        // A 12-second wait leaves room past the 8-second cap; a dialog still open at 12 seconds
        // fails the test.
        waitFor(12000) { page.supportFragmentManager.findFragmentByTag("WebLoadDialog") == null } // the 8-second cap
    }
}
