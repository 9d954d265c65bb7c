package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.json.PagingBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.SceneRepository

class SceneViewModel : BaseViewModel() {
    private val repository by lazy { SceneRepository() }

    private val characterList = MutableLiveData<PagingBean?>()
    private val characterId = MutableLiveData<String?>()
    private val sceneData = MutableLiveData<Any?>()
    private val characterUpdate = MutableLiveData<SceneBean?>()
    private val characterDelete = MutableLiveData<SceneBean?>()

    private val coverageSourceData = MutableLiveData<String?>()
    private val enabledData = MutableLiveData<Boolean>()
    private val liveListData = MutableLiveData<PagingBean?>()
    private val charactersLiveData = MutableLiveData<PagingBean?>()
    private val submitResultData = MutableLiveData<OssVoucherData?>()

    private val pendingScene = MutableLiveData<String?>()
    private val coverageList = MutableLiveData<List<Any?>?>()
    private val fragmentIndex = MutableLiveData<Boolean>()
    private val deleteResult = MutableLiveData<String?>()
    private val fragmentResult = MutableLiveData<OssVoucherData?>()
    private val avatars = MutableLiveData<Any?>()

    /**
     * On success the scene id is published, not the response body. When the check fails nothing is
     * posted, so observers get no update.
     */
    fun submitScene(sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchScene(sceneId)
            val data = checkResponse(result, message = "数据提交失败")
            if (data != null) {
                // LiveData.value may only be set on the main thread, so each result is handed back
                // from the IO coroutine here.
                withContext(Dispatchers.Main) {
                    pendingScene.value = sceneId
                }
            }
        }
    }

    fun charactersData(): LiveData<PagingBean?> = charactersLiveData

    fun loadVoiceList(current: Int, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.listVoices(current, type)
            val data: PagingBean? = checkPaging(result, "getVoiceList")
            if (data != null) {
                withContext(Dispatchers.Main) {
                    liveListData.value = data
                }
            }
        }
    }

    /**
     * The coverage list is reloaded only after the update succeeds, so observers never see a
     * refresh for a save that failed.
     */
    fun saveAndReloadScene(id: String, sendJson: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.updateElementCoverage(id, sendJson)
            checkResponse(result, message = "数据提交失败")
                ?: return@launch

            val listResult = repository.listElementCoverages(sceneId, 2)
            val list = checkList(listResult)
            if (list != null) {
                withContext(Dispatchers.Main) {
                    coverageList.value = list
                }
            }
        }
    }

    fun deleteSceneCharacter(id: String, liveId: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first page of at most 100 scenes is read, so only those records have their
            // elements removed.
            val sceneResult = repository.listScenes(liveId, 1, 100)
            val sceneData: PagingBean? =
                submitBean(sceneResult, "deleteSceneCharacter", "数据提交失败")
            if (sceneData != null) {
                sceneData.records.forEach {
                    // Each record is cast to SceneBean, and a record of any other type throws
                    // here.
                    removeSceneElement(elementId = (it as SceneBean).id, sceneId = sceneId)
                }
                val liveResult = repository.listLiveContents(liveId, 1)
                val liveData: PagingBean? = checkPaging(liveResult, "deleteSceneCharacter")
                if (liveData != null) {
                    // With live contents left, the id is reported only once the program fragment
                    // is fetched. With none left, it is reported at once.
                    if (liveData.records.isNotEmpty()) {
                        // Remaining live contents: the fragment is removed before reporting the id
                        val fragResult = repository.fetchProgramFragment(liveId)
                        val fragData =
                            checkResponse(fragResult, message = "数据提交失败")
                        if (fragData != null) {
                            withContext(Dispatchers.Main) {
                                deleteResult.value = id
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            deleteResult.value = id
                        }
                    }
                }
                // The live image is removed even when the live-content check returned null. The
                // enabled flag is set only if this removal succeeds.
                val liveResult2 = repository.removeLiveImage(liveId)
                val liveData2 =
                    checkResponse(liveResult2, message = "数据提交失败")
                if (liveData2 != null) {
                    withContext(Dispatchers.Main) {
                        enabledData.value = true
                    }
                }
            }
        }
    }

    fun avatarsData(): LiveData<Any?> = avatars

    fun characterUpdateData(): LiveData<SceneBean?> = characterUpdate

    /**
     * The argument "2" is passed as it stands. Unlike the other calls here, checkResponse is given
     * no failure message.
     */
    fun loadOssVoucher() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchOssEndpoint("2")
            val data: OssVoucherData? = checkResponse(result)
            if (data != null) {
                withContext(Dispatchers.Main) {
                    submitResultData.value = data
                }
            }
        }
    }

    fun moveSceneFragment(id: String, targetIndex: Int, sceneId: String, fragmentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                repository.sortFragmentCoverage(id, targetIndex, sceneId, fragmentId)
            val data =
                checkResponse(result, message = "数据提交失败")
            if (data != null) {
                withContext(Dispatchers.Main) {
                    fragmentIndex.value = true
                }
            }
        }
    }
}
