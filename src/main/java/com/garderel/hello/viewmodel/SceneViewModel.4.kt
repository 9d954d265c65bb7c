package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.timbre.TimbreRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SceneViewModel() : BaseViewModel() {
    /**
     * Created on first use, inside the IO coroutine of whichever load runs first.
     */
    private val repository by lazy {
        MaterialApi()
    }

    /**
     * All state holders are typed Any, so observers must cast to the type each method stores.
     */
    private val selectedCharacter = MutableLiveData<Any>()
    private val currentSceneData = MutableLiveData<Any>()
    private val recordId = MutableLiveData<Any>()
    private val liveId = MutableLiveData<Any>()
    private val currentPage = MutableLiveData<Any>()
    private val pageIndex = MutableLiveData<Any>()
    private val currentIndexData = MutableLiveData<Any>()
    private val sceneData = MutableLiveData<Any>()
    private val charactersLiveData = MutableLiveData<Any>()
    private val liveState = MutableLiveData<Any>()
    private val deleteState = MutableLiveData<Any>()
    private val characterPage = MutableLiveData<Any>()
    private val errorState = MutableLiveData<Any>()
    private val coverageState = MutableLiveData<Any>()
    private val characterId = MutableLiveData<Any>()
    private val fragmentState = MutableLiveData<Any>()
    private val sceneName = MutableLiveData<Any>()
    private val fragmentResult = MutableLiveData<Any>()
    private val imageId = MutableLiveData<Any>()
    private val sceneState = MutableLiveData<Any>()
    private val characterList = MutableLiveData<Any>()
    private val timbreRecord = MutableLiveData<Any>()
    private val characterDetailsState = MutableLiveData<Any>()
    private val liveIdData = MutableLiveData<Any>()
    private val relevancyDetails = MutableLiveData<Any>()
    private val sceneList = MutableLiveData<Any>()
    private val coverageList = MutableLiveData<Any>()
    private val liveIdState = MutableLiveData<Any>()
    private val characterDetails = MutableLiveData<Any>()
    private val programState = MutableLiveData<Any>()
    private val avatars = MutableLiveData<Any>()

    fun loadCharacterDetails(id: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.fetchCharacter(id)) {
                getData(this)?.let {
                    // LiveData.value must be set on the main thread, so results fetched on IO are
                    // switched back before publishing.
                    withContext(Dispatchers.Main) {
                        // A type of 0 routes the result to characterDetailsState; every other
                        // value goes to characterDetails.
                        if (type == 0) {
                            characterDetailsState.value = it
                        } else {
                            characterDetails.value = it
                        }
                    }
                }
            }
        }
    }

    fun getRelevancyList(): LiveData<Any> {
        return liveIdData
    }

    fun getCharacterList(): LiveData<Any> {
        return characterList
    }

    /**
     * Setters assign value directly and therefore must be called from the main thread.
     */
    fun setFragmentState(state: Int) {
        fragmentState.value = state
    }

    fun getSceneList(): LiveData<Any> {
        return characterDetailsState
    }

    fun getSceneState(): LiveData<Any> {
        return sceneState
    }

    fun setSceneName(sceneName: String) {
        this.sceneName.value = sceneName
    }

    /**
     * 查询角色
     */
    fun loadCharacterData(current: Int, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.listCharacters(current, type)) {
                // A null paging result leaves characterList unchanged, so observers get no failure
                // signal from this load.
                getPagingData(this, "characterList")?.let {
                    withContext(Dispatchers.Main) {
                        characterList.value = it
                    }
                }
            }
        }
    }

    fun getCharacters(): LiveData<Any> {
        return charactersLiveData
    }

    fun getCharacterDetails(): LiveData<Any> {
        return avatars
    }

    fun setCharacterPage(page: Int) {
        characterPage.value = page
    }

    fun loadCharacterPage(current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.listCustomizedCharacters(current)) {
                getPagingData(this, "characterList")?.let {
                    withContext(Dispatchers.Main) {
                        charactersLiveData.value = it
                    }
                }
            }
        }
    }

    fun getLiveState(): LiveData<Any> {
        return liveState
    }

    fun getPageIndex(): LiveData<Any> {
        return pageIndex
    }

    fun setImageId(imageId: String) {
        this.imageId.value = imageId
    }

    fun deleteAllProgram(liveId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first page of live contents is fetched; it is used just to see whether any
            // record exists.
            with(repository.listLiveContents(liveId, 1)) {
                getPagingData(this, "deleteAllProgram")?.let {
                    // With no records there is nothing to delete, so observers are notified at
                    // once and the fragment request is skipped.
                    if (it.records.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            deleteState.value = true
                        }
                    } else {
                        // 有片段时先删除再通知
                        with(repository.fetchProgramFragment(liveId)) {
                            // deleteState is set only when this request yields data; on failure it
                            // stays unchanged, so observers get no false value to react to.
                            getData(this, message = "数据提交失败")?.let {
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

    fun getCoverageState(): LiveData<Any> {
        return coverageState
    }

    fun getTimbreState(): LiveData<Any> {
        return errorState
    }

    fun setCharacterId(id: String) {
        characterId.value = id
    }

    fun saveProgram(liveId: String, json: String) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.listLiveContents(liveId, 1)) {
                getPagingData(this, "deleteAllProgram")?.let {
                    // Same emptiness check as deleteAllProgram; the json reaches coverageState
                    // only when the live had no records or the fragment request succeeded.
                    if (it.records.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            coverageState.value = json
                        }
                    } else {
                        // 有片段时先删除再提交
                        with(repository.fetchProgramFragment(liveId)) {
                            getData(this, message = "数据提交失败")?.let {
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

    fun getDeleteState(): LiveData<Any> {
        return deleteState
    }

    fun getScenes(): LiveData<Any> {
        return sceneList
    }

    fun setTimbreRecord(bean: TimbreRecord) {
        timbreRecord.value = bean
    }

    fun loadRelevancyList(sendJson: String, relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Three requests run strictly in order: clear the existing coverage, batch-save
            // sendJson, then reload the list. Each step starts only if the previous getData
            // returned non-null, so a failure stops the chain and coverageList keeps its old
            // value.
            with(repository.fetchEmptyCoverage(relevancyId, coverageType)) {
                getData(this, message = "数据提交失败")?.let {
                    with(repository.batchSaveElementCoverage(sendJson)) {
                        getData(this, message = "数据提交失败")?.let {
                            // Listing after the save means coverageList reflects what was just
                            // stored.
                            with(repository.listElementCoverages(relevancyId, coverageType)) {
                                getListData(this)?.let {
                                    withContext(Dispatchers.Main) {
                                        coverageList.value = it
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
