/*
 * Wraps the backend's voice, material, scene, live, program-fragment, element-coverage, template,
 * digital-human and system endpoints as synchronous calls, where each method returns only after
 * ApiClient hands back the response body. The class has no fields. The only state its methods read
 * is AppGlobals.baseUrl and, in some methods, AppUtils.appKey, both read again on each call.
 * Several groups of methods share a resource path and differ only in HTTP verb, so a maintainer
 * changing one path should check its siblings, for example live/{liveId}, scene/{sceneId},
 * program/fragment/{id} and the fragmentId/sceneId coverage calls. The parse helper chosen decides
 * the return shape: parsePagingBean gives a page of records, parseBean gives one typed data value,
 * parseBeanOfList gives a list, and parseObject with the raw BaseBean class gives BaseBean<*>.
 */
package api

import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.edit.BeanCallback
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.edit.SaveLiveBean
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.edit.character.CharacterBean
import com.garderel.hello.bean.edit.character.CharacterDetails
import com.garderel.hello.bean.edit.character.CustomizedBean
import com.garderel.hello.bean.edit.element.ElementBean
import com.garderel.hello.bean.edit.element.FragmentCoverage
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.edit.live.LiveDetailsData
import com.garderel.hello.bean.edit.template.MyTemplate
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.edit.timbre.TimbreRecord
import com.garderel.hello.bean.edit.timbre.VoiceDetails
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TeamDetailsBean
import com.garderel.hello.bean.main.TemplateTypeBean
import com.garderel.hello.bean.main.create.AddLiveBean
import org.json.JSONObject

/**
 * Each method builds a URL from AppGlobals.baseUrl, makes one ApiClient call and parses the
 * response body. An empty body gives null. An JsonSyntaxException thrown while parsing is printed and also gives
 * null, so a null return does not tell the caller which of the two happened. Any other exception
 * from ApiClient or JsonUtils reaches the caller.
 */
class MaterialApi {

    /**
     * Fetches one page of voice records, ten per page, with status fixed at 1. current and
     * classify go into the query as given, so current=2 and classify "x" produce
     * "...list?current=2&size=10&classify=x&status=1".
     */
    fun recordVoiceList(current: Int, classify: String): BaseBean<PagingBean<TimbreRecord>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-business/digitalSpeech/list?current=$current&size=10&classify=$classify&status=1"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, TimbreRecord::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Loads one voice record by the id from a recordVoiceList entry. The id is placed in the path
     * unchanged, and the data is parsed into VoiceDetails.
     */
    fun recordVoiceDeta(id: String): BaseBean<VoiceDetails>? {
        val url = "${AppGlobals.baseUrl}/hello-business/digitalSpeech/$id"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, VoiceDetails::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pages through system materials of one type with 15 items per page, unlike the 10 used by the
     * other paged calls here. current=1 with materialType=2 gives
     * "...material/list?current=1&size=15&materialType=2".
     */
    fun ressMaterialRecord(current: Int, materialType: Int): BaseBean<PagingBean<MaterialRecord>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-business/system/material/list?current=$current&size=15&materialType=$materialType"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, MaterialRecord::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * The three tsType methods only fix the material type. For example, tsType3(5) is
     * ressMaterialRecord(5, 3) and requests page 5 with size 15 and materialType=3.
     */
    fun tsType3(current: Int) = ressMaterialRecord(current, 3)

    fun tsType2(current: Int) = ressMaterialRecord(current, 2)

    fun tsType1(current: Int) = ressMaterialRecord(current, 1)

    /**
     * Creates a scene for a live by POSTing a JSON body with direction 2, sceneName and liveId.
     * The result is BaseBean<*>, so the caller must cast any data it needs from the response.
     */
    fun doScene(liveId: String, sceneName: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/scene"
        val jsonObject = JSONObject()
        jsonObject.put("direction", 2)
        jsonObject.put("sceneName", sceneName)
        jsonObject.put("liveId", liveId)
        val result = ApiClient.postJson(url, jsonObject.toString())
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Saves a live's name, cover and scene with a PUT to live/{liveId}. allLive reads that same
     * URL with GET, and updateLive writes it with a caller-built body.
     */
    fun doSaveLive(liveId: String, liveName: String, sceneId: String, coverUrl: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/live/$liveId"
        // The apply block sets coverUrl and sceneId before toJson runs, so the serialized body
        // already holds both values. Setting them after serialization would leave them out of the
        // request.
        val bean = SaveLiveBean(liveName, AppUtils.appKey).apply {
            this.coverUrl = coverUrl
            this.sceneId = sceneId
        }
        val json = JsonUtils.toJson(bean)
        // The !! turns a null from toJson into a NullPointerException before the PUT is made, and
        // the JsonSyntaxException handler below does not catch it.
        val result = ApiClient.putJson(url, json!!)
        // The if/else expression here returns the same three outcomes as the early-return style
        // used elsewhere: the parsed bean, null after a parse error, or null for an empty body.
        return if (result.isNotEmpty()) {
            try {
                JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * Renames a scene with a PUT to scene/{sceneId}. The body has direction 2 and sceneName, the
     * same two fields doScene sends, but no liveId. delete() uses this same path with DELETE.
     */
    fun doUpdateSece(sceneId: String, sceneName: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/scene/$sceneId"
        val jsonObject = JSONObject()
        jsonObject.put("direction", 2)
        jsonObject.put("sceneName", sceneName)
        val result = ApiClient.putJson(url, jsonObject.toString())
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Creates an element coverage from sendJson, which is POSTed unchanged. The caller must build
     * the whole JSON body, because this method adds no fields.
     */
    fun doNewElement(sendJson: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage"
        val result = ApiClient.postJson(url, sendJson)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Creates a program fragment by POSTing addJson unchanged. listLiveConten lists fragments of
     * this kind by liveId.
     */
    fun doNewProgram(addJson: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment"
        val result = ApiClient.postJson(url, addJson)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Moves an element coverage to targetIndex using a GET with query parameters. doSort("a1", 0)
     * requests "...coverage/sort?id=a1&targetIndex=0". upLoadNol does the same kind of move but
     * scoped to a fragment and scene.
     */
    fun doSort(id: String, targetIndex: Int): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage/sort?id=$id&targetIndex=$targetIndex"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reorders a program fragment, sending newListItem as the targetIndex query value. Unlike
     * doSort, the body is parsed into BeanCallback rather than BaseBean, so callers read the
     * result through that type.
     */
    fun doSortPage(id: String, newListItem: Int): BeanCallback? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment/sort?id=$id&targetIndex=$newListItem"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BeanCallback::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Deletes a program fragment through the fragment/del/{id} path. delOnePage targets
     * fragment/{id} without the del segment.
     */
    fun delContenItem(id: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment/del/$id"
        val result = ApiClient.delete(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Deletes a scene by id with DELETE on scene/{sceneId}, which is the path doUpdateSece writes
     * with PUT.
     */
    fun delete(sceneId: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/scene/$sceneId"
        val result = ApiClient.delete(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * teamId is read from AppUtils.appKey on every call, so a key change takes effect on the
     * next request. type is placed in the query as given.
     */
    fun digtialHuman(current: Int, type: String): BaseBean<PagingBean<CharacterBean>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-metahuman/metaHuman/actorListByPage?current=$current&size=10&teamId=${AppUtils.appKey}&type=$type"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, CharacterBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reads a whole live by id from the path doSaveLive and updateLive write to. The data is
     * parsed into LiveDataBean.
     */
    fun allLive(liveId: String): BaseBean<LiveDataBean>? {
        val url = "${AppGlobals.baseUrl}/hello-material/live/$liveId"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, LiveDataBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reads a live through the separate live/details/{liveId} path, parsed into LiveDetailsData
     * rather than the LiveDataBean that allLive returns.
     */
    fun detaLive(liveId: String): BaseBean<LiveDetailsData>? {
        val url = "${AppGlobals.baseUrl}/hello-material/live/details/$liveId"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, LiveDetailsData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Clears the coverages of one relevancyId and coverageType pair, both placed in the path.
     * listAllElement reads the list for that same pair, so calling it afterwards shows the result
     * of this call.
     */
    fun delNole(relevancyId: String, coverageType: Int): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage/empty/$relevancyId/$coverageType"
        val result = ApiClient.delete(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Sends DELETE to program/fragment/{liveId}, using the liveId argument as the path's id
     * segment. renameFragment uses this same path shape with PUT.
     */
    fun delOnePage(liveId: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment/$liveId"
        val result = ApiClient.delete(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reads dictionary entries for the given code as a plain list, with no paging. The code is
     * appended to the query unchanged.
     */
    fun getTemLitType(code: String): BaseBean<List<TemplateTypeBean>>? {
        val url = "${AppGlobals.baseUrl}/hello-system/dict/list?code=$code"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBeanOfList(result, TemplateTypeBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Creates a user template by POSTing sendJson as is. listMu and detaMu read these templates
     * back, and deleteTemplates removes them.
     */
    fun doTem(sendJson: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/user/template"
        val result = ApiClient.postJson(url, sendJson)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pages customized actors for the team from AppUtils.appKey, ten per page, with bdType fixed
     * at 1. Only current varies from call to call.
     */
    fun doPlPage(current: Int): BaseBean<PagingBean<CustomizedBean>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-metahuman/metaHuman/customizedActorPage?current=$current&size=10&teamId=${AppUtils.appKey}&bdType=1"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, CustomizedBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Lists every coverage for a relevancyId and coverageType pair as one unpaged list. The type
     * argument is sent under the query name coverageType.
     */
    fun listAllElement(relevancyId: String, type: Int): BaseBean<List<ElementBean>>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage/list?relevancyId=$relevancyId&coverageType=$type"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBeanOfList(result, ElementBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pages the program fragments of one live, ten per page. current=1 and liveId "L" give
     * "...fragment/list?current=1&size=10&liveId=L".
     */
    fun listLiveConten(liveId: String, current: Int): BaseBean<PagingBean<LiveContentBean>>? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment/list?current=$current&size=10&liveId=$liveId"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, LiveContentBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pages the user's templates ten at a time, with direction fixed at 2, the same value this
     * class sends in scene and fragment bodies.
     */
    fun listMu(current: Int): BaseBean<PagingBean<MyTemplate>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-material/user/template/list?current=$current&size=10&direction=2"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, MyTemplate::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Loads one user template by id into MyTemplateDetailsData. The path is user/template/{id},
     * the base path that doTem POSTs to and deleteTemplates DELETEs.
     */
    fun detaMu(id: String): BaseBean<MyTemplateDetailsData>? {
        val url = "${AppGlobals.baseUrl}/hello-material/user/template/$id"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, MyTemplateDetailsData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pages the scenes of a live, sending the team from AppUtils.appKey and direction 2. With the
     * defaults, doSelectScene("L") asks for page 1 with size 10, and callers can pass a larger
     * size to get more scenes in one request.
     */
    fun doSelectScene(liveId: String, current: Int = 1, size: Int = 10): BaseBean<PagingBean<SceneBean>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-material/scene/list?current=$current&size=$size&liveId=$liveId&direction=2&teamId=${AppUtils.appKey}&sceneName="
        val result = ApiClient.getWithAuth(url)
        return if (result.isNotEmpty()) {
            try {
                JsonUtils.parsePagingBean(result, SceneBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * Pages published templates of one templateType, ten per page, with direction 2 and status 1
     * fixed. The records are parsed as HotRecords.
     */
    fun templateList(current: Int, templateType: String): BaseBean<PagingBean<HotRecords>>? {
        val url =
            "${AppGlobals.baseUrl}/hello-business/template/list?current=$current&size=10&templateType=$templateType&direction=2&status=1"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, HotRecords::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Loads one template by id. The data is parsed into the same HotRecords type that templateList
     * uses for each page entry, so list items and details share one model.
     */
    fun detaTemplate(id: String): BaseBean<HotRecords>? {
        val url = "${AppGlobals.baseUrl}/hello-business/template/$id"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, HotRecords::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Deletes one coverage within a fragment and scene. All three ids go in the query of a DELETE,
     * and no body is sent.
     */
    fun requestNolAll(id: String, fragmentId: String, sceneId: String): BaseBean<*>? {
        val url =
            "${AppGlobals.baseUrl}/hello-material/element/coverage/deleteFragmentCoverage?id=$id&fragmentId=$fragmentId&sceneId=$sceneId"
        val result = ApiClient.delete(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reads the coverages of one fragment and scene pair as a single FragmentCoverage value.
     * requestNolAll and upLoadNol use this same fragmentId and sceneId pair.
     */
    fun requestNol(fragmentId: String, sceneId: String): BaseBean<FragmentCoverage>? {
        val url =
            "${AppGlobals.baseUrl}/hello-material/element/coverage/listFragmentCoverage?fragmentId=$fragmentId&sceneId=$sceneId"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, FragmentCoverage::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Moves a coverage within one fragment and scene to targetIndex. Like doSort, the move goes
     * out as a GET, with all four values in the query string.
     */
    fun upLoadNol(id: String, targetIndex: Int, sceneId: String, fragmentId: String): BaseBean<*>? {
        val url =
            "${AppGlobals.baseUrl}/hello-material/element/coverage/sortFragmentCoverage?id=$id&targetIndex=$targetIndex&sceneId=$sceneId&fragmentId=$fragmentId"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Updates coverage {id} by PUTting sendJson unchanged, so the body's content is entirely the
     * caller's choice.
     */
    fun upme(id: String, sendJson: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage/$id"
        val result = ApiClient.putJson(url, sendJson)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Saves several coverages in one POST. sendJson is passed as built by the caller, and one
     * empty or malformed response yields a single null for the whole batch.
     */
    fun batchsaveVice(sendJson: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/element/coverage/batch/save"
        val result = ApiClient.postJson(url, sendJson)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Removes a live's poster with a PUT. The liveId appears twice, in the removeImgId path and in
     * the body as "id".
     */
    fun removeLivePoster(liveId: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/live/removeImgId/$liveId"
        val jsonObject = JSONObject()
        jsonObject.put("id", liveId)
        val result = ApiClient.putJson(url, jsonObject.toString())
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Deletes user templates with a DELETE that carries ids as its body through deleteJson. The
     * string is sent unchanged, so the caller must pass it in the JSON form the endpoint reads.
     */
    fun deleteTemplates(ids: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/user/template"
        val result = ApiClient.deleteJson(url, ids)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Requests OSS upload credentials for the given type, which is placed in the path. The data is
     * parsed into OssVoucherData.
     */
    fun getOssInfo(type: String): BaseBean<OssVoucherData>? {
        val url = "${AppGlobals.baseUrl}/hello-system/oss/endpoint/$type"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, OssVoucherData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Takes no arguments and fetches a speech-synthesis token, parsed into TtsData.
     */
    fun getTss(): BaseBean<TtsData>? {
        val url = "${AppGlobals.baseUrl}/hello-system/tts/token"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, TtsData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Reads the team whose id is AppUtils.appKey. Because the key is read on each call, the result
     * follows the current key.
     */
    fun teamDetails(): BaseBean<TeamDetailsBean>? {
        val url = "${AppGlobals.baseUrl}/hello-user/team/${AppUtils.appKey}"
        val result = ApiClient.getWithAuth(url)
        if (!result.isEmpty()) {
            try {
                return JsonUtils.parseBean(result, TeamDetailsBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Loads one digital-human record by id into CharacterDetails, the detail form of entries
     * listed by digtialHuman.
     */
    fun requestBlDeta(id: String): BaseBean<CharacterDetails>? {
        val url = "${AppGlobals.baseUrl}/hello-metahuman/metaHuman/$id"
        val result = ApiClient.getWithAuth(url)
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parseBean(result, CharacterDetails::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Renames a program fragment with a PUT carrying fragmentName and direction 2. The path is the
     * same one delOnePage sends DELETE to.
     */
    fun renameFragment(id: String, fragmentName: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/program/fragment/$id"
        val jsonObject = JSONObject()
        jsonObject.put("fragmentName", fragmentName)
        jsonObject.put("direction", 2)
        val result = ApiClient.putJson(url, jsonObject.toString())
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * PUTs a caller-built liveDTO to live/{liveId}. This is the same endpoint doSaveLive uses, but
     * the body here is not built from SaveLiveBean.
     */
    fun updateLive(liveId: String, liveDTO: String): BaseBean<*>? {
        val url = "${AppGlobals.baseUrl}/hello-material/live/$liveId"
        val result = ApiClient.putJson(url, liveDTO)
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Creates a live and returns its new id as the data. The team id comes from AppUtils.appKey
     * converted with toLong, and the result is parsed with String::class.java.
     */
    fun createLive(title: String, liveType: Int): BaseBean<String>? {
        // The request goes through ApiClient.instance. The AddLiveBean is serialized inside the
        // argument list, so the !! on toJson fails before any POST is sent, and the
        // JsonSyntaxException handler does not catch that failure.
        val json =
            ApiClient.instance.postJson(
                "${AppGlobals.baseUrl}/hello-material/live",
                JsonUtils.toJson(
                    AddLiveBean(
                        "2",
                        title,
                        liveType,
                        1,
                        AppUtils.appKey.toLong()
                    )
                )!!
            )
        if (json.isNotEmpty()) {
            try {
                // The response data is parsed as a plain String, the new live's id.
                return JsonUtils.parseBean(json, String::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 取消收藏：删除按原模板 id 收藏的用户模板。
     */
    fun copyTemplate(originalTemplateId: String): BaseBean<*>? {
        // Sends a DELETE, with no body, to user/template/favorite/{originalTemplateId}. Despite
        // the method name, nothing is created or copied here.
        val url = "${AppGlobals.baseUrl}/hello-material/user/template/favorite/$originalTemplateId"
        val result = ApiClient.delete(url)
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parseObject(result, BaseBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
