package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import app.files.AppFiles
import app.files.ExternalFiles
import app.network.ApiClient
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.login.ErrorBean
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each load call runs its request on the IO dispatcher and publishes the result to a LiveData<Any>
 * that a matching getter exposes. A failed or empty result posts nothing, so observers keep the
 * previous value.
 */
class SceneViewModel : BaseViewModel() {

    private val repository: MaterialApi by lazy { MaterialApi() }

    private val ttsAudio = MutableLiveData<Any>()
    private val characterAction = MutableLiveData<Any>()
    private val videoProgress = MutableLiveData<Any>()
    private val uploadProgress = MutableLiveData<Any>()
    private val metaHumans = MutableLiveData<Any>()
    private val jsonData = MutableLiveData<Any>()
    private val scenes = MutableLiveData<Any>()
    private val liveContentData = MutableLiveData<Any>()
    private val backgrounds = MutableLiveData<Any>()
    private val myTemplates = MutableLiveData<Any>()
    private val templateDetails = MutableLiveData<Any>()
    private val callbacks = MutableLiveData<Any>()
    private val submitResult = MutableLiveData<Any>()
    private val recommendImage = MutableLiveData<Any>()
    private val characterList = MutableLiveData<Any>()
    private val publishStatus = MutableLiveData<Any>()
    private val script = MutableLiveData<Any>()
    private val shareLinks = MutableLiveData<Any>()
    private val errorState = MutableLiveData<Any>()
    private val liveList = MutableLiveData<Any>()
    private val voices = MutableLiveData<Any>()
    private val addJsonResult = MutableLiveData<Any>()

    fun getLiveList(): LiveData<Any> = liveList

    /**
     * The selected index is held in liveContentData.
     */
    fun getSelectedIndex(): LiveData<Any> = liveContentData

    fun setSelectedIndex(idIndex: Int) {
        liveContentData.value = idIndex
    }

    fun loadBackgrounds(current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.listMaterialsType2(current)
            val data = getData<PagingBean<Any>>(result, "getBackground") ?: return@launch
            // LiveData.setValue must run on the main thread, so each result is switched back to
            // Main before it is assigned.
            withContext(Dispatchers.Main) {
                backgrounds.value = data
            }
        }
    }

    fun getBackgrounds(): LiveData<Any> = backgrounds

    fun loadMetaHumans() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.listDictTypes("meta_human")
            val result = getList<Any>(response) ?: return@launch
            withContext(Dispatchers.Main) {
                metaHumans.value = result
            }
        }
    }

    fun getMetaHumans(): LiveData<Any> = metaHumans

    fun loadMyTemplates(current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.listUserTemplates(current)
            val data = getData<PagingBean<Any>>(result, "myTemplateList") ?: return@launch
            withContext(Dispatchers.Main) {
                myTemplates.value = data
            }
        }
    }

    fun getMyTemplates(): LiveData<Any> = myTemplates

    fun loadTemplateDetails(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchUserTemplate(id)
            val data = getResult<MyTemplateDetailsData>(result) ?: return@launch
            withContext(Dispatchers.Main) {
                templateDetails.value = data
            }
        }
    }

    fun getSubmitResult(): LiveData<Any> = submitResult

    /**
     * Posts a pair of (id, status) so observers can tell which fragment the status is for. A null
     * result maps to "offline", a successful one to "success", code 404 to "notFound", and
     * anything else to "failed". Success is checked before the code.
     */
    fun checkCallbackState(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.sortProgramFragment(id, targetIndex)
            if (result == null) {
                withContext(Dispatchers.Main) { callbacks.value = id to "offline" }
                return@launch
            }
            if (result.success) {
                withContext(Dispatchers.Main) { callbacks.value = id to "success" }
                return@launch
            }
            if (result.code == 404) {
                withContext(Dispatchers.Main) { callbacks.value = id to "notFound" }
                return@launch
            }
            withContext(Dispatchers.Main) { callbacks.value = id to "failed" }
        }
    }

    fun getShareLinks(): LiveData<Any> = shareLinks

    fun getScenes(): LiveData<Any> = scenes

    fun getPublishStatus(): LiveData<Any> = publishStatus

    /**
     * This exposes addJsonResult, not a separate progress value.
     */
    fun getProgressStates(): LiveData<Any> = addJsonResult

    fun submitLive(liveId: String, liveName: String, sceneId: String, coverUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.saveLive(liveId, liveName, sceneId, coverUrl)
            getResult<Any>(response, failMessage = "数据提交失败") ?: return@launch
            // A null result returns early, so submitResult only ever receives true.
            withContext(Dispatchers.Main) { submitResult.value = true }
        }
    }

    fun getCharacterList(): LiveData<Any> = characterList

    fun getVoices(): LiveData<Any> = voices

    fun getTtsAudio(): LiveData<Any> = ttsAudio

    fun getScriptResult(): LiveData<Any> = script

    /**
     * This uses setValue directly, so callers must be on the main thread.
     */
    fun setMetaHumans(list: List<Any>) {
        metaHumans.value = list
    }

    // Sends the synthesis request and stores the returned audio; any other response is reported as an error.
    private suspend fun synthesizeAndSave(fileName: String, json: String, append: Boolean) {
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url("https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts")
            .post(requestBody)
            .header("Content-Type", "application/json")
            .build()
        try {
            val response = ApiClient.getClient().newCall(request).execute()
            val responseType = response.header("Content-Type")
            // Only an exact "audio/mpeg" header counts as audio. A header with parameters appended
            // goes to the error branch.
            if ("audio/mpeg" == responseType) {
                response.body?.let { body ->
                    val bytes = body.bytes()
                    val file = ExternalFiles.getDownloadFile("TTSAudio", fileName)
                    // With append set, several responses build up in one file under TTSAudio.
                    // Without it, the file is overwritten.
                    if (append) {
                        AppFiles.appendBytes(file, bytes)
                    } else {
                        AppFiles.writeBytes(file, bytes)
                    }
                }
            } else {
                // A missing body is reported with an empty message.
                val errorResponse = response.body?.string() ?: ""
                withContext(Dispatchers.Main) { errorState.value = ErrorBean("failed", errorResponse) }
            }
        } catch (ioe: IOException) {
            // An IOException is only printed, and errorState is not updated.
            ioe.printStackTrace()
        }
    }
}
