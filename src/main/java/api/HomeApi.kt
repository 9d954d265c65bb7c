/*
 * Fetches banners, templates, dictionaries, notifications, live lists, user profile and team data.
 * Every method is a synchronous GET through ApiClient.getWithAuth on AppGlobals.baseUrl. JsonUtils
 * parses the reply into a plain bean (parseObject), a BaseBean<T> (parseBean), a BaseBean of a
 * list (parseBeanOfList) or a BaseBean of a PagingBean (parsePagingBean). An empty response or a
 * JsonSyntaxException gives null, and other exceptions propagate. getMineData, getLastLives and
 * getTeamInfo read AppUtils.appKey, so they follow whichever team was selected last; loadOssPrefix
 * writes AppUtils.ossPrefix instead of returning anything.
 */
package api

import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.OssPrefixBean
import com.garderel.hello.bean.main.TeamDetailsBean
import com.garderel.hello.bean.main.TemplateTypeBean
import com.garderel.hello.bean.main.home.BannerCallback
import com.garderel.hello.bean.main.home.HotBean
import com.garderel.hello.bean.main.home.InformUnreadBean
import com.garderel.hello.bean.main.home.LiveListBean
import com.garderel.hello.bean.main.home.NotificationCallback
import com.garderel.hello.bean.main.mine.MineData
import com.garderel.hello.bean.main.mine.TeamDataBean
import com.garderel.hello.bean.main.mine.TemplateTypeData

class HomeApi {

    /**
     * 拉取模板类型列表。
     */
    fun getDictTemplates(code: String): BaseBean<List<TemplateTypeBean>>? {
        // parseBeanOfList shapes the body as a BaseBean holding a list of TemplateTypeBean.
        // getDictionary below differs only in its endpoint and element type.
        val url = AppGlobals.baseUrl + "/hello-system/dict/list?code=" + code
        ApiClient.getWithAuth(url)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                return try {
                    JsonUtils.parseBeanOfList(result, TemplateTypeBean::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
        return null
    }

    /**
     * 拉取模板类型字典。
     */
    fun getDictionary(code: String): BaseBean<List<TemplateTypeData>>? {
        val url = AppGlobals.baseUrl + "/hello-system/dict/dictionary?code=" + code
        ApiClient.getWithAuth(url)
            .takeIf { it.isNotEmpty() }
            ?.let { result ->
                return try {
                    JsonUtils.parseBeanOfList(result, TemplateTypeData::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
        return null
    }

    fun getBanners(): BannerCallback? {
        val url = AppGlobals.baseUrl + "/hello-business/banner/show/list?terminalType=2"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                // From here on the catch does not return; a parse failure falls through to the
                // final return null, which gives the same result.
                return JsonUtils.parseObject(result, BannerCallback::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 获取热门模板。
     */
    fun getHotTemplates(page: Int = 1): HotBean? {
        // page fills current, with size fixed at 10, so page 2 requests current=2&size=10.
        // getHotRecords uses this same URL but parses the reply into a paged BaseBean instead of
        // HotBean.
        val url = AppGlobals.baseUrl + "/hello-business/template/hot/list?current=$page&size=10&direction=2&status=1"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseObject(result, HotBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 拉取通知是否未读。
     */
    fun getUnreadInform(): InformUnreadBean? {
        val url = AppGlobals.baseUrl + "/hello-business/inform/unread"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseObject(result, InformUnreadBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 拉取前 3 条通知。
     */
    fun getInformList(): NotificationCallback? {
        val url = AppGlobals.baseUrl + "/hello-business/inform/list?current=1&size=3"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseObject(result, NotificationCallback::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getMineData(): BaseBean<MineData>? {
        // Reads AppUtils.userId and AppUtils.appKey at call time, so both must already be set.
        // With userId u1 and appKey t9 the path is /hello-user/u1?teamId=t9.
        val url = AppGlobals.baseUrl + "/hello-user/" + AppUtils.userId + "?teamId=" + AppUtils.appKey
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBean(result, MineData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 拉取 OSS 前缀。
     */
    fun loadOssPrefix() {
        val url = AppGlobals.baseUrl + "/hello-system/oss/endpoint/get-oss-prefix"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                val ossPrefixBean = JsonUtils.parseObject(result, OssPrefixBean::class.java)
                // Only a success response overwrites AppUtils.ossPrefix. An empty response, a
                // failure flag or bad JSON keeps the previous value, and nothing is returned, so
                // callers cannot tell whether it changed.
                if (ossPrefixBean?.success == true) {
                    AppUtils.ossPrefix = ossPrefixBean.data
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }

    fun getHotRecords(page: Int): BaseBean<PagingBean<HotRecords>>? {
        // Same endpoint and query as getHotTemplates. Only the parsed shape differs, and page has
        // no default here.
        val url = AppGlobals.baseUrl + "/hello-business/template/hot/list?current=$page&size=10&direction=2&status=1"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parsePagingBean(result, HotRecords::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getLiveContents(liveId: String, page: Int = 1): BaseBean<PagingBean<LiveContentBean>>? {
        // liveId is placed after the paging fields; for liveId L and page 1 the query ends
        // current=1&size=10&liveId=L.
        val url = AppGlobals.baseUrl + "/hello-material/program/fragment/list?current=$page&size=10&liveId=$liveId"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parsePagingBean(result, LiveContentBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getLastLives(): LiveListBean? {
        // Scoped to the current AppUtils.appKey like getMineData. current=1&size=3 asks only for
        // the first page of three.
        val url = AppGlobals.baseUrl + "/hello-material/live/lastList?current=1&size=3&teamId=" + AppUtils.appKey + "&coverDirection=2"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseObject(result, LiveListBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getTeamData(): BaseBean<List<TeamDataBean>>? {
        // Same endpoint as AuthApi.getUserTeam, but the body is read as a BaseBean over a list of
        // TeamDataBean rather than as TeamBean.
        val url = AppGlobals.baseUrl + "/hello-user/team/getUserTeam"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parseBeanOfList(result, TeamDataBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getTeamInfo(): BaseBean<TeamDetailsBean>? {
        // appKey forms the path, so the team fetched is whichever id selectFirstTeam or saveTeamId
        // stored last. MaterialApi2.getTeamDetails sends the identical request.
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
     * 分页获取模板列表。
     */
    fun getTemplateList(page: Int, templateType: String): BaseBean<PagingBean<HotRecords>>? {
        // Uses template/list instead of template/hot/list and adds templateType. For page 1 and
        // type X the query is current=1&size=10&templateType=X&direction=2&status=1.
        val url = AppGlobals.baseUrl + "/hello-business/template/list?current=$page&size=10&templateType=$templateType&direction=2&status=1"
        ApiClient.getWithAuth(url).takeIf { it.isNotEmpty() }?.let { result ->
            try {
                return JsonUtils.parsePagingBean(result, HotRecords::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
