package com.garderel.hello

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.AppUtils
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.viewmodel.LoginViewModel2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Runs the main looper (advancing its clock) until [done] holds; background threads get real time. */
fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Lets the app's background loads and the main looper run for [ms] of real time. */
fun settle(ms: Long = 1500) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

fun <T> await(data: LiveData<T>): T {
    waitFor { data.value != null }
    return data.value!!
}

/** No one logged in, as on a fresh install past the agreement (app singletons outlive a test, and so do
 *  earlier tests' screens: the event bus starts empty so they hear nothing of this one). */
fun guest() {
    TestServer.server
    ViewModelCache.clear()
    AppUtils.deviceCode = ""
    AppUtils.appKey = ""
    AppUtils.userId = ""
    PreferencesHelper.edit().clear().putBoolean("isFirstInstallation", false).commit()
}

/** Logs the seeded account in through the app's own password login. */
fun signIn() {
    guest()
    await(LoginViewModel2().apply { loginWithPassword("13800000001", "hello123") }.login)
}

/** Signs [phone] up (the server makes the account on its first SMS login) through the app's own LoginViewModel2. */
fun signUp(phone: String) {
    val viewModel = LoginViewModel2().apply { sendLoginCode(phone) }
    val id = await(viewModel.code).id
    viewModel.loginWithSmsCode(phone, TestServer.server.lastSmsCode(phone), id)
    await(viewModel.login)
}

/** The view of the fragment tagged [tag], once it has one. */
fun FragmentActivity.page(tag: String): View {
    waitFor { supportFragmentManager.findFragmentByTag(tag)?.view != null }
    return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
}

/** Taps a view once the screens' 500 ms double-tap guard has passed. */
fun View.tap(id: Int) {
    settle(600)
    findViewById<View>(id).performClick()
}

/** Starts the activity that [from] asked for, as the system would. */
fun <T : Activity> next(from: Activity, cls: Class<T>): T {
    var intent: Intent? = null
    waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    check(intent!!.component?.className == cls.name) { "started ${intent!!.component}" }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Opens the app from its launcher to MainActivity, lets home load, and switches to the tab of that radio button. */
fun mainTab(tab: Int): MainActivity = next(launch(), MainActivity::class.java).also {
    settle()
    it.findViewById<View>(tab).performClick()
    settle()
}

/** The message of the toast dialog (BaseActivity.showToastDialog) the activity shows, once it shows one. */
fun toast(activity: AppCompatActivity): String? {
    waitFor { activity.supportFragmentManager.findFragmentByTag("toastDialog") != null }
    return activity.supportFragmentManager.findFragmentByTag("toastDialog")!!.arguments?.getString("error")
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The view [id] in the newest showing dialog that has one (work left over from earlier tests may show others). */
fun dialogView(id: Int): View =
    ShadowDialog.getShownDialogs().reversed().firstNotNullOf { d -> d.takeIf { it.isShowing }?.findViewById<View>(id) }

/** Draws the activity, and its dialog showing over it if any, into target/screens/<name>.png. */
fun shot(activity: Activity, name: String) {
    ShadowLooper.idleMainLooper()
    val root = activity.window.decorView
    val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    root.draw(canvas)
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.ownerActivity == activity }?.window?.decorView?.let { d: View ->
        canvas.drawColor(0x66000000)
        canvas.save()
        canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
    File("target/screens").mkdirs()
    File("target/screens/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
