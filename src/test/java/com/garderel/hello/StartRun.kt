package com.garderel.hello

import androidx.appcompat.app.AppCompatActivity
import com.garderel.hello.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): opens the app from its launcher entry on
 * the stand-in server, as a person would, and saves a PNG of each screen it reaches under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        TestServer.server
        val firing = launch()
        shot(firing, "1-firing-agreement")
        dialogView(R.id.tv_agree).performClick()
        val main = next(firing, MainActivity::class.java)
        settle()
        shot(main, "2-main-home")
        listOf(R.id.rb_template to "3-template", R.id.rb_live to "4-my-lives", R.id.rb_cloud_space to "5-cloud-space",
            R.id.rb_personal_center to "6-mine").forEach { (tab, name) ->
            main.findViewById<android.view.View>(tab).performClick()
            settle()
            shot(main, name)
        }
    }
}

/** Starts the manifest's launcher activity. */
fun launch(): AppCompatActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}
