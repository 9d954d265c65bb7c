/*
 * Covers three entries of the personal center tab: the team page, the invite page and customer
 * service. invitePage is a top-level helper that opens the add personnel page from the tab's add
 * button and waits until it names the seeded team. The team test logs in with a password as a
 * second account, leaves its current team and checks that the app falls back to that account's own
 * team in both AppUtils.appKey and the stored teamId. The invite test compares the copied link
 * with one built from IdEncoder, and the service test checks the save toast once a media
 * permission is granted.
 */
package com.garderel.hello.ui.main.fragment

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import app.util.IdEncoder
import app.util.PreferencesHelper
import com.garderel.hello.R
import com.garderel.hello.await
import com.garderel.hello.guest
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.signIn
import com.garderel.hello.toast
import com.garderel.hello.ui.main.fragment.install.CustomerServiceActivity
import com.garderel.hello.ui.main.fragment.mine.AddPersonnelActivity
import com.garderel.hello.ui.main.fragment.mine.MyTeamActivity
import com.garderel.hello.viewmodel.LoginViewModel2
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The mine tab's menu entries: my team, add personnel, customer service. */
/** The invite page of the seeded account's team, opened from the mine tab's add button. */
fun invitePage(): AddPersonnelActivity {
    val main = mainTab(R.id.rb_personal_center)
    // Waits until the add button is shown, as a user would see it, before tapping it.
    waitFor { main.findViewById<View>(R.id.iv_team_add).isShown }
    main.findViewById<View>(R.id.iv_team_add).performClick()
    return next(main, AddPersonnelActivity::class.java).also { invite ->
        waitFor { invite.findViewById<TextView>(R.id.tv_name).text == "小赫的团队" }
    }
}

@RunWith(RobolectricTestRunner::class)
class MineMenuTest {
    @Test
    fun memberLeavesTheCurrentTeamAndFallsBackToTheOwnedOne() {
        guest()
        // The login is awaited before the tab opens, so the tab loads with this account and not as
        // a guest.
        await(LoginViewModel2().apply { loginWithPassword("13800000002", "hello123") }.login)
        val main = mainTab(R.id.rb_personal_center)
        waitFor { main.findViewById<TextView>(R.id.tv_nickname).text == "小林" }
        main.findViewById<View>(R.id.tv_my_team).performClick()
        val myTeam = next(main, MyTeamActivity::class.java)
        val header = myTeam.findViewById<View>(R.id.include)
        val teamName = header.findViewById<TextView>(R.id.tv_team_name)
        val others = myTeam.findViewById<RecyclerView>(R.id.recyclerView)
        // The account's current team is not its own: it is a plain member there, and the page's
        // list holds one row.
        waitFor { teamName.text == "直播运营组" }
        assertEquals("成员", header.findViewById<TextView>(R.id.tv_Authority).text)
        assertEquals(1, others.adapter!!.itemCount)

        header.findViewById<View>(R.id.tv_exit_team).performClick()
        // Leaving moves the session to the account's own team 103, where it is shown as
        // administrator and the list is empty.
        waitFor { teamName.text == "小林的团队" }
        assertEquals("管理员", header.findViewById<TextView>(R.id.tv_Authority).text)
        assertEquals("103", AppUtils.appKey)
        assertEquals("103", PreferencesHelper.preferences.getString("teamId", ""))
        assertEquals(0, others.adapter!!.itemCount)
    }

    @Test
    fun inviteLinkCarriesTheEncodedTeamAndUser() {
        signIn()
        val add = invitePage()
        add.findViewById<View>(R.id.iv_link_sharing).performClick()
        val clipboard = add.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each id goes through IdEncoder.encode and is then URL-encoded as UTF-8; team 101 is the
        // signed-in account's team.
        val ids = listOf("101", AppUtils.userId).map { URLEncoder.encode(IdEncoder.encode(it), "UTF-8") }
        assertEquals("https://app.example/#/invite-m?teamId=${ids[0]}&userId=${ids[1]}",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The copy is confirmed by a toast as well as by the clipboard's content.
        assertEquals("邀请链接复制成功", toast(add))
    }

    @Test
    fun customerServiceSavesTheCodeImage() {
        guest()
        val main = mainTab(R.id.rb_personal_center)
        main.findViewById<View>(R.id.tv_my_customer).performClick()
        val service = next(main, CustomerServiceActivity::class.java)
        // Granted before the tap, so the save runs with media access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        service.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("保存成功！", toast(service))
    }
}
