/*
 * Tests the two web tabs, which load a bundled H5 page and expose a JsInterface named android to
 * it. The helpers find a tab's WebView through the fragment tagged with its class string, fetch
 * the bridge Robolectric recorded for that WebView, and take the next started activity. Tests call
 * bridge methods as the page would, then check the intent, toast or WebView call that follows,
 * plus the cookies carrying the session token and team id. Events posted to the HomeFragment
 * LiveData in ViewModelCache drive the refresh and team switch paths.
 */
package com.garderel.hello.ui.main.fragment

import android.Manifest
import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.AppUtils
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.await
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.guest
import com.garderel.hello.mainTab
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.toast
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.StartLiveActivity
import com.garderel.hello.ui.local.LocalImagesActivity
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.create.CreateLiveActivity
import com.garderel.hello.viewmodel.CreateLiveViewModel
import com.garderel.hello.waitFor
import app.files.ExternalFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The H5 tabs my lives (number 5) and cloud space (number 2): their page, cookies and JS bridge calls. */
@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    /**
     * requireView throws if the fragment has no view yet, and the !! fails if the tab's fragment
     * was never added.
     */
    private fun webView(main: MainActivity, tab: Class<out Fragment>): WebView =
        main.supportFragmentManager.findFragmentByTag(tab.toString())!!.requireView().findViewById(R.id.webView)

    /**
     * Robolectric's shadow keeps the objects given to addJavascriptInterface; the cast fails if
     * the one under android is not a JsInterface.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("android") as JsInterface

    /**
     * nextStartedActivity removes the intent it returns, so successive calls walk through the
     * started activities in order.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun myLivesPageGetsTheSessionAndOpensTheEditor() {
        signIn()
        val main = mainTab(R.id.rb_live)
        val web = webView(main, MyLiveFragment::class.java)
        val url = "file:///android_asset/dist/index.html?number=5"
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(url)
        // The token cookie holds AppUtils.deviceCode and teamId holds the current team, 101 for
        // the signed-in account; the full cookie string is the failure message.
        assertTrue(cookies, cookies.contains("token=${AppUtils.deviceCode}") && cookies.contains("teamId=101"))

        // The JSON fields become intent extras of the same names, with liveType kept as an Int
        // rather than a string.
        bridge(web).startEdit("""{"liveId":"201","liveName":"我的第一场直播","liveType":1,"userName":"小赫","userAvatar":"a.png"}""")
        val edit = started(main)
        assertEquals(EditContentActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf("201", "我的第一场直播", 1, "小赫", "a.png"),
            listOf("liveId", "liveName", "liveType", "userName", "userAvatar").map { edit.extras!!.get(it) })
        bridge(web).startCreateLive()
        assertEquals(CreateLiveActivity::class.java.name, started(main).component!!.className)

        // A refreshLive event makes the tab call the page's onLiveRefresh function through a
        // javascript: URL once the posted work has run.
        ViewModelCache.getOrCreate("HomeFragment")!!.postValue("refreshLive")
        settle(300)
        assertEquals("javascript:onLiveRefresh()", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun startLiveOpensOnlyALiveWithContents() {
        signIn()
        // A fresh live of type 1 with no contents, created through CreateLiveViewModel, so its id
        // exists on the server.
        val empty = await(CreateLiveViewModel().apply { createLive(1) }.getCreateLiveData())!!.liveId
        val main = mainTab(R.id.rb_live)
        val js = bridge(webView(main, MyLiveFragment::class.java))
        js.startLive(empty, "zhixiaobai", 1)
        // The empty live is refused with a toast and no activity is started.
        assertEquals("请先添加直播内容", toast(main))
        js.startLive("201", "zhixiaobai", 1)
        // Starting live 201 completes asynchronously; peek leaves the intent in place so started
        // can still take it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val live = started(main)
        assertEquals(StartLiveActivity::class.java.name, live.component!!.className)
        assertEquals(listOf("201", "zhixiaobai", 1), listOf("liveId", "voiceCode", "liveType").map { live.extras!!.get(it) })
    }

    @Test
    fun guestCreatingALiveLogsInFirst() {
        guest()
        val main = mainTab(R.id.rb_live)
        bridge(webView(main, MyLiveFragment::class.java)).startLoginActivity()
        val login = started(main)
        assertEquals(LocalLoginActivity::class.java.name, login.component!!.className)
        // Returning RESULT_OK from the login screen makes the tab continue to CreateLiveActivity.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null)
        assertEquals(CreateLiveActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun cloudSpaceImagePickerWaitsForMediaPermission() {
        signIn()
        val main = mainTab(R.id.rb_cloud_space)
        val web = webView(main, CloudSpaceFragment::class.java)
        assertEquals("file:///android_asset/dist/index.html?number=2", shadowOf(web).lastLoadedUrl)
        bridge(web).openLocalImages("member")
        settle(300)
        val fragment = main.supportFragmentManager.findFragmentByTag(CloudSpaceFragment::class.java.toString())!!
        // Without media permission the tab shows a dialog tagged authorityDialog in the fragment's
        // child manager instead of opening the picker.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("authorityDialog") != null)

        // Once granted, the same call opens LocalImagesActivity and passes its argument through as
        // the localPath extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        bridge(web).openLocalImages("member")
        val picker = started(main)
        assertEquals(LocalImagesActivity::class.java.name, picker.component!!.className)
        assertEquals("member", picker.getStringExtra("localPath"))
    }

    @Test
    fun cloudSpaceReloadsWithTheNewTeamOnTeamSwitch() {
        signIn()
        val main = mainTab(R.id.rb_cloud_space)
        val web = webView(main, CloudSpaceFragment::class.java)
        // Only appKey changes here; the teamIdRefresh event makes the tab reload its page once and
        // write the new team into the teamId cookie.
        AppUtils.appKey = "102"
        ViewModelCache.getOrCreate("HomeFragment")!!.postValue("teamIdRefresh")
        settle(300)
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertTrue(CookieManager.getInstance().getCookie(web.url).contains("teamId=102"))
    }

    @Test
    fun cloudSpaceDownloadsAFileIntoDownloads() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val main = mainTab(R.id.rb_cloud_space)
        // The file's URL is the server's base URL without its /api suffix, followed by the media
        // path.
        val url = TestServer.server.baseUrl().removeSuffix("/api") + "/media/public/material/bg1.png"
        bridge(webView(main, CloudSpaceFragment::class.java)).downloadFile(url, "bg1.png")
        // The place the download must end up, resolved by ExternalFiles for the name passed to
        // downloadFile.
        val file = ExternalFiles.getPublicDownloadFile("bg1.png")
        waitFor { toast(main)!!.startsWith("文件已保存到") }
        // The saved file must match the served bytes exactly, not only exist.
        assertTrue(URL(url).readBytes().contentEquals(file.readBytes()))
    }
}
