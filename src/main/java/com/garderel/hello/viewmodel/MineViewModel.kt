/*
 * Loads the current user's profile on the IO dispatcher. The blocking GET is parsed into
 * BaseBean<MineData>. getData pulls out the MineData, and a non-null result is published on the
 * main thread through getMineLiveData.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppGlobals
import app.AppUtils
import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.main.mine.MineData
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient

class MineViewModel : BaseViewModel() {
    private val mineLiveData = MutableLiveData<MineData?>()

    fun fetchMine() {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = requestMine()
            // requestMine can return null, and that value is still passed to getData. If the cast
            // gives null, nothing is published.
            val data = getData(baseBean) as MineData?
            if (data != null) {
                withContext(Dispatchers.Main) {
                    // Setting value needs the main thread, so this switches from IO to Main first.
                    mineLiveData.value = data
                }
            }
        }
    }

    /**
     * The path takes the user id, and the app key is sent as teamId. An empty body or an JsonSyntaxException parse
     * error gives null.
     */
    private fun requestMine(): BaseBean<MineData>? {
        val json =
            ApiClient.instance.getWithAuth("${AppGlobals.baseUrl}/hello-user/${AppUtils.userId}?teamId=${AppUtils.appKey}")
        // An empty response skips parsing and falls through to return null.
        if (json.isNotEmpty()) {
            try {
                return JsonUtils.parseBean(json, MineData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getMineLiveData(): LiveData<MineData?> {
        return mineLiveData
    }
}
