/*
 * Shared helpers for the H5 tests plus webTour, a scripted walk through the app's web screens.
 * bridge, start and web open and inspect H5 pages. call sends a request straight to TestServer,
 * standing in for the page's own script. webTour calls next in the same order as its taps, because
 * each call takes the next activity that was started.
 */
package com.garderel.hello.ui.h5

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.dialogView
import com.garderel.hello.launch
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.shot
import com.garderel.hello.tap
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.fragment.mine.AddPersonnelActivity
import com.garderel.hello.ui.main.fragment.tutorial.TutorialActivity
import com.garderel.hello.ui.main.fragment.tutorial.VideoTutorialActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The JS bridge of the web page [page] shows (window.android). */
fun bridge(page: Activity) = shadowOf(page.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as JsInterface

/** A stand-in call as the bundled page's req() makes it (the session token the bridge gives); its data. */
fun call(path: String, body: String? = null, method: String = if (body == null) "GET" else "POST"): JsonElement {
    // The session token sent by the bridge is AppUtils.deviceCode, so a request made here is
    // authorised as the logged-in person.
    val request = Request.Builder().url(TestServer.server.baseUrl() + path).header("Authorization", AppUtils.deviceCode)
        .method(method, if (method == "GET") null else (body ?: "").toRequestBody("application/json".toMediaType())).build()
    // The response is closed by use. Only the "data" member of the JSON object is returned, and it
    // is null when that member is absent.
    OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject["data"] }
}

/** Starts [cls] with these string extras, as the screen that opens it does (once the app has started). */
fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
    // The app is started first, so whatever launch sets up is in place before the screen is built
    // directly.
    launch()
    val intent = Intent(RuntimeEnvironment.getApplication(), cls)
    extras.forEach { intent.putExtra(it.first, it.second) }
    // setup drives the activity through create, start and resume, so its views and WebView exist
    // when it is returned.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The H5Activity that [from] started, checked to show page [number] of the bundled index.html. */
fun web(from: Activity, number: Int): H5Activity = next(from, H5Activity::class.java).also {
    // On a mismatch the check fails with the URL actually opened, so the failure names the wrong
    // page.
    check(it.intent.getStringExtra("url") == "file:///android_asset/dist/index.html?number=$number") { it.intent.getStringExtra("url")!! }
}

/**
 * Walks a person's way from the main screen (logged in) to each web page, the membership pages and the
 * tutorials, saving a PNG of each under target/screens/ (Robolectric draws web pages blank). Buttons inside
 * a web page are pressed through the page's bridge call.
 */
fun webTour(main: MainActivity) {
    // The content root is the view that tap searches for each id on the current tab.
    val root = main.findViewById<View>(android.R.id.content)
    // Switching to the home tab first makes iv_notice, iv_open_member and open_tutorial findable.
    main.findViewById<View>(R.id.rb_home).performClick()
    root.tap(R.id.iv_notice)
    shot(web(main, 8), "w1-notices")
    root.tap(R.id.iv_open_member)
    shot(web(main, 1), "w2-member")
    root.tap(R.id.open_tutorial)
    val tutorials = next(main, TutorialActivity::class.java)
    shot(tutorials, "w3-tutorials")
    // Opens the first tutorial in the list.
    tutorials.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    val video = next(tutorials, VideoTutorialActivity::class.java)
    settle()
    shot(video, "w4-video-tutorial")
    video.findViewById<View>(R.id.iv_more).performClick()
    // The share dialog opens through the looper; it is shot, then closed with tv_cancel before the
    // tab changes.
    settle(300)
    shot(video, "w5-wechat-share")
    dialogView(R.id.tv_cancel).performClick()
    // The next three taps and the invite screen belong to the personal-center tab.
    main.findViewById<View>(R.id.rb_personal_center).performClick()
    root.tap(R.id.tv_my_rights)
    val equity = web(main, 4)
    shot(equity, "w6-equity")
    root.tap(R.id.tv_problem_feedback)
    shot(web(main, 6), "w7-feedback")
    root.tap(R.id.iv_team_add)
    shot(next(main, AddPersonnelActivity::class.java), "w8-invite")
    // the equity page's "开通会员": the membership promotion, then its purchase page
    bridge(equity).startMemberGuide()
    val promotion = next(equity, MemberActivity::class.java)
    // The promotion screen gets 2000 ms of looper time before it is captured.
    settle(2000)
    shot(promotion, "w9-member-promotion")
    // Tapping ivStart on the promotion screen opens H5MemberActivity, the purchase page.
    promotion.findViewById<View>(android.R.id.content).tap(R.id.ivStart)
    shot(next(promotion, H5MemberActivity::class.java), "w10-member-purchase")
}
