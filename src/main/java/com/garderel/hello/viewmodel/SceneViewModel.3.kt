package com.garderel.hello.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SceneViewModel : BaseViewModel() {

    /**
     * Lazy initialisation is synchronized by default, so concurrent first uses from IO coroutines
     * share one instance, created off the main thread.
     */
    private val repository: MaterialApi by lazy { ApiServiceInitializer.getApiService() }

    private val submitResult = MutableLiveData<Any?>()
    private val attachFragment = MutableLiveData<Fragment?>()
    private val recordList = MutableLiveData<Any?>()
    private val currentPage = MutableLiveData<Any?>()
    private val pageResult = MutableLiveData<Any?>()
    private val characterList = MutableLiveData<Any?>()
    private val refreshState = MutableLiveData<Any?>()
    private val hotRecords = MutableLiveData<Any?>()
    private val sceneList = MutableLiveData<Any?>()
    private val scenes = MutableLiveData<Any?>()
    private val avatars = MutableLiveData<Any?>()
    private val currentSceneData = MutableLiveData<Any?>()
    private val layerData = MutableLiveData<Any?>()
    private val layerScenes = MutableLiveData<Any?>()
    private val characterList2 = MutableLiveData<Any?>()
    private val fragmentIdData = MutableLiveData<Any?>()
    private val fragmentNameData = MutableLiveData<Any?>()
    private val fragmentData = MutableLiveData<Any?>()
    private val recordId = MutableLiveData<Any?>()
    private val relevancyIdData = MutableLiveData<String>()
    private val detailsState = MutableLiveData<Any?>()
    private val currentIndexData = MutableLiveData<Any?>()
    private val imageIdData = MutableLiveData<Any?>()
    private val imageUrlData = MutableLiveData<Any?>()
    private val scheduleId = MutableLiveData<Any?>()
    private val liveId = MutableLiveData<Any?>()
    private val liveDetailsData = MutableLiveData<Any?>()
    private val liveContentData = MutableLiveData<Any?>()
    private val modelData = MutableLiveData<Any?>()
    private val digitalVoicesData = MutableLiveData<Any?>()
    private val digitalVoiceClassify = MutableLiveData<Any?>()
    private val metaHumans = MutableLiveData<Any?>()
    private val submitResultData = MutableLiveData<Any?>()
    private val submitResultData2 = MutableLiveData<Any?>()
    private val select = MutableLiveData<Any?>()
    private val sceneIdData = MutableLiveData<String>()
    private val relevancyDetails = MutableLiveData<Any?>()
    private val sceneStatus = MutableLiveData<Any?>()
    private val pendingScene = MutableLiveData<Any?>()
    private val fragmentIndex = MutableLiveData<Any?>()
    private val scheduleIds = MutableLiveData<Any?>()
    private val currentPage2 = MutableLiveData<Any?>()
    private val fragmentData2 = MutableLiveData<Any?>()
    private val liveListData = MutableLiveData<Any?>()
    private val liveIdData = MutableLiveData<Any?>()
    private val sceneResult = MutableLiveData<Any?>()
    private val coverageList = MutableLiveData<Any?>()
    private val ttsAudio = MutableLiveData<Any?>()
    private val powerStateData = MutableLiveData<Any?>()
    private val characterId = MutableLiveData<Any?>()
    private val fragmentResult = MutableLiveData<Any?>()
    private val programId = MutableLiveData<Any?>()
    private val voices = MutableLiveData<Any?>()
    private val metaHumanId = MutableLiveData<Any?>()
    private val liveIdState = MutableLiveData<Any?>()
    private val voiceDetails = MutableLiveData<Any?>()
    private val coverageSourceData = MutableLiveData<Any?>()
    private val liveState = MutableLiveData<Any?>()
    private val fragmentState = MutableLiveData<Any?>()
    private val templateLive = MutableLiveData<Any?>()
    private val characterDetailsState = MutableLiveData<Any?>()
    private val characterDelete = MutableLiveData<Any?>()
    private val characterUpdate = MutableLiveData<Any?>()
    private val showContent = MutableLiveData<Any?>()
    private val addJsonResult = MutableLiveData<Any?>()
    private val coverageDeleteState = MutableLiveData<Any?>()
    private val renameSceneResult = MutableLiveData<Any?>()
    private val renameFragmentResult = MutableLiveData<Any?>()
    private val sceneName = MutableLiveData<Any?>()
    private val programList = MutableLiveData<Any?>()
    private val templateTypes = MutableLiveData<Any?>()
    private val sceneProgram = MutableLiveData<Any?>()
    private val layerBeanData = MutableLiveData<Any?>()
    private val elementCoverages = MutableLiveData<Any?>()
    private val liveStatus = MutableLiveData<Any?>()
    private val voiceList = MutableLiveData<Any?>()
    private val characterDetails = MutableLiveData<Any?>()
    private val fragmentList = MutableLiveData<Any?>()
    private val sceneDeleteResult = MutableLiveData<Any?>()
    private val programDeleteResult = MutableLiveData<Any?>()
    private val liveDeleteResult = MutableLiveData<Any?>()
    private val uploadResult = MutableLiveData<Any?>()

    // Submits the element data, then reloads the scene's element coverages
    fun submitSceneData(sendJson: String, sceneId: String) {
        // The coroutine is tied to viewModelScope, so clearing the ViewModel between the save and
        // the reload cancels the reload.
        viewModelScope.launch(Dispatchers.IO) {
            var execute = repository.addElementCoverage(sendJson)
            // A null result from the submit ends the coroutine, so the reload below only runs
            // after a successful save. The string is the failure message handed to getData.
            if (execute.getData(message = "数据提交失败") == null) return@launch
            // Scene elements are always reloaded with coverage type 2, whatever type the submitted
            // data carried.
            execute = repository.listElementCoverages(sceneId, 2)
            val data = execute.getListData()
            // A null list skips the hand-off, so observers keep their previous list.
            data?.apply {
                // The network calls stay on IO, and only the hand-off of the loaded list runs on
                // the main thread.
                withContext(Dispatchers.Main) {
                    ElementListApplyDispatch(this@apply)
                }
            }
        }
    }

    /**
     * Callers get layerData as read-only LiveData and cannot post to it.
     */
    fun getRecords(): LiveData<*> {
        return layerData
    }

    fun loadTemplateTypes() {
        viewModelScope.launch(Dispatchers.IO) {
            // The dictionary type key selects which list the server returns.
            val execute = repository.listDictTypes("template_type")
            execute.getListData()?.let {
                withContext(Dispatchers.Main) {
                    TemplateTypeListDispatch(it)
                }
            }
        }
    }

    fun setRelevancyId(relevancyId: String) {
        // LiveData.value may only be set on the main thread, so this must not be called from the
        // IO coroutines above.
        relevancyIdData.value = relevancyId
    }

    fun loadSceneProgram(sceneId: String, programId: String, coverageType: Int) {
        // The loading block runs on IO and is cancelled with viewModelScope when the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO, block = LoadTraceableDispatch(coverageType, this, sceneId, programId))
    }

    fun getProgramLive(): LiveData<*> {
        return layerBeanData
    }

    fun getTemplateLive(): LiveData<*> {
        return templateLive
    }

    fun setAttachFragment(value: Fragment) {
        // Setting value needs the main thread, and the Fragment stays referenced until it is
        // replaced or the ViewModel is dropped.
        attachFragment.value = value
    }

    // Submits the coverage data, then reloads the coverages of the relevancy
    fun submitCoverage(sendJson: String, relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            var execute = repository.saveCoverage(sendJson)
            // A null result stops here, so the coverages are never reloaded after a failed save.
            if (execute.getData(message = "数据提交失败") == null) return@launch
            // The reload uses the caller's relevancyId and coverageType, so they should match what
            // sendJson was saved under.
            execute = repository.listElementCoverages(relevancyId, coverageType)
            val data = execute.getListData()
            data?.apply {
                withContext(Dispatchers.Main) {
                    ElementListSceneDispatch(this@apply)
                }
            }
        }
    }

    fun getRelevancyLive(): LiveData<*> {
        return sceneProgram
    }

    fun getCoverageSourceLive(): LiveData<*> {
        return coverageSourceData
    }

    fun setSceneId(sceneId: String) {
        // Setting value needs the main thread, and observers get the latest id only.
        sceneIdData.value = sceneId
    }

}
