package com.garderel.hello.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiService
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.layer.FragmentSortBean
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.bean.edit.layer.LayerDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the state of the scene editing screen in LiveData fields. Requests run in viewModelScope,
 * so any request still in flight is cancelled and never publishes once the ViewModel is cleared.
 */
class SceneViewModel : BaseViewModel() {

    /**
     * Created on first use, which is usually inside an IO coroutine; the default lazy mode is
     * synchronized, so concurrent first calls share one instance.
     */
    private val api by lazy { ApiService() }
    private val fragmentData = MutableLiveData<Fragment>()
    private val stateData = MutableLiveData<Any>()
    val enabledData = MutableLiveData<Boolean>()
    val eventData = MutableLiveData<Any>()
    private val statusData = MutableLiveData<Any>()
    private val resultData = MutableLiveData<Any>()
    private val coverageSourceData = MutableLiveData<Any>()

    val layerData = MutableLiveData<LayerDataBean>()

    val liveIdData = MutableLiveData<String>()

    val liveNameData = MutableLiveData<Any>()
    private val currentIndexData = MutableLiveData<Int>()
    val imageIdData = MutableLiveData<String>()
    val imageUrlData = MutableLiveData<String>()
    private val stickerListData = MutableLiveData<Any>()
    private val liveListData = MutableLiveData<Any>()
    private val sceneListData = MutableLiveData<Any>()
    private val livePowerData = MutableLiveData<String>()
    private val relevancyListData = MutableLiveData<Any>()
    private val programListData = MutableLiveData<String>()
    private val coverageListData = MutableLiveData<Any>()
    private val sceneTitleData = MutableLiveData<String>()
    private val layerItemsData = MutableLiveData<Any>()
    private val timelineData = MutableLiveData<Any>()
    private val sceneIndexData = MutableLiveData<Any>()
    private val currentSceneData = MutableLiveData<Any>()
    private val sceneData = MutableLiveData<Any>()
    private val textData = MutableLiveData<String>()
    private val stickerSortData = MutableLiveData<FragmentSortBean>()
    private val sortBeanData = MutableLiveData<Any>()
    private val layerBeanData = MutableLiveData<LayerBean>()
    private val powerStateData = MutableLiveData<String>()
    private val submitResultData = MutableLiveData<Any>()
    private val saveResultData = MutableLiveData<Any>()

    /**
     * Read-only views over the private mutable fields, so observers cannot push values back.
     */
    val stickerSort: LiveData<FragmentSortBean> = stickerSortData
    val timeline: LiveData<Any> = timelineData
    val currentScene: LiveData<Any> = currentSceneData
    val scene: LiveData<Any> = sceneData
    val submitResult3: LiveData<Any> = submitResultData
    val stickerList: LiveData<Any> = stickerListData
    val coverageList2: LiveData<Any> = coverageListData
    val coverageSource: LiveData<Any> = coverageSourceData
    val sceneTitle: LiveData<String> = sceneTitleData
    val programList: LiveData<String> = programListData
    val layerItems: LiveData<Any> = layerItemsData
    val powerState: LiveData<String> = powerStateData
    val saveResult: LiveData<Any> = saveResultData
    val relevancyList2: LiveData<Any> = relevancyListData
    val liveList2: LiveData<Any> = liveListData
    val sceneList2: LiveData<Any> = sceneListData
    val fragment: LiveData<Fragment> = fragmentData


    /**
     * setValue throws unless it is called on the main thread, so this and the other setters must
     * be called from the UI thread.
     */
    fun setLivePower(livePower: String) {
        livePowerData.setValue(livePower)
    }
    fun setLayerBean(bean: LayerBean) {
        layerBeanData.setValue(bean)
    }

    fun setLayerData(beam: LayerDataBean) {
        layerData.setValue(beam)
    }
    fun setCurrentIndex(index: Int) {
        currentIndexData.setValue(index)
    }
    fun setSceneIndex(index: Int) {
        sceneIndexData.setValue(index)
    }
    fun setFragment(value: Fragment) {
        fragmentData.setValue(value)
    }
    fun setLiveName(liveName: String) {
        //媒体名
        liveNameData.setValue(liveName)
    }
    fun setLiveId(liveId: String) {
        //媒体id
        liveIdData.setValue(liveId)
    }
    fun setImageId2(imageId: String) {
        imageIdData.setValue(imageId)
    }
    fun setImageUrl(imageUrl: String) {
        imageUrlData.setValue(imageUrl)
    }
    fun setSortBean(bean: FragmentSortBean) {

        sortBeanData.setValue(bean)
    }
    /**
     * The coverage reload is chained after the submit and runs only when the submit returns
     * non-null data; otherwise coverageSource keeps its old value.
     */
    fun submitSceneData(sendJson: String, programId: String, sceneId: String) {
        //数据提交
        viewModelScope.launch(Dispatchers.IO) {

            api.submitData(sendJson).getBaseData(errorMsg = "数据提交失败")?.let { data ->
                api.getCoverage(programId, sceneId).getBaseData()?.let {
                    withContext(Dispatchers.Main) {
                        // Publishes to the same field as loadFragment, so observers cannot tell
                        // which call produced the value.
                        coverageSourceData.setValue(it)
                    }
                }
            }


        }
    }

    /**
     * Emits true only on success; on a null result nothing is emitted.
     */
    fun submitJson(json:String) {
        viewModelScope.launch(Dispatchers.IO) {
            api.submitJson(json).getBaseData(errorMsg = "数据提交失败")?.let { data ->
                withContext(Dispatchers.Main) {
                    submitResultData.setValue(true)
                }
            }
        }
    }
    fun setEnabled(boolean: Boolean) {
        enabledData.setValue(boolean)
    }

    /**
     * Each page replaces the previous value. If calls overlap, whichever request finishes last
     * wins, not the one started last.
     */
    fun loadSceneList(liveId: String, current: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            api.getSceneList(liveId, current).getPagingBean("getSceneList")?.let {
                withContext(Dispatchers.Main) {
                    sceneListData.setValue(it)
                }
            }
        }
    }
    fun loadFragment(fragmentId: String, sceneId: String) {
        // 段落数据
        viewModelScope.launch(Dispatchers.IO) {

            // Results arrive on IO, so they switch to Main before setValue. A null result leaves
            // the current value unchanged.
            api.getCoverage(fragmentId, sceneId).getBaseData()?.let {
                withContext(Dispatchers.Main) {
                    coverageSourceData.setValue(it)
                }
            }

        }
    }
    fun loadStickers(current: Int) {
        // 贴纸列表
        viewModelScope.launch(Dispatchers.IO) {

            api.getStickers(current).getPagingBean("getStickers")?.let {
                withContext(Dispatchers.Main) {
                    stickerListData.setValue(it)
                }
            }

        }
    }

    fun loadRelevancy(relevancyId: String, coverageType: Int) {
        viewModelScope.launch(Dispatchers.IO) {

            api.getRelevancy(relevancyId, coverageType).getBaseDataList()?.let {

                withContext(Dispatchers.Main) {
                    relevancyListData.setValue(it)
                }
            }

        }
    }
}
