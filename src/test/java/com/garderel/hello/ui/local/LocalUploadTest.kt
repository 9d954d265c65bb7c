/*
 * Robolectric tests of the cloud space upload screens for images, video and audio, checked against
 * the test server. Each test starts as a guest and signs up its own phone number, so the accounts
 * do not share materials. Files are put into the device media store, and the picker is opened
 * either through the cloud space bridge on the main tab or built directly with a localPath extra.
 * The first file is ticked and tv_add tapped, and the results are read back with listed. Failures
 * are checked through the toast and by the screen staying open.
 */
package com.garderel.hello.ui.local

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiService
import app.AppUtils
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.dialogView
import com.garderel.hello.guest
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signUp
import com.garderel.hello.toast
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.materials.cloudSpace
import com.garderel.hello.ui.materials.grantMediaPermission
import com.garderel.hello.ui.materials.grid
import com.garderel.hello.ui.materials.mediaStore
import com.garderel.hello.ui.materials.pick
import com.garderel.hello.ui.materials.putAudio
import com.garderel.hello.ui.materials.putImage
import com.garderel.hello.ui.materials.putVideo
import com.garderel.hello.ui.materials.upload
import com.garderel.hello.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The cloud space's upload screens (LocalImages/Video/AudioActivity): quota check, OSS upload to the stand-in, material registration. */
@RunWith(RobolectricTestRunner::class)
class LocalUploadTest {
    /**
     * Material records on the server for a type code and a relevancy code. From the calls here,
     * type 1 is video, 2 audio and 3 image, and relevancy "1" holds member uploads while "3" holds
     * group ones. So the video opened with "member" is found under (1, "1") and the audio opened
     * with "group" under (2, "3").
     */
    private fun listed(type: Int, relevancy: String) = ApiService().getMaterialList(1, type, "", relevancy)!!.data.records

    @Test
    fun cloudSpaceUploadsLandOnTheServerAndAreListed() {
        guest()
        signUp("13900000201")
        mediaStore()
        val video = putVideo("开场.mp4", 300_000, 15)
        putAudio("旁白.mp3", 40_000)
        val main = mainTab(R.id.rb_cloud_space)
        val bridge = cloudSpace(main)
        // Opens the video picker for the member space; the permission grant follows so the picker
        // can read the media store.
        bridge.openLocalVideo("member")
        grantMediaPermission(main)
        upload(main, next(main, LocalVideoActivity::class.java), null, 0)
        val web = main.findViewById<WebView>(R.id.webView)
        // After a finished upload, the main screen's web view is called back with this script.
        assertEquals("javascript:onCloudSpaceCallback()", shadowOf(web).lastLoadedUrl)
        val mine = listed(1, "1").single()
        assertEquals("开场.mp4", mine.materialName)
        // The media address is the server base with its /api suffix dropped plus /media/, so a
        // base ending in /api gives .../media/ followed by materialUrl. The served bytes must
        // equal the uploaded file byte for byte.
        val media = TestServer.server.baseUrl().removeSuffix("/api") + "/media/"
        assertArrayEquals(video.readBytes(), URL(media + mine.materialUrl).readBytes())

        bridge.openLocalAudio("group") // shared with the team
        upload(main, next(main, LocalAudioActivity::class.java), null, 0)
        val shared = listed(2, "3").single()
        assertEquals("旁白.mp3", shared.materialName)
        // Group uploads are stored under the app key's group/file/ path; the URL is the message if
        // the check fails.
        assertTrue(shared.materialUrl, shared.materialUrl.startsWith("hello/${AppUtils.appKey}/group/file/"))
        // The group audio must not also appear among member audio.
        assertEquals(emptyList<Any>(), listed(2, "1"))
    }

    /** A new account opens the cloud space's image upload and, on the system's permission screen, allows what [granted] says. */
    private fun answerMediaPermission(phone: String, granted: (String) -> Boolean): MainActivity {
        guest()
        signUp(phone)
        val main = mainTab(R.id.rb_cloud_space)
        cloudSpace(main).openLocalImages("member")
        settle(300)
        // Confirms the app's explanation dialog, which leads to the permission request.
        dialogView(R.id.tv_determine).performClick()
        // Consumes the started activity, so that the tests' later nextStartedActivity calls see
        // only what follows the answer.
        shadowOf(main).nextStartedActivity // the system's permission screen
        val request = shadowOf(main).lastRequestedPermission
        // Answers each requested permission in order, granted or denied as the predicate says,
        // through the activity's own result callback.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) {
            if (granted(request.requestedPermissions[it])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        })
        settle(300)
        return main
    }

    @Test
    fun deniedMediaPermissionLeadsToTheAppSettings() {
        val main = answerMediaPermission("13900000203") { false }
        // With every permission denied, a dialog titled 存储权限 appears; confirming it must open this
        // app's details page in the system settings.
        assertEquals("存储权限", (dialogView(R.id.tv_title) as TextView).text)
        dialogView(R.id.tv_determine).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + main.packageName),
            listOf(settings.action, settings.dataString))
    }

    @Test
    fun accessToSelectedPhotosOnlyOpensThePicker() {
        // Granting only selected-photo access is enough: the image picker is the next activity
        // started.
        val main = answerMediaPermission("13900000205") { it == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED }
        assertEquals(LocalImagesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun uploadOverTheQuotaIsRefused() {
        guest()
        signUp("13900000202")
        // Sets the cloud space quota for the app key to zero, so any file exceeds it.
        TestServer.server.setCloudSpace(AppUtils.appKey, 0)
        mediaStore()
        putImage("大图.png", 200, 200, 0xff33aa33.toInt())
        val intent = Intent(RuntimeEnvironment.getApplication(), LocalImagesActivity::class.java).putExtra("localPath", "member")
        val picker = Robolectric.buildActivity(LocalImagesActivity::class.java, intent).setup().get()
        picker.window.decorView.grid(1).pick(0)
        picker.findViewById<View>(R.id.tv_add).performClick()
        // The refusal keeps the picker open and stores nothing.
        assertEquals("剩余空间不足", toast(picker))
        assertFalse(picker.isFinishing)
        assertEquals(emptyList<Any>(), listed(3, "1"))
    }

    /**
     * A new account ([phone]) with an image, a video and a recording named without an extension
     * opens each upload screen, ticks the file and taps upload; [then] gets the screen and its type.
     */
    private fun uploadEach(phone: String, then: (AppCompatActivity, Int) -> Unit) {
        guest()
        signUp(phone)
        mediaStore()
        // Names without an extension; each picker must still upload them.
        putImage("截图", 20, 20, 0xff3366cc.toInt())
        putVideo("录屏", 300_000, 15)
        putAudio("录音", 40_000)
        // Each picker is paired with the type code that listed uses for its materials.
        for ((picker, type) in listOf(LocalImagesActivity::class.java to 3, LocalVideoActivity::class.java to 1, LocalAudioActivity::class.java to 2)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), picker).putExtra("localPath", "member")
            val activity = Robolectric.buildActivity(picker, intent).setup().get()
            // Ticks the first file in the picker's grid.
            activity.window.decorView.grid(1).pick(0)
            activity.findViewById<View>(R.id.tv_add).performClick()
            then(activity, type)
        }
    }

    @Test
    fun filesNamedWithoutAnExtensionUpload() = uploadEach("13900000204") { activity, type ->
        waitFor(30000) { activity.isFinishing }
        // A finished screen means the upload went through; exactly one material of that type must
        // then be listed, with the class name as the message.
        assertEquals(activity.javaClass.simpleName, 1, listed(type, "1").size)
    }

    @Test
    fun aFailedUploadIsShownAndTheScreenStaysOpen() {
        // Saves the OSS endpoint property so that the finally block can put it back for later
        // tests.
        val endpoint = System.getProperty("hello.ossEndpoint")
        System.setProperty("hello.ossEndpoint", "http://127.0.0.1:9") // nothing listens there, so each upload fails
        try {
            uploadEach("13900000206") { activity, type ->
                waitFor(30000) { activity.isFinishing || activity.supportFragmentManager.findFragmentByTag("toastDialog") != null }
                // The wait ends on either a finished screen or the toast dialog; the screen must
                // be the one still open, showing 上传失败, with nothing registered.
                assertFalse(activity.javaClass.simpleName, activity.isFinishing)
                assertEquals("上传失败", toast(activity))
                assertEquals(emptyList<Any>(), listed(type, "1"))
            }
        } finally {
            System.setProperty("hello.ossEndpoint", endpoint)
        }
    }
}
