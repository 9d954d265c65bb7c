/*
 * Helpers that drive the materials screens as a person would, and a tour that chains them.
 * myMaterials starts MyMaterialsActivity with the editor's extras. section, grid and pick choose a
 * section, wait for its grid and tap rows. upload and addToScene finish a picker and hand its
 * result back to the activity that started it, which Robolectric leaves to the test. materialsTour
 * fills the media store, uploads through the cloud-space bridge and then adds media to a new
 * live's editor, so its later steps depend on the uploads made earlier.
 */
package com.garderel.hello.ui.materials

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garderel.hello.R
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.dialogView
import com.garderel.hello.next
import com.garderel.hello.page
import com.garderel.hello.settle
import com.garderel.hello.shot
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.denyCamera
import com.garderel.hello.ui.local.LocalAudioActivity
import com.garderel.hello.ui.local.LocalImagesActivity
import com.garderel.hello.ui.local.LocalVideoActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.create.CreateLiveActivity
import com.garderel.hello.ui.main.fragment.CloudSpaceFragment
import com.garderel.hello.waitFor
import com.google.android.material.tabs.TabLayout
import fragments.LocalMaterialsFragment
import fragments.PersonalSpaceFragment
import fragments.TeamSharingFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MyMaterialsActivity started with the extras that the editor's "我的素材" puts on it (EditContentActivity.onNextClick). */
fun myMaterials(liveId: String, sceneId: String, programId: String, coverageType: Int, sceneSize: Int): MyMaterialsActivity {
    val bundle = Bundle().apply {
        putString("liveId", liveId)
        putString("sceneId", sceneId)
        putString("programId", programId)
        putInt("coverageType", coverageType)
        putInt("sceneSize", sceneSize)
    }
    val intent = Intent(RuntimeEnvironment.getApplication(), MyMaterialsActivity::class.java).putExtras(bundle)
    // setup() takes the activity through create, start, resume and visible, so its views are ready
    // on return.
    return Robolectric.buildActivity(MyMaterialsActivity::class.java, intent).setup().get()
}

/** Taps a section's radio button (本地, 个人空间, 团队共享) and then its tab [tab] (图片, 视频, 音频): the page shown. */
fun MyMaterialsActivity.section(radio: Int, tab: Int): View {
    // Maps the radio id to its fragment class. An id outside these three gives null, and the !!
    // throws.
    val cls = mapOf(R.id.rb_local to LocalMaterialsFragment::class.java, R.id.rb_personal_space to PersonalSpaceFragment::class.java,
        R.id.rb_team_sharing to TeamSharingFragment::class.java)[radio]!!
    findViewById<View>(radio).performClick()
    val section = page(cls.toString())
    section.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
    // ViewPager2 keeps its pages in an inner RecyclerView, its first child. So a tab's page is the
    // item view at the tab's adapter position.
    val pages = section.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
    // Waits until the page for this tab is bound and its own grid is inflated. The tab index
    // doubles as the page position.
    waitFor { pages.findViewHolderForAdapterPosition(tab)?.itemView?.findViewById<View>(R.id.recyclerView) != null }
    settle(300)
    return pages.findViewHolderForAdapterPosition(tab)!!.itemView
}

/** The page's grid once it has [rows] rows (a load-more footer counts), scrolling down as they come. */
fun View.grid(rows: Int): RecyclerView = findViewById<RecyclerView>(R.id.recyclerView).also {
    waitFor {
        // Scrolls to the last row on every poll so that load-more can fire. Polling ends once at
        // least rows items exist and position rows-1 is bound; for example, grid(1) needs only
        // position 0.
        it.adapter!!.itemCount.let { n -> if (n > 0) it.scrollToPosition(n - 1) }
        it.adapter!!.itemCount >= rows && it.findViewHolderForAdapterPosition(rows - 1) != null
    }
}

/** Taps the rows at [positions], in that order, as a person picks them. */
fun RecyclerView.pick(vararg positions: Int) = positions.forEach {
    // Each row is scrolled into view and bound before the tap, because an unbound holder gives
    // null and the !! throws.
    scrollToPosition(it)
    settle(200)
    findViewHolderForAdapterPosition(it)!!.itemView.performClick()
    settle(200)
}

/** Taps the media-permission dialog's button, and grants what it then asks for as the system does when the person agrees. */
fun grantMediaPermission(activity: Activity) {
    settle(300)
    dialogView(R.id.tv_determine).performClick()
    // Checks that the dialog's button led to a system permission request before answering it;
    // check throws IllegalStateException otherwise.
    check(shadowOf(activity).nextStartedActivity.action == PackageManager.ACTION_REQUEST_PERMISSIONS)
    val request = shadowOf(activity).lastRequestedPermission
    // Grants the permissions in the shadow application first, so that permission checks agree with
    // the result passed next.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
    // A zero-filled IntArray reports every permission as granted, since PERMISSION_GRANTED is 0.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
}

/** The cloud-space tab's JS bridge (its page calls openLocalImages/Video/Audio). */
fun cloudSpace(main: MainActivity): JsInterface {
    main.findViewById<View>(R.id.rb_cloud_space).performClick()
    val web = main.page(CloudSpaceFragment::class.java.toString()).findViewById<WebView>(R.id.webView)
    // The bridge is the object registered under the name android. Callers invoke its methods
    // directly rather than through page script.
    return shadowOf(web).getJavascriptInterface("android") as JsInterface
}

/** Picks the rows [positions] on an upload screen and taps 上传; the screen's result goes back to [from]. */
fun upload(from: Activity, picker: Activity, name: String?, vararg positions: Int) {
    // Needs at least one position and loads max + 1 rows before picking: picking 0 and 1 waits for
    // two rows.
    picker.window.decorView.grid(positions.max() + 1).pick(*positions)
    // A null name skips the screenshot.
    name?.let { shot(picker, it) }
    picker.findViewById<View>(R.id.tv_add).performClick()
    waitFor(30000) { picker.isFinishing }
    // Hands the picker's result code and data to from, as the platform would on return.
    shadowOf(from).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}

/** Picks [positions] on a materials page and taps 添加; MyMaterialsActivity's result goes back to [editor]. */
fun addToScene(editor: Activity, materials: MyMaterialsActivity, page: View, name: String, vararg positions: Int) {
    page.grid(positions.max() + 1).pick(*positions)
    shot(materials, name)
    page.findViewById<View>(R.id.tv_add).performClick()
    waitFor { materials.isFinishing }
    shadowOf(editor).receiveResult(materials.intent, shadowOf(materials).resultCode, shadowOf(materials).resultIntent)
    // Lets the editor handle the result before the next step or shot.
    settle()
}

/**
 * A person's way through their own media, from the main screen of a logged-in account: photos, a
 * video and a recording are on the device; the cloud-space tab uploads them (asking for the media
 * permission first; the recording to the team's space), then a new live's editor adds a device photo and the uploaded video to its
 * scene through "我的素材". Saves PNGs under target/screens/ named m1-… to m10-…; returns the editor.
 */
fun materialsTour(main: MainActivity): EditContentActivity {
    // The store must exist before media is put. Each put is newer than the one before, so 新品.png
    // lists above 海边.png.
    mediaStore()
    putImage("海边.png", 480, 800, 0xff3a8ee6.toInt())
    putImage("新品.png", 600, 600, 0xffe0a030.toInt())
    putVideo("开场.mp4", 200_000, 15)
    putAudio("旁白.mp3", 50_000)

    val bridge = cloudSpace(main)
    // The first open shows the permission dialog, which is granted next. The video and audio opens
    // that follow go straight to their pickers with no dialog.
    bridge.openLocalImages("member")
    settle()
    shot(main, "m1-media-permission")
    grantMediaPermission(main)
    upload(main, next(main, LocalImagesActivity::class.java), "m2-upload-images", 0, 1)
    bridge.openLocalVideo("member")
    upload(main, next(main, LocalVideoActivity::class.java), "m3-upload-video", 0)
    bridge.openLocalAudio("group") // the team's shared space
    upload(main, next(main, LocalAudioActivity::class.java), "m4-upload-audio", 0)

    main.findViewById<View>(R.id.rb_home).performClick()
    settle()
    main.findViewById<View>(R.id.startCreatingView).performClick()
    val create = next(main, CreateLiveActivity::class.java)
    create.findViewById<View>(R.id.iv_add).performClick()
    val editor = next(create, EditContentActivity::class.java)
    settle()
    denyCamera(editor)

    editor.findViewById<View>(R.id.tv_my_materials).performClick()
    // A second MyMaterialsActivity is opened, because the first finished after adding.
    var materials = next(editor, MyMaterialsActivity::class.java)
    // Local images list newest first, so position 1 is 海边.png, which was put before 新品.png.
    addToScene(editor, materials, materials.section(R.id.rb_local, 0), "m5-my-materials-local", 1)
    shot(editor, "m6-editor-with-photo")

    editor.findViewById<View>(R.id.tv_my_materials).performClick()
    materials = next(editor, MyMaterialsActivity::class.java)
    // Tab 0 is images; grid(2) waits for the two photos uploaded at m2.
    materials.section(R.id.rb_personal_space, 0).grid(2)
    shot(materials, "m7-my-materials-personal")
    // Tab 2 is audio. The recording was uploaded with group, so it shows under team sharing.
    materials.section(R.id.rb_team_sharing, 2).grid(2)
    shot(materials, "m8-my-materials-team-audio")
    // Tab 1 is video, and row 0 is the uploaded 开场.mp4.
    addToScene(editor, materials, materials.section(R.id.rb_personal_space, 1), "m9-my-materials-personal-video", 0)
    shot(editor, "m10-editor-with-video")
    return editor
}
