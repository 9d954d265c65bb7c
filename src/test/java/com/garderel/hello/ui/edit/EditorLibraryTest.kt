/*
 * Opens each library panel of the editor, picks an item and checks the layer the server stores on
 * the live's first scene. Where the pick is a digital human, the live's imageId is checked too.
 * Items marked VIP are expected to start MemberActivity instead and leave the layers as they were.
 * Pauses of 600 ms keep taps in a row far enough apart to count.
 */
package com.garderel.hello.ui.edit

import android.view.View
import com.garderel.hello.R
import com.garderel.hello.signIn
import com.garderel.hello.ui.edit.fragment.CharacterEditFragment
import com.garderel.hello.ui.edit.fragment.MaterialFragment
import com.garderel.hello.ui.edit.fragment.MaterialFragment2
import com.garderel.hello.ui.edit.fragment.MaterialLibraryFragment
import com.garderel.hello.ui.edit.fragment.TemplateFragment
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The editor's libraries: digital humans, materials, stickers, backgrounds and official templates. */
@RunWith(RobolectricTestRunner::class)
class EditorLibraryTest {
    @Before
    fun setUp() = signIn()

    @Test
    fun aPickedDigitalHumanBecomesTheSceneLayerAndTheLiveImage() {
        val liveId = newLive(1)
        val sceneId = scenes(liveId)[0].id
        addContent(liveId)
        val editor = editor(liveId, 1)
        waitFor { editor.binding.cbCharacter.visibility == View.VISIBLE }
        val page = editor.part(editor.binding.cbCharacter, CharacterEditFragment::class.java)
        assertEquals(listOf("定制", "女性主播", "男性主播"), names(page.list(R.id.rv_type).rows(3), R.id.tv_msg))
        page.list(R.id.rv_data).rows(1)[0].performClick() // the team's own 团队定制形象
        // The human becomes the scene's one layer, of elementType 4, and its id becomes the live's
        // imageId.
        waitFor { layers(sceneId).map { it.elementType to it.elementId } == listOf(4 to "904") }
        waitFor { live(liveId).imageId == "904" && contents(liveId).isEmpty() } // contents made with another human go
        Thread.sleep(600) // taps closer than 500 ms are dropped
        // Row 1 of the types is 女性主播, as the names checked above show.
        page.list(R.id.rv_type).rows(3)[1].performClick()
        val women = page.list(R.id.rv_data).rows(2)
        assertEquals(listOf("小雅", "小美"), names(women, R.id.tv_name))
        Thread.sleep(600)
        women[0].performClick()
        // Picking another human replaces the scene's single human layer instead of adding a second
        // one.
        waitFor { layers(sceneId).map { it.elementType to it.elementId } == listOf(4 to "901") && live(liveId).imageId == "901" }
    }

    @Test
    fun materialsStickersAndBackgroundsBecomeLayersButVipOnesAskNonMembersToJoin() {
        val liveId = newLive(2)
        val sceneId = scenes(liveId)[0].id
        val editor = editor(liveId, 2)
        // Each library adds its first item as a new layer, so after library i the scene holds i +
        // 1 layers, in the order of the picks: 711, 721, 701.
        listOf(editor.binding.cbMaterialLibrary to MaterialFragment::class.java, editor.binding.cbStickers to MaterialFragment2::class.java,
            editor.binding.cbBackground to MaterialLibraryFragment::class.java).forEachIndexed { i, (tab, part) ->
            editor.part(tab, part).list().rows(2)[0].performClick()
            waitFor { layers(sceneId).size == i + 1 }
            Thread.sleep(600)
        }
        assertEquals(listOf("711", "721", "701"), layers(sceneId).map { it.elementId })
        editor.part(editor.binding.cbBackground, MaterialLibraryFragment::class.java).list().rows(2)[1].performClick() // 星空, VIP
        val member = shadowOf(editor).nextStartedActivity
        assertEquals(MemberActivity::class.java.name, member.component!!.className)
        // The member page gets the live type as a string.
        assertEquals("2", member.getStringExtra("liveType"))
        // The VIP pick adds no layer.
        assertEquals(3, layers(sceneId).size)
    }

    @Test
    fun anOfficialTemplateGivesTheSceneItsLayersAndDigitalHuman() {
        val liveId = newLive(1)
        val sceneId = scenes(liveId)[0].id
        val editor = editor(liveId, 1)
        val page = editor.part(editor.binding.cbTemplateLibrary, TemplateFragment::class.java)
        assertEquals(listOf("全部", "电商带货", "知识教育", "生活服务"), names(page.list(R.id.rv_type).rows(4), R.id.tv_msg))
        val templates = page.list(R.id.rv_data)
        // Only positions 0 and 1 are used, so the test waits for the row at position 1 to be bound
        // before using either.
        waitFor { templates.findViewHolderForAdapterPosition(1) != null }
        templates.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 爆款秒杀, VIP
        // The VIP template is expected to start the member page straight away.
        assertEquals(MemberActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        Thread.sleep(600)
        templates.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // 好物推荐
        // The template brings its layer and human 901, which also becomes the live's imageId;
        // comparing sets leaves the layer order free.
        waitFor { layers(sceneId).map { it.elementId }.toSet() == setOf("701", "901") && live(liveId).imageId == "901" }
    }
}
