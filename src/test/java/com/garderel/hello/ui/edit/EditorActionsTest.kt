/*
 * Runs the editor's buttons against lives created on the server. Each test checks the activity a
 * button starts and what the server or the preferences hold afterwards. Every test signs in,
 * creates its own live through api and opens it with editor(); voiced() gives a type-2 live that
 * already has a voice. Robolectric only records started activities, so their intents are read with
 * started(), and results are fed back with receiveResult.
 */
package com.garderel.hello.ui.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import app.util.PreferencesHelper
import com.garderel.hello.R
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.dialogView
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.ui.edit.fragment.MyTemplateFragment
import com.garderel.hello.ui.export.ExportVideoActivity
import com.garderel.hello.ui.materials.MyMaterialsActivity
import com.garderel.hello.waitFor
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The editor's buttons: save as template and my templates, resolution and export, preview, go live, watermark, cover. */
@RunWith(RobolectricTestRunner::class)
class EditorActionsTest {
    @Before
    fun setUp() = signIn()

    /**
     * A type-2 live with voiceCode set, because preview, go live and export carry the voice code
     * in their intents.
     */
    private fun voiced(): String = newLive(2).also { api.updateLive(it, """{"voiceCode":"zhixiaobai"}""") }

    /**
     * Fetches the key under the app's OSS prefix and is true only on a 200 answer, which shows the
     * upload arrived.
     */
    private fun stored(key: String) = ApiClient.client.newCall(Request.Builder().url("${AppUtils.ossPrefix}/$key").build()).execute().code == 200

    @Test
    fun theLiveIsSavedAsATemplateWhichAnotherLiveAppliesAndWhichIsDeleted() {
        val liveId = newLive(1)
        addLayer(liveId, scenes(liveId)[0].id, "721")
        val editor = editor(liveId, 1)
        // The template count before saving: the list should then show one more, and deleting
        // should bring the count back.
        val before = api.listMu(1)!!.data.total
        editor.binding.cameraLayout.ivCollection.performClick()
        editor.toasts("已收藏为模板")
        val saved = api.listMu(1)!!.data.records.first()
        // The saved template's cover has to be an uploaded file that can be fetched again.
        assertTrue(saved.coverUrl.contains("/file/") && stored(saved.coverUrl))
        val other = newLive(1)
        val otherScene = scenes(other)[0].id
        val next = editor(other, 1)
        val page = next.part(next.binding.tvMyTemplate, MyTemplateFragment::class.java)
        // before + 1 rows means the templates that were already there plus the new one, and
        // rows[0] is taken as the new one.
        val rows = page.list().rows(before + 1)
        rows[0].performClick()
        // Applying the template copies its single layer, element 721, onto the other live's scene.
        waitFor { layers(otherScene).map { it.elementId } == listOf("721") }
        rows[0].findViewById<View>(R.id.iv_more).performClick()
        settle(300)
        dialogView(R.id.tv_delete).performClick() // the template's menu
        settle(300)
        dialogView(R.id.tv_delete).performClick() // the confirmation
        // The count returning to before shows the server really deleted the template.
        waitFor { api.listMu(1)!!.data.total == before }
    }

    @Test
    fun exportGoesOnWithTheCoverAndThePickedResolutionOnceThereAreContents() {
        val liveId = voiced()
        val editor = editor(liveId, 2)
        denyCamera(editor)
        editor.binding.tvResolution.performClick()
        // The resolution choice opens a popup window, which is outside the activity's view tree,
        // so it is found through popups().
        popups().single().findViewById<View>(R.id.rb720).performClick()
        assertEquals("高清", editor.binding.tvResolution.text.toString())
        editor.binding.tvExportVideo.performClick()
        grantMedia(editor)
        // The first export, on a live with no contents, is expected to end in this toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "请先添加直播内容" }
        addContent(liveId)
        // The pause keeps the second export tap more than 500 ms after the first.
        Thread.sleep(600)
        editor.binding.tvExportVideo.performClick()
        // started skips the permission request intents and gives the export screen.
        val intent = started(editor)
        assertEquals(ExportVideoActivity::class.java.name, intent.component!!.className)
        assertEquals(liveId, intent.getStringExtra("liveId"))
        assertEquals(2, intent.getIntExtra("liveType", 0))
        assertEquals("zhixiaobai", intent.getStringExtra("voiceCode"))
        assertEquals(2, intent.getIntExtra("resolution", 0))
        // The cover is written to the file at filePath before export starts, so a non-empty file
        // shows it was captured.
        assertTrue(File(intent.getStringExtra("filePath")!!).length() > 0)
        Thread.sleep(600)
        editor.binding.tvMyMaterials.performClick() // the permissions are held now
        val materials = started(editor)
        assertEquals(MyMaterialsActivity::class.java.name, materials.component!!.className)
        assertEquals(listOf(liveId, scenes(liveId)[0].id, 2), listOf(materials.getStringExtra("liveId"),
            materials.getStringExtra("sceneId"), materials.getIntExtra("coverageType", 0)))
    }

    @Test
    fun previewAndGoLiveStartWithTheLiveAndTheWatermarkSwitchedOnIsDrawnStoredAndReported() {
        val liveId = voiced()
        addContent(liveId)
        val editor = editor(liveId, 2)
        editor.binding.ivAmplify.performClick()
        val preview = started(editor)
        assertEquals(FullPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(listOf(liveId, "zhixiaobai", 2), listOf(preview.getStringExtra("liveId"),
            preview.getStringExtra("voiceCode"), preview.getIntExtra("liveType", 0)))
        val watermark = editor.binding.cameraLayout.ivWatermark
        // With the switch off at first, the canvas draws no watermark.
        assertFalse(drawsWatermark(editor.binding.cameraLayout.cameraCanvas))
        watermark.performClick()
        // The switch stores its state as JSON under the key watermark.
        val stored = JsonUtils.parseObject(PreferencesHelper.preferences.getString("watermark", ""), WatermarkBean::class.java)
        // drawn in the rectangle the canvas stores, where the export reads it too
        assertTrue(drawsWatermark(editor.binding.cameraLayout.cameraCanvas) && stored.isWatermark && !stored.watermarkRect.isEmpty)
        editor.binding.ivStartLive.performClick()
        val live = started(editor)
        assertEquals(StartLiveActivity::class.java.name, live.component!!.className)
        assertEquals(listOf(liveId, "zhixiaobai", 2), listOf(live.getStringExtra("liveId"), live.getStringExtra("voiceCode"), live.getIntExtra("liveType", 0)))
        // Go live returns isWatermark true and cbLiveWatermark false.
        shadowOf(editor).receiveResult(live, Activity.RESULT_OK, Intent().putExtra("isWatermark", true).putExtra("cbLiveWatermark", false))
        // The editor's switch is expected to follow cbLiveWatermark, so it turns off.
        assertFalse(watermark.isChecked())
    }

    /** Whether the canvas view draws the watermark's picture (this host draws a drawable's picture at 0,0, a device in its bounds). */
    private fun drawsWatermark(view: View): Boolean {
        // The check compares by identity, so it needs the view to draw the same bitmap object the
        // drawable cache gives here.
        val picture = (ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_ai_watermark) as BitmapDrawable).bitmap
        var drawn = false
        // Draws the view into an off-screen bitmap through a Canvas that records whether either
        // drawBitmap overload receives that picture.
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn = drawn || bitmap === picture }
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { drawn = drawn || bitmap === picture }
        })
        return drawn
    }

    @Test
    fun leavingSavesTheCoverToTheLive() {
        val liveId = newLive(1, "封面测试")
        val editor = editor(liveId, 1, "封面测试")
        editor.binding.ivClose.performClick()
        waitFor { editor.isFinishing }
        val cover = live(liveId).coverUrl
        // Closing the editor is expected to capture the canvas, upload it under face/<liveId>- and
        // store its URL as the live's cover.
        assertTrue(cover.contains("/face/$liveId-") && stored(cover))
    }

    @Test
    fun aCaptureWhoseUploadFailsLeavesLeavingToSaveTheCover() {
        val liveId = newLive(1, "封面测试")
        val editor = editor(liveId, 1, "封面测试")
        val endpoint = System.getProperty("hello.ossEndpoint")
        System.setProperty("hello.ossEndpoint", "http://127.0.0.1:9") // nothing listens there, so the upload fails
        try {
            editor.binding.cameraLayout.ivCollection.performClick()
            // The first wait makes sure the capture has started, so the second wait cannot pass
            // before the loading dialog has even appeared.
            waitFor { editor.supportFragmentManager.findFragmentByTag("LoadDialog") != null }
            waitFor(12000) { editor.supportFragmentManager.findFragmentByTag("LoadDialog") == null }
        } finally {
            // The endpoint is restored even when a wait fails, because later tests in the same JVM
            // read the same property.
            System.setProperty("hello.ossEndpoint", endpoint)
        }
        editor.binding.ivClose.performClick()
        waitFor { editor.isFinishing }
        // The endpoint is restored by now, so this cover comes from leaving. Only the URL's form
        // is checked here.
        assertTrue(live(liveId).coverUrl.contains("/face/$liveId-"))
    }
}
