/*
 * Fetches live-session, TTS token and team-status data from MaterialApi2 in coroutines on the IO
 * dispatcher. It publishes the results through read-only LiveData getters backed by private
 * MutableLiveData fields, switching to Main before each assignment. synthesizeTts posts JSON to a
 * TTS endpoint, which the system property hello.ttsUrl can override. It saves any returned audio
 * into a download file and reports other responses or I/O failures through errorLiveData.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi2
import app.files.AppFiles
import app.files.ExternalFiles
import app.network.ApiClient
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.bean.main.TeamDetailsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

class LiveViewModel3 : BaseViewModel() {

    /**
     * The lazy delegate delays building MaterialApi2 until api is first read, which here happens
     * inside IO coroutines.
     */
    private val apiDelegate = lazy { MaterialApi2() }

    private val api: MaterialApi2 by apiDelegate

    private val liveData = MutableLiveData<LiveDataBean>()

    private val ttsData = MutableLiveData<TtsData>()

    private val voiceStatus = MutableLiveData<Boolean>()

    private val errorData = MutableLiveData<ErrorBean>()

    val errorLiveData: LiveData<ErrorBean>
        get() {
            return errorData
        }

    val ttsLiveData: LiveData<TtsData>
        get() {
            return ttsData
        }

    fun loadLive(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both calls run concurrently as children of this coroutine, and awaitAll waits for
            // both, failing if either throws.
            val deferreds = listOf(
                    async { api.getTtsToken() },
                    async { api.getLive(liveId) })
            val beans = deferreds.awaitAll()
            // LiveData.value may only be assigned on the main thread, so the results are applied
            // after this switch.
            withContext(Dispatchers.Main) {
                // Results are routed by their type, not by list position. A null result from
                // getData is skipped.
                beans.forEach {
                    val data = getData(it)
                    data?.let {
                        when (it) {
                            is LiveDataBean -> {
                                liveData.value = it
                            }
                            is TtsData -> {
                                ttsData.value = it
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * execute() blocks whatever thread the caller is on, because this function only changes
     * dispatcher when posting an error.
     */
    suspend fun synthesizeTts(name: String, json: String, overwrite: Boolean = false) {
        val mediaType = "application/json; charset=utf-8".toMediaType();
        val body: RequestBody = json.toRequestBody(mediaType);

        val request = Request.Builder()
                .url(System.getProperty("hello.ttsUrl", "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts"))
                .post(body)
                .header("Content-Type", "application/json")
                .build();

        //new call
        try {
            val response = ApiClient.instance.client
                    .newCall(request).execute()
            val contentType = response.header("Content-Type")
            // Only the exact header text "audio/mpeg" counts as audio, so a value such as
            // "audio/mpeg; charset=x" takes the error branch.
            val stream = "audio/mpeg" == contentType
            if (stream) {
                response.body?.let {
                    val bytes = it.bytes()
                    val file = ExternalFiles.getDownloadFile("TTSAudio", name)
                    // With overwrite true, the file is replaced. With the default false, bytes are
                    // appended, so repeated calls with the same name accumulate audio in one file.
                    if (overwrite) {
                        AppFiles.writeBytes(file, bytes)
                    } else {
                        AppFiles.appendBytes(file, bytes)
                    }
                }
            } else {
                // For a non-audio reply, the body text becomes the error message, and a missing
                // body gives an empty message.
                val bodyString = response.body?.string() ?: ""

                withContext(Dispatchers.Main) {
                    errorData.value = ErrorBean("failed", bodyString)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                errorData.value = ErrorBean("failed", e.message ?: "")
            }
        }
    }

    fun loadLiveData(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike loadLive, only the live bean is fetched, and ttsLiveData is left unchanged.
            val bean = api.getLive(liveId)
            val data: LiveDataBean? = getData(bean)
            data?.let {
                withContext(Dispatchers.Main) {
                    liveData.value = data
                }
            }
        }
    }

    val liveDataLiveData: LiveData<LiveDataBean>
        get() {
            return liveData
        }

    fun loadTeamStatus(liveType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = api.getTeamDetails()
            val data: TeamDetailsBean? = getData(bean)
            data?.let {
                withContext(Dispatchers.Main) {
                    // liveType 2 reads voiceMemberStatus and every other value reads memberStatus,
                    // with only status 1 mapping to true. For example, liveType 1 with
                    // memberStatus 0 posts false.
                    voiceStatus.value = if (liveType == 2) {
                        data.voiceMemberStatus == 1
                    } else {
                        data.memberStatus == 1
                    }
                }
            }
        }
    }

    val voiceStatusLiveData: LiveData<Boolean>
        get() {
            return voiceStatus
        }


}
