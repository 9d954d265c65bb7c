/*
 * Sends every request synchronously on the calling thread through one shared OkHttpClient, so
 * callers must be off the main thread. Each public method builds a request with no header, the
 * device code header or an HMAC signature over the JSON body. It then hands the request to
 * execute, which reads the whole body as text.
 */
package app.network

import app.AppUtils
import app.util.HmacSigner
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.io.OutputStream

/**
 * 所有 HTTP 请求；每个请求返回响应体文本，失败时返回 ""。带鉴权的请求在 Authorization 头里带上 AppUtils.deviceCode
 */
object ApiClient {
    val instance get() = this

    /**
     * One client serves all calls, so connections and threads are pooled across requests.
     */
    val client = OkHttpClient()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    fun get(url: String) = execute(Request.Builder().url(url))

    fun getWithAuth(url: String) = execute(authorised(url))

    /**
     * A form post with no Authorization header.
     */
    fun post2(url: String, body: FormBody) = execute(Request.Builder().url(url).post(body))

    fun postWithDeviceHeaders(url: String, body: RequestBody) = execute(authorised(url).post(body))

    fun postJson(url: String, json: String) = execute(authorised(url).post(json.toRequestBody(jsonType)))

    fun putJson(url: String, json: String) = execute(authorised(url).put(json.toRequestBody(jsonType)))

    fun delete(url: String) = execute(authorised(url).delete())

    fun deleteJson(url: String, json: String) = execute(authorised(url).delete(json.toRequestBody(jsonType)))

    /** 请求体的 HMAC-SHA256 签名放在 Authorization 头里 */
    fun postSigned(url: String, json: String) =
        execute(Request.Builder().url(url).header("Authorization", HmacSigner.sign(json)).post(json.toRequestBody(jsonType)))

    /** 把 url 的内容写进 out（写完关闭），成功返回 true */
    fun downloadImage(url: String, out: OutputStream): Boolean = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            // Copying happens only for a successful status with a body; use closes the response in
            // every case.
            response.isSuccessful && body != null && out.use { body.byteStream().copyTo(it); true }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }

    /**
     * Shared start for the authorised methods, which then add the verb and body.
     */
    private fun authorised(url: String) = Request.Builder().url(url).header("Authorization", AppUtils.deviceCode)

    private fun execute(request: Request.Builder): String = try {
        // The body text is returned whatever the status code; an IOException while connecting or
        // reading gives the empty string.
        client.newCall(request.build()).execute().use { it.body?.string() ?: "" }
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}
