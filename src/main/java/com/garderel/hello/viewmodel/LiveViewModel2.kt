/*
 * Fetches live details and a TTS token through MaterialApi2 and publishes them through read-only
 * LiveData. It also posts text to a TTS endpoint and saves the returned audio into a download
 * file. Each repository response is unwrapped by getData and routed to liveData or ttsData
 * according to its runtime type. Failures from the TTS request, whether an error body or an
 * IOException, are posted to errorData.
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
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class LiveViewModel2 : BaseViewModel() {

    private val repository: MaterialApi2 by lazy { MaterialApi2() }

    private val _liveData = MutableLiveData<Any>()
    val liveData: LiveData<Any> get() = _liveData

    private val _ttsData = MutableLiveData<Any>()
    val ttsData: LiveData<Any> get() = _ttsData

    private val _errorData = MutableLiveData<ErrorBean>()
    val errorData: LiveData<ErrorBean> get() = _errorData

    /**
     * Both requests run concurrently, and awaitAll waits for both of them. If either call throws,
     * awaitAll rethrows and no result is posted. Responses whose data is null, or is neither
     * LiveDataBean nor TtsData, are silently ignored.
     */
    fun loadAllData(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var deferredList = listOf(
                async { repository.getTtsToken() },
                async { repository.getLive(liveId) }
            )
            val responses = deferredList.awaitAll()
            withContext(Dispatchers.Main) {
                responses.forEach {
                    val data = getData(it)
                    if (data != null) {
                        when(data) {
                            is LiveDataBean -> _liveData.postValue(data)
                            is TtsData -> _ttsData.postValue(data)
                        }
                    }
                }
            }
        }

    }
    /**
     * Only the live request is made. A null result posts nothing and sends no error to errorData.
     */
    fun loadLiveData(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveResponse =  repository.getLive(liveId)
            val data = getData(liveResponse)
            if (data != null) {
                // success 更新UI
                withContext(Dispatchers.Main) {
                    _liveData.postValue(data)
                }
            }
        }

    }

    /**
     * The call to execute() blocks the calling thread until the response arrives, because this
     * function does not switch dispatcher itself.
     */
    suspend fun synthesizeSpeech(
        fileName: String,
        jsonParam: String,
        override: Boolean = false
    ) {
        val body: RequestBody = jsonParam.toRequestBody("application/json; charset=utf-8".toMediaType())
        // The URL comes from the system property hello.ttsUrl, with a fixed default endpoint when
        // the property is unset.
        val request: Request = Request.Builder()
            .url(System.getProperty("hello.ttsUrl", "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts"))
            .post(body)
            .header("Content-Type", "application/json")
            .build()
        val response: Response
        try {
            response = ApiClient.client.newCall(request).execute()
            // This is an exact string match. A header such as "audio/mpeg; charset=x" therefore
            // takes the error branch.
            if ("audio/mpeg" == response.header("Content-Type")) {
                val audioData = response.body?.bytes()
                // If the body is null, nothing is written and no error is posted.
                if (audioData != null) {
                    val file: File = ExternalFiles.getDownloadFile("TTSAudio", fileName)
                    // With override false, repeated calls using the same fileName concatenate
                    // their audio chunks into one file.
                    if (override) {
                        AppFiles.writeBytes(file, audioData)
                    } else {
                        AppFiles.appendBytes(file, audioData)
                    }
                }
            } else {
                // 处理错误，没有返回音频数据
                val msg = response.body?.string() ?: ""
                withContext(Dispatchers.Main) {
                    _errorData.postValue(ErrorBean("failed", msg))
                }
            }
        } catch (e: IOException) {
            // 处理异常
            e.printStackTrace()
            // This runs on the calling thread, and postValue delivers the value to the main
            // thread.
            _errorData.postValue(ErrorBean("failed", e.message ?: ""))
        }
    }
}
