package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.Logger
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.element.ElementBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SceneViewModel : BaseViewModel() {
    private val repository by lazy { StateDataFactory.sceneRepository() }
    private val pageResult = MutableLiveData<Any>()
    private val materialResult = MutableLiveData<Any>()
    private val materialPage = MutableLiveData<Any>()
    private val voiceDetails = MutableLiveData<Any>()
    private val voiceDetailsResult = MutableLiveData<Any>()
    private val characterDetailsState = MutableLiveData<Any>()
    private val teamDetailsBean = MutableLiveData<Any>()
    private val sceneResult = MutableLiveData<Any>()
    private val sceneListResult = MutableLiveData<Any>()
    private val submitResult = MutableLiveData<Any>()
    private val scriptState = MutableLiveData<Any>()
    private val deleteState = MutableLiveData<Any>()
    private val changedId = MutableLiveData<Any>()
    private val elementResult = MutableLiveData<Any>()

    fun getMaterialResult(): LiveData<Any> = pageResult

    private val saveResultData = MutableLiveData<Any>()
    private val _loading = MutableLiveData<Any>()
    fun setLoadingState(loading: Boolean) {
        _loading.value = loading
    }

    fun setProgressVisible(visible: Boolean) {
        characterDetailsState.value = visible
    }

    fun getCharDetailsProgress(): LiveData<Any> = characterDetailsState

    fun getVoiceDetails(): LiveData<Any> = voiceDetails

    val id = MutableLiveData<Any>()
    fun setSelectedId(id: String) {
        this.id.value = id
    }

    /**
     * This is a suspend function that does not switch dispatchers, so it runs in the caller's
     * context.
     */
    suspend fun submitElements(dataId: String, programId: String) {
        val idsResult = repository.listElementCoverages(dataId, 2)
        val elements = getListResult<ElementBean>(idsResult) ?: return

        // Only the first element with elementType 4 is submitted. If the list is null or has no
        // such element, the function returns without emitting anything.
        val textElement = elements.find { it.elementType == 4 } ?: return
        val updateResult = repository.deleteFragmentCoverage(
            id = textElement.id,
            linkFragmentId = "",
            inProgramFragmentId = programId,
        )
        handleResult(updateResult, errorMsg = "数据提交失败")
    }

    private val chapterResult = MutableLiveData<Any>()
    fun getSceneResult(): LiveData<Any> = sceneResult



    fun getSubmitResult(): LiveData<Any> = submitResult
    /**
     * The Triple is built as (type, liveType, bean), the reverse of the parameter order, so
     * observers of teamDetailsBean must unpack it in that order.
     */
    fun initTeamState(liveType: Int, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchTeamDetails()
            handleResult(result)?.let { bean ->
                withContext(Dispatchers.Main) {
                    teamDetailsBean.value = Triple(type, liveType, bean)
                }
            }
        }
    }

    fun loadVoiceDetails(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchVoiceDetails(id)
            handleResult(result)?.let { bean ->
                withContext(Dispatchers.Main) {
                    voiceDetailsResult.value = bean
                }
            }
        }
    }

    fun getScriptState(): LiveData<Any> = scriptState

    fun updateElementJson(id: String, sendJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.updateElementCoverage(
                id = id,
                jsonObject = sendJson,
            )
            val response = handleResult(updateResult, errorMsg = "数据提交失败")
            // A success only writes a log entry. No LiveData is updated.
            if (response != null) {
                Logger.log("updateCharacterElement", "修改成功")
            }

        }
    }

    fun removeElement(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.deleteProgramFragment(
                id = id
            )
            // changedId updates only when handleResult returns non-null. Failed requests emit
            // nothing.
            handleResult(result, errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    changedId.value = id
                }
            }
        }
    }

    /**
     * On success this emits code rather than id, so observers of changedId get the code.
     */
    fun updateElementCode(id: String, sendJson: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.updateElementCoverage(
                id = id,
                jsonObject = sendJson,
            )
            handleResult(updateResult, errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    changedId.value = code
                }
            }
        }
    }

    fun updateFragmentScene(id: String, fragmentId: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.deleteFragmentCoverage(id, fragmentId, sceneId)
            handleResult(updateResult, errorMsg = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    changedId.value = id
                }
            }
        }
    }

    fun removeElements(vararg ids: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // changedId carries a List<String> here but a single String elsewhere, so its
            // observers must check the type. postValue is used because this runs on the IO
            // dispatcher.
            changedId.postValue(ids.toList())
        }
    }

    fun loadMaterial(current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val materialResult = repository.listMaterialsType1(current)
            getListData(materialResult, "getMaterial")?.let { bean ->
                withContext(Dispatchers.Main) {
                    materialPage.value = bean
                }
            }
        }
    }
}
