/*
 * Exercises the two ways of starting a live: the use button on a hot template's detail page, and
 * the type row plus add button of CreateLiveActivity. The private helpers build the path step by
 * step: details opens the home tab and taps a hot template, use pages the ViewPager2 to a template
 * and taps its use button, started polls for the intent the screen fires, and tap sends a
 * synthetic touch. Each test then checks which activity that intent names and the extras it
 * carries, comparing the live id with the newest live HomeApi returns.
 */
package com.garderel.hello.ui.main

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.HomeApi
import com.garderel.hello.R
import com.garderel.hello.guest
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.main.create.CreateLiveActivity
import com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starting a live from a hot template (TemplateDetailsActivity2) or from "start creating" (CreateLiveActivity). */
@RunWith(RobolectricTestRunner::class)
class TemplateDetailsTest {
    @Before
    fun setUp() = guest()

    /** Opens the hot template at [position] from the home tab, as the user does. */
    private fun details(position: Int): TemplateDetailsActivity2 {
        val main = next(launch(), MainActivity::class.java)
        val hot = main.findViewById<RecyclerView>(R.id.rv_popular)
        // The home tab shows three hot templates loaded from the server; tapping before they
        // arrive would find no view holder at position.
        waitFor { hot.adapter!!.itemCount == 3 }
        hot.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return next(main, TemplateDetailsActivity2::class.java)
    }

    /** Taps "use" on the page at [position]. */
    private fun use(details: Activity, position: Int) {
        // Passing false jumps straight to the page without a smooth scroll, so no scroll animation
        // has to run first.
        val pages = details.findViewById<ViewPager2>(R.id.viewPager).apply { setCurrentItem(position, false) }
        // ViewPager2 keeps its pages in an inner RecyclerView, its only child, which is how a
        // page's view holder is reached.
        val holders = pages.getChildAt(0) as RecyclerView
        // The holder stays null until that page is laid out, so the test waits for it before
        // tapping.
        waitFor { holders.findViewHolderForAdapterPosition(position) != null }
        holders.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_use).performClick()
    }

    /** The next activity [from] starts (not built: the editor is a later part). */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so it is kept in intent
        // on the poll that finds one; calling it again would give the next intent or null.
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun useAsAGuestGoesOnOnceLoggedIn() {
        val details = details(0)
        use(details, 0)
        val login = started(details)
        assertEquals(LocalLoginActivity::class.java.name, login.component!!.className)
        signIn()
        // The login screen's RESULT_OK, delivered once signIn has made a session, is what lets the
        // details page carry on to the editor.
        shadowOf(details).receiveResult(login, Activity.RESULT_OK, null)
        assertEquals(EditContentActivity::class.java.name, started(details).component!!.className)
    }

    @Test
    fun useCreatesALiveAndOpensTheEditorButAVipTemplateAsksNonMembersToJoin() {
        signIn()
        val details = details(1)
        use(details, 1) // 爆款秒杀 is a VIP template; the team has no membership
        assertEquals(MemberActivity::class.java.name, started(details).component!!.className)
        settle(600) // taps closer than 500 ms are dropped
        // Template 0 is not a VIP template, so a signed-in user goes straight to the editor,
        // carrying templateId 601.
        use(details, 0)
        val editor = started(details)
        assertEquals(EditContentActivity::class.java.name, editor.component!!.className)
        assertEquals("601", editor.getStringExtra("templateId"))
        // The use tap created a live on the server, so the newest record from getLastLives must be
        // the id handed to the editor.
        assertEquals(HomeApi().getLastLives()!!.data.records.first().id, editor.getStringExtra("liveId"))
    }

    /** A tap at [xShare] of the width and [dpAboveBottom] above the bottom. */
    private fun tap(view: View, xShare: Float, dpAboveBottom: Int) {
        val x = view.width * xShare
        // For a 1080 px wide view at density 3, xShare 5/6 gives x = 900 and 110 dp gives y =
        // height − 330.
        val y = view.height - dpAboveBottom * view.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        // Both events share the same downTime and the UP comes 50 ms later, so the pair reads as
        // one short tap at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle(500) // until the tap is told apart from a double tap
    }

    /** The screen home's "start creating" opens, for a signed-in person. */
    private fun createLive(): CreateLiveActivity {
        signIn()
        val main = next(launch(), MainActivity::class.java)
        // The home screen's start creating entry opens CreateLiveActivity for the signed-in user.
        main.findViewById<View>(R.id.startCreatingView).performClick()
        return next(main, CreateLiveActivity::class.java)
    }

    @Test
    fun startCreatingMakesALiveOfThePickedType() {
        val create = createLive()
        tap(create.findViewById(R.id.swipeSelectView), 5 / 6f, 110) // 数字语音直播, right of the type row
        create.findViewById<View>(R.id.iv_add).performClick()
        val editor = started(create)
        assertEquals(EditContentActivity::class.java.name, editor.component!!.className)
        // The picked type travels as the int extra liveType; 0 is the default here, so a missing
        // extra fails the check.
        assertEquals(2, editor.getIntExtra("liveType", 0))
        assertEquals(HomeApi().getLastLives()!!.data.records.first().id, editor.getStringExtra("liveId"))
    }

    @Test
    fun draggingTheTypeRowPastItsMiddleMakesALiveOfTheTypeItRestsOn() {
        val create = createLive()
        val row = create.findViewById<View>(R.id.swipeSelectView)
        // The same height tap uses, 110 dp above the bottom, so the touches land on the type row.
        val y = row.height - 110 * row.resources.displayMetrics.density
        // The events share this downTime and are stamped i * 50 ms apart, so the gesture takes 100
        // ms; on a 1080 px row it moves from x = 540 to x = 270, a 270 px drag to the left.
        val now = SystemClock.uptimeMillis()
        // one long move to the left, past the middle between the two types, then the finger lifts
        listOf(MotionEvent.ACTION_DOWN to 0.5f, MotionEvent.ACTION_MOVE to 0.25f, MotionEvent.ACTION_UP to 0.25f).forEachIndexed { i, (action, share) ->
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50L, action, row.width * share, y, 0))
        }
        // Gives the row time to come to rest on a type before the add button reads it.
        settle(500)
        create.findViewById<View>(R.id.iv_add).performClick()
        assertEquals(2, started(create).getIntExtra("liveType", 0)) // 数字语音直播, where the row rests
    }
}
