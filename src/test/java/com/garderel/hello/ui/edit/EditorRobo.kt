/*
 * Shared steps for the editor tests. They create and read lives, scenes, layers and contents
 * through the app's own MaterialApi, open EditContentActivity with the extras the home tab passes,
 * and drive lists, permission dialogs, popups and drags under Robolectric. Setup calls go straight
 * to the server, so a test can prepare state before the editor loads it and check the state
 * afterwards. The waiting helpers exist because list rows, dialogs and started intents appear only
 * after posted work has run.
 */
package com.garderel.hello.ui.edit

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.HomeApi
import api.MaterialApi
import com.garderel.hello.BaseApp
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.dialogView
import com.garderel.hello.launch
import com.garderel.hello.page
import com.garderel.hello.settle
import com.garderel.hello.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The app's own calls, to set up and read what the stand-in server holds. */
val api = MaterialApi()

/** A new live of that type in the signed-in user's team (the server gives it 场景1); its id. */
fun newLive(liveType: Int, name: String = "测试直播"): String = api.createLive(name, liveType)!!.data

/**
 * Each read uses !!, so it throws as soon as a call returns null, and the test stops at the first
 * call that gives nothing.
 */
fun scenes(liveId: String) = api.doSelectScene(liveId, 1, 100)!!.data.records

fun layers(sceneId: String) = api.listAllElement(sceneId, 2)!!.data

fun contents(liveId: String) = api.listLiveConten(liveId, 1)!!.data.records

fun live(liveId: String) = api.detaLive(liveId)!!.data

/** Adds a voice content as the add-content page (index.html?number=3) sends it: the editor gives that page no imageId, so
 *  no contentId, and the text as SSML; the server names it 内容<n>. */
fun addContent(liveId: String, text: String = "欢迎来到直播间") {
    // fragmentType 2 and an empty contentId match what that page sends for a voice content.
    api.doNewProgram("""{"liveId":"$liveId","contentId":"","fragmentType":2,"direction":2,"text":"<speak><s>$text</s></speak>"}""")
}

/** Adds a scene layer of that system material. */
fun addLayer(liveId: String, sceneId: String, elementId: String) {
    // trimMargin strips each line up to its | mark, so the two source lines form a single JSON
    // body.
    api.doNewElement("""{"liveId":"$liveId","relevancyId":"$sceneId","coverageType":2,"elementId":"$elementId","elementType":3,
        |"width":300,"height":300,"indexX":390,"indexY":810,"isLock":0,"isShow":1,"volume":100,"angle":0,"opacity":1.0}""".trimMargin())
}

/** The editor opened on [liveId] with the extras its callers give (the home tab's recent lives). */
fun editor(liveId: String, liveType: Int, liveName: String = "测试直播"): EditContentActivity {
    if (BaseApp.debugFlag) launch() // the app starts from its launcher first (else any screen restarts it)
    HomeApi().loadOssPrefix() // the home tab fetches the media prefix before any of them opens the editor
    // The OSS endpoint is set again here because a test may have changed it; it uses the server
    // root, the same way TestServer does.
    System.setProperty("hello.ossEndpoint", TestServer.server.baseUrl().removeSuffix("/api"))
    val intent = Intent(RuntimeEnvironment.getApplication(), EditContentActivity::class.java)
        .putExtras(bundleOf("liveId" to liveId, "liveName" to liveName, "liveType" to liveType, "userAvatar" to "", "userName" to ""))
    // setup takes the editor to resumed, and settle then runs what opening it posted.
    return Robolectric.buildActivity(EditContentActivity::class.java, intent).setup().get().also { settle() }
}

/** The view of the editor's part of that class, shown through its tab or button [tab]. */
fun EditContentActivity.part(tab: View, cls: Class<out Fragment>): View {
    // The click shows the fragment, and page is then given cls.toString(), which reads "class "
    // followed by the full name.
    tab.performClick()
    return page(cls.toString())
}

/**
 * The default is R.id.recyclerView; other lists pass their own id.
 */
fun View.list(id: Int = R.id.recyclerView): RecyclerView = findViewById(id)

/** The texts of the view [id] in each of [rows]. */
fun names(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString() }

/** Waits until the list shows [n] rows (load-more footers aside) and gives the row views. */
fun RecyclerView.rows(n: Int): List<View> {
    // Only rows of view type 0 are counted, which leaves footers out. The row at n - 1 must also
    // be bound, so every index below n has a holder when the rows are read. For n = 0, the wait
    // ends once no type-0 row is left, and the result is an empty list.
    waitFor {
        (0 until (adapter?.itemCount ?: 0)).count { adapter!!.getItemViewType(it) == 0 } == n &&
            (n == 0 || findViewHolderForAdapterPosition(n - 1) != null)
    }
    return (0 until n).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

/** The camera is asked for at the start; the user confirms, the system answers "denied", the user closes the notice. */
fun denyCamera(editor: EditContentActivity) {
    // The steps follow the screens in order: the app's explanation dialog first, then the system
    // request answered as denied, then the notice that follows.
    dialogView(R.id.tv_determine).performClick()
    settle(300)
    val request = shadowOf(editor).lastRequestedPermission
    // Robolectric only records the request, so the activity's callback is called by hand with the
    // recorded code and one result per permission.
    editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    settle(300)
    dialogView(R.id.tv_cancel).performClick()
    settle(300)
}

/** Long-presses row [from] of a horizontal list and drags it onto row [to]. */
fun RecyclerView.drag(from: Int, to: Int) {
    val a = findViewHolderForAdapterPosition(from)!!.itemView
    val b = findViewHolderForAdapterPosition(to)!!.itemView
    val y = a.top + a.height / 2f
    val x0 = a.left + a.width / 2f
    // The drag runs along the row's vertical middle, from the centre of from to a third of a row
    // past the centre of to, in the direction of the drag. For example, with rows 90 px wide at
    // lefts 0 and 90, dragging 0 to 1 goes from x 45 to x 165.
    val x1 = b.left + b.width / 2f + (if (to > from) 1 else -1) * b.width / 3f
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
    // Holding still for 800 ms outlasts the long-press timeout, so the press becomes the long
    // press that starts the drag.
    ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
    // Ten moves of 50 ms each let the list follow the finger and reorder step by step.
    for (i in 1..10) {
        dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0))
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0))
    // The wait lets the work posted by the drop run before the caller checks anything.
    settle(500)
}

/** Waits until the activity's toast dialog (BaseActivity.showToastDialog) shows [message]. */
fun androidx.fragment.app.FragmentActivity.toasts(message: String) = waitFor {
    // The message is read from the arguments of the dialog fragment tagged toastDialog, under the
    // key error, since it is not a system toast.
    supportFragmentManager.fragments.any { it.tag == "toastDialog" && it.arguments?.getString("error") == message }
}

/** The storage permissions are asked for; the user confirms and the system grants them. */
fun grantMedia(editor: EditContentActivity) {
    settle(300)
    dialogView(R.id.tv_determine).performClick()
    settle(300)
    val request = shadowOf(editor).lastRequestedPermission
    // The permissions are also granted in the shadow application, so later checks find them held
    // and the next storage button goes on without asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
    editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    settle(300)
}

/** The content views of the popup windows showing (a popup is a window of its own). */
fun popups(): List<View> {
    // Popup windows are added to WindowManagerGlobal but not to the activity's view tree, so its
    // private mViews list is read by reflection and filtered down to popup decor views.
    val global = Class.forName("android.view.WindowManagerGlobal")
    @Suppress("UNCHECKED_CAST")
    val views = org.robolectric.util.ReflectionHelpers.getField<List<View>>(global.getMethod("getInstance").invoke(null), "mViews")
    return views.filter { it.javaClass.name.contains("PopupDecorView") }
}

/** The next activity that [from] starts, past the system's permission requests. */
fun started(from: android.app.Activity): Intent {
    var intent: Intent? = null
    // Permission requests come as intents with no component; they are taken off the queue and
    // skipped until an intent that names an activity arrives.
    waitFor { shadowOf(from).nextStartedActivity?.takeIf { it.component != null }?.also { intent = it } != null }
    return intent!!
}

/** "Use" on the hot template at [position] of the home tab of [main], as the user does; the details page. */
fun useHotTemplate(main: android.app.Activity, position: Int): android.app.Activity {
    val hot = main.findViewById<RecyclerView>(R.id.rv_popular)
    waitFor { hot.findViewHolderForAdapterPosition(position) != null }
    hot.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    // The details page is a ViewPager2 holding all the hot templates, and it is moved to the same
    // position so that its Use button belongs to the template that was clicked.
    val details = com.garderel.hello.next(main, com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2::class.java)
    val pages = details.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).apply { setCurrentItem(position, false) }
    // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
    val holders = pages.getChildAt(0) as RecyclerView
    waitFor { holders.findViewHolderForAdapterPosition(position) != null }
    holders.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_use).performClick()
    // The details page is returned because it is the one that starts the editor.
    return details
}
