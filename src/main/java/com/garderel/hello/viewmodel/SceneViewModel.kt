/*
 * Holds the editing state for live sessions, scenes, fragments, layers, characters, voices and
 * templates, and runs the network requests that change them. Most public load and submit methods
 * launch a coroutine in viewModelScope on Dispatchers.IO, call a MaterialApi method, and unwrap
 * the reply with getData, getPagingData or getListData. Only when that yields non-null do they
 * switch to the main thread and set one MutableLiveData. Screens observe those holders, often
 * through read-only properties or getters whose names differ from the backing field, and push UI
 * selections back through plain setters. Several flows chain requests in strict order, such as
 * clear, save and then reload, and stop at the first null result without publishing anything.
 */
package com.garderel.hello.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import app.AppUtils
import app.files.AppFiles
import app.files.ExternalFiles
import app.json.JsonUtils
import app.network.ApiClient
import app.util.Logger
import com.hjq.toast.ToastUtils
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.DataCallback
import com.garderel.hello.bean.edit.LiveDataCallback
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.edit.character.CharacterBean
import com.garderel.hello.bean.edit.character.CharacterDetails
import com.garderel.hello.bean.edit.character.CustomizedBean
import com.garderel.hello.bean.edit.element.ElementBean
import com.garderel.hello.bean.edit.element.FragmentCoverage
import com.garderel.hello.bean.edit.layer.FragmentSortBean
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.bean.edit.layer.LayerDataBean
import com.garderel.hello.bean.edit.layer.LayerSortBean
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.edit.live.LiveDetailsData
import com.garderel.hello.bean.edit.program.ProgramIdBean
import com.garderel.hello.bean.edit.template.MyTemplate
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.edit.timbre.TimbreRecord
import com.garderel.hello.bean.edit.timbre.VoiceDetails
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TemplateTypeBean
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Every coroutine here is launched in viewModelScope, so a request still pending when the
 * ViewModel is cleared is cancelled and its result is never published.
 */
class SceneViewModel : BaseViewModel() {

    /**
     * Built lazily on first access and then shared by every request in this ViewModel, so all
     * calls go through one MaterialApi instance.
     */
    internal val repository: MaterialApi by lazy { MaterialApi() }

    /**
     * initTeamState writes a member-status flag here. The holder is public, so screens may also
     * set it directly.
     */
    val submitResult = MutableLiveData<Boolean>()
    private val attachFragment = MutableLiveData<Fragment>()
    private val recordList = MutableLiveData<Any?>()
    private val currentPage = MutableLiveData<Any?>()
    val pageResult = MutableLiveData<CharacterDetails>()
    private val characterList = MutableLiveData<PagingBean<CharacterBean>>()
    private val refreshState = MutableLiveData<Any?>()
    /**
     * checkMaterialStatus posts a LiveDataCallback here once all material checks pass.
     * getTemplateList returns this same holder.
     */
    val hotRecords: MutableLiveData<LiveDataCallback> = MutableLiveData()
    val sceneList: MutableLiveData<Any?> = MutableLiveData()
    val scenes = MutableLiveData<PagingBean<MaterialRecord>>()
    val avatars: MutableLiveData<Boolean> = MutableLiveData()
    private val currentSceneData = MutableLiveData<Any>()
    val layerData = MutableLiveData<LayerDataBean>()
    val layerScenes: MutableLiveData<Any?> = MutableLiveData()
    val characterList2 = MutableLiveData<Any?>()
    private val fragmentIdData = MutableLiveData<String>()
    val fragmentNameData: MutableLiveData<String> = MutableLiveData()
    internal val fragmentData = MutableLiveData<List<ElementBean>>()
    /**
     * Receives one LayerSortBean per sort request from the sortLayer helpers, whatever the
     * outcome. Observers read it through characterDetails.
     */
    val recordId: MutableLiveData<LayerSortBean> = MutableLiveData()
    val relevancyIdData = MutableLiveData<String>()
    val detailsState: MutableLiveData<LiveDetailsData> = MutableLiveData()
    private val currentIndexData = MutableLiveData<Int>()
    val imageIdData = MutableLiveData<String>()
    val imageUrlData = MutableLiveData<String>()
    private val scheduleId = MutableLiveData<Any?>()
    private val liveDetailsData = MutableLiveData<Any?>()
    private val liveContentData = MutableLiveData<Int>()
    private val modelData = MutableLiveData<Any?>()
    private val digitalVoicesData = MutableLiveData<Any?>()
    private val digitalVoiceClassify = MutableLiveData<List<TemplateTypeBean>>()
    val metaHumans = MutableLiveData<List<CameraCanvasBean>>()
    private val submitResultData = MutableLiveData<FragmentCoverage>()
    private val submitResultData2 = MutableLiveData<Any?>()
    private val select = MutableLiveData<Any?>()
    val sceneIdData = MutableLiveData<Int>()
    private val relevancyDetails = MutableLiveData<Any?>()
    private val sceneStatus = MutableLiveData<CharacterDetails>()
    private val pendingScene = MutableLiveData<TtsData>()
    val fragmentIndex = MutableLiveData<Int>()
    private val scheduleIds = MutableLiveData<Any?>()
    val currentPage2: MutableLiveData<Int> = MutableLiveData()
    private val liveListData = MutableLiveData<String>()
    val liveIdData = MutableLiveData<String>()
    val sceneResult = MutableLiveData<PagingBean<MaterialRecord>>()
    private val coverageList = MutableLiveData<List<ElementBean>>()
    private val ttsAudio = MutableLiveData<Any>()
    private val characterId = MutableLiveData<String>()
    /**
     * loadOssVoucher stores the OSS voucher here. Nothing is posted when the request yields null.
     */
    val fragmentResult = MutableLiveData<OssVoucherData?>()
    val programId: MutableLiveData<Any?> = MutableLiveData()
    private val voices = MutableLiveData<CharacterDetails>()
    private val metaHumanId = MutableLiveData<Any?>()
    private val liveIdState = MutableLiveData<Any?>()
    private val voiceDetails = MutableLiveData<Any?>()
    private val coverageSourceData = MutableLiveData<String>()
    val fragmentState = MutableLiveData<Any>()
    private val templateLive = MutableLiveData<List<TemplateTypeBean>>()
    private val characterDetailsState = MutableLiveData<Boolean>()
    val characterDelete: MutableLiveData<String> = MutableLiveData()
    private val characterUpdate = MutableLiveData<SceneBean?>()
    private val showContent = MutableLiveData<Any?>()
    private val addJsonResult = MutableLiveData<Boolean>()
    private val coverageDeleteState = MutableLiveData<Any?>()
    val renameSceneResult: MutableLiveData<Any?> = MutableLiveData()
    val renameFragmentResult: MutableLiveData<PagingBean<HotRecords>> = MutableLiveData()
    /**
     * SubmitResultCoroutine posts exactly one DataCallback per updateLiveScene call, carrying the
     * outcome flag and the scene id.
     */
    val sceneName = MutableLiveData<DataCallback>()
    private val templateTypes = MutableLiveData<Any?>()
    private val sceneProgram = MutableLiveData<Any?>()
    private val layerBeanData = MutableLiveData<LayerBean>()
    val elementCoverages = MutableLiveData<List<ElementBean>>()
    val liveStatus = MutableLiveData<LiveDataBean>()
    val voiceList = MutableLiveData<PagingBean<TimbreRecord>>()
    val sendStatus: MutableLiveData<HotRecords> = MutableLiveData()
    private val fragmentList = MutableLiveData<Any?>()
    val deletedSceneId = MutableLiveData<String>()
    private val programDeleteResult = MutableLiveData<Any?>()
    private val liveDeleteResult = MutableLiveData<Any?>()
    private val uploadResult = MutableLiveData<Any?>()

    private val selectedCharacter = MutableLiveData<Any>()
    private val pageIndex = MutableLiveData<Any>()
    private val sceneData = MutableLiveData<Any>()
    private val charactersLiveData = MutableLiveData<PagingBean<CustomizedBean>>()
    private val deleteState = MutableLiveData<Boolean>()
    private val characterPage = MutableLiveData<Any>()
    /**
     * synthesizeAndSave reports a non-audio reply or an IOException here as an ErrorBean with code
     * "failed".
     */
    val errorState = MutableLiveData<ErrorBean>()
    private val coverageState = MutableLiveData<String>()
    private val imageId = MutableLiveData<String>()
    private val sceneState = MutableLiveData<Any>()
    private val timbreRecord = MutableLiveData<TimbreRecord>()
    private val programState = MutableLiveData<PagingBean<MyTemplate>>()

    private val materialResult = MutableLiveData<Any>()
    private val materialPage = MutableLiveData<Any>()
    private val voiceDetailsResult = MutableLiveData<VoiceDetails>()
    private val teamDetailsBean = MutableLiveData<Any>()
    private val sceneListResult = MutableLiveData<Any>()
    private val scriptState = MutableLiveData<Any>()
    val changedId = MutableLiveData<String>()
    private val elementResult = MutableLiveData<Any>()

    /**
     * deleteSceneCharacter publishes the caller's id here once the live content has been cleared
     * or found empty.
     */
    val deleteResult: MutableLiveData<String> = MutableLiveData()

    private val materialLibrary = MutableLiveData<PagingBean<MaterialRecord>>()
    private val materialContent = MutableLiveData<Any?>()
    val sceneRenamed = MutableLiveData<Any?>()
    val liveNameData = MutableLiveData<String>()
    val fragmentRenamed = MutableLiveData<Any?>()
    private val scenePanel = MutableLiveData<Any?>()
    private val sceneNameData = MutableLiveData<ProgramIdBean>()
    private val secondFragmentState = MutableLiveData<Any?>()
    private val programPage = MutableLiveData<PagingBean<LiveContentBean>>()

    private val characterAction = MutableLiveData<Any>()
    private val videoProgress = MutableLiveData<Any>()
    val uploadProgress = MutableLiveData<String>()
    private val jsonData = MutableLiveData<Any>()
    private val myTemplates = MutableLiveData<Any>()
    private val templateDetails = MutableLiveData<MyTemplateDetailsData>()
    /**
     * updateProgramSort publishes pairs of id and outcome word here: offline, success, notFound or
     * failed.
     */
    val callbacks = MutableLiveData<Pair<String, String>>()
    private val recommendImage = MutableLiveData<Any>()
    val publishStatus = MutableLiveData<List<TemplateTypeBean>>()
    private val script = MutableLiveData<Any>()
    private val shareLinks = MutableLiveData<Any>()

    private val attachedFragment = MutableLiveData<Fragment>()
    private val stateData = MutableLiveData<Any>()
    val enabledData = MutableLiveData<Boolean>()
    val eventData = MutableLiveData<Any>()
    private val statusData = MutableLiveData<Any>()
    private val resultData = MutableLiveData<Any>()
    private val stickerListData = MutableLiveData<String>()
    private val sceneListData = MutableLiveData<Int>()
    private val livePowerData = MutableLiveData<String>()
    internal val relevancyListData = MutableLiveData<List<ElementBean>>()
    private val coverageListData = MutableLiveData<Any>()
    private val sceneTitleData = MutableLiveData<String>()
    private val layerItemsData = MutableLiveData<List<SceneBean>>()
    private val timelineData = MutableLiveData<Any>()
    private val sceneIndexData = MutableLiveData<Any>()
    private val textData = MutableLiveData<String>()
    private val sortBeanData = MutableLiveData<FragmentSortBean>()
    private val saveResultData = MutableLiveData<String>()

    /**
     * These read-only views wrap private holders so observers cannot write them. Several names
     * differ from their backing field: currentScene reads imageId, set by setImageId, and
     * programList reads characterId, set by setCharacterId.
     */
    val stickerSort: LiveData<FragmentSortBean> = sortBeanData
    val timeline: LiveData<Any> = timelineData
    val currentScene: LiveData<String> = imageId
    val scene: LiveData<TimbreRecord> = timbreRecord
    val submitResult3: LiveData<FragmentCoverage> = submitResultData
    val stickerList: LiveData<String> = stickerListData
    val coverageList2: LiveData<Any> = coverageListData
    val coverageSource: LiveData<String> = coverageSourceData
    val sceneTitle: LiveData<String> = sceneTitleData
    val programList: LiveData<String> = characterId
    val layerItems: LiveData<List<SceneBean>> = layerItemsData
    val powerState: LiveData<String> = livePowerData
    val saveResult: LiveData<String> = saveResultData
    val relevancyList2: LiveData<List<ElementBean>> = relevancyListData
    val liveList2: LiveData<String> = liveListData
    val sceneList2: LiveData<Int> = sceneListData
    val fragment: LiveData<Fragment> = attachedFragment

    // The following helpers publish their results on the main thread.

    private suspend fun selectSceneAction(sceneId: String) {
        // LiveData.setValue throws when called off the main thread, so each helper below wraps its
        // write in withContext(Dispatchers.Main) and can be called from the IO coroutine.
        withContext(Dispatchers.Main) {
            liveListData.setValue(sceneId)
        }
    }

    private suspend fun updateIconUrlAction(iconUrl: String) {
        withContext(Dispatchers.Main) {
            uploadProgress.setValue(iconUrl)
        }
    }

    private suspend fun publishLiveDetailsAction(data: LiveDetailsData) {
        withContext(Dispatchers.Main) {
            detailsState.setValue(data)
        }
    }

    /**
     * The success case of both sort flows: a LayerSortBean with flag true, keyed by the same id
     * and targetIndex that were sent.
     */
    private suspend fun sortLayerSuccess(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            recordId.setValue(LayerSortBean(id, true, targetIndex))
        }
    }

    /**
     * Used by updateSceneFragment when the server answers with a failure code other than 404. It
     * shows the "failed" error, then emits a false LayerSortBean.
     */
    private suspend fun sortLayerSubmitFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("failed", "数据提交失败")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    /**
     * Used by updateSceneFragment both for a 404 reply and for a null response. Both report the
     * "404" network-error message.
     */
    private suspend fun sortLayerNetworkFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    /**
     * The removeSceneItem counterpart of sortLayerSubmitFailure. It has the same body, so both
     * sort flows look alike to observers.
     */
    private suspend fun sortLayerRetrySubmitFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("failed", "数据提交失败")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    /**
     * The removeSceneItem counterpart for a 404 reply. It emits the same error and false bean as
     * sortLayerNetworkFailure.
     */
    private suspend fun sortLayerRetryNetworkError(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    /**
     * The removeSceneItem counterpart for a null response. Observers cannot tell it apart from a
     * 404.
     */
    private suspend fun sortLayerRetryNetworkFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun submitLayerIdsAction(ids: Array<out String>) {
        // Comma-separated list of the ids
        val layerJoined = StringBuilder().apply {
            // Worked example: ids a, b, c give "a", then ",b", then ",c", so the result is a,b,c.
            // With no ids the string is empty, and it is still sent.
            ids.forEachIndexed { index, value ->
                if (index == 0) {
                    append(value)
                } else {
                    append(",").append(value)
                }
            }
        }.toString()
        // All ids go to deleteTemplates in one request, so the removal succeeds or fails as a
        // whole.
        val response = repository.deleteTemplates(layerJoined)
        // saveResultData is set only when getPagingData returns non-null; otherwise nothing is
        // published here.
        getPagingData(response, error = "数据提交失败")?.let {
            withContext(Dispatchers.Main) {
                saveResultData.value = ""
            }
        }
    }

    /**
     * Posts an empty string to characterDelete as a refresh signal after moveSceneFragment
     * succeeds. postValue may be called from any thread.
     */
    private fun ResetLiveDataCoroutine(){
        characterDelete.postValue("")
    }

    /**
     * Builds the update body from the new live name, AppUtils.appKey as teamId, a fixed
     * coverDirection of "2" and the chosen scene id. It then sends it with updateLive for the
     * given liveId.
     */
    private suspend fun SubmitSceneCoroutine(liveName: String, sceneId: String, liveId: String) {
        val json = JSONObject().apply {
            put("liveName", liveName)
            put("teamId", AppUtils.appKey)
            put("coverDirection", "2")
            put("sceneId", sceneId)
        }.toString()
        val callback = repository.updateLive(liveId, json)
        // 回到主线程分发提交结果
        withContext(Dispatchers.Main) {
            // The raw BaseBean is passed on without getData, so SubmitResultCoroutine picks the
            // error message itself from the response.
            SubmitResultCoroutine(callback, sceneId)
        }
    }

    /**
     * Trace: null response gives the "404" error and false. success gives true. Code 404 gives the
     * "404" error and false. Any other code gives "failed" and false. Every path posts one
     * DataCallback carrying sceneId. postValue delivers it on a later main-loop pass, so reading
     * sceneName right after this call still shows the old value.
     */
    private fun SubmitResultCoroutine(callback: BaseBean<*>?, sceneId: String) {
        if (callback == null) {
            postError("404", "网络连接错误")
            sceneName.postValue(DataCallback(false, sceneId))
        } else {
            if (callback.success) {
                sceneName.postValue(DataCallback(true, sceneId))
            } else {
                if (callback.code == 404) {
                    // 网络错误处理
                    postError("404", "网络连接错误")
                    sceneName.postValue(DataCallback(false, sceneId))
                } else {
                    // 业务逻辑错误处理
                    postError("failed", "数据提交失败")
                    sceneName.postValue(DataCallback(false, sceneId))
                }
            }
        }
    }


    /**
     * Feeds templateDetails, which observers read through getFragmentStatus.
     */
    private fun PostTemplateDetailCoroutine(data: MyTemplateDetailsData){
        templateDetails.postValue(data)
    }

    private fun ResetStateCoroutine(){
        characterDelete.postValue("")
    }

    /**
     * Feeds programState, which observers read through programState2.
     */
    private fun PostTemplatePageCoroutine(bean: PagingBean<MyTemplate>){
        programState.postValue(bean)
    }

    /**
     * Feeds the public sceneResult holder with a material page from loadMaterial. Each call
     * replaces the previous page.
     */
    private fun PostMaterialPageCoroutine(bean: PagingBean<MaterialRecord>){
        sceneResult.postValue(bean)
    }

    /**
     * Feeds templateLive, which observers read through getTemplateLive.
     */
    private fun PostTemplateTypesCoroutine(list: List<TemplateTypeBean>){
        templateLive.postValue(list)
    }

    // Submits the element data, then reloads the scene's element coverages
    fun submitSceneData(sendJson: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val execute = repository.doNewElement(sendJson)
            // A null submit result ends the coroutine here, so the element list is not reloaded
            // and observers see no change.
            if (getData(execute, error = "数据提交失败") == null) return@launch
            val data = getListData(repository.listAllElement(sceneId, 2))
            data?.apply {
                withContext(Dispatchers.Main) {
                    // The reloaded list is passed, on the main thread, to ElementListApplyDispatch
                    // together with this ViewModel, and that object is invoked at once.
                    ElementListApplyDispatch(this@SceneViewModel, this@apply)()
                }
            }
        }
    }

    fun getRecords(): LiveData<*> {
        return layerData
    }

    /**
     * Asks for the list of the "template_type" kind and publishes it through
     * PostTemplateTypesCoroutine. A null list publishes nothing.
     */
    fun loadTemplateTypes() {
        viewModelScope.launch(Dispatchers.IO) {
            val execute = repository.getTemLitType("template_type")
            getListData(execute)?.let {
                withContext(Dispatchers.Main) {
                    PostTemplateTypesCoroutine(it)
                }
            }
        }
    }

    /**
     * Sets the value synchronously, so it must be called on the main thread.
     */
    fun setRelevancyId(relevancyId: String) {
        relevancyIdData.value = relevancyId
    }

    fun loadSceneProgram(sceneId: String, programId: String, coverageType: Int) {
        // The whole load runs inside CoverageLoadCoroutine, built with the coverage type, this
        // ViewModel and both ids, and invoked on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) { CoverageLoadCoroutine(coverageType, this@SceneViewModel, sceneId, programId)() }
    }

    fun getProgramLive(): LiveData<LayerBean> {
        return layerBeanData
    }

    fun getTemplateLive(): LiveData<List<TemplateTypeBean>> {
        return templateLive
    }

    /**
     * Writes attachFragment, which getLiveList returns. setFragment writes a different holder,
     * attachedFragment, which the fragment property exposes.
     */
    fun attachFragment(value: Fragment) {
        attachFragment.value = value
    }

    // Submits the coverage data, then reloads the coverages of the relevancy
    fun submitCoverage(sendJson: String, relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val execute = repository.batchsaveVice(sendJson)
            // As in the other submitSceneData, a failed save stops the flow before the reload.
            if (getData(execute, error = "数据提交失败") == null) return@launch
            // The reload uses the caller's relevancyId and coverageType. The result goes to
            // ElementListSceneDispatch on the main thread.
            val data = getListData(repository.listAllElement(relevancyId, coverageType))
            data?.apply {
                withContext(Dispatchers.Main) {
                    ElementListSceneDispatch(this@SceneViewModel, this@apply)()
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

    fun loadCharacterDetails(id: String, type: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            // With the default type 1 the details land in pageResult, which getMaterialResult also
            // returns.
            with(repository.requestBlDeta(id)) {
                getData(this)?.let {
                    withContext(Dispatchers.Main) {
                        // Type 3 (a pick in the character list) goes to sceneStatus, type 2 (the
                        // character for a new scene) to voices, every other value to pageResult.
                        when (type) {
                            3 -> sceneStatus.value = it
                            2 -> voices.value = it
                            else -> pageResult.value = it
                        }
                    }
                }
            }
        }
    }

    val relevancyList: LiveData<String>
        get() = liveIdData

    /**
     * Filled by loadCharacterList, one page at a time.
     */
    fun getCharacterList(): LiveData<PagingBean<CharacterBean>> {
        return characterList
    }

    fun setFragmentState(state: Int) {
        fragmentState.value = state
    }

    fun getSceneList(): LiveData<LiveDetailsData> {
        return detailsState
    }

    fun getSceneState(): LiveData<Any> {
        return sceneState
    }

    fun setSceneName(sceneName: String) {
        sceneTitleData.value = sceneName
    }

    /**
     * 查询角色
     */
    fun loadCharacterList(current: Int, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.digtialHuman(current, type)) {
                // Each successful call replaces the held page rather than appending to it, so any
                // merging of pages is up to the observer.
                getPagingData(this, "characterList")?.let {
                    withContext(Dispatchers.Main) {
                        characterList.value = it
                    }
                }
            }
        }
    }

    fun getCharacters(): LiveData<PagingBean<CustomizedBean>> {
        return charactersLiveData
    }

    /**
     * The characterDetails property below also compiles to a no-argument getCharacterDetails on
     * the JVM. Renaming this getter avoids that clash. It returns avatars, the same holder as
     * avatarsData, which setLoading writes.
     */
    @JvmName("characterDetailsData")
    fun getCharacterDetails(): LiveData<Boolean> {
        return avatars
    }

    fun setCharacterPage(page: Int) {
        characterPage.value = page
    }

    /**
     * Loads a page of customized characters into charactersLiveData, which both getCharacters and
     * charactersData expose.
     */
    fun loadCharacterPage(current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.doPlPage(current)) {
                getPagingData(this, "characterList")?.let {
                    withContext(Dispatchers.Main) {
                        charactersLiveData.value = it
                    }
                }
            }
        }
    }

    val liveState: LiveData<String>
        get() = livePowerData

    fun getPageIndex(): LiveData<Any> {
        return pageIndex
    }

    fun setImageId(imageId: String) {
        this.imageId.value = imageId
    }

    /**
     * Only the first page of live content is checked. An empty page sets deleteState to true
     * without a delete request. Otherwise delOnePage runs first. If either request yields null,
     * deleteState keeps its old value.
     */
    fun deleteAllProgram(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.listLiveConten(liveId, 1)) {
                getPagingData(this, "deleteAllProgram")?.let {
                    if (it.records.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            deleteState.value = true
                        }
                    } else {
                        // 有片段时先删除再通知
                        with(repository.delOnePage(liveId)) {
                            getData(this, error = "数据提交失败")?.let {
                                withContext(Dispatchers.Main) {
                                    deleteState.value = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Filled by saveAndReloadScene with the reloaded element list.
     */
    fun getCoverageState(): LiveData<List<ElementBean>> {
        return coverageList
    }

    val timbreState: LiveData<Int>
        get() = currentIndexData

    fun setCharacterId(id: String) {
        characterId.value = id
    }

    /**
     * Same check-then-clear flow as deleteAllProgram, but the outcome is the caller's json written
     * to coverageState. It is handed on only after the existing content was found empty or
     * delOnePage succeeded.
     */
    fun saveProgram(liveId: String, json: String) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.listLiveConten(liveId, 1)) {
                getPagingData(this, "deleteAllProgram")?.let {
                    if (it.records.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            coverageState.value = json
                        }
                    } else {
                        // 有片段时先删除再提交
                        with(repository.delOnePage(liveId)) {
                            getData(this, error = "数据提交失败")?.let {
                                withContext(Dispatchers.Main) {
                                    coverageState.value = json
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun getDeleteState(): LiveData<Boolean> {
        return deleteState
    }

    /**
     * Observers read this record through the scene property.
     */
    fun setTimbreRecord(bean: TimbreRecord) {
        timbreRecord.value = bean
    }

    fun loadRelevancyList(sendJson: String, relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Three requests run strictly in order: clear the existing coverage, batch-save
            // sendJson, then reload the list. Each step starts only if the previous getData
            // returned non-null, so a failure stops the chain and relevancyListData keeps its old
            // value.
            with(repository.delNole(relevancyId, coverageType)) {
                // delNole takes the same relevancyId and coverageType that the reload uses later,
                // so clear and reload act on the same coverage set.
                getData(this, error = "数据提交失败")?.let {
                    with(repository.batchsaveVice(sendJson)) {
                        getData(this, error = "数据提交失败")?.let {
                            // Listing after the save means relevancyListData reflects what was
                            // just stored.
                            with(repository.listAllElement(relevancyId, coverageType)) {
                                getListData(this)?.let {
                                    withContext(Dispatchers.Main) {
                                        relevancyListData.value = it
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares pageResult with the default branch of loadCharacterDetails.
     */
    fun getMaterialResult(): LiveData<CharacterDetails> = pageResult

    /**
     * Backing field kept private. Observers read it through loadingState and write it only through
     * setLoadingState.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = _loading
    val submitResult2 = MutableLiveData<Int>()
    fun setLoadingState(loading: Boolean) {
        _loading.value = loading
    }

    fun setProgressVisible(visible: Boolean) {
        characterDetailsState.value = visible
    }

    fun getCharDetailsProgress(): LiveData<Boolean> = characterDetailsState

    fun getVoiceDetails(): LiveData<VoiceDetails> = voiceDetailsResult

    val id = MutableLiveData<String>()
    fun setSelectedId(id: String) {
        this.id.value = id
    }

    /**
     * Suspends, so it runs in the caller's coroutine. deleteSceneCharacter calls it once per
     * scene. It lists the scene's elements with type 2 and takes the first with elementType 4. It
     * then calls requestNolAll with an empty fragment id and programId. A null list or no matching
     * element returns silently. Nothing is published; failures surface only through getData's
     * error message.
     */
    suspend fun submitElements(dataId: String, programId: String) {
        val idsResult = repository.listAllElement(dataId, 2)
        val elements = getListData(idsResult) ?: return

        val textElement = elements.find { it.elementType == 4 } ?: return
        val updateResult = repository.requestNolAll(textElement.id, "", programId)
        getData(updateResult, error = "数据提交失败")
    }

    private val chapterResult = MutableLiveData<Any>()



    fun initTeamState(liveType: Int, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.teamDetails()
            getData(result)?.let { bean ->
                withContext(Dispatchers.Main) {
                    // Worked cases: type 1 with liveType 2 checks voiceMemberStatus only. Type 1
                    // with any other liveType checks memberStatus only. Any other type is true if
                    // either status equals 1.
                    if (type == 1) {
                        if (liveType == 2) {
                            submitResult.value = bean.voiceMemberStatus == 1
                        } else {
                            submitResult.value = bean.memberStatus == 1
                        }
                    } else {
                        submitResult.value = bean.memberStatus == 1 || bean.voiceMemberStatus == 1
                    }
                }
            }
        }
    }

    /**
     * Publishes to voiceDetailsResult, which getVoiceDetails exposes.
     */
    fun loadVoiceDetails(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.recordVoiceDeta(id)
            getData(result)?.let { bean ->
                withContext(Dispatchers.Main) {
                    voiceDetailsResult.value = bean
                }
            }
        }
    }

    fun getScriptState(): LiveData<Any> = scriptState

    /**
     * Success is only logged. No LiveData changes, so observers get no event from this call.
     */
    fun updateElementJson(id: String, sendJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.upme(id, sendJson)
            val response = getData(updateResult, error = "数据提交失败")
            if (response != null) {
                Logger.log("updateCharacterElement", "修改成功")
            }

        }
    }

    fun removeElement(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The element id sent to delContenItem is the same value published later, so observers
            // of stickerList can drop that item from their list.
            val result = repository.delContenItem(id)
            // stickerListData updates only when getData returns non-null. Failed requests emit
            // nothing.
            getData(result, error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    stickerListData.value = id
                }
            }
        }
    }

    /**
     * Unlike updateElementJson, success publishes the caller's code, not the id, to changedId.
     */
    fun updateElementCode(id: String, sendJson: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.upme(id, sendJson)
            getData(updateResult, error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    changedId.value = code
                }
            }
        }
    }

    /**
     * On success the element id is published to coverageSourceData, which coverageSource and
     * getCoverageSourceLive both expose.
     */
    fun updateFragmentScene(id: String, fragmentId: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val updateResult = repository.requestNolAll(id, fragmentId, sceneId)
            getData(updateResult, error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    coverageSourceData.value = id
                }
            }
        }
    }

    /**
     * The vararg ids are joined into one comma-separated request by submitLayerIdsAction.
     */
    fun removeElements(vararg ids: String) {
        viewModelScope.launch(Dispatchers.IO) {
            submitLayerIdsAction(ids)
        }
    }

    fun loadMaterial(current: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            // Page current of the first material kind. The result replaces sceneResult through
            // PostMaterialPageCoroutine.
            val materialResult = repository.tsType1(current)
            getListData(materialResult, "getMaterial")?.let { bean ->
                withContext(Dispatchers.Main) {
                    PostMaterialPageCoroutine(bean)
                }
            }
        }
    }

    fun submitScene(sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Removes the scene with repository.delete. Only a non-null result publishes its id to
            // deletedSceneId.
            val result = repository.delete(sceneId)
            val data = getData(result, error = "数据提交失败")
            if (data != null) {
                withContext(Dispatchers.Main) {
                    deletedSceneId.value = sceneId
                }
            }
        }
    }

    fun charactersData(): LiveData<PagingBean<CustomizedBean>> = charactersLiveData

    /**
     * Each successful call replaces voiceList with the requested page.
     */
    fun loadVoiceList(current: Int, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.recordVoiceList(current, type)
            val data = getPagingData(result, "getVoiceList")
            if (data != null) {
                withContext(Dispatchers.Main) {
                    voiceList.value = data
                }
            }
        }
    }

    fun saveAndReloadScene(id: String, sendJson: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.upme(id, sendJson)
            // A failed update returns here, so coverageList is not reloaded.
            getData(result, error = "数据提交失败")
                ?: return@launch

            // The reload always uses type 2 for sceneId, whatever element was updated.
            val listResult = repository.listAllElement(sceneId, 2)
            val list = getListData(listResult)
            if (list != null) {
                withContext(Dispatchers.Main) {
                    coverageList.value = list
                }
            }
        }
    }

    fun deleteSceneCharacter(id: String, liveId: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only page 1 with size 100 is fetched, so scenes past the first hundred are not
            // visited.
            val sceneResult = repository.doSelectScene(liveId, 1, 100)
            val sceneData =
                getPagingData(sceneResult, "deleteSceneCharacter", "数据提交失败")
            if (sceneData != null) {
                // submitElements suspends, so scenes are handled one after another. The record is
                // cast to SceneBean, so any other record type throws.
                sceneData.records.forEach {
                    submitElements((it as SceneBean).id, sceneId)
                }
                // The live-content check runs after every scene was processed, whatever each
                // submitElements outcome was.
                val liveResult = repository.listLiveConten(liveId, 1)
                val liveData = getPagingData(liveResult, "deleteSceneCharacter")
                if (liveData != null) {
                    if (liveData.records.isNotEmpty()) {
                        // Remaining live contents: the fragment is removed before reporting the id
                        val fragResult = repository.delOnePage(liveId)
                        val fragData =
                            getData(fragResult, error = "数据提交失败")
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
                // The poster removal runs whenever the scene page loaded, whatever happened with
                // the live content. So deleteResult and enabledData are separate events, and
                // either may arrive alone.
                val liveResult2 = repository.removeLivePoster(liveId)
                val liveData2 =
                    getData(liveResult2, error = "数据提交失败")
                if (liveData2 != null) {
                    withContext(Dispatchers.Main) {
                        enabledData.value = true
                    }
                }
            }
        }
    }

    fun avatarsData(): LiveData<Boolean> = avatars

    fun characterUpdateData(): LiveData<SceneBean?> = characterUpdate

    /**
     * The argument "2" is passed as it stands. Unlike the other calls here, getData is given no
     * failure message.
     */
    fun loadOssVoucher() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getOssInfo("2")
            val data: OssVoucherData? = getData(result)
            if (data != null) {
                withContext(Dispatchers.Main) {
                    // Posts to the public fragmentResult holder, which callers may also read or
                    // reset directly.
                    fragmentResult.value = data
                }
            }
        }
    }

    /**
     * Sends the same upLoadNol call as updateSceneFragment. Here success only posts the
     * empty-string refresh to characterDelete and failures emit no event.
     */
    fun moveSceneFragment(id: String, targetIndex: Int, sceneId: String, fragmentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                repository.upLoadNol(id, targetIndex, sceneId, fragmentId)
            val data =
                getData(result, error = "数据提交失败")
            if (data != null) {
                withContext(Dispatchers.Main) {
                    ResetLiveDataCoroutine()
                }
            }
        }
    }

    // 获取数字人声音分类
    fun getDigitalVoiceClassify(): LiveData<List<TemplateTypeBean>> {
        return digitalVoiceClassify
    }

    fun loadDigitalVoiceClassify() {
        viewModelScope.launch(Dispatchers.IO) {
            // Asks for the list of the "digitalVoice_classify" kind. getDigitalVoiceClassify
            // exposes the result.
            val list = getListData(repository.getTemLitType("digitalVoice_classify"))
            if (list != null) {
                withContext(Dispatchers.Main) {
                    digitalVoiceClassify.postValue(list)
                }
            }
        }
    }

    /**
     * The full live record from allLive goes to liveStatus. checkMaterialStatus fetches the same
     * record for its checks.
     */
    fun loadLiveContent(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveData = getData(repository.allLive(liveId))
            if (liveData != null) {
                withContext(Dispatchers.Main) {
                    liveStatus.postValue(liveData)
                }
            }
        }
    }

    suspend fun addSceneCharacter(relevancyId: String, body: AddLayerBean) {
        // A null element list returns without adding or updating anything.
        val getCharactersResponse = getListData(repository.listAllElement(relevancyId, 2)) ?: return
        val elementBean = getCharactersResponse.firstOrNull { it.elementType == 4 }
        val result = if (elementBean != null) {
            // Scale the layer to the existing character's height, keeping its horizontal center
            val originalHeight = body.height!!
            val originalWidth = body.width!!
            val originalX = body.indexX!!
            val x = originalX.toFloat()
            val width = originalWidth.toFloat()
            val estimatedNewHeight = elementBean.height
            // Worked example: a body of width 100, height 200 and indexX 50, against an existing
            // height of 400, gives width 100 * 400 / 200 = 200. The new indexX is 50 + 50 - 100 =
            // 0, so the horizontal center stays at 100.
            val estimatedNewWidth = width * (estimatedNewHeight * 1f / originalHeight)
            body.width = estimatedNewWidth.toInt()
            body.height = estimatedNewHeight
            body.indexX = (x + width / 2f - estimatedNewWidth / 2f).toInt()
            body.relevancyId = relevancyId
            val b = JsonUtils.toJson(body)
            // The scaled values live only in the serialized JSON. Restoring the originals lets
            // addLayerToScenes reuse the same body for the next scene.
            body.width = originalWidth
            body.height = originalHeight
            body.indexX = originalX
            getData(repository.upme(elementBean.id, b!!), error = "数据提交失败")
        } else {
            // With no elementType 4 element the body is sent unchanged as a new element, tagged
            // with this relevancyId.
            body.relevancyId = relevancyId
            val b = JsonUtils.toJson(body)
            getData(repository.doNewElement(b!!), error = "数据提交失败")
        }
        if (result != null) {
            Logger.log("PrintLog", "addSceneCharacter成功")
        }
    }

    fun getTtsData(): LiveData<TtsData> {
        return pendingScene
    }

    /**
     * getTss data goes to pendingScene, which getTtsData and getHotRecords both return.
     */
    fun loadTtsData() {
        viewModelScope.launch(Dispatchers.IO) {
            val ttsData = getData(repository.getTss())
            if (ttsData != null) {
                withContext(Dispatchers.Main) {
                    pendingScene.postValue(ttsData)
                }
            }
        }
    }

    /**
     * Sends the same doSort call as removeSceneItem, but success only posts the empty-string
     * refresh to characterDelete.
     */
    fun changeElementIndex(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = getData(repository.doSort(id, targetIndex), error = "数据提交失败")
            if (result != null) {
                withContext(Dispatchers.Main) {
                    ResetStateCoroutine()
                }
            }
        }
    }

    // This emits the page set by setCurrentPage2.
    val liveContent: LiveData<Int>
        get() = currentPage2

    // Only hands the content on once no scene or fragment material is still being processed
    fun checkMaterialStatus(liveId: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The "isLiveContent" label goes to getData. A null live record ends the check without
            // a toast.
            val liveData = getData(repository.allLive(liveId), "isLiveContent") ?: return@launch
            // The == true comparison treats a null material list as having nothing pending, so
            // only a material with status 0 blocks.
            if (liveData.scene.material?.any { it.status == 0 } == true) {
                withContext(Dispatchers.Main) {
                    // The toast runs in a new coroutine on viewModelScope. The outer coroutine
                    // returns right after starting it, without waiting.
                    viewModelScope.launch {
                        ToastUtils.show("更新中，请稍候")
                    }
                }
                return@launch
            }
            // Fragments are checked in order. The first fragment whose own status is 0, or that
            // has any material with status 0, stops the whole check.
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
                // The type is posted only after every check passes. The flag is false only for an
                // empty fragment list, so observers can tell there is no content to play.
                hotRecords.postValue(LiveDataCallback(type, liveData.fragment.isNotEmpty()))
            }
        }
    }

    fun getSceneStatus(): LiveData<CharacterDetails> {
        return sceneStatus
    }

    fun getFragmentStatus(): LiveData<MyTemplateDetailsData> {
        return templateDetails
    }

    fun updateSceneFragment(id: String, targetIndex: Int, sceneId: String, fragmentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every outcome posts one LayerSortBean carrying id and targetIndex. Success sends
            // true, while a 404, any other failure code or a null response all send false, so
            // observers can match the event to its request.
            repository.upLoadNol(id, targetIndex, sceneId, fragmentId)?.let { response ->
                if (response.success) {
                    sortLayerSuccess(id, targetIndex)
                } else if (response.code == 404) {
                    sortLayerNetworkFailure(id, targetIndex)
                } else {
                    sortLayerSubmitFailure(id, targetIndex)
                }
            } ?: run {
                // 没有响应
                sortLayerNetworkFailure(id, targetIndex)
            }
        }
    }

    val programState2: LiveData<PagingBean<MyTemplate>>
        get() = programState

    val fragmentData2: LiveData<List<ElementBean>>
        get() = fragmentData

    fun removeSceneItem(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Follows the same outcome rule as updateSceneFragment, with the retry helpers.
            repository.doSort(id, targetIndex)?.let { response ->
                if (response.success) {
                    sortLayerSuccess(id, targetIndex)
                } else if (response.code == 404) {
                    sortLayerRetryNetworkError(id, targetIndex)
                } else {
                    sortLayerRetrySubmitFailure(id, targetIndex)
                }
            } ?: run {
                // 没有响应
                sortLayerRetryNetworkFailure(id, targetIndex)
            }
        }
    }

    val fragmentState2: LiveData<Any>
        get() = fragmentState

    val fragmentState3: LiveData<Any?>
        get() = secondFragmentState

    /**
     * Publishes through publishLiveDetailsAction to detailsState, which getSceneList and
     * getSendResult both return.
     */
    fun loadLiveDetails(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // When getData yields null nothing is posted, so observers get no event for that call.
            getData(repository.detaLive(liveId))?.let { liveDetail ->
                publishLiveDetailsAction(liveDetail)
            }
        }
    }

    val scenePanelData: LiveData<Any?>
        get() = scenePanel

    val materialContentData: LiveData<Any?>
        get() = materialContent

    val fragmentIdData3: LiveData<String>
        get() = fragmentIdData

    val materialLibraryData: LiveData<PagingBean<MaterialRecord>>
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
            getData(repository.updateLive(liveId, liveDTO), error = "数据提交失败")?.let {
                // uploadProgress carries the icon url here and the literal "saveLive" from
                // submitLive, so observers of that holder see both kinds of strings.
                updateIconUrlAction(iconUrl)
            }
        }
    }

    /**
     * Success sets fragmentRenamed to true. A null result posts nothing, so observers never see
     * false from here.
     */
    fun renameFragment(id: String, fragmentName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.renameFragment(id, fragmentName), error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    fragmentRenamed.value = true
                }
            }
        }
    }

    val liveNameData2: LiveData<String>
        get() = liveNameData

    val sceneNameData2: LiveData<ProgramIdBean>
        get() = sceneNameData

    /**
     * Success sets sceneRenamed to true. As with renameFragment, failure emits nothing.
     */
    fun renameScene(sceneId: String, sceneName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.doUpdateSece(sceneId, sceneName), error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    sceneRenamed.value = true
                }
            }
        }
    }

    val sceneIdData2: LiveData<Int>
        get() = sceneIdData

    /**
     * Content pages go to programPage, which observers read through getBackgrounds.
     */
    fun loadProgramList(liveId: String, current: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            getPagingData(repository.listLiveConten(liveId, current), "getProgramList")?.let { page ->
                withContext(Dispatchers.Main) {
                    programPage.value = page
                }
            }
        }
    }

    fun updateLiveScene(liveId: String, liveName: String, sceneId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The outcome arrives on sceneName as a DataCallback keyed by sceneId, never as a
            // return value.
            SubmitSceneCoroutine(liveName, sceneId, liveId)
        }
    }

    /**
     * Returns the holder written by attachFragment.
     */
    fun getLiveList(): LiveData<Fragment> = attachFragment

    val selectedIndex: LiveData<Int> get() = liveContentData

    fun setSelectedIndex(idIndex: Int) {
        liveContentData.value = idIndex
    }

    fun loadBackgrounds(current: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.tsType2(current)
            // Background pages go to the public scenes holder, not to programPage.
            val data = getData(result, "getBackground") ?: return@launch
            withContext(Dispatchers.Main) {
                scenes.value = data
            }
        }
    }

    fun getBackgrounds(): LiveData<PagingBean<LiveContentBean>> = programPage

    /**
     * The "meta_human" list is published to publishStatus. metaHumans is a separate holder that
     * only setMetaHumans writes.
     */
    fun loadMetaHumans() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getTemLitType("meta_human")
            val result = getListData(response) ?: return@launch
            withContext(Dispatchers.Main) {
                publishStatus.value = result
            }
        }
    }

    fun loadMyTemplates(current: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.listMu(current)
            // The template page reaches observers through programState2, not through
            // getMyTemplates, which returns the separate myTemplates holder.
            val data = getData(result, "myTemplateList") ?: return@launch
            withContext(Dispatchers.Main) {
                PostTemplatePageCoroutine(data)
            }
        }
    }

    fun getMyTemplates(): LiveData<Any> = myTemplates

    fun loadTemplateDetails(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.detaMu(id)
            // The details reach observers through getFragmentStatus.
            val data = getData(result) ?: return@launch
            withContext(Dispatchers.Main) {
                PostTemplateDetailCoroutine(data)
            }
        }
    }

    fun updateProgramSort(id: String, targetIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.doSortPage(id, targetIndex)
            // No postError runs in any branch. The outcome word in callbacks is the only report,
            // for example id to "notFound" when the server answers with code 404.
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

    fun getProgressStates(): LiveData<Boolean> = addJsonResult

    /**
     * Saves the live name, scene and cover in one doSaveLive request.
     */
    fun submitLive(liveId: String, liveName: String, sceneId: String, coverUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.doSaveLive(liveId, liveName, sceneId, coverUrl)
            getData(response, error = "数据提交失败") ?: return@launch
            // A null result returns early, so uploadProgress only ever receives "saveLive" here.
            withContext(Dispatchers.Main) { uploadProgress.value = "saveLive" }
        }
    }

    fun getVoices(): LiveData<CharacterDetails> = voices

    fun getTtsAudio(): LiveData<Any> = ttsAudio

    fun getScriptResult(): LiveData<Any> = script

    fun setMetaHumans(list: List<CameraCanvasBean>) {
        metaHumans.value = list
    }

    // Sends the synthesis request and stores the returned audio; any other response is reported as an error.
    suspend fun synthesizeAndSave(fileName: String, json: String, append: Boolean = false) {
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(System.getProperty("hello.ttsUrl", "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts"))
            .post(requestBody)
            .header("Content-Type", "application/json")
            .build()
        try {
            val response = ApiClient.client.newCall(request).execute()
            val responseType = response.header("Content-Type")
            // The header must equal "audio/mpeg" exactly. A content type with extra parameters
            // takes the error branch and is reported as text.
            if ("audio/mpeg" == responseType) {
                // A null body with an audio type writes nothing and reports no error.
                response.body?.let { body ->
                    val bytes = body.bytes()
                    val file = ExternalFiles.getDownloadFile("TTSAudio", fileName)
                    // With append true the bytes go to the end of the existing TTSAudio file, so
                    // several calls can build one file. Otherwise the file is overwritten.
                    if (append) {
                        AppFiles.appendBytes(file, bytes)
                    } else {
                        AppFiles.writeBytes(file, bytes)
                    }
                }
            } else {
                val errorResponse = response.body?.string() ?: ""
                withContext(Dispatchers.Main) { errorState.value = ErrorBean("failed", errorResponse) }
            }
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            // An exception without a message is reported with an empty string.
            withContext(Dispatchers.Main) { errorState.value = ErrorBean("failed", ioe.message ?: "") }
        }
    }

    /**
     * livePowerData is exposed both as powerState and as liveState.
     */
    fun setLivePower(livePower: String) {
        livePowerData.setValue(livePower)
    }
    fun setLayerBean(bean: LayerBean) {
        layerBeanData.setValue(bean)
    }

    /**
     * getRecords returns this same holder.
     */
    fun setLayerData(beam: LayerDataBean) {
        layerData.setValue(beam)
    }
    /**
     * Read back through timbreState.
     */
    fun setCurrentIndex(index: Int) {
        currentIndexData.setValue(index)
    }
    /**
     * Writes sceneIndexData, which has no public view in this class.
     */
    fun setSceneIndex(index: Int) {
        sceneIndexData.setValue(index)
    }
    fun setFragment(value: Fragment) {
        attachedFragment.setValue(value)
    }
    fun setLiveName(liveName: String) {
        //媒体名
        liveNameData.setValue(liveName)
    }
    /**
     * liveIdData is read back through the relevancyList property.
     */
    fun setLiveId(liveId: String) {
        //媒体id
        liveIdData.setValue(liveId)
    }
    /**
     * Read back through layerAddResult.
     */
    fun setImageId2(imageId: String) {
        imageIdData.setValue(imageId)
    }
    /**
     * Read back through sceneSwitch.
     */
    fun setImageUrl(imageUrl: String) {
        imageUrlData.setValue(imageUrl)
    }
    /**
     * Read back through stickerSort.
     */
    fun setSortBean(bean: FragmentSortBean) {

        sortBeanData.setValue(bean)
    }
    /**
     * Read back through sceneList2.
     */
    fun setRelevancyPage(page: Int) {
        sceneListData.setValue(page)
    }
    /**
     * The coverage reload is chained after the submit and runs only when the submit returns
     * non-null data; otherwise fragmentData keeps its old value.
     */
    fun submitSceneData(sendJson: String, programId: String, sceneId: String) {
        //数据提交
        viewModelScope.launch(Dispatchers.IO) {

            // requestNol takes programId then sceneId here. loadFragment passes fragmentId then
            // sceneId in the same positions.
            getData(repository.doNewElement(sendJson), error = "数据提交失败")?.let { data ->
                getData(repository.requestNol(programId, sceneId))?.let {
                    withContext(Dispatchers.Main) {
                        // Publishes the fragment's element list, as loadSceneProgram does for
                        // coverage types other than 2.
                        fragmentData.setValue(it.fragmentCoverageVOs)
                    }
                }
            }


        }
    }

    /**
     * fragmentState receives true here but an Int from setFragmentState, so observers must handle
     * both types.
     */
    fun submitJson(json:String) {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.doTem(json), error = "数据提交失败")?.let { data ->
                withContext(Dispatchers.Main) {
                    fragmentState.setValue(true)
                }
            }
        }
    }
    fun setEnabled(boolean: Boolean) {
        enabledData.setValue(boolean)
    }

    fun loadSceneList(liveId: String, current: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            getPagingData(repository.doSelectScene(liveId, current), "getSceneList")?.let {
                withContext(Dispatchers.Main) {
                    // Only the records of the page are published, so paging details are dropped.
                    // Observers read the list through layerItems.
                    layerItemsData.setValue(it.records)
                }
            }
        }
    }
    /**
     * The fragment data goes to submitResultData, which observers read through submitResult3.
     */
    fun loadFragment(fragmentId: String, sceneId: String) {
        // 段落数据
        viewModelScope.launch(Dispatchers.IO) {

            getData(repository.requestNol(fragmentId, sceneId))?.let {
                withContext(Dispatchers.Main) {
                    submitResultData.setValue(it)
                }
            }

        }
    }
    /**
     * Sticker pages go to materialLibrary, which observers read through materialLibraryData.
     */
    fun loadStickers(current: Int) {
        // 贴纸列表
        viewModelScope.launch(Dispatchers.IO) {

            getPagingData(repository.tsType3(current), "getStickers")?.let {
                withContext(Dispatchers.Main) {
                    materialLibrary.setValue(it)
                }
            }

        }
    }

    fun loadRelevancy(relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {

            // A plain reload with no clearing or saving. It writes the same holder as
            // loadRelevancyList.
            getListData(repository.listAllElement(relevancyId, coverageType))?.let {

                withContext(Dispatchers.Main) {
                    relevancyListData.setValue(it)
                }
            }

        }
    }

    fun selectScene(sceneId: String) {
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher. liveListData
        // is read back through liveList2.
        viewModelScope.launch { selectSceneAction(sceneId) }
    }

    fun addLayer(addJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result from getData posts nothing, so observers only ever receive true.
            getData(repository.doNewProgram(addJson), error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) { addJsonResult.postValue(true) }
            }
        }
    }

    val layerAddResult: LiveData<String>
        get() = imageIdData


    /**
     * Returns pendingScene, the same holder as getTtsData.
     */
    fun getHotRecords(): LiveData<TtsData> {
        return pendingScene

    }

    fun setCurrentPage2(pageId: Int) {
        currentPage2.value = pageId
    }


    fun addScene(liveId: String, sceneName: String, type: Int = 0) {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.doScene(liveId, sceneName), error = "数据提交失败")?.let {
                // On success the caller's type, 0 by default, is posted to sceneIdData, not the id
                // of the new scene.
                withContext(Dispatchers.Main) { sceneIdData.postValue(type) }
            }
        }
    }

    val sceneSwitch: LiveData<String>
        get() = imageUrlData

    fun loadHotRecords(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            (getData(repository.detaTemplate(id)) as HotRecords?)?.let { records ->
                withContext(Dispatchers.Main) { sendStatus.postValue(records) }
            }
        }
    }

    /**
     * Writes fragmentNameData, despite the parameter name.
     */
    fun setNewSceneId(newSceneId: String) {
        fragmentNameData.value = newSceneId
    }

    fun getTemplateList(): LiveData<LiveDataCallback> {
        return hotRecords
    }

    /**
     * Each successful page replaces renameFragmentResult. The unchecked cast is not checked
     * element by element.
     */
    fun loadTemplateList(current: Int, templateType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            (getPagingData(repository.templateList(current, templateType), "getTemplateList") as PagingBean<HotRecords>?)?.let {
                withContext(Dispatchers.Main) { renameFragmentResult.postValue(it) }
            }
        }
    }

    /**
     * Writes avatars, which getCharacterDetails and avatarsData expose.
     */
    fun setLoading(flag: Boolean) {
        avatars.value = flag
    }

    // Adds the layer to every scene of the live session except sceneId
    fun addLayerToScenes(liveId: String, sceneId: String, addLayerBean: AddLayerBean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only page 1 with up to 100 scenes is read, so scenes past that are left out.
            val pagingBean =
                (getData(
                    repository.doSelectScene(liveId, 1, 100),
                    "addSceneCharacter",
                    "数据提交失败"
                ) as PagingBean<SceneBean>?) ?: return@launch

            // Each addSceneCharacter is awaited before the next starts. Width, height and indexX
            // are restored after each call, but relevancyId keeps the last scene's id.
            pagingBean.records.forEach {
                if (it.id != sceneId) {
                    addSceneCharacter(it.id, addLayerBean)
                }
            }
            // The empty-string signal is posted after the loop even when some scenes failed, since
            // addSceneCharacter reports nothing back. Observers read it through fragmentIdData3.
            withContext(Dispatchers.Main) { fragmentIdData.postValue("") }

        }
    }

    val sceneList3: LiveData<Boolean>
        get() = enabledData

    val characterDetails: LiveData<LayerSortBean>
        get() = recordId

    /**
     * Read back through sceneNameData2.
     */
    fun setProgramId(bean: ProgramIdBean) {
        sceneNameData.value = bean
    }


    /**
     * Success is only logged. No LiveData changes.
     */
    fun sendRequest(sendJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.doNewElement(sendJson), error = "数据提交失败")?.let {
                Logger.log("PrintLog", "添加成功")
            }
        }
    }


    /**
     * Returns detailsState, the same holder as getSceneList.
     */
    fun getSendResult(): LiveData<LiveDetailsData> {
        return detailsState
    }

    /**
     * Returns the public sceneList holder directly.
     */
    fun getSendStatus(): LiveData<Any?> {
        return sceneList
    }


    /**
     * Writes fragmentIndex, despite the parameter name.
     */
    fun setSceneType(sceneType: Int) {
        fragmentIndex.value = sceneType
    }
}
