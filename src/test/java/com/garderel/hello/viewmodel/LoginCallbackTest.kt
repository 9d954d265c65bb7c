/*
 * Checks how the login view models turn token endpoint replies into state. A correct password
 * stores "bearer " plus the access token in AppUtils.deviceCode and team 101 in appKey. Each
 * failure lands in errors as an ErrorBean with the expected message. Every test starts from
 * guest().
 */
package com.garderel.hello.viewmodel

import app.AppUtils
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.await
import com.garderel.hello.guest
import com.garderel.hello.signUp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token endpoint's answers as the login screens (LoginViewModel2) and the splash (LoginViewModel) take them. */
@RunWith(RobolectricTestRunner::class)
class LoginCallbackTest {
    @Before
    fun setUp() = guest()

    @Test
    fun passwordLoginKeepsTokenAndFirstTeam() {
        val viewModel = LoginViewModel2().apply { loginWithPassword("13800000001", "hello123") }
        assertEquals("bearer " + await(viewModel.login).access_token, AppUtils.deviceCode)
        assertEquals("101", AppUtils.appKey)
    }

    @Test
    fun wrongPassword1004() {
        val viewModel = LoginViewModel2().apply { loginWithPassword("13800000001", "wrong") }
        assertEquals(ErrorBean("failed", "账号或密码错误"), await(viewModel.errors))
    }

    @Test
    fun wrongSmsCode1002() {
        val viewModel = LoginViewModel2().apply { loginWithSmsCode("13800000001", "000000", "0") }
        assertEquals(ErrorBean("failed", "验证码错误"), await(viewModel.errors))
    }

    @Test
    fun deregisteredAccount1006() {
        val phone = "13900000006"
        signUp(phone)
        // Logs out the account signed up just before, after which its password login must report
        // 用户已注销.
        await(LogoutViewModel().apply { logout() }.getLogoutResult())
        val viewModel = LoginViewModel2().apply { loginWithPassword(phone, "hello123") }
        assertEquals(ErrorBean("failed", "用户已注销"), await(viewModel.errors))
    }

    @Test
    fun rejectedRefreshTokenIsANetworkError() {
        val viewModel = LoginViewModel().apply { refreshToken("none") }
        // A refused refresh token gives code 404 and a network message, not a login error.
        assertEquals(ErrorBean("404", "网络连接错误"), await(viewModel.errors))
    }
}
