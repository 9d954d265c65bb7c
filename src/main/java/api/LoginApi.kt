/*
 * Covers the sign-in steps: exchanging an access token for a mobile number, sending and checking
 * SMS codes, password login, code-based login through wxLogin, and password reset. Each method
 * builds a URL on AppGlobals.baseUrl and sends it with ApiClient, using get, post2 with a
 * FormBody, or postWithDeviceHeaders. JsonUtils parses the reply, and an empty response or a
 * JsonSyntaxException gives null. saveTeamId is the only method with side effects: it sets
 * AppUtils.appKey and puts teamId into an editor that the caller supplies. loginByPassword repeats
 * AuthApi.login, and saveTeamId repeats the logic of selectFirstTeam.
 */
package api

import android.content.SharedPreferences
import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import app.util.IdEncoder
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.firing.LoginCodeData
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.login.AuthenticationBean
import com.garderel.hello.bean.login.LoginCallback
import com.garderel.hello.bean.login.TeamBean
import com.garderel.hello.bean.login.WxLoginBean
import okhttp3.FormBody
import okhttp3.RequestBody

class LoginApi {

    /**
     * 通过认证 token 换取手机号。
     */
    fun getMobile(accessToken: String): BaseBean<AuthenticationBean>? {
        val url = AppGlobals.baseUrl + "/hello-system/mobile/authentication/getMobile?accessToken=" + accessToken
        // Uses ApiClient.get rather than getWithAuth, as wxLogin does, and places accessToken in
        // the query string.
        ApiClient.get(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, AuthenticationBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 发送短信验证码。
     */
    fun sendValidateCode(phone: String): BaseBean<LoginCodeData>? {
        val url = AppGlobals.baseUrl + "/hello-system/sms/endpoint/send-validate"
        val formBody = FormBody.Builder().add("phone", phone).build()
        ApiClient.post2(url, formBody).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, LoginCodeData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 拉取并保存当前用户首个团队 id。
     */
    fun saveTeamId(editor: SharedPreferences.Editor): Boolean {
        val url = AppGlobals.baseUrl + "/hello-user/team/getUserTeam"
        // Same request as AuthApi.getUserTeam, parsed here directly. On success appKey becomes the
        // first team's id, as in selectFirstTeam.
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                val teamBean = JsonUtils.parseObject(result, TeamBean::class.java)
                if (teamBean?.success == true && teamBean.data.isNotEmpty()) {
                    AppUtils.appKey = teamBean.data[0].id
                    // The editor is only written to, not applied or committed, so teamId persists
                    // only when the caller commits it. appKey is already updated in memory either
                    // way.
                    editor.putString("teamId", AppUtils.appKey)
                    return true
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 请求 OAuth 令牌登录。
     */
    fun loginByPassword(body: RequestBody): LoginCallback? {
        val url = AppGlobals.baseUrl + "/hello-auth/oauth/token"
        // Same endpoint and client call as AuthApi.login, so both return the same LoginCallback
        // shape.
        ApiClient.postWithDeviceHeaders(url, body).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseObject(result, LoginCallback::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 重置登录密码。
     */
    fun updatePassword(authCode: String, newPassword: String): BaseBean<*>? {
        val url = AppGlobals.baseUrl + "/hello-user/update-passwordByphone"
        // If IdEncoder.encode returns null, the !! below throws NullPointerException before any
        // request is sent, and nothing here catches it.
        val encodePassword = IdEncoder.encode(newPassword)
        val body = FormBody.Builder()
            .add("authCode", authCode)
            .add("newPassword", encodePassword!!)
            .build()
        ApiClient.post2(url, body)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                try {
                    // Parsed as a raw BaseBean, so the data payload is not bound to a concrete
                    // type; validateSmsCode does the same.
                    return JsonUtils.parseObject(result, BaseBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        return null
    }

    /**
     * 校验短信验证码。
     */
    fun validateSmsCode(phone: String, id: String, value: String): BaseBean<*>? {
        val url = AppGlobals.baseUrl + "/hello-system/sms/endpoint/validate-SmsCode"
        val body = FormBody.Builder()
            .add("id", id)
            .add("phone", phone)
            .add("value", value)
            .build()
        ApiClient.post2(url, body)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                try {
                    return JsonUtils.parseObject(result, BaseBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        return null
    }

    /**
     * 用微信授权 code 登录。
     */
    fun wxLogin(code: String): BaseBean<WxLoginBean>? {
        val url = AppGlobals.baseUrl + "/hello-auth/api/ucenter/wx/loginInAPP?code=" + code
        ApiClient.get(url)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                try {
                    return JsonUtils.parseBean(result, WxLoginBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        return null
    }
}
