/*
 * Robolectric tests that drive the live editor against the test server and check both what the
 * server stores and what the lists show. Each test signs in first, then creates or names a live
 * and seeds its contents through the API. It opens the editor for that live and reaches a page
 * with part, passing the tab view and the fragment class. Row actions go through menu, which taps
 * a row's more button and then a dialog item. The taps lead to server calls, so outcomes are
 * checked with waitFor and not asserted at once.
 */
package com.garderel.hello.ui.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.files.ExternalFiles
import com.garderel.hello.R
import com.garderel.hello.dialogView
import com.garderel.hello.settle
import com.garderel.hello.signIn
import com.garderel.hello.tap
import com.garderel.hello.ui.edit.fragment.LiveEditFragment
import com.garderel.hello.ui.edit.fragment.TimbreListFragment
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The editor's live contents and voices. */
@RunWith(RobolectricTestRunner::class)
class EditorContentTest {
    @Before
    fun setUp() = signIn()

    /**
     * Opens the more menu of row and taps item. Settling between the steps lets the dialog come up
     * before dialogView looks for the item, and lets the tap take effect before the caller goes
     * on.
     */
    private fun menu(row: View, item: Int) {
        row.findViewById<View>(R.id.iv_more).performClick()
        settle(300)
        dialogView(item).performClick()
        settle(300)
    }

    @Test
    fun contentsAreAddedRenamedReorderedAndDeleted() {
        val liveId = newLive(2)
        addContent(liveId)
        addContent(liveId, "今天给大家带来三款好物")
        val editor = editor(liveId, 2)
        val page = editor.part(editor.binding.tvLiveContent, LiveEditFragment::class.java)
        page.list().rows(2)
        page.tap(R.id.tv_add) // the H5 form adds the content and asks for a refresh
        // Captures the launch made by the add tap, so its intent can be handed back below with
        // receiveResult as if the form had returned.
        val form = shadowOf(editor).nextStartedActivityForResult
        assertEquals(H5Activity::class.java.name, form.intent.component!!.className)
        assertEquals(liveId, form.intent.getStringExtra("liveId"))
        // The content is stored on the server before the result arrives, so the refresh that the
        // result triggers finds three rows.
        addContent(liveId, "最后是限时折扣")
        shadowOf(editor).receiveResult(form.intent, Activity.RESULT_OK, Intent().putExtra("isRefresh", true))
        var rows = page.list().rows(3)
        menu(rows[0], R.id.tv_rename)
        (dialogView(R.id.et_name) as EditText).setText("欢迎")
        dialogView(R.id.tv_execute).performClick()
        waitFor { contents(liveId)[0].fragmentName == "欢迎" && names(page.list().rows(3), R.id.tv_msg)[0] == "欢迎" } // stored and shown
        // Worked order: before the drag the rows are 欢迎, 内容2, 内容3; moving row 0 to position 1
        // gives 内容2, 欢迎, 内容3 on the server.
        page.list().drag(0, 1)
        waitFor { contents(liveId).map { it.fragmentName } == listOf("内容2", "欢迎", "内容3") }
        // Deletes the last row, 内容3: this opens the row menu, and the tap below confirms in the
        // dialog that follows.
        menu(page.list().rows(3)[2], R.id.tv_delete)
        dialogView(R.id.tv_delete).performClick()
        waitFor { contents(liveId).size == 2 }
        rows = page.list().rows(2)
        assertEquals(listOf("内容2", "欢迎"), rows.map { it.findViewById<TextView>(R.id.tv_msg).text.toString() })
    }

    @Test
    fun aRefusedReorderPutsTheDraggedContentBackInPlace() {
        val liveId = newLive(2)
        repeat(3) { addContent(liveId) }
        val editor = editor(liveId, 2)
        val page = editor.part(editor.binding.tvLiveContent, LiveEditFragment::class.java)
        page.list().rows(3)
        api.delContenItem(contents(liveId)[0].id) // deleted elsewhere, so the server refuses its sort
        // Moving row 0 to 2 would give 内容2, 内容3, 内容1; the expected list is the order from before
        // the drag, with the deleted content still shown.
        page.list().drag(0, 2)
        waitFor { names(page.list().rows(3), R.id.tv_msg) == listOf("内容1", "内容2", "内容3") }
    }

    @Test
    fun aSeededLivesContentIsUsableAndPicked() {
        val page = editor("201", 1, "我的第一场直播").let { it.part(it.binding.tvLiveContent, LiveEditFragment::class.java) }
        val row = page.list().rows(1)[0]
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_content_violation).visibility)
        settle(600)
        row.performClick()
        waitFor { row.findViewById<View>(R.id.item_select).visibility == View.VISIBLE }
    }

    @Test
    fun voicesAreListedPickedAndSampledAndTheContentsSpokenInThePickedVoice() {
        val liveId = newLive(2)
        addContent(liveId, "欢迎来到直播间，今天给大家带来好物推荐。")
        val editor = editor(liveId, 2)
        // Previewing before a voice is picked must show the toast checked next.
        editor.binding.ivPreview.performClick()
        editor.toasts("请先选择音色")
        val page = editor.part(editor.binding.cbTimbre, TimbreListFragment::class.java)
        val voices = page.list(R.id.rv_data).rows(2)
        assertEquals(listOf("知性女声", "沉稳男声"), voices.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        voices[0].performClick()
        // Picking the first voice stores its code on the live; that code also names the audio file
        // looked up below.
        waitFor { live(liveId).voiceCode == "zhixiaobai" }
        waitFor { voices[0].findViewById<View>(R.id.giv_gif).visibility == View.VISIBLE } // its sample plays
        editor.binding.ivPreview.performClick()
        val contentId = api.allLive(liveId)!!.data.fragment[0].contentId
        // The spoken content is expected as a file named from the voice code and the content id,
        // for example zhixiaobai_<contentId>.mp3 in the TTSAudio download folder; a length above
        // zero shows it was written.
        val audio = ExternalFiles.getDownloadFolderFile("TTSAudio", "zhixiaobai_$contentId.mp3")
        waitFor { audio.length() > 0 }
        val playing = editor.part(editor.binding.tvLiveContent, LiveEditFragment::class.java).list().rows(1)[0]
        waitFor { playing.findViewById<View>(R.id.item_select).visibility == View.VISIBLE } // the content being spoken
    }
}
