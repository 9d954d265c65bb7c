package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import api.PagingTemplateApi

import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TemplateTypeBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 模板界面的 ViewModel
 */
class TemplateViewModel : BaseViewModel() {

    /**
     * The repository is built on first use, not when the ViewModel is created.
     */
    private val repository: Lazy<PagingTemplateApi> = lazy { PagingTemplateApi() }
    private val getRepository: PagingTemplateApi get() = repository.value

    private val pagingData = MutableLiveData<PagingBean<HotRecords>>()
    private val templateTypeData = MutableLiveData<List<TemplateTypeBean>>()

    val pagingLiveData: LiveData<PagingBean<HotRecords>> get() = pagingData

    val templateTypeLiveData: LiveData<List<TemplateTypeBean>> get() = templateTypeData

    fun loadTemplateList(current: Int, templateType: String) {
        viewModelScope.launch(Dispatchers.b()) {
            // An empty templateType means no type filter, so the unfiltered list request is used.
            val templateBean = if (templateType.isEmpty()) getRepository.listRequest(current)
            else getRepository.listRequestByType(current, templateType)
            // A null result from getPagingData leaves pagingData unchanged; only non-null pages
            // are handed over, on Dispatchers.Main.
            getPagingData<PagingBean<HotRecords>>(templateBean, "getTemplateList")?.let {
                withContext(Dispatchers.Main) { pagingData.n(it) }
            }
        }
    }

    // 加载模板类型
    fun loadTemplateTypes() {
        viewModelScope.launch(Dispatchers.b())
        {
            val templateBean = getRepository.requestByKey("template_type")
            // As with paging, a null result posts nothing to templateTypeData.
            getData<List<TemplateTypeBean>>(templateBean)?.let {
                withContext(Dispatchers.Main)
                { templateTypeData.n(it) }
            }
        }
    }
}
