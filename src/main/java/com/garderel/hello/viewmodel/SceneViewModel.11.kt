package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.Logger
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.edit.program.ProgramIdBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SceneViewModel : BaseViewModel() {

    /**
     * Created on first access, not when the view model is built.
     */
    val repository by lazy { StateDataFactory() }

    val avatars: MutableLiveData<Any?> = MutableLiveData()
    val enabledData: MutableLiveData<Any?> = MutableLiveData()
    val layerScenes: MutableLiveData<Any?> = MutableLiveData()
    val addJsonResult: MutableLiveData<Any?> = MutableLiveData()
    val currentPage2: MutableLiveData<Any?> = MutableLiveData()
    val imageIdData: MutableLiveData<Any?> = MutableLiveData()
    val imageUrlData: MutableLiveData<Any?> = MutableLiveData()
    val detailsState: MutableLiveData<Any?> = MutableLiveData()
    val fragmentNameData: MutableLiveData<Any?> = MutableLiveData()
    val hotRecords: MutableLiveData<Any?> = MutableLiveData()
    val deleteResult: MutableLiveData<Any?> = MutableLiveData()
    val renameFragmentResult: MutableLiveData<Any?> = MutableLiveData()
    val layerData: MutableLiveData<Any?> = MutableLiveData()
    val renameSceneResult: MutableLiveData<Any?> = MutableLiveData()
    val programId: MutableLiveData<Any?> = MutableLiveData()
    val characterDelete: MutableLiveData<Any?> = MutableLiveData()
    val recordId: MutableLiveData<Any?> = MutableLiveData()
    val sceneList: MutableLiveData<Any?> = MutableLiveData()

    val pendingScene: MutableLiveData<Any?> = MutableLiveData()
    val characterList: MutableLiveData<Any?> = MutableLiveData()

    val characterDetails: MutableLiveData<Any?> = MutableLiveData()
    val sendStatus: MutableLiveData<Any?> = MutableLiveData()
    val coverageLive: MutableLiveData<Any?> = MutableLiveData()


    fun addLayer(addJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result from execute posts nothing, so observers only ever receive true.
            execute(materialApi().addProgramFragment(addJson), errorMessage = "数据提交失败")?.let {
                withContext(Dispatchers.Main) { addJsonResult.postValue(true) }
            }
        }
    }

    fun getLayerAddResult(): LiveData<Any?> {
        return currentPage2
    }


    fun getHotRecords(): LiveData<Any?> {
        return pendingScene

    }

    fun setCurrentPage2(pageId: Int) {
        // Assigning value must happen on the main thread, or LiveData throws. The same holds for
        // the other plain setters below.
        programId.value = pageId
    }


    fun switchScene(liveId: String, sceneName: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            execute(materialApi().addScene(liveId, sceneName), errorMessage = "数据提交失败")?.let {
                // Posts the caller's type, not the server response, so observers receive the type
                // that was passed in.
                withContext(Dispatchers.Main) { imageUrlData.postValue(type) }
            }
        }
    }

    fun getSceneSwitch(): LiveData<Any?> {
        return imageIdData
    }

    fun loadHotRecords(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            (execute(materialApi().fetchBusinessTemplate(id)) as HotRecords?)?.let { records ->
                withContext(Dispatchers.Main) { hotRecords.postValue(records) }
            }
        }
    }

    fun setNewSceneId(newSceneId: String) {
        layerData.value = newSceneId
    }

    fun getTemplateList(): LiveData<Any?> {
        return imageUrlData
    }

    fun loadTemplateList(current: Int, templateType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            (executeNamed(materialApi().listBusinessTemplates(current, templateType), customTag = "getTemplateList") as PagingBean<*>?)?.let {
                withContext(Dispatchers.Main) { renameFragmentResult.postValue(it) }
            }
        }
    }

    fun setLoading(flag: Boolean) {
        avatars.value = flag
    }

    // Adds the layer to every scene of the live session except sceneId
    fun addLayerToScenes(liveId: String, sceneId: String, addLayerBean: AddLayerBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val pagingBean =
                (awaitResult(
                    materialApi().listScenes(liveId, 1, 100),
                    "addSceneCharacter",
                    "数据提交失败"
                ) as PagingBean<SceneBean>?) ?: return@launch

            // Only the records of the one page requested above are visited. Scenes on later pages
            // receive no layer.
            pagingBean.records.forEach {
                if (it.id != sceneId) {
                    // Scenes are handled one after another inside this coroutine, not in parallel.
                    addLayerToOne(it.id, addLayerBean)
                }
            }
            // Posted once, after every other scene has been handled, even when sceneId is the only
            // scene. A null scene page returns early and posts nothing.
            withContext(Dispatchers.Main) { enabledData.postValue("") }

        }
    }

    fun getSceneList3(): LiveData<Any?> {
        return enabledData
    }

    fun getLayerScenes(): LiveData<Any?> {
        return recordId
    }

    fun setProgramId(bean: ProgramIdBean) {
        fragmentNameData.value = bean
    }


    fun sendRequest(sendJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            execute(materialApi().addElementCoverage(sendJson), errorMessage = "数据提交失败")?.let {
                // Success is only logged, and no LiveData changes.
                Logger.log("PrintLog", "添加成功")
            }
        }
    }


    fun getSendResult(): LiveData<Any?> {
        return detailsState
    }

    fun getSendStatus(): LiveData<Any?> {
        return sceneList
    }


    fun setSceneType(sceneType: Int) {
        hotRecords.value = sceneType
    }

}
