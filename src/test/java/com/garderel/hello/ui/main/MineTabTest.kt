/*
 * Checks the personal center tab for a signed-in account and for a guest, using the shared
 * TestServer to set the membership of team 101 before the screen loads. The signed-in test reads
 * the nickname, team name and member cards, opens the team list and switches to team 102. It then
 * checks that both AppUtils.appKey and the stored teamId follow the switch and that the cards give
 * way. The guest test checks that only the login entry shows and that tapping it starts
 * LocalLoginActivity.
 */
package com.garderel.hello.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import app.util.PreferencesHelper
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.guest
import com.garderel.hello.mainTab
import com.garderel.hello.signIn
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The mine tab (MineFragment) for a logged-in account and for a guest. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    /**
     * One server is shared by all tests, so a membership set here outlives the test unless
     * tearDown undoes it.
     */
    private val server = TestServer.server

    @After
    fun tearDown() = server.setMembership("101", 0, 0)

    @Test
    fun showsTheAccountAndItsCardsAndSwitchesTeam() {
        signIn()
        // Set before mainTab opens the screen, so the tab's first load already reads this
        // membership.
        server.setMembership("101", 1, 0)
        val main = mainTab(R.id.rb_personal_center)
        val team = main.findViewById<TextView>(R.id.tv_account)
        // The team name arrives asynchronously, so the test polls for it rather than reading it at
        // once.
        waitFor { team.text == "小赫的团队" }
        assertEquals("小赫", main.findViewById<TextView>(R.id.tv_nickname).text)
        val cards = main.findViewById<View>(R.id.rl_mine_member)
        assertTrue(cards.isShown)
        assertEquals("高级年度会员", cards.findViewById<View>(R.id.include_numeral).findViewById<TextView>(R.id.tv_level).text)
        assertEquals("开通会员", cards.findViewById<View>(R.id.include_voice).findViewById<TextView>(R.id.tv_open).text)

        val teams = main.findViewById<RecyclerView>(R.id.rv_team)
        assertFalse(teams.isShown)
        team.performClick()
        // Runs the work posted to the main looper so the team list's change of visibility is
        // applied before isShown is read.
        ShadowLooper.idleMainLooper()
        assertTrue(teams.isShown)
        // Position 1 is team 102, as the appKey and teamId checks after the click show.
        assertEquals(2, teams.adapter!!.itemCount)
        teams.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("102", AppUtils.appKey)
        assertEquals("102", PreferencesHelper.preferences.getString("teamId", ""))
        waitFor { team.text == "直播运营组" }
        // team 102 has no membership: the cards give way to the "open member" entry
        assertFalse(cards.isShown)
        assertTrue(main.findViewById<View>(R.id.tv_open_member).isShown)
    }

    @Test
    fun guestSeesTheLoginEntryAndNoTeams() {
        guest()
        val main = mainTab(R.id.rb_personal_center)
        assertTrue(main.findViewById<View>(R.id.tv_login).isShown)
        assertFalse(main.findViewById<View>(R.id.tv_nickname).isShown)
        assertFalse(main.findViewById<View>(R.id.tv_account).isShown)
        // A guest gets an adapter with no rows, so the !! holds and the count is 0.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rv_team).adapter!!.itemCount)
        main.findViewById<View>(R.id.loginView).performClick()
        assertEquals(LocalLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
