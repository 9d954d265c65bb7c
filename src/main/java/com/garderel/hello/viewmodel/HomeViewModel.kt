/*
 * Fetches home-screen data through HomeApi on the IO dispatcher and publishes each result to
 * LiveData on the main thread. Every piece of state is a private MutableLiveData paired with a
 * read-only LiveData getter. loadHomeData and loadMemberTypes run several requests in parallel
 * with async and awaitAll, and the other loaders make one request each. Responses go through the
 * inherited getData, getListData or getPagingData helpers, or through explicit success and code
 * checks, and a value is published only when that path yields one. The fragment, instruction and
 * addTemplate values are set directly by callers rather than loaded.
 */
package com.garderel.hello.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.HomeApi
import app.AppUtils
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.LiveDataCallback
import com.garderel.hello.bean.main.TemplateTypeBean
import com.garderel.hello.bean.main.home.BannerCallback
import com.garderel.hello.bean.main.home.HotBean
import com.garderel.hello.bean.main.home.InformUnreadBean
import com.garderel.hello.bean.main.home.LiveListBean
import com.garderel.hello.bean.main.home.NotificationCallback
import com.garderel.hello.bean.main.mine.MineData
import com.garderel.hello.bean.main.mine.TeamDataBean
import com.garderel.hello.bean.main.mine.TemplateTypeData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel: BaseViewModel() {
    /**
     * Created on first use, so building the ViewModel makes no API object until a loader runs.
     */
    private val repository by lazy { HomeApi() }
    /**
     * Changed only by setFragment; no loader writes it.
     */
    private val _fragment = MutableLiveData<Fragment>()
    val fragment: LiveData<Fragment> get() = _fragment
    private val _addTemplate = MutableLiveData<String>()
    val addTemplate: LiveData<String> get() = _addTemplate
    private val _mineData = MutableLiveData<MineData>()
    val mineData: LiveData<MineData> get() = _mineData

    private val _instruction = MutableLiveData<String>()
    val instruction: LiveData<String> get() = _instruction
    private val _hotList = MutableLiveData<HotBean>()
    val hotList: LiveData<HotBean> get() = _hotList
    private val _liveList = MutableLiveData<LiveListBean>()
    val liveList: LiveData<LiveListBean> get() = _liveList
    private val _notifications = MutableLiveData<NotificationCallback>()
    val notifications: LiveData<NotificationCallback> get() = _notifications
    private val _unreadInform = MutableLiveData<InformUnreadBean>()
    val unreadInform: LiveData<InformUnreadBean> get() = _unreadInform
    private val _banners = MutableLiveData<BannerCallback>()
    val banners: LiveData<BannerCallback> get() = _banners
    private val _vipType = MutableLiveData<List<TemplateTypeData>>()
    val vipType: LiveData<List<TemplateTypeData>> get() = _vipType
    private val _memDuration = MutableLiveData<List<TemplateTypeData>>()
    val memDuration: LiveData<List<TemplateTypeData>> get() = _memDuration
    private val _memberStatus = MutableLiveData<Boolean>()
    val memberStatus: LiveData<Boolean> get() = _memberStatus
    private val _liveCallback = MutableLiveData<LiveDataCallback>()
    val liveCallback: LiveData<LiveDataCallback> get() = _liveCallback
    private val _teamList = MutableLiveData<List<TeamDataBean>>()
    val teamList: LiveData<List<TeamDataBean>> get() = _teamList
    private val _templateTypes = MutableLiveData<List<TemplateTypeBean>>()
    val templateTypes: LiveData<List<TemplateTypeBean>> get() = _templateTypes
    private val _hotRecords = MutableLiveData<PagingBean<HotRecords>>()
    val hotRecords: LiveData<PagingBean<HotRecords>> get() = _hotRecords

    /**
     * Sends four requests when AppUtils.deviceCode is empty and six otherwise, adding the latest
     * lives and the unread-inform count, then routes each result by its runtime type.
     */
    fun loadHomeData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Typed as Any? because the requests return unrelated bean types that are only told
            // apart later by the when branches.
            val jobs = arrayListOf<Deferred<Any?>>()
            if (AppUtils.deviceCode.isEmpty()) {
                jobs.add(async { repository.loadOssPrefix() })
                jobs.add(async { repository.getHotTemplates() })
                jobs.add(async { repository.getInformList() })
                jobs.add(async { repository.getBanners() })
            } else {
                jobs.add(async { repository.loadOssPrefix() })
                jobs.add(async { repository.getHotTemplates() })
                jobs.add(async { repository.getLastLives() })
                jobs.add(async { repository.getInformList() })
                jobs.add(async { repository.getUnreadInform() })
                jobs.add(async { repository.getBanners() })
            }
            // awaitAll suspends until every request finishes, and it fails if any of them throws.
            // The list keeps job order, but dispatch goes by type, so order only decides which
            // error is posted first.
            jobs.awaitAll().also { data: List<Any?> ->
                withContext(Dispatchers.Main) {
                    data.forEach { result ->
                        if (result != null) {
                            // A result of any type not listed here, including a null one, is
                            // skipped without publishing or posting an error.
                            when (result) {
                                is HotBean -> {
                                    // Each bean is handled the same way: on success it is
                                    // published; code 404 posts the "404" error; any other failure
                                    // posts "failed". Several errors can be posted from one load.
                                    if (result.success) _hotList.value = result
                                    else if (result.code == 404) postError("404","网络连接错误")
                                    else postError("failed","数据加载失败")
                                }
                                is LiveListBean -> {
                                    if (result.success) _liveList.value = result
                                    else if (result.code == 404) postError("404","网络连接错误")
                                    else postError("failed","数据加载失败")
                                }
                                is NotificationCallback -> {
                                    if (result.success) _notifications.value = result
                                    else if (result.code == 404) postError("404","网络连接错误")
                                    else postError("failed","数据加载失败")
                                }
                                is InformUnreadBean -> {
                                    if (result.success) _unreadInform.value = result
                                    else if (result.code == 404) postError("404","网络连接错误")
                                    else postError("failed","数据加载失败")
                                }
                                is BannerCallback -> {
                                    if (result.success) _banners.value = result
                                    else if (result.code == 404) postError("404","网络连接错误")
                                    else postError("failed","数据加载失败")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null response is reported with the same "404" error as a 404 code. Results are written on
     * Main, and errors are emitted from the IO coroutine.
     */
    fun loadUnreadInform() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getUnreadInform()
            when {
                response == null -> emitError("404", "网络连接错误")
                response.success -> {
                    withContext(Dispatchers.Main) {
                        _unreadInform.value = response
                    }
                }
                response.code == 404 -> emitError("404", "网络连接错误")
                else -> emitError("failed", "数据加载失败")
            }
        }
    }

    /**
     * Uses the same null, success, 404 and other-failure branches as loadUnreadInform, but for the
     * live list.
     */
    fun loadLiveList() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getLastLives()
            when {
                response == null -> emitError("404","网络连接错误")
                response.success -> {
                    withContext(Dispatchers.Main) {
                        _liveList.value = response
                    }
                }
                response.code == 404 -> emitError("404","网络连接错误")
                else -> emitError("failed", "数据加载失败")
            }
        }
    }

    /**
     * Publishes true when either memberStatus or voiceMemberStatus is 1. For example, 0 and 1 give
     * true, and 0 and 2 give false.
     */
    fun loadTeamDetails() {
        viewModelScope.launch (Dispatchers.IO) {
            // When getData returns null, the let block is skipped, nothing is published, and
            // memberStatus keeps its previous value.
            getData(repository.getTeamInfo())?.let { data ->
                withContext(Dispatchers.Main) {
                    _memberStatus.value = data.memberStatus == 1 || data.voiceMemberStatus  == 1
                }
            }
        }
    }

    /**
     * Publishes the mine data only when getData returns a non-null value.
     */
    fun loadMineData() {
        viewModelScope.launch(Dispatchers.IO) {
            getData(repository.getMineData())?.let { mine ->
                withContext(Dispatchers.Main) { _mineData.value = mine }
            }
        }
    }

    /**
     * Fetches two dictionaries at once and writes each into its own LiveData.
     */
    fun loadMemberTypes() {
        viewModelScope.launch(Dispatchers.IO) {
            val jobs = arrayListOf<Deferred<BaseBean<List<TemplateTypeData>>?>>().apply {
                add(async { repository.getDictionary("vip_type") })
                add(async { repository.getDictionary("mem_duration_type") })
            }
            jobs.awaitAll().also { data: List<BaseBean<List<TemplateTypeData>>?> ->
                withContext(Dispatchers.Main) {
                    // The index is the order the jobs were added, so index 0 is vip_type and any
                    // other index is mem_duration_type. Reordering the adds would swap the
                    // outputs.
                    data.forEachIndexed { index, bean ->
                        getListData(bean)?.let { dataList ->
                            if (index == 0) _vipType.value = dataList
                            else _memDuration.value = dataList
                        }
                    }
                }
            }
        }
    }

    /**
     * Publishes the team list only when getListData returns a non-null list.
     */
    fun loadTeamList() {
        viewModelScope.launch (Dispatchers.IO) {
            getListData(repository.getTeamData())?.let { data ->
                withContext(Dispatchers.Main) { _teamList.value = data }
            }
        }
    }

    /**
     * current is passed through unchanged to either request.
     */
    fun loadHotRecords(current:Int,templateType:String) {
        viewModelScope.launch (Dispatchers.IO) {
            // An empty templateType loads the general hot records. Any other value loads the
            // template list for that type.
            val response = if (templateType.isEmpty()) repository.getHotRecords(current) else repository.getTemplateList(current,templateType)
            // Both request paths pass the same "getTemplateList" tag and publish to the same
            // hotRecords LiveData, so observers cannot tell which source filled a page.
            getPagingData(response, "getTemplateList")?.let { data ->
                withContext(Dispatchers.Main) {
                    _hotRecords.value = data
                }
            }
        }
    }

    /**
     * Loads the "template_type" dictionary and publishes it only when getListData returns a
     * non-null list.
     */
    fun loadTemplateTypes() {
        viewModelScope.launch (Dispatchers.IO) {
            val response = repository.getDictTemplates("template_type")
            getListData(response)?.let { data ->
                withContext(Dispatchers.Main) {
                    _templateTypes.value = data
                }
            }
        }
    }

    /**
     * voiceCode and liveType are not sent in the request; they are only copied into the callback
     * so observers receive them with the answer.
     */
    fun loadLiveContent(liveId : String,voiceCode:String,liveType:Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getLiveContents(liveId)
            getPagingData(response, "isLiveContent")?.let { data ->
                withContext(Dispatchers.Main) {
                    // The first flag is true only when the first page of contents has at least one
                    // record. If getPagingData returns null, no callback is sent at all.
                    if (data.records.isEmpty()) {
                        _liveCallback.value = LiveDataCallback(false,liveId,voiceCode,liveType)
                    }  else {
                        _liveCallback.value = LiveDataCallback(true,liveId,voiceCode,liveType)
                    }
                }
            }
        }
    }

    /**
     * These setters assign value directly, so callers must be on the main thread.
     */
    fun setFragment(value:Fragment) {
        _fragment.value = value
    }

    fun setInstruction(instruction:String) {
        _instruction.value = instruction
    }

    fun setAddTemplate(addTemplate: String) {
        _addTemplate.value = addTemplate
    }
}
