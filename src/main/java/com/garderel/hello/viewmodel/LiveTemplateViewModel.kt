/*
 * Loads and submits live-template data for a screen through two lazily built API objects, exposing
 * each result as read-only LiveData backed by a private MutableLiveData. Each public method starts
 * a coroutine on the IO dispatcher and passes the API response through the BaseViewModel helper
 * getListData or getPagingData. Only a non-null result is published, after switching to the main
 * thread. The methods share no state besides these holders, and the code imposes no order on the
 * calls.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.HomeApi
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TeamDetailsBean
import com.garderel.hello.bean.main.create.CreateLiveBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述：直播收藏模板打开
 */
class LiveTemplateViewModel : BaseViewModel() {

    /**
     * Built on first access, possibly from an IO coroutine, and then reused by every method except
     * loadTemplatePage.
     */
    val templateApi by lazy {
        MaterialApi()
    }

    val pagingApi by lazy {
        HomeApi()
    }

    private val saveResult = MutableLiveData<ErrorBean>()

    val saveResultData: LiveData<ErrorBean>
        get() = saveResult

    private val nameResult = MutableLiveData<String>()

    val nameResultData: LiveData<String>
        get() = nameResult

    private val memberStatus = MutableLiveData<Boolean>()

    val memberStatusData: LiveData<Boolean>
        get() = memberStatus

    private val createLiveResult = MutableLiveData<CreateLiveBean>()

    val createLiveResultData: LiveData<CreateLiveBean>
        get() = createLiveResult

    private val hotRecords = MutableLiveData<HotRecords>()

    val hotRecordsData: LiveData<HotRecords>
        get() = hotRecords

    private val templatePage = MutableLiveData<PagingBean<HotRecords>>()

    val templatePageData: LiveData<PagingBean<HotRecords>>
        get() = templatePage



    fun saveAsTemplate(json: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a non-null result from getListData sets saveResult, so observers get no value
            // from this method when the helper returns null.
            getListData(templateApi.doTem(json),
                error = "数据提交失败")?.let {
                // LiveData.setValue must run on the main thread, so setting the value from the IO
                // dispatcher would throw.
                withContext(Dispatchers.Main) {
                    saveResult.value = ErrorBean("success", "已收藏为模板")
                }
            }
        }
    }


    fun copyTemplate(originalTemplateId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getListData(templateApi.copyTemplate(originalTemplateId),
                error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    // The returned data is discarded and an empty string is posted, so observers
                    // get only a completion signal.
                    nameResult.value = ""
                }
            }
        }
    }

    fun loadTeamDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            getListData<TeamDetailsBean>(templateApi.teamDetails())?.let {
                withContext(Dispatchers.Main) {
                    // True when either status equals 1: for example, 0 and 1 give true, while 0
                    // and 2 give false.
                    memberStatus.value = it.memberStatus == 1 ||it.voiceMemberStatus==1
                }
            }
        }
    }

    fun loadHotRecords(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getListData(templateApi.detaTemplate(id))?.let {
                withContext(Dispatchers.Main) {
                    hotRecords.value = it
                }
            }
        }
    }

    fun loadTemplatePage(current: Int, templateType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty templateType selects getHotRecords(current); any other value is passed to
            // getTemplateList along with the page.
            val temp :BaseBean<PagingBean<HotRecords>>? = if (templateType.isEmpty()){
                pagingApi.getHotRecords(current)
            }else{
                pagingApi.getTemplateList(current,templateType)
            }
            getPagingData(temp,"getTemplateList")?.let {
                withContext(Dispatchers.Main) {
                    templatePage.value = it
                }
            }
        }
    }

    fun createLive(templateId: String, liveType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val name = "未命名项目"
            // The request sends the fixed name and liveType but not templateId, which is joined
            // with the returned string and the name only in CreateLiveBean.
            getListData<String>(templateApi.createLive(name, liveType),
                error = "数据提交失败")?.let {
                withContext(Dispatchers.Main) {
                    createLiveResult.value = CreateLiveBean(it, name, templateId)
                }
            }
        }
    }

}
