package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs each request on Dispatchers.IO inside viewModelScope and publishes results through
 * read-only LiveData views, so requests still running are cancelled when the ViewModel is cleared.
 */
class SceneViewModel : BaseViewModel() {
    /**
     * Created on first use, which happens inside an IO coroutine; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one MaterialApi.
     */
    private val repository = lazy { MaterialApi() }
    private val materialLibrary = MutableLiveData<Any?>()
    private val materialContent = MutableLiveData<Any?>()
    private val sceneRenamed = MutableLiveData<Any?>()
    private val liveNameData = MutableLiveData<Any?>()
    private val programState = MutableLiveData<Any?>()
    private val sortFailure = MutableLiveData<Any?>()
    private val fragmentSortResult = MutableLiveData<Any?>()
    private val elementSortResult = MutableLiveData<Any?>()
    private val liveDetails = MutableLiveData<Any?>()
    private val liveIconUrl = MutableLiveData<Any?>()
    private val fragmentRenamed = MutableLiveData<Any?>()
    private val scenePanel = MutableLiveData<Any?>()
    private val sceneNameData = MutableLiveData<Any?>()
    private val secondFragmentState = MutableLiveData<Any?>()
    private val sceneIdData = MutableLiveData<Any?>()
    private val fragmentIdData = MutableLiveData<Any?>()
    private val programPage = MutableLiveData<Any?>()
    private val fragmentState = MutableLiveData<Any?>()
    private val fragmentData = MutableLiveData<Any?>()

    fun updateSceneFragment(id: String, targetIndex: Int, sceneId: String, fragmentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every outcome posts one event carrying Pair(id, targetIndex). Success goes to
            // fragmentSortResult, while a 404, any other failure code or a null response all go to
            // sortFailure, so observers can match the event to its request.
            repository.value.sortFragmentCoverage(id, targetIndex, sceneId, fragmentId)?.let { response ->
                if (response.success) {
                    // LiveData.setValue must run on the main thread, hence the switch back from IO
                    // before each assignment.
                    withContext(Dispatchers.Main) {
                        fragmentSortResult.value = Pair(id, targetIndex)
                    }
                } else if (response.code == 404) {
                    withContext(Dispatchers.Main) {
                        sortFailure.value = Pair(id, targetIndex)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        sortFailure.value = Pair(id, targetIndex)
                    }
                }
            } ?: run {
                // 没有响应
                withContext(Dispatchers.Main) {
                    sortFailure.value = Pair(id, targetIndex)
                }
            }
        }
    }

    val programState2: LiveData<Any?>
        get() = programState

    val fragmentData2: LiveData<Any?>
        get() = fragmentData

    fun removeSceneItem(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Follows the same outcome rule as updateSceneFragment, except that success posts to
            // elementSortResult; failures share sortFailure with fragment sorts.
            repository.value.sortElementCoverage(id, targetIndex)?.let { response ->
                if (response.success) {
                    withContext(Dispatchers.Main) {
                        elementSortResult.value = Pair(id, targetIndex)
                    }
                } else if (response.code == 404) {
                    withContext(Dispatchers.Main) {
                        sortFailure.value = Pair(id, targetIndex)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        sortFailure.value = Pair(id, targetIndex)
                    }
                }
            } ?: run {
                // 没有响应
                withContext(Dispatchers.Main) {
                    sortFailure.value = Pair(id, targetIndex)
                }
            }
        }
    }

    val fragmentState2: LiveData<Any?>
        get() = fragmentState

    val fragmentState3: LiveData<Any?>
        get() = secondFragmentState

    fun loadLiveDetails(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // When awaitResult yields null nothing is posted, so observers get no event for that
            // call.
            awaitResult(repository.value.fetchLiveDetails(liveId))?.let { liveDetail ->
                withContext(Dispatchers.Main) {
                    liveDetails.value = liveDetail
                }
            }
        }
    }

    val scenePanelData: LiveData<Any?>
        get() = scenePanel

    val materialContentData: LiveData<Any?>
        get() = materialContent

    val fragmentIdData3: LiveData<Any?>
        get() = fragmentIdData

    val materialLibraryData: LiveData<Any?>
        get() = materialLibrary

    /**
     * 提交直播信息，成功后发布新的图标地址
     *
     * @param liveId 直播ID
     * @param liveDTO 直播信息数据
     * @param iconUrl 图标地址
     */
    fun submitLiveInfo(liveId: String, liveDTO: String, iconUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Publishes the iconUrl argument rather than a value from the response, and only after
            // a non-null result.
            awaitResult(repository.value.updateLive(liveId, liveDTO), errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    liveIconUrl.value = iconUrl
                }
            }
        }
    }

    fun renameFragment(id: String, fragmentName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Posts true rather than the new name, so callers that need the name have to keep it
            // themselves.
            awaitResult(repository.value.updateProgramFragment(id, fragmentName), errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    fragmentRenamed.value = true
                }
            }
        }
    }

    val liveNameData2: LiveData<Any?>
        get() = liveNameData

    val sceneNameData2: LiveData<Any?>
        get() = sceneNameData

    fun renameScene(sceneId: String, sceneName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Posts only a true flag, as renameFragment does.
            awaitResult(repository.value.updateScene(sceneId, sceneName), errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    sceneRenamed.value = true
                }
            }
        }
    }

    val sceneIdData2: LiveData<Any?>
        get() = sceneIdData

    fun loadProgramList(liveId: String, current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is posted for a null page, so programPage keeps its previous value.
            awaitPaging(repository.value.listLiveContents(liveId, current), "getProgramList")?.let { page ->
                withContext(Dispatchers.Main) {
                    programPage.value = page
                }
            }
        }
    }

    fun updateLiveScene(liveId: String, liveName: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Posts the liveName argument rather than response data, and only after a non-null
            // result.
            awaitResult(repository.value.updateLiveScene(liveId, liveName, sceneId), errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    liveNameData.value = liveName
                }
            }
        }
    }

}
