/*
 * Drives MainActivity under Robolectric as a guest, reaching it in each test through next from
 * launch(). One test taps the home screen's template library shortcut and checks that the template
 * radio button is checked and the template tab's fragment is visible. The other checks that one
 * back press leaves the activity running and a second one finishes it.
 */
package com.garderel.hello.ui.main

import android.view.View
import android.widget.RadioButton
import com.garderel.hello.R
import com.garderel.hello.guest
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.ui.main.fragment.TemplateLibraryFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = guest()

    @Test
    fun homeTemplateLibraryShortcutSwitchesToTheTemplateTab() {
        val main = next(launch(), MainActivity::class.java)
        main.findViewById<View>(R.id.iv_template_library).performClick()
        assertTrue(main.findViewById<RadioButton>(R.id.rb_template).isChecked)
        // Tab fragments are found by the toString of their class, which is the word class followed
        // by the full class name; the !! fails the test if the fragment was never added.
        val templates = main.supportFragmentManager.findFragmentByTag(TemplateLibraryFragment::class.java.toString())!!
        assertTrue(templates.isVisible)
    }

    @Test
    fun backTwiceExits() {
        val main = next(launch(), MainActivity::class.java)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
