/*
 * Talks to the material backend and reads the device's media store. The two network calls build a
 * URL on AppGlobals.baseUrl and send it through ApiClient with the device Authorization header.
 * They parse the reply text with JsonUtils and give null when it is empty or not valid JSON. The
 * three local queries share one cursor helper, which fixes the first three columns and lets each
 * caller map a row into its bean.
 */
package api

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.network.ApiClient
import com.google.gson.JsonSyntaxException
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.materials.CloudRecordBean
import com.garderel.hello.bean.materials.LocalAudioBean
import com.garderel.hello.bean.materials.LocalImagesBean
import com.garderel.hello.bean.materials.LocalVideoBean

/**
 * 素材：云端素材列表与登记，本地媒体检索
 */
class ApiService {

    /**
     * 登记 OSS 上传后的素材。
     */
    fun submitJson(sendJson: String): BaseBean<*>? {
        val result = ApiClient.postJson("${AppGlobals.baseUrl}/hello-material/material", sendJson)
        // An empty reply skips parsing, and only JsonSyntaxException is caught, so an empty or
        // unparsable body both end in null.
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
     * materialType 1 视频、2 音频、3 图片；relevancyType "1" 个人、"3" 团队。
     */
    fun getMaterialList(current: Int, materialType: Int, materialName: String, relevancyType: String): BaseBean<PagingBean<CloudRecordBean>>? {
        // Page size is fixed at 10 and current picks the page; the other three arguments go into
        // the query string as passed.
        val url =
            "${AppGlobals.baseUrl}/hello-material/material/list?current=$current&size=10&materialType=$materialType&materialName=$materialName&relevancyType=$relevancyType"
        val result = ApiClient.getWithAuth(url)
        if (result.isNotEmpty()) {
            try {
                return JsonUtils.parsePagingBean(result, CloudRecordBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * WIDTH is read at index 3 and HEIGHT at 4, after the three fixed columns; each item's content
     * URI is the queried uri with its _id appended.
     */
    fun queryLocalImages(uri: Uri): List<LocalImagesBean> =
        query(uri, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT) { c, id ->
            LocalImagesBean(id, c.getString(1), c.getString(2), ContentUris.withAppendedId(uri, id), c.getInt(3), c.getInt(4))
        }

    /**
     * The extra columns start at index 3: DURATION, given to AppUtils.formatGmtDate with the
     * pattern mm:ss, then WIDTH at 4 and HEIGHT at 5.
     */
    fun queryLocalVideos(uri: Uri): List<LocalVideoBean> =
        query(uri, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT) { c, id ->
            LocalVideoBean(
                id, ContentUris.withAppendedId(uri, id), c.getString(1), c.getString(2),
                AppUtils.formatGmtDate(c.getLong(3), "mm:ss"), c.getInt(4), c.getInt(5)
            )
        }

    /**
     * Audio rows use only the fixed columns: name at index 1, path at index 2.
     */
    fun queryLocalAudios(uri: Uri): List<LocalAudioBean> =
        query(uri) { c, id -> LocalAudioBean(id, ContentUris.withAppendedId(uri, id), c.getString(1), c.getString(2)) }

    /**
     * 列依次为 _id、名称、路径，再接 columns；新添加的在前。
     */
    private fun <T> query(uri: Uri, vararg columns: String, row: (Cursor, Long) -> T): List<T> {
        // The row lambdas read fixed positions because of this order: 0 is _ID, 1 DISPLAY_NAME, 2
        // DATA, and the caller's columns follow from 3.
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, *columns)
        // A null cursor gives an empty list. Otherwise use closes the cursor after the sequence
        // reads the rows, newest DATE_ADDED first. The sequence stops at the first null, so row
        // must not return null.
        return AppGlobals.application.contentResolver
            .query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")
            ?.use { c -> generateSequence { if (c.moveToNext()) row(c, c.getLong(0)) else null }.toList() }
            ?: emptyList()
    }
}
