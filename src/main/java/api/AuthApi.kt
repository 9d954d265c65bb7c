/*
 * Wraps the login-token, token-check, team and upgrade endpoints as direct calls. Each method
 * builds a URL on AppGlobals.baseUrl, sends it through ApiClient, and parses the returned string
 * with JsonUtils. An empty response or a JsonSyntaxException gives null, or false for
 * selectFirstTeam; any other exception reaches the caller. selectFirstTeam builds on getUserTeam
 * and is the only method with side effects. It sets AppUtils.appKey, which the team-scoped
 * requests in HomeApi and MaterialApi2 read later.
 */
package api

import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.firing.FiringBean
import com.garderel.hello.bean.firing.VersionBean
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.login.LoginCallback
import com.garderel.hello.bean.login.TeamBean
import app.util.PreferencesHelper
import okhttp3.FormBody
import okhttp3.RequestBody

class AuthApi {

    /**
     * 令牌校验。
     */
    fun checkToken(token: String): FiringBean? {
        val url = AppGlobals.baseUrl + "/hello-auth/oauth/check_token"
        val formBody = FormBody.Builder().add("token", token).build()
        // The return inside let exits checkToken itself, so the final return null runs only when
        // the response string is empty.
        ApiClient.post2(url, formBody)
            .takeIf { it.isNotEmpty() }
            ?.let { response ->
                return try {
                    JsonUtils.parseObject(response, FiringBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
        return null
    }

    /**
     * 拉取当前用户团队列表，并把第一个团队写为当前团队。
     */
    fun selectFirstTeam(): Boolean {
        val teamBean = getUserTeam()
        // The success check also smart-casts teamBean to non-null. If data holds teams A and B,
        // only A's id becomes appKey. An empty list returns false and leaves appKey and
        // preferences untouched.
        if (teamBean?.success == true && teamBean.data.isNotEmpty()) {
            AppUtils.appKey = teamBean.data[0].id
            // appKey is assigned first so the stored teamId equals it. apply() updates the
            // in-memory preferences at once and writes to disk later.
            PreferencesHelper.edit().putString("teamId", AppUtils.appKey).apply()
            return true
        }
        return false
    }

    /**
     * 获取当前用户所属团队。
     */
    fun getUserTeam(): TeamBean? {
        val url = AppGlobals.baseUrl + "/hello-user/team/getUserTeam"
        ApiClient.getWithAuth(url)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                return try {
                    JsonUtils.parseObject(result, TeamBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
        return null
    }

    /**
     * 请求 OAuth 令牌登录。
     */
    fun login(body: RequestBody): LoginCallback? {
        val url = AppGlobals.baseUrl + "/hello-auth/oauth/token"
        val result = ApiClient.postWithDeviceHeaders(url, body)
        // Unlike the takeIf form used elsewhere, a parse failure here falls through to the shared
        // return null.
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parseObject(result, LoginCallback::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 检查升级信息。
     */
    fun checkUpdate(): BaseBean<VersionBean>? {
        val url = AppGlobals.baseUrl + "/hello-business/upgradePacket/checkUpdate?terminalTyp=2"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                // parseBean wraps the VersionBean payload in a BaseBean envelope rather than
                // returning VersionBean alone.
                return JsonUtils.parseBean(result, VersionBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
