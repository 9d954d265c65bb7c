/*
 * Tests the home tab against the data TestServer is seeded with: banners, hot templates, notices,
 * tutorials and recent lives. Each test starts as a guest and waits for the adapters to fill from
 * the server before it taps anything. It then checks the started intent, or feeds a result back by
 * hand. Tests that change shared state, such as the appKey or a ViewModelCache entry, set it the
 * way the app does.
 */
package com.garderel.hello.ui.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppUtils
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.await
import com.garderel.hello.guest
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.signIn
import com.garderel.hello.ui.h5.EmbeddedWebActivity
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.ui.h5.bridge
import com.garderel.hello.ui.h5.call
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2
import com.garderel.hello.ui.main.fragment.tutorial.TutorialActivity
import com.garderel.hello.ui.main.fragment.tutorial.VideoTutorialActivity
import com.garderel.hello.viewmodel.HomeViewModel
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab (HomeFragment over HomeViewModel) on the stand-in server's seed. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = guest()

    /**
     * The carousel view wraps its ViewPager2 as its first child.
     */
    private fun banners(main: Activity) = (main.findViewById<ViewGroup>(R.id.carousel_pictures_view)).getChildAt(0) as ViewPager2

    @Test
    fun guestSeesSeededBannersHotTemplatesAndNoticesAndLogsInToCreate() {
        val main = next(launch(), MainActivity::class.java)
        val hot = main.findViewById<RecyclerView>(R.id.rv_popular)
        // The seed gives three banners and three hot templates; both load asynchronously.
        waitFor { banners(main).adapter!!.itemCount == 3 && hot.adapter!!.itemCount == 3 }
        // await blocks until the notifications LiveData holds a value, then reads the titles from
        // it.
        val notices = await(ViewModelProvider(main)[HomeViewModel::class.java].notifications).data.records
        assertEquals(listOf("<p>欢迎使用</p>", "<p>系统维护通知</p>", "<p>语音会员优惠</p>"), notices.map { it.title })
        // A guest has no unread badge and no recent lives.
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_notice).visibility)
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rv_recently).adapter!!.itemCount)
        // Creating something as a guest sends the person to log in.
        main.findViewById<View>(R.id.startCreatingView).performClick()
        assertEquals(LocalLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun bannerAndHotTemplateTapsOpenTheirScreens() {
        val main = next(launch(), MainActivity::class.java)
        val hot = main.findViewById<RecyclerView>(R.id.rv_popular)
        waitFor { banners(main).adapter!!.itemCount == 3 && hot.adapter!!.itemCount == 3 }
        // Jumps to page 1 without animation, so no scrolling is left to wait for.
        banners(main).setCurrentItem(1, false)
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which is where
        // the page's view holder lives.
        val bannerPages = banners(main).getChildAt(0) as RecyclerView
        waitFor { bannerPages.findViewHolderForAdapterPosition(1) != null }
        bannerPages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(EmbeddedWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://app.example/help", web.getStringExtra("url"))
        // The tapped template's position becomes the starting page: item 1 opens the details on
        // page 1 of 3.
        hot.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = next(main, TemplateDetailsActivity2::class.java)
        val pages = details.findViewById<ViewPager2>(R.id.viewPager)
        waitFor { pages.adapter!!.itemCount == 3 }
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun tutorialsOpenTheVideoTutorial() {
        val main = next(launch(), MainActivity::class.java)
        main.findViewById<View>(R.id.open_tutorial).performClick()
        val tutorials = next(main, TutorialActivity::class.java)
        val list = tutorials.findViewById<RecyclerView>(R.id.recyclerView)
        // Seven tutorials are listed; the one at position 2 passes its title to the video screen.
        assertEquals(7, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val video = shadowOf(tutorials).nextStartedActivity
        assertEquals(VideoTutorialActivity::class.java.name, video.component!!.className)
        assertEquals("如何进行场景搭建", video.getStringExtra("title"))
    }

    @Test
    fun loggedInShowsUnreadBadgeWhichTheNoticePageClears() {
        signIn()
        val main = next(launch(), MainActivity::class.java)
        val badge = main.findViewById<TextView>(R.id.tv_notice)
        // The badge shows only after the logged-in home has loaded, signalled here by recent lives
        // appearing.
        waitFor { badge.visibility == View.VISIBLE && main.findViewById<RecyclerView>(R.id.rv_recently).adapter!!.itemCount > 0 }
        assertEquals("2", badge.text.toString()) // home's own notice ticker reads none
        main.findViewById<View>(R.id.iv_notice).performClick()
        // Notices open for a result, so that closing them can refresh the badge.
        val notices = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(H5Activity::class.java.name, notices.component!!.className)
        assertEquals("file:///android_asset/dist/index.html?number=8", notices.getStringExtra("url"))
        val page = Robolectric.buildActivity(H5Activity::class.java, notices).setup().get()
        // Marks the notices as read on the server, as the page's script would do.
        call("/hello-business/inform/read", method = "PUT") // the page's script, once it has listed the notices
        bridge(page).refreshFinish(true) // back (the page's onBackCallback)
        // Passes the page's refresh result back to main, which then reloads the count and hides
        // the badge at 0.
        shadowOf(main).receiveResult(notices, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        waitFor { badge.text.toString() == "0" && badge.visibility == View.GONE }
    }

    @Test
    fun aTeamWithoutLivesShowsTheNoDataMark() {
        signIn()
        val main = next(launch(), MainActivity::class.java)
        val recent = main.findViewById<RecyclerView>(R.id.rv_recently)
        waitFor { recent.adapter!!.itemCount > 0 }
        // appKey holds the team in use; "102" has no lives, and posting teamIdRefresh makes home
        // reload for it.
        AppUtils.appKey = "102" // as the team picker switches team
        ViewModelCache.getOrCreate("HomeFragment")!!.value = "teamIdRefresh"
        waitFor { main.findViewById<View>(R.id.iv_no_data).visibility == View.VISIBLE }
        assertEquals(View.GONE, recent.visibility)
        // The cache entry is shared across tests, so it is removed to keep the posted value from
        // leaking into the next test.
        ViewModelCache.remove("HomeFragment")
    }
}
