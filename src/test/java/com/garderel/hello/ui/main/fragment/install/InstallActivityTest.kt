/*
 * Tests the settings screen and its about screen. openSettings reaches the screen through the
 * personal center tab's settings icon, while the guest tests build InstallActivity directly with
 * Robolectric. Each test acts through the screen's buttons and confirm dialogs, reached with
 * latestDialog and dialogView, then checks the session left in AppUtils and the preferences, the
 * next started activity or the toast. The SMS login reads the last code TestServer sent, and the
 * update test changes the server's published version and restores it in finally.
 */
package com.garderel.hello.ui.main.fragment.install

import android.view.View
import android.widget.TextView
import app.AppUtils
import app.util.PreferencesHelper
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.await
import com.garderel.hello.dialogView
import com.garderel.hello.guest
import com.garderel.hello.latestDialog
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.toast
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.viewmodel.LoginViewModel2
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen (InstallActivity) opened from the mine tab, and its about screen. */
@RunWith(RobolectricTestRunner::class)
class InstallActivityTest {
    private val server = TestServer.server

    private fun openSettings(): InstallActivity {
        val main = mainTab(R.id.rb_personal_center)
        main.findViewById<View>(R.id.iv_install).performClick()
        return next(main, InstallActivity::class.java)
    }

    @Test
    fun logOutClearsTheSessionAndReturnsToMain() {
        signIn()
        val install = openSettings()
        val logout = install.findViewById<TextView>(R.id.tv_logout)
        assertEquals("退出登录", logout.text)
        logout.performClick()
        waitFor { latestDialog() != null }
        dialogView(R.id.tv_confirm).performClick()
        // Logging out empties deviceCode and removes the token and teamId keys from the
        // preferences altogether, not just their values.
        assertEquals("", AppUtils.deviceCode)
        assertFalse(PreferencesHelper.preferences.contains("token"))
        assertFalse(PreferencesHelper.preferences.contains("teamId"))
        // After logging out the app goes back to MainActivity rather than to the login screen.
        assertEquals(MainActivity::class.java.name, shadowOf(install).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelAccountShowsItsCountsThenDeregisters() {
        guest()
        val phone = "13900000007"
        val login = LoginViewModel2().apply { sendLoginCode(phone) }
        // The code request's id is needed together with the code the test server last sent to this
        // number to complete the SMS login.
        val id = await(login.code).id
        login.loginWithSmsCode(phone, server.lastSmsCode(phone), id)
        await(login.login)
        val install = openSettings()
        // Lets the screen finish its startup work before the cancel account dialog needs the
        // account's counts.
        settle()
        install.findViewById<View>(R.id.tv_cancel_account).performClick()
        waitFor { latestDialog() != null }
        // A new account owns one team and no projects, and the dialog states both numbers.
        assertTrue(dialogView(R.id.tv_msg).let { it as TextView }.text.contains("加入了1个团队，0个项目"))
        dialogView(R.id.tv_cancel_account).performClick()
        // Deregistration finishes asynchronously; an empty deviceCode shows the session is gone.
        waitFor { AppUtils.deviceCode.isEmpty() }
        assertEquals(LocalLoginActivity::class.java.name, shadowOf(install).nextStartedActivity.component!!.className)
    }

    @Test
    fun guestIsOfferedLoginAndNoCancellation() {
        guest()
        val install = Robolectric.buildActivity(InstallActivity::class.java).setup().get()
        // For a guest the logout button turns into a login entry and the cancel account entry is
        // hidden.
        assertEquals("立即登录", install.findViewById<TextView>(R.id.tv_logout).text)
        assertFalse(install.findViewById<View>(R.id.tv_cancel_account).isShown)
        install.findViewById<View>(R.id.tv_logout).performClick()
        assertEquals(LocalLoginActivity::class.java.name, shadowOf(install).nextStartedActivity.component!!.className)
    }

    @Test
    fun clearCacheAsksThenConfirms() {
        guest()
        val install = Robolectric.buildActivity(InstallActivity::class.java).setup().get()
        install.findViewById<View>(R.id.tv_clear_cache).performClick()
        waitFor { latestDialog() != null }
        dialogView(R.id.tv_confirm).performClick()
        // The cache is cleared only after the dialog is confirmed, which the toast reports.
        assertEquals("清除缓存成功", toast(install))
    }

    @Test
    fun aboutShowsTheVersionAndChecksForUpdates() {
        guest()
        val install = Robolectric.buildActivity(InstallActivity::class.java).setup().get()
        install.findViewById<View>(R.id.tv_about).performClick()
        val about = next(install, AboutActivity::class.java)
        // The about screen shows the app's version name, 1.0.0 while the server publishes the same
        // version.
        assertEquals("版本号：1.0.0", about.findViewById<TextView>(R.id.tv_code_name).text)
        about.findViewById<View>(R.id.tv_check_updates).performClick()
        assertEquals("已经是最新版本了！", toast(about))
        // A newer published version makes the next check show an update dialog with the version
        // prefixed by v; finally restores 1.0.0 even if the wait fails, since the server is shared
        // by all tests.
        server.publishedVersion = "1.1.0"
        try {
            about.findViewById<View>(R.id.tv_check_updates).performClick()
            waitFor { latestDialog()?.findViewById<TextView>(R.id.tv_code)?.text == "v1.1.0" }
        } finally {
            server.publishedVersion = "1.0.0"
        }
    }
}
