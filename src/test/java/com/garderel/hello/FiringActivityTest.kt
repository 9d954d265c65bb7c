package com.garderel.hello

import app.AppUtils
import app.util.PreferencesHelper
import com.garderel.hello.ui.firing.FiringActivity
import com.garderel.hello.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiringActivityTest {
    private val prefs get() = PreferencesHelper.preferences

    @Test
    fun firstRunShowsAgreementAndAgreeingLeadsToMain() {
        TestServer.server
        val firing = launch()
        assertTrue(firing is FiringActivity)
        dialogView(R.id.tv_agree).performClick()
        assertFalse(prefs.getBoolean("isFirstInstallation", true))
        next(firing, MainActivity::class.java)
    }

    @Test
    fun newerVersionIsOfferedAndSkippingRemembersIt() {
        guest()
        TestServer.server.publishedVersion = "1.0.1"
        try {
            val firing = launch()
            waitFor { latestDialog() != null }
            dialogView(R.id.tv_no_upgrade).performClick()
            assertEquals("1.0.1", prefs.getString("version", ""))
            next(firing, MainActivity::class.java)
        } finally {
            TestServer.server.publishedVersion = "1.0.0"
        }
    }

    @Test
    fun storedSessionIsCheckedAndRefreshed() {
        signIn()
        val stored = prefs.getString("token", "")
        next(launch(), MainActivity::class.java)
        assertNotEquals(stored, AppUtils.deviceCode)
        assertEquals(AppUtils.deviceCode, prefs.getString("token", ""))
    }

    @Test
    fun rejectedSessionStartsAsGuest() {
        guest()
        prefs.edit().putString("token", "bearer expired").putString("refresh_token", "expired").commit()
        next(launch(), MainActivity::class.java)
        assertEquals("", AppUtils.deviceCode)
        assertFalse(prefs.contains("token"))
    }
}
