/*
 * Loads paged template records and the template type dictionary through a lazily created HomeApi
 * and exposes each as read-only LiveData. Both loaders call the API on the IO dispatcher, pass the
 * result through a BaseViewModel helper, and post any non-null value on the main dispatcher, so a
 * null result keeps the last value.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import api.HomeApi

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
     * HomeApi is built on the first call to either loader, not when the ViewModel is created.
     */
    private val repository: Lazy<HomeApi> = lazy { HomeApi() }
    private val getRepository: HomeApi get() = repository.value

    private val pagingData = MutableLiveData<PagingBean<HotRecords>>()
    private val templateTypeData = MutableLiveData<List<TemplateTypeBean>>()

    val pagingLiveData: LiveData<PagingBean<HotRecords>> get() = pagingData

    val templateTypeLiveData: LiveData<List<TemplateTypeBean>> get() = templateTypeData

    fun loadTemplateList(current: Int, templateType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty templateType picks the hot records list instead of a filtered list, e.g.
            // loadTemplateList(1, "") calls getHotRecords(1).
            val templateBean = if (templateType.isEmpty()) getRepository.getHotRecords(current)
            else getRepository.getTemplateList(current, templateType)
            getPagingData<PagingBean<HotRecords>>(templateBean, "getTemplateList")?.let {
                withContext(Dispatchers.Main) { pagingData.postValue(it) }
            }
        }
    }

    // 加载模板类型
    fun loadTemplateTypes() {
        viewModelScope.launch(Dispatchers.IO)
        {
            val templateBean = getRepository.getDictTemplates("template_type")
            getData<List<TemplateTypeBean>>(templateBean)?.let {
                withContext(Dispatchers.Main)
                { templateTypeData.postValue(it) }
            }
        }
    }
}
