/*
 * Drives the live editor through Robolectric against the test server and checks each action on
 * screen and in the stored live, scenes and layers, which are read back by id. Every test signs in
 * first. Server-side changes land asynchronously, so stored state is polled with waitFor rather
 * than read once. Scene actions go through two dialogs, so sceneMenu taps a row's icon, lets the
 * dialog settle and then taps the chosen item; rename builds on it.
 */
package com.garderel.hello.ui.edit

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garderel.hello.R
import com.garderel.hello.dialogView
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.tap
import com.garderel.hello.ui.edit.fragment.LayerListFragment
import com.garderel.hello.ui.edit.fragment.LiveEditFragment
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The editor on a live: opening it, and its scene part. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @Before
    fun setUp() = signIn()

    @Test
    fun recentLiveOpensWithItsScenesContentsAndLayersWithoutACamera() {
        // Before the main screen opens, the live gets one content and one layer with element 721
        // on its first scene, so the recent list already carries both.
        val liveId = newLive(1, "开播前准备")
        addContent(liveId)
        addLayer(liveId, scenes(liveId)[0].id, "721")
        val main = next(launch(), MainActivity::class.java)
        val recent = main.findViewById<RecyclerView>(R.id.rv_recently)
        // The recent list fills after a load, so the test waits for at least one item before
        // tapping it.
        waitFor { (recent.adapter?.itemCount ?: 0) > 0 }
        recent.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the newest live
        val editor = next(main, EditContentActivity::class.java)
        settle()
        // Camera permission is refused here; the last check shows the canvas still holds the one
        // added layer without it.
        denyCamera(editor)
        val contents = editor.part(editor.binding.tvLiveContent, LiveEditFragment::class.java).list()
        assertEquals(listOf("内容1"), names(contents.rows(1), R.id.tv_msg))
        val scenes = editor.part(editor.binding.tvScene, SceneEditFragment::class.java).list()
        assertEquals(listOf("场景1"), names(scenes.rows(1), R.id.tv_name))
        // One row, for the 721 layer; reaching it is the check.
        editor.part(editor.binding.tvLayer, LayerListFragment::class.java).list().rows(1)
        assertEquals(1, editor.binding.cameraLayout.cameraCanvas.getSceneSize())
    }

    @Test
    fun useOnAHotTemplateOpensItsNewLiveWithTheTemplateApplied() {
        val main = next(launch(), MainActivity::class.java)
        val editor = next(useHotTemplate(main, 0), EditContentActivity::class.java) // 好物推荐
        // The live the template created is known only through the editor's intent.
        val liveId = editor.intent.getStringExtra("liveId")!!
        val sceneId = scenes(liveId)[0].id
        // Applying the template writes both elements into the first scene and sets the live's
        // imageId to 901, so the test waits until both show in the store.
        waitFor { layers(sceneId).map { it.elementId }.toSet() == setOf("701", "901") && live(liveId).imageId == "901" }
        waitFor { editor.binding.cameraLayout.cameraCanvas.getSceneSize() == 2 }
    }

    /**
     * Each settle(300) gives a dialog time to appear before its views are looked up.
     */
    private fun sceneMenu(row: View, item: Int) {
        row.findViewById<View>(R.id.iv_cloud_icon).performClick()
        settle(300)
        dialogView(item).performClick()
        settle(300)
    }

    private fun rename(row: View, name: String) {
        sceneMenu(row, R.id.tv_rename)
        (dialogView(R.id.et_name) as EditText).setText(name)
        dialogView(R.id.tv_execute).performClick()
    }

    @Test
    fun scenesAreAddedSwitchedRenamedAndDeletedButNotTheLastOrToNoName() {
        val liveId = newLive(1)
        val editor = editor(liveId, 1)
        val page = editor.part(editor.binding.tvScene, SceneEditFragment::class.java)
        page.list().rows(1)
        page.tap(R.id.tv_add)
        // The new scene shows as a second row and is stored as a second scene.
        var rows = page.list().rows(2)
        assertEquals(2, scenes(liveId).size)
        // Tapping a row makes that scene the live's current one.
        rows[1].performClick()
        waitFor { live(liveId).sceneId == scenes(liveId)[1].id }
        rename(rows[0], "开场")
        waitFor { scenes(liveId)[0].sceneName == "开场" }
        // An empty name is refused with a toast, and the stored name stays as the step before set
        // it.
        rename(page.list().rows(2)[0], "")
        editor.toasts("数据提交失败")
        assertEquals("开场", scenes(liveId)[0].sceneName)
        sceneMenu(page.list().rows(2)[1], R.id.tv_delete)
        // Deleting asks again in a second dialog, which has its own delete button.
        dialogView(R.id.tv_delete).performClick()
        waitFor { scenes(liveId).size == 1 }
        rows = page.list().rows(1)
        // With one scene left, delete answers with a toast and the count stays at 1.
        sceneMenu(rows[0], R.id.tv_delete)
        editor.toasts("无法删除最后一个场景")
        assertEquals(1, scenes(liveId).size)
    }

    @Test
    fun layersAreListedReorderedHiddenLockedAndDeleted() {
        val liveId = newLive(1)
        val sceneId = scenes(liveId)[0].id
        addLayer(liveId, sceneId, "721")
        addLayer(liveId, sceneId, "722")
        val editor = editor(liveId, 1)
        val page = editor.part(editor.binding.tvLayer, LayerListFragment::class.java)
        page.list().rows(2) // the top layer first
        page.list().drag(0, 1) // 722 goes below 721
        // After the drag the list reads 721, 722 and the store holds the same order, so index 1
        // below is 722.
        waitFor { layers(sceneId).map { it.elementId } == listOf("721", "722") }
        page.list().rows(2)[1].performClick() // selects 722 on the canvas, which shows its tools
        val canvas = editor.binding.cameraLayout
        waitFor { canvas.ivHide.visibility == View.VISIBLE && canvas.ivLock.visibility == View.VISIBLE }
        canvas.ivHide.performClick()
        waitFor { layers(sceneId)[1].isShow == 0 }
        canvas.ivLock.performClick()
        waitFor { layers(sceneId)[1].isLock == 1 }
        // Row 0 is 721; its more button deletes it, which leaves only 722 and one row.
        page.list().rows(2)[0].findViewById<View>(R.id.iv_more_layers).performClick()
        waitFor { layers(sceneId).map { it.elementId } == listOf("722") }
        page.list().rows(1)
    }
}
