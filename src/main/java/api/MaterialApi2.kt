/*
 * Reads live, team, share-id and TTS-token data from the backend and posts a share resource to an
 * outside endpoint. The backend calls share one pattern: a URL on AppGlobals.baseUrl,
 * ApiClient.getWithAuth, then JsonUtils.parseBean into a BaseBean<T>. They return null on an empty
 * response or a JsonSyntaxException. addShare differs: it posts a JSON string built by the caller
 * through ApiClient.postSigned to a configurable address and parses the reply with parseObject.
 */
package api

import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.expory.BiliShareBean
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.main.TeamDetailsBean

class MaterialApi2 {

    /**
     * 添加 B 站分享资源。
     */
    fun addShare(sendJson: String): BiliShareBean? {
        // The system property hello.biliUrl can override the address; without it the built-in
        // default is used. The URL does not start from AppGlobals.baseUrl, and sendJson is posted
        // exactly as given.
        val url = System.getProperty("hello.biliUrl", "https://member.bilibili.com/arcopen/fn/resource/add_share")
        ApiClient.postSigned(url, sendJson).takeIf { it.isNotEmpty() }?.let { result ->
            return try {
                JsonUtils.parseObject(result, BiliShareBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun getLive(liveId: String): BaseBean<LiveDataBean>? {
        // liveId forms the last path segment, so liveId 42 gives a URL ending in
        // /hello-material/live/42.
        val url = AppGlobals.baseUrl + "/hello-material/live/$liveId"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, LiveDataBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getTeamDetails(): BaseBean<TeamDetailsBean>? {
        // Same request and parse as HomeApi.getTeamInfo, keyed by the current AppUtils.appKey.
        val url = AppGlobals.baseUrl + "/hello-user/team/" + AppUtils.appKey
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, TeamDetailsBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 获取 TikTok 分享 ID。
     */
    fun getShareId(): BaseBean<String>? {
        val url = AppGlobals.baseUrl + "/hello-system/tiktok/getShareId"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                // Passing String::class.java makes data a plain string rather than a nested
                // object.
                return JsonUtils.parseBean(result, String::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getTtsToken(): BaseBean<TtsData>? {
        val url = AppGlobals.baseUrl + "/hello-system/tts/token"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, TtsData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
