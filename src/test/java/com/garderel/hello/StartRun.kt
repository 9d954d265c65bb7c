/*
 * Drives the whole app under Robolectric from its launcher entry, as a user would, and saves a
 * screenshot at each stop. The path runs through the agreement, the home tabs, a password login,
 * the editor opened on a hot template, and then the material, export and web tours. Robolectric
 * does not open or finish activities by itself, so each new screen is taken from what the previous
 * one started, and the login result is handed back to the main activity by hand. Most steps settle
 * the main looper before the next shot. The server must be up before launch, because the app reads
 * its URLs when it starts.
 */
package com.garderel.hello

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.denyCamera
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.ui.edit.list
import com.garderel.hello.ui.edit.part
import com.garderel.hello.ui.edit.rows
import com.garderel.hello.ui.edit.started
import com.garderel.hello.ui.edit.useHotTemplate
import com.garderel.hello.ui.export.exportTour
import com.garderel.hello.ui.h5.webTour
import com.garderel.hello.ui.materials.materialsTour
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.login.other.OtherLoginActivity
import com.garderel.hello.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): opens the app from its launcher entry on
 * the stand-in server, as a person would, logs in, goes on into the editor, and saves a PNG of each
 * screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        // Reading the lazy property starts the server and sets its system properties; this has to
        // come before launch opens the app.
        TestServer.server
        val firing = launch()
        shot(firing, "1-firing-agreement")
        // The first screen opens with an agreement dialog, and MainActivity is expected once it is
        // accepted.
        dialogView(R.id.tv_agree).performClick()
        val main = next(firing, MainActivity::class.java)
        settle()
        shot(main, "2-main-home")
        // Each bottom tab is clicked in turn and shot under its own name, while the main activity
        // stays the same.
        listOf(R.id.rb_template to "3-template", R.id.rb_live to "4-my-lives", R.id.rb_cloud_space to "5-cloud-space",
            R.id.rb_personal_center to "6-mine").forEach { (tab, name) ->
            main.findViewById<View>(tab).performClick()
            settle()
            shot(main, name)
        }
        // The mine tab's login entry, then the password login with the seeded account.
        main.findViewById<View>(R.id.loginView).performClick()
        // The login entry opens LocalLoginActivity, which starts OtherLoginActivity in turn; local
        // is kept because it is the activity that finishes with the login result.
        val local = next(main, LocalLoginActivity::class.java)
        val login = next(local, OtherLoginActivity::class.java)
        settle()
        shot(login, "7-login")
        // The code-login page shows first, and tapping its password link switches to the password
        // page, which is then found by its fragment name.
        login.page("LocalMainCodeFragment").tap(R.id.tv_password)
        val page = login.page("LocalPasswordFragment")
        page.tap(R.id.cb_agreement)
        page.findViewById<EditText>(R.id.et_phonetic).setText("13800000001")
        page.findViewById<EditText>(R.id.et_password).setText("hello123")
        page.tap(R.id.tv_login)
        // Login ends by finishing the local login activity. Robolectric does not deliver that
        // result, so it is passed to main with the code and data the activity set.
        waitFor { local.isFinishing }
        shadowOf(main).receiveResult(local.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        settle()
        shot(main, "8-mine-logged-in")
        main.findViewById<View>(R.id.rb_home).performClick()
        settle()
        shot(main, "9-home-logged-in")
        // "Use" on the first hot template makes a live of it and opens it in the editor; there is no
        // camera here, so the camera permission is declined.
        val editor = next(useHotTemplate(main, 0), EditContentActivity::class.java)
        settle()
        // The camera prompt shown when the editor starts is answered before the wait for the
        // loading dialog.
        denyCamera(editor)
        waitFor(12000) { editor.supportFragmentManager.findFragmentByTag("LoadDialog") == null }
        settle()
        shot(editor, "10-editor")
        editor.binding.cameraLayout.ivWatermark.performClick() // 水印 on: the canvas shows the watermark
        shot(editor, "10-editor-watermark")
        // A second scene is added and switched to.
        val scenes = editor.part(editor.binding.tvScene, SceneEditFragment::class.java)
        scenes.tap(R.id.tv_add)
        // After the add the list holds two scenes, and row 1 is the new one.
        scenes.list().rows(2)[1].performClick()
        settle()
        shot(editor, "11-editor-new-scene")
        editor.finish()
        // The camera request stays in main's queue of started activities; clearing it stops the
        // next tour from picking it up as its own screen.
        shadowOf(main).clearNextStartedActivities() // the editor's camera request, answered above
        // Own media (m1-…): uploads from the cloud-space tab, then a new live's scene through 我的素材.
        materialsTour(main).finish()
        // Back on home, the seeded voice live from the recent lives: preview, go live, export and share (12-…).
        val recent = main.findViewById<RecyclerView>(R.id.rv_recently)
        // Only rows already bound to views are searched, so this gives null until the voice live's
        // row is laid out. The match is made on all the texts of the row joined together.
        fun voiceLive() = (0 until (recent.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            recent.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.text().contains("语音带货直播") }
        }
        waitFor { voiceLive() != null }
        settle(600) // taps closer than 500 ms are dropped
        voiceLive()!!.performClick()
        // The click only records an intent; started waits for that intent, and the editor is built
        // from it.
        val voiceEditor = Robolectric.buildActivity(EditContentActivity::class.java, started(main)).setup().get()
        settle()
        denyCamera(voiceEditor)
        exportTour(voiceEditor, first = 12)
        // The web pages, the membership pages and the tutorials (w1-…).
        webTour(main)
    }

    /** The texts of the view and of the views inside it. */
    private fun View.text(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).text() }
        else -> ""
    }

}

/** Starts the manifest's launcher activity. */
fun launch(): AppCompatActivity {
    val app = RuntimeEnvironment.getApplication()
    // getLaunchIntentForPackage gives the intent for the manifest's MAIN/LAUNCHER activity, and
    // the !! stops the run if there is none.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
    // setup takes the activity through create, start and resume, so its views are shown and accept
    // clicks.
    return Robolectric.buildActivity(cls, intent).setup().get()
}
