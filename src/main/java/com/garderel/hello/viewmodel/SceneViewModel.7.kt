package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import app.json.JsonUtils
import app.util.Logger
import com.hjq.toast.ToastUtils
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.AddLayerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SceneViewModel : BaseViewModel() {
    private val repository by lazy { MaterialApi() }

    private val avatars = MutableLiveData<Any>()
    private val charactersLiveData = MutableLiveData<Any>()
    private val metaHumans = MutableLiveData<Any>()
    private val fragmentResult = MutableLiveData<Any>()
    private val fragmentData2 = MutableLiveData<Any>()
    private val layerData = MutableLiveData<Any>()
    private val digitalVoiceClassify = MutableLiveData<Any>()
    private val liveContentData = MutableLiveData<Any>()
    private val relevancyListData = MutableLiveData<Any>()
    private val characterId = MutableLiveData<Any>()
    private val pendingScene = MutableLiveData<Any>()
    private val currentPage2 = MutableLiveData<Any>()
    private val characterList = MutableLiveData<Any>()
    private val sceneStatus = MutableLiveData<Any>()
    private val coverageState = MutableLiveData<Any>()

    // 获取数字人声音分类
    fun getDigitalVoiceClassify(): LiveData<Any> {
        return digitalVoiceClassify
    }

    fun loadDigitalVoiceClassify() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = requestList(repository.fetchClassify("digitalVoice_classify"))
            // A null result posts nothing, so observers keep their previous value.
            if (list != null) {
                withContext(Dispatchers.Main) {
                    digitalVoiceClassify.postValue(list)
                }
            }
        }
    }

    fun loadLiveContent(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveData = requestData(repository.fetchLive(liveId))
            if (liveData != null) {
                withContext(Dispatchers.Main) {
                    liveContentData.postValue(liveData)
                }
            }
        }
    }

    suspend fun addSceneCharacter(relevancyId: String, body: AddLayerBean) {
        // A failed list request returns without adding or updating anything. Only the first
        // element with elementType 4 is reused.
        val getCharactersResponse = requestList(repository.listElementCoverages(relevancyId, 2)) ?: return
        val elementBean = getCharactersResponse.firstOrNull { it.elementType == 4 }
        val result = if (elementBean != null) {
            // Scale the layer to the existing character's height, keeping its horizontal center
            val originalHeight = body.height!!
            val originalWidth = body.width!!
            val x = body.indexX!!.toFloat()
            val width = originalWidth.toFloat()
            val estimatedNewHeight = elementBean.height
            // With width 300, height 600 and an existing height of 900, the scale is 1.5, so the
            // new width is 450.
            val estimatedNewWidth = width * (estimatedNewHeight * 1f / originalHeight)
            body.width = estimatedNewWidth.toInt()
            body.height = estimatedNewHeight
            // With indexX 100, the old center is 100 + 150 = 250, so the new indexX is 250 - 225 =
            // 25. Results are truncated by toInt.
            body.indexX = (x + width / 2f - estimatedNewWidth / 2f).toInt()
            body.relevancyId = relevancyId
            val b = JsonUtils.toJson(body)
            requestData(repository.updateElementCoverage(elementBean.id, b!!), errorMessage = "数据提交失败")
        } else {
            body.relevancyId = relevancyId
            val b = JsonUtils.toJson(body)
            requestData(repository.addElementCoverage(b!!), errorMessage = "数据提交失败")
        }
        if (result != null) {
            Logger.log("PrintLog", "addSceneCharacter成功")
        }
    }

    fun getTtsData(): LiveData<Any> {
        // This is filled by loadTtsData.
        return pendingScene
    }

    fun loadTtsData() {
        viewModelScope.launch(Dispatchers.IO) {
            val ttsData = requestData(repository.fetchTtsData())
            if (ttsData != null) {
                withContext(Dispatchers.Main) {
                    pendingScene.postValue(ttsData)
                }
            }
        }
    }

    fun changeElementIndex(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestData(repository.sortElementCoverage(id, targetIndex), errorMessage = "数据提交失败")
            // The state reset runs only when the sort request returns a non-null result.
            if (result != null) {
                withContext(Dispatchers.Main) {
                    resetStateCoroutine()
                }
            }
        }
    }

    fun getLiveContent(): LiveData<Any> {
        // This emits the type posted by checkMaterialStatus, not the live content.
        return currentPage2
    }

    // Only hands the content on once no scene or fragment material is still being processed
    fun checkMaterialStatus(liveId: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveData = requestData(repository.fetchLive(liveId), "isLiveContent") ?: return@launch
            // Status 0 counts as still processing. Scene materials are checked first, then each
            // fragment and its own materials. The first hit shows a toast and posts nothing.
            if (liveData.scene.material?.any { it.status == 0 } == true) {
                withContext(Dispatchers.Main) {
                    viewModelScope.launch {
                        ToastUtils.show("更新中，请稍候")
                    }
                }
                return@launch
            }
            for (i in liveData.fragment) {
                if (i.status == 0) {
                    withContext(Dispatchers.Main) {
                        viewModelScope.launch {
                            ToastUtils.show("更新中，请稍候")
                        }
                    }
                    return@launch
                }
                val check = i.material.any { it.status == 0 }
                if (check) {
                    withContext(Dispatchers.Main) {
                        viewModelScope.launch {
                            ToastUtils.show("更新中，请稍候")
                        }
                    }
                    return@launch
                }
            }
            withContext(Dispatchers.Main) {
                // Content and type are posted together only after every check passes.
                // liveContentData is the same holder that loadLiveContent fills.
                liveContentData.postValue(liveData)
                currentPage2.postValue(type)
            }
        }
    }

    fun getSceneStatus(): LiveData<Any> {
        return sceneStatus
    }

    fun getFragmentStatus(): LiveData<Any> {
        return coverageState
    }

}
