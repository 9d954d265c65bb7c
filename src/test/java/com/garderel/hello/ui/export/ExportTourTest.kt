/*
 * Shared helpers for the voice-live export path, and a tour that walks it while saving
 * screenshots. startedWith builds an activity the way the app reaches it, loaded waits out its
 * loading dialog, and exportedVideo finds the file the export left behind. exportTour presses the
 * editor's buttons in order and takes each started intent from the editor. It numbers the
 * screenshots one after another so that the test can check which were saved.
 */
package com.garderel.hello.ui.export

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import api.HomeApi
import com.garderel.hello.BaseApp
import com.garderel.hello.R
import com.garderel.hello.douyinapi.DouYinEntryActivity
import com.garderel.hello.latestDialog
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.shot
import com.garderel.hello.signIn
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.FullPreviewActivity
import com.garderel.hello.ui.edit.denyCamera
import com.garderel.hello.ui.edit.editor
import com.garderel.hello.ui.edit.grantMedia
import com.garderel.hello.ui.edit.started
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.edit.StartLiveActivity
import com.garderel.hello.ui.firing.FiringActivity
import com.garderel.hello.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The seeded voice live (stubs/server/seed.json): a background scene, and two contents, the second synthesized in two pieces. */
const val VOICE_LIVE = "202"

/** The extras the editor puts on the intents of preview, go live and export (EditContentActivity, CoverSaveCoroutine). */
fun previewExtras(liveId: String = VOICE_LIVE, liveName: String = "语音带货直播", voiceCode: String = "zhixiaobai") = arrayOf(
    "liveId" to liveId, "liveType" to 2, "voiceCode" to voiceCode, "isPlay" to false, "programId" to "", "isProgram" to true,
    "liveName" to liveName, "openCamera" to false)

/**
 * Extras of the go-live screen; liveType 2 is the voice live.
 */
fun liveExtras(liveId: String = VOICE_LIVE, voiceCode: String = "zhixiaobai") = arrayOf("liveId" to liveId, "voiceCode" to voiceCode, "liveType" to 2)

/**
 * The export reads the saved cover from filePath; the default is an empty path.
 */
fun exportExtras(liveId: String = VOICE_LIVE, voiceCode: String = "zhixiaobai", cover: String = "") =
    arrayOf("liveId" to liveId, "liveType" to 2, "voiceCode" to voiceCode, "filePath" to cover, "resolution" to 2)

/** [cls] as the app starts it (the editor, or the export for the share screen), past the splash and with the media prefix home loads first. */
fun <T : Activity> startedWith(cls: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> {
    BaseApp.debugFlag = false
    HomeApi().loadOssPrefix()
    // This only builds the controller; callers run setup() themselves, or step through the
    // lifecycle as the export test does.
    return Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtras(bundleOf(*extras)))
}

/** Waits until the screen's loading dialog is gone. */
fun loaded(activity: AppCompatActivity) {
    // The pause lets the dialog appear first; otherwise the wait could pass before the dialog was
    // ever shown.
    settle(500)
    waitFor { activity.supportFragmentManager.findFragmentByTag("LoadDialog") == null }
}

/** The exported file the muxer made in the camera folder (the newest Video_*.mp4). */
fun exportedVideo(): File? = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
    .listFiles { f -> f.name.startsWith("Video_") }?.maxByOrNull { it.lastModified() }

/**
 * A person's way from the [editor] of a voice live: full-screen preview, go live as a non-member (the
 * member screen), export as far as this host allows (the AVC encoder's input surface, which Robolectric
 * lacks: the app's crash handler restarts at the splash), then the share screen with the file the export
 * made, tapping each share target. Saves PNGs numbered from [first].
 */
fun exportTour(editor: EditContentActivity, first: Int = 12) {
    var n = first
    // Names carry a running number: with first = 90 the first shot is 90-preview and the next is
    // 91-preview-playing.
    fun snap(activity: Activity, name: String) = shot(activity, "${n++}-$name")
    // Takes the intent the editor just started, fails if it targets another screen, and runs that
    // screen through setup.
    fun <T : Activity> opened(cls: Class<T>): T = started(editor).let { intent ->
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        Robolectric.buildActivity(cls, intent).setup().get()
    }
    // Each stretch starts with a pause so the previous screen's work has settled.
    settle(600)
    editor.binding.ivAmplify.performClick()
    val preview = opened(FullPreviewActivity::class.java)
    loaded(preview)
    snap(preview, "preview")
    preview.findViewById<View>(R.id.iv_play).performClick()
    settle(300) // still in the first content, with its layer
    snap(preview, "preview-playing")

    settle(600)
    editor.binding.ivStartLive.performClick()
    val live = opened(StartLiveActivity::class.java)
    loaded(live)
    // The VIP mark appears once membership is checked, and a non-member is expected here.
    waitFor { live.findViewById<View>(R.id.iv_vip).visibility == View.VISIBLE }
    snap(live, "go-live")
    live.findViewById<View>(R.id.ivPlay).performClick()
    snap(next(live, MemberActivity::class.java), "member")

    settle(600)
    editor.binding.tvExportVideo.performClick() // the editor saves its cover (CoverSaveCoroutine), then opens the export
    settle(300)
    if (latestDialog()?.findViewById<View>(R.id.tv_determine) != null) grantMedia(editor) // unless granted before
    val intent = started(editor)
    // The editor's cover path is handed on to the share screen below.
    val cover = intent.getStringExtra("filePath")!!
    // Setup is expected to throw on this host, and runCatching keeps the tour going.
    val crash = runCatching { Robolectric.buildActivity(ExportVideoActivity::class.java, intent).setup() }.exceptionOrNull()
    if (crash != null) {
        // What Android does with an exception on the main thread: the app's handler (CrashHandler).
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        // The restart intent the crash handler sent, for the splash screen.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        snap(Robolectric.buildActivity(FiringActivity::class.java, restart).setup().get(), "export-stopped-splash")
    }
    // exportedVideo is not null here because the muxer opened its file before the encoder failed.
    val share = startedWith(ExportShareActivity::class.java, "filePath" to cover, "videoName" to exportedVideo()!!.name).setup().get()
    settle(500)
    snap(share, "share")
    shadowOf(share).clearNextStartedActivities() // the splash's own start of the main screen
    listOf(R.id.iv_vibrato to "share-douyin", R.id.iv_quick_hand to "share-kuaishou", R.id.iv_red_rook to "share-xiaohongshu").forEach { (id, name) ->
        settle(600)
        share.findViewById<View>(id).performClick()
        if (id == R.id.iv_vibrato) next(share, DouYinEntryActivity::class.java) // the SDK answers through the app's callback screen
        // Each target answers with a toast dialog, found by its fragment tag before the shot is
        // taken.
        waitFor { share.supportFragmentManager.findFragmentByTag("toastDialog") != null }
        snap(share, name)
        settle(1600)
    }
    settle(600)
    share.findViewById<View>(R.id.iv_bili).performClick()
    // The tour ends once the link target has started a VIEW intent.
    waitFor { shadowOf(share).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
}

/** exportTour runs through from a logged-in start, as the start command calls it (which draws the PNGs natively). */
@RunWith(RobolectricTestRunner::class)
class ExportTourTest {
    @Test
    fun tourSavesItsScreens() {
        signIn()
        // The seeded voice live, opened as type 2.
        val editor = editor(VOICE_LIVE, 2, "语音带货直播")
        denyCamera(editor)
        exportTour(editor, first = 90)
        // Nine shots from 90 to 98 are expected: preview, playing, go-live, member, the splash
        // after the export stopped, share and three targets. The check therefore also requires the
        // export to have crashed.
        assertTrue((90..98).all { n -> File("target/screens").list()!!.any { it.startsWith("$n-") } })
    }
}
