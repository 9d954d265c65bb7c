/*
 * Checks how BaseViewModel.getData handles a successful answer, a 404 answer and a null bean, and
 * reads the error it posts to viewModel.errors.
 */
package com.garderel.hello.base

import api.AuthApi
import app.AppGlobals
import app.json.JsonUtils
import app.network.ApiClient
import com.garderel.hello.TestServer
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** BaseViewModel.getData on the stand-in server's answers: data, code 404, and no answer at all. */
@RunWith(RobolectricTestRunner::class)
class GetDataTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view model with no
     * error.
     */
    private val viewModel = BaseViewModel()

    @Before
    fun setUp() {
        TestServer.server
    }

    @Test
    fun successGivesTheData() {
        // publishedVersion is what the server gives for the update check, so a match shows that
        // getData passed the data through.
        assertEquals(TestServer.server.publishedVersion, getData(AuthApi().checkUpdate())?.version)
        assertNull(viewModel.errors.value)
    }

    @Test
    fun code404IsANetworkError() {
        val bean = JsonUtils.parseObject(ApiClient.getWithAuth(AppGlobals.baseUrl + "/hello-business/none"), BaseBean::class.java)
        assertEquals(404, bean.code)
        assertNull(getData(bean))
        assertEquals(ErrorBean("404", "网络连接错误"), viewModel.errors.value)
    }

    @Test
    fun noAnswerIsANetworkError() {
        // Binding port 0 takes a free port, and closing it right away leaves a port with nothing
        // listening, so get gets no answer and gives an empty string.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals("", ApiClient.get("http://127.0.0.1:$closedPort/"))
        // A null bean is expected to produce the same error as a 404.
        assertNull(getData<Any>(null))
        assertEquals(ErrorBean("404", "网络连接错误"), viewModel.errors.value)
    }

    /** getData posts its errors on the main thread, so it runs on IO while the main looper turns. */
    private fun <T> getData(bean: BaseBean<T>?): T? {
        // async on IO leaves the main thread free while waitFor waits; await then only collects
        // the result that is already there.
        val result = CoroutineScope(Dispatchers.IO).async { viewModel.getData(bean) }
        waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }
}
