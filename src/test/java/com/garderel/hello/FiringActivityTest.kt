package com.garderel.hello

import app.util.PreferencesHelper
import com.garderel.hello.ui.firing.FiringActivity
import com.garderel.hello.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiringActivityTest {
    @Test
    fun firstRunShowsAgreementAndAgreeingLeadsToMain() {
        TestServer.server
        val firing = launch()
        assertTrue(firing is FiringActivity)
        dialogView(R.id.tv_agree).performClick()
        assertFalse(PreferencesHelper.preferences.getBoolean("isFirstInstallation", true))
        next(firing, MainActivity::class.java)
    }
}
