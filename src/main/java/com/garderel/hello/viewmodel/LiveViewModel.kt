/*
 * Exposes live-room data, TTS tokens, share ids and links, render strings, character audio and
 * errors to the UI through read-only LiveData. Loaders launch on the IO dispatcher, call the
 * MaterialApi2 repository, unwrap replies with getData from the base class and post the results.
 * requestTts is a suspend helper that POSTs JSON to a TTS endpoint and builds one audio file in
 * the download folder chunk by chunk: the first call with isFirst true writes the file, later
 * calls append to it. Failures go to errorData, either directly or through emitError.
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
import com.garderel.hello.bean.expory.CharacterAudioBean
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.login.ErrorBean

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class LiveViewModel : BaseViewModel() {
    /**
     * Built only when a loader or request first touches it, and then shared by all of them.
     */
    val repository by lazy { MaterialApi2() }

    /**
     * Held privately as mutable and handed out through the getters as LiveData, so only this class
     * posts values.
     */
    private val liveData = MutableLiveData<LiveDataBean>()
    private val renderData = MutableLiveData<String>()
    private val ttsData = MutableLiveData<TtsData>()
    private val loadState = MutableLiveData<Any>()
    private val progressState = MutableLiveData<Any>()
    private val characterAudio = MutableLiveData<CharacterAudioBean>()

    private val errorData = MutableLiveData<ErrorBean>()
    private val urlData = MutableLiveData<String>()
    private val shareLinkData = MutableLiveData<String>()

    fun getLiveData(): LiveData<LiveDataBean> = liveData
    fun getRenderData(): LiveData<String> = renderData
    fun getErrorData(): LiveData<ErrorBean> = errorData
    fun getTtsData(): LiveData<TtsData> = ttsData

    fun loadLive(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null from getData means nothing is posted to observers.
            getData(repository.getLive(liveId))?.let { live ->
                withContext(Dispatchers.Main) {
                    liveData.postValue(live)
                }
            }
        }
    }

    fun loadUrl() {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.getShareId())?.let { shareId ->
                withContext(Dispatchers.Main) {
                    urlData.postValue(shareId)
                }
            }
        }
    }

    fun getUrlData(): LiveData<String> = urlData

    fun loadLiveAndTts(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both requests are started at once inside the IO coroutine rather than one after the
            // other.
            val asyncs = listOf(
                async {
                    repository.getTtsToken()
                },
                async {
                    repository.getLive(liveId)
                }
            )

            // Results keep the list order, token first and live second; if either request throws,
            // the launch fails and nothing is posted.
            val awaitAll = asyncs.awaitAll()

            withContext(Dispatchers.Main) {
                awaitAll.forEach {
                    // Each unwrapped result is routed by its runtime type, so a null or any other
                    // type is skipped without posting.
                    when (val data = getData(it)) {
                        is LiveDataBean -> {
                            liveData.postValue(data)
                        }

                        is TtsData -> {
                            ttsData.postValue(data)
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs the blocking execute call on whatever dispatcher the caller's coroutine uses.
     */
    suspend fun requestTts(fileName: String, json: String, isFirst: Boolean = false) {
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(System.getProperty("hello.ttsUrl", "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts"))
            .post(body)
            .header("Content-Type", "application/json")
            .build()
        try {
            val response: Response = ApiClient.client.newCall(request).execute()
            // The header must equal audio/mpeg exactly, so a value with added parameters takes the
            // error branch.
            if ("audio/mpeg" == response.header("Content-Type")) {
                response.body?.let {
                    // Reads the whole response body into memory before writing it out.
                    val bytes = it.bytes()
                    val target = ExternalFiles.getDownloadFile("TTSAudio", fileName)
                    // The first chunk starts the file, later chunks are added to it
                    if (isFirst) {
                        AppFiles.writeBytes(target, bytes)
                    } else {
                        AppFiles.appendBytes(target, bytes)
                    }
                }
            } else {
                // Any non-audio reply counts as a failure, with its body text as the message, or
                // an empty message if there is no body.
                val bodyStr = response.body?.string() ?: ""
                withContext(Dispatchers.Main) {
                    errorData.postValue(ErrorBean("failed", bodyStr))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Posted from the calling thread, without the switch to Main used in the branch above.
            errorData.postValue(ErrorBean("failed", e.message ?: ""))
        }
    }

    /**
     * Unlike the loaders, these setters call postValue on the caller's thread without switching to Main.
     */
    fun postCharacterAudio(buffer: CharacterAudioBean) {
        characterAudio.postValue(buffer)
    }

    fun postRender(render: String) {
        renderData.postValue(render)
    }


    fun shareLive(json: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val addShare = repository.addShare(json)
            // A null reply is reported with code 404 and a fixed message.
            if (addShare == null) {
                emitError("404", "网络连接错误")
            } else {
                // Only code 0 counts as success, and then the link_url from the reply data is
                // posted.
                if (addShare.code == 0) {
                    withContext(Dispatchers.Main) {
                        shareLinkData.postValue(addShare.data.link_url)
                    }
                } else {
                    // Any other code forwards the server's message with code failed.
                    emitError("failed", addShare.message)
                }
            }
        }

    }

    fun getShareLinkData(): LiveData<String> = shareLinkData

    fun getCharacterAudio(): LiveData<CharacterAudioBean> = characterAudio

}
