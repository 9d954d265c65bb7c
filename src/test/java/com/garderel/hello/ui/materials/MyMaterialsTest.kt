/*
 * Checks what 我的素材 adds for each source. A device photo, a paged personal video, a search result
 * and a team recording each end up as exactly one layer, read back through the API. Each test
 * signs in or signs up an account, registers materials through the API and opens
 * MyMaterialsActivity with a new live's ids. It then compares the activity's result triple and the
 * stored layer. The last test runs the whole tour from the main screen.
 */
package com.garderel.hello.ui.materials

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import api.ApiService
import api.MaterialApi
import app.AppUtils
import com.garderel.hello.R
import com.garderel.hello.guest
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.signUp
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.viewmodel.SceneViewModel
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "我的素材" (MyMaterialsActivity) adding device and cloud media to the editor's scene or content, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyMaterialsTest {
    /** A new live of the signed-in account (so its layers are this test's own), and its scene's id. */
    private fun newLive(): Pair<String, String> {
        // createLive gives the new live's id, and allLive's scene gives the scene id that layers
        // are added to.
        val id = MaterialApi().createLive("素材测试", 1)!!.data
        return id to MaterialApi().allLive(id)!!.data.scene.id
    }

    /** Registers a material of the signed-in account as an upload does (relevancyType "1" personal, "3" team). */
    private fun material(name: String, type: Int, relevancy: String) = ApiService().submitJson(
        """{"materialName":"$name","materialType":$type,"materialUrl":"hello/${AppUtils.appKey}/file/$name","teamId":"${AppUtils.appKey}","relevancyType":"$relevancy"}""")

    /** What the editor's coverageLauncher reads: the result code (it reloads on RESULT_CANCELED), type and coverageType. */
    private fun result(activity: Activity): List<Int> {
        // The result is read only once the activity is finishing. Extras that are missing read as
        // 0.
        waitFor { activity.isFinishing }
        val data = shadowOf(activity).resultIntent
        return listOf(shadowOf(activity).resultCode, data.getIntExtra("type", 0), data.getIntExtra("coverageType", 0))
    }

    /**
     * Waits for rows rows, then reads each row's tv_name in position order.
     */
    private fun names(page: View, rows: Int) = page.grid(rows).let { grid ->
        (0 until rows).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun deviceImageBecomesALayerOfTheScene() {
        signIn()
        mediaStore()
        putImage("街景.png", 480, 800, 0xffcc3333.toInt())
        val photo = putImage("商品.png", 300, 300, 0xff3333cc.toInt())
        val (liveId, sceneId) = newLive()
        // coverageType 2 with an empty programId targets the scene, not a content.
        val materials = myMaterials(liveId, sceneId, "", 2, 0)
        val page = materials.section(R.id.rb_local, 0)
        // Newest first: 商品.png was put after 街景.png.
        assertEquals(listOf("商品.png", "街景.png"), names(page, 2))
        page.grid(1).pick(0)
        page.findViewById<View>(R.id.tv_add).performClick()
        // The result code is RESULT_CANCELED even after adding, and the editor reloads on it. type
        // is 3 for an image, and coverageType comes back as the 2 given.
        assertEquals(listOf(Activity.RESULT_CANCELED, 3, 2), result(materials))
        val layer = MaterialApi().listAllElement(sceneId, 2)!!.data.single()
        assertEquals(listOf("商品.png", photo.path, 300, 300, 390, 810),
            listOf(layer.materialName, layer.materialUrl, layer.width, layer.height, layer.indexX, layer.indexY))
    }

    @Test
    fun personalSpaceVideoPagesInAndBecomesALayerOfTheScene() {
        guest()
        signUp("13900000101")
        (1..11).forEach { material("视频$it.mp4", 1, "1") }
        // Type 3 is an image, so it must stay off the video tab. The eleven type 1 videos added
        // before it run from 视频1, the oldest, to 视频11.
        material("图片.png", 3, "1")
        val (liveId, sceneId) = newLive()
        val materials = myMaterials(liveId, sceneId, "", 2, 0)
        val page = materials.section(R.id.rb_personal_space, 1)
        assertEquals((11 downTo 1).map { "视频$it.mp4" }, names(page, 11)) // ten, then the next page's one
        // 12 rows: the 11 videos and the end footer.
        val grid = page.grid(12)
        assertEquals(12, grid.adapter!!.itemCount) // and the end footer
        // Position 10 is the last video, 视频1.mp4, which exists only after the second page loads.
        grid.pick(10)
        page.findViewById<View>(R.id.tv_add).performClick()
        assertEquals(listOf(Activity.RESULT_CANCELED, 1, 2), result(materials))
        val layer = MaterialApi().listAllElement(sceneId, 2)!!.data.single()
        val oldest = ApiService().getMaterialList(2, 1, "", "1")!!.data.records.single()
        // The layer's elementId must be the picked material's own id.
        assertEquals(listOf(oldest.materialId, "视频1.mp4"), listOf(layer.elementId, layer.materialName))
    }

    @Test
    fun aSearchDropsThePicksOfTheListBeforeIt() {
        guest()
        signUp("13900000103")
        material("海边.mp4", 1, "1")
        material("开场.mp4", 1, "1")
        val (liveId, sceneId) = newLive()
        val materials = myMaterials(liveId, sceneId, "", 2, 0)
        val page = materials.section(R.id.rb_personal_space, 1)
        // Both videos are picked before the search, so the search must drop them and only 海边.mp4
        // may be added.
        page.grid(2).pick(0, 1)
        page.findViewById<TextView>(R.id.clearEditText).text = "海边" // as a person types a keyword
        settle(600)
        // Fewer than 3 rows means the two-item list plus its footer has been replaced; one match
        // plus the footer gives 2.
        waitFor { page.grid(1).adapter!!.itemCount < 3 }
        assertEquals(listOf("海边.mp4"), names(page, 1))
        page.grid(1).pick(0)
        page.findViewById<View>(R.id.tv_add).performClick()
        assertEquals(listOf(Activity.RESULT_CANCELED, 1, 2), result(materials))
        // Exactly one layer, because the earlier picks were dropped.
        assertEquals(listOf("海边.mp4"), MaterialApi().listAllElement(sceneId, 2)!!.data.map { it.materialName })
    }

    @Test
    fun teamAudioBecomesALayerOfTheContent() {
        guest()
        signUp("13900000102")
        material("个人旁白.mp3", 2, "1")
        material("团队旁白.mp3", 2, "3")
        val (liveId, sceneId) = newLive()
        // doNewProgram gives the new content's id, which is passed as programId.
        val content = MaterialApi().doNewProgram("""{"fragmentType":1,"direction":2,"liveId":"$liveId","fragmentName":"开场"}""")!!.data as String
        // coverageType 1 with sceneSize 3 puts the layer in the content, with parentIndex 3.
        val materials = myMaterials(liveId, sceneId, content, 1, 3)
        val page = materials.section(R.id.rb_team_sharing, 2)
        // Only the recording registered with relevancy 3 shows on the team audio tab.
        assertEquals(listOf("团队旁白.mp3"), names(page, 1))
        val row = page.grid(2).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_content_violation).visibility) // a usable (status 1) material
        page.grid(2).pick(0)
        page.findViewById<View>(R.id.tv_add).performClick()
        // type 2 is audio, and coverageType 1 is the content.
        assertEquals(listOf(Activity.RESULT_CANCELED, 2, 1), result(materials))
        val layer = MaterialApi().requestNol(content, sceneId)!!.data.fragmentCoverageVOs.single()
        assertEquals(listOf("团队旁白.mp3", content, 3), listOf(layer.materialName, layer.relevancyId, layer.parentIndex))
    }

    @Test
    fun tourUploadsDeviceMediaAndAddsThemToANewLive() {
        signIn()
        val editor = materialsTour(next(launch(), MainActivity::class.java).also { settle() })
        val scene = MaterialApi().allLive(editor.intent.getStringExtra("liveId")!!)!!.data.scene
        // The scene lists the tour's two additions in the order they were added: the photo, then
        // the video.
        assertEquals(listOf("海边.png", "开场.mp4"), scene.material!!.map { it.materialName })
        val reloaded = ViewModelProvider(editor)[SceneViewModel::class.java].elementCoverages.value!! // by the editor's launcher
        assertEquals(listOf("开场.mp4", "海边.png"), reloaded.map { it.materialName }) // the top layer first
        // The recording uploaded with group is found by name among relevancy 3 materials.
        assertTrue(ApiService().getMaterialList(1, 2, "旁白", "3")!!.data.records.isNotEmpty())
    }
}
