/*
 * Tests the app's login paths from the mine tab back to the account shown on it.
 * openLoginFromMineTab records main and local; assertBackLoggedIn later uses them to wait for
 * local to finish and to hand its result to main. Code pages ask TestServer for the SMS code it
 * sent, and WeChat answers are simulated by opening the SDK's entry activities with a built
 * response. Each test starts as a guest, and PreferencesHelper, AppUtils and ViewModelCache show
 * what a login leaves behind.
 */
package com.garderel.hello.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.AppUtils
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.dialogView
import com.garderel.hello.guest
import com.garderel.hello.latestDialog
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.page
import com.garderel.hello.tap
import com.garderel.hello.settle
import com.garderel.hello.signUp
import com.garderel.hello.toast
import com.garderel.hello.ui.login.other.OtherLoginActivity
import com.garderel.hello.ui.login.wx.AccountBindingActivity
import com.garderel.hello.ui.login.wx.WxLoginActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.waitFor
import com.garderel.hello.wxapi.WXEntryActivity
import com.garderel.hello.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Login as the app asks for it: the mine tab's login entry → LocalLoginActivity → the login pages → the result back on the tab. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Test data sent to the server by several tests.
     */
    private val server = TestServer.server
    private val phone = "13800000001"
    /**
     * These are lateinit: they are set by openLoginFromMineTab, or directly in the WeChat test,
     * before any helper reads them.
     */
    private lateinit var main: MainActivity
    private lateinit var local: LocalLoginActivity

    @Before
    fun setUp() = guest()

    /** A guest on the mine tab taps the login entry; returns the login page LocalLoginActivity falls back to. */
    private fun openLoginFromMineTab(): OtherLoginActivity {
        main = mainTab(R.id.rb_personal_center)
        main.findViewById<View>(R.id.loginView).performClick()
        local = next(main, LocalLoginActivity::class.java)
        // LocalLoginActivity immediately starts OtherLoginActivity, which holds the login pages.
        return next(local, OtherLoginActivity::class.java)
    }

    /** LocalLoginActivity closes with its result, which reaches the mine tab; the tab then shows the account. */
    private fun assertBackLoggedIn(nickname: String = "小赫") {
        waitFor { local.isFinishing }
        // Gives local's result code and intent to main, as the system would once local finishes.
        // Only then does the tab update.
        shadowOf(main).receiveResult(local.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        waitFor { main.findViewById<TextView>(R.id.tv_nickname).text == nickname }
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps "get code" and returns the code the server then sends (as its log shows it). */
    private fun View.requestCode(id: Int, to: String): String {
        // The previous code is read first, so the wait ends only once a new code has been sent.
        val before = server.lastSmsCode(to)
        tap(id)
        waitFor { server.lastSmsCode(to) != before }
        return server.lastSmsCode(to)
    }

    /** [cls] opened as the other app answers a request, with the extras the SDK's handleIntent checks. */
    private fun answer(cls: Class<out Activity>, resp: BaseResp) {
        // The response is written into the intent as a bundle, along with the token and package
        // extras the SDK checks before it hands the response on.
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.APP_PACKAGE, "auth.app")
            .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, 0, "auth.app"))
        // setup runs onCreate, where the entry activity handles the intent as a real answer.
        Robolectric.buildActivity(cls, intent).setup()
    }

    private fun answerAuth(code: String) = answer(WXEntryActivity::class.java, SendAuth.Resp().apply { this.code = code })

    @Test
    fun passwordLoginStoresTheSession() {
        val other = openLoginFromMineTab()
        // The password page is reached from the code page's tv_password link.
        other.page("LocalMainCodeFragment").tap(R.id.tv_password)
        val page = other.page("LocalPasswordFragment")
        page.tap(R.id.cb_agreement)
        page.type(R.id.et_phonetic, phone)
        page.type(R.id.et_password, "hello123")
        page.tap(R.id.tv_login)
        assertBackLoggedIn()
        val prefs = PreferencesHelper.preferences
        // A successful login stores the session token as the deviceCode, the team "101", and a
        // non-empty refresh token.
        assertEquals(AppUtils.deviceCode, prefs.getString("token", ""))
        assertEquals("101", prefs.getString("teamId", ""))
        assertTrue(prefs.getString("refresh_token", "")!!.isNotEmpty())
    }

    @Test
    fun smsLoginWithAResentCode() {
        val other = openLoginFromMineTab()
        val page = other.page("LocalMainCodeFragment")
        page.tap(R.id.cb_agreement)
        page.type(R.id.et_phonetic, phone)
        page.tap(R.id.tv_login)
        val codePage = other.page("InputCodeFragment")
        // The number is shown with +86 and in groups of 3, 4 and 4.
        assertEquals("+86 138 0000 0001", codePage.findViewById<TextView>(R.id.tv_number).text)
        // Moves the clock past the 60-second countdown, so tv_code can be tapped again to resend.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS) // 重发前的 60 秒倒计时
        codePage.type(R.id.et_code, codePage.requestCode(R.id.tv_code, phone))
        codePage.tap(R.id.tv_login)
        assertBackLoggedIn()
    }

    @Test
    fun aToastLeftInTheBackgroundClosesOnReturnAndARecreatedScreenShowsOnePage() {
        // Built directly with type 1, as LocalLoginActivity starts it.
        val intent = Intent(RuntimeEnvironment.getApplication(), OtherLoginActivity::class.java).putExtra("type", 1) // as LocalLoginActivity opens it
        val controller = Robolectric.buildActivity(OtherLoginActivity::class.java, intent).setup()
        val other = controller.get()
        other.page("LocalMainCodeFragment").tap(R.id.tv_login)
        assertEquals("请先阅读并同意用户隐私协议", toast(other))
        // Pausing, stopping and saving state stands for leaving to the home screen while the toast
        // is still up.
        controller.pause().stop().saveInstanceState(Bundle()) // the person goes to the home screen
        settle(2000)
        controller.restart().resume()
        // Coming back, the leftover toast dialog must close.
        waitFor { other.supportFragmentManager.findFragmentByTag("toastDialog") == null }
        val recreated = controller.recreate().get() // e.g. on rotation
        // After recreation, restored state must not add a second copy of the first page.
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it.tag == "LocalMainCodeFragment" })
    }

    @Test
    fun loginPagesRefuseEmptyFieldsAndAWrongCodeAndBackingOutLeavesAGuest() {
        val other = openLoginFromMineTab()
        val page = other.page("LocalMainCodeFragment")
        page.tap(R.id.tv_login)
        assertEquals("请先阅读并同意用户隐私协议", toast(other))
        page.tap(R.id.cb_agreement)
        page.tap(R.id.tv_login)
        assertEquals("手机号不能为空", toast(other))
        page.type(R.id.et_phonetic, phone)
        page.tap(R.id.tv_login)
        val codePage = other.page("InputCodeFragment")
        codePage.tap(R.id.tv_login)
        assertEquals("验证码不能为空", toast(other))
        codePage.type(R.id.et_code, "12345")
        codePage.tap(R.id.tv_login)
        assertEquals("请输入6位验证码", toast(other))
        // Always chooses a six-digit code different from the one the server sent, so the code is
        // sure to be wrong.
        codePage.type(R.id.et_code, if (server.lastSmsCode(phone) == "000000") "111111" else "000000")
        codePage.tap(R.id.tv_login)
        waitFor { latestDialog()?.findViewById<TextView>(R.id.tv_msg)?.text == "验证码错误" }
        assertEquals(View.VISIBLE, dialogView(R.id.iv_image).visibility) // 服务端的失败（带图标），不是页面自己的提示
        // The first back leaves the code page and the second closes the login screen, so
        // LocalLoginActivity ends cancelled with no token stored.
        repeat(2) { other.onBackPressedDispatcher.onBackPressed() }
        waitFor { local.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(local).resultCode)
        assertEquals("", AppUtils.deviceCode)
    }

    @Test
    fun forgottenPasswordIsResetBySmsThenLogsIn() {
        val number = "13900000004"
        // The account is created, then the test is logged out again, so the reset applies to an
        // existing number.
        signUp(number)
        guest()
        val other = openLoginFromMineTab()
        other.page("LocalMainCodeFragment").tap(R.id.tv_password)
        other.page("LocalPasswordFragment").tap(R.id.tv_forgot_password)
        val reset = other.page("RetrievePasswordFragment")
        reset.type(R.id.et_phonetic, number)
        reset.type(R.id.et_code, reset.requestCode(R.id.tv_code, number))
        reset.type(R.id.et_password, "newpass1")
        reset.type(R.id.et_new_password, "newpass1")
        reset.tap(R.id.tv_login)
        // After a successful reset, the reset page is removed and the password page is shown
        // again.
        waitFor { other.supportFragmentManager.findFragmentByTag("RetrievePasswordFragment") == null }
        val page = other.page("LocalPasswordFragment")
        page.tap(R.id.cb_agreement)
        page.type(R.id.et_phonetic, number)
        page.type(R.id.et_password, "newpass1")
        page.tap(R.id.tv_login)
        // The expected nickname ends in the number's last four digits.
        assertBackLoggedIn("用户0004")
    }

    @Test
    fun wxSignInBindsAPhone() {
        val other = openLoginFromMineTab()
        other.page("LocalMainCodeFragment").tap(R.id.ivWeChat)
        ShadowLooper.idleMainLooper()
        // tv_agree accepts the consent dialog; without WeChat installed, the app then shows its
        // not-found toast.
        dialogView(R.id.tv_agree).performClick()
        assertEquals("未找到微信程序", toast(other))
        // Simulates WeChat answering the sign-in with code "wx-1". An unbound code leads to the
        // binding page.
        answerAuth("wx-1")
        val bind = other.page("AccountBindingFragment")
        bind.type(R.id.et_phonetic, phone)
        bind.type(R.id.et_code, bind.requestCode(R.id.tv_code, phone))
        bind.tap(R.id.tv_login)
        assertBackLoggedIn()
    }

    @Test
    fun wxLoginActivityBindsOnceThenSignsInDirectly() {
        val number = "13900000002"
        // The same WeChat code is used in both rounds. Round 0 binds it to the number; round 1
        // must log straight in without the binding page.
        repeat(2) { round ->
            guest()
            local = Robolectric.buildActivity(LocalLoginActivity::class.java).setup().get()
            val wx = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
            answerAuth("wx-2")
            if (round == 0) {
                // An unbound code makes WxLoginActivity open AccountBindingActivity and close
                // itself.
                waitFor { wx.isFinishing } // 未绑定：转到绑定页后关闭
                val bind = next(wx, AccountBindingActivity::class.java).window.decorView
                bind.type(R.id.et_phonetic, number)
                bind.type(R.id.et_code, bind.requestCode(R.id.tv_code, number))
                bind.tap(R.id.tv_login)
            }
            waitFor { local.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(local).resultCode)
            // Both rounds end with the bound number stored in AppUtils.versionName.
            assertEquals(number, AppUtils.versionName)
        }
    }

    @Test
    fun payAnswerIsPostedForTheMemberPage() {
        answer(WXPayEntryActivity::class.java, PayResp())
        // A pay answer posts "success" to the WXPayEntryActivity cache entry, where the member
        // page reads it.
        assertEquals("success", ViewModelCache.getOrCreate("WXPayEntryActivity")!!.value)
    }
}
