/*
 * Checks for an app update on the IO dispatcher. The blocking GET is parsed into
 * BaseBean<VersionBean>. getData pulls out the VersionBean, and a non-null result is published on
 * the main thread for getVersionLiveData observers.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppGlobals
import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.firing.VersionBean
import com.garderel.hello.bean.json.BaseBean
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient

class VersionViewModel : BaseViewModel() {

    /**
     * Holds only the last published result. It stays unset until one check succeeds.
     */
    private val versionLiveData = MutableLiveData<VersionBean?>()

    fun getVersionLiveData(): LiveData<VersionBean?> {
        return versionLiveData
    }

    /**
     * Each call starts a new coroutine, so repeated calls send separate requests and each success
     * publishes again.
     */
    fun checkVersion() {
        // 协程
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = fetchVersion()
            // If getData gives null, nothing is posted, so observers cannot tell a failed check
            // from one that is still running.
            val versionBean = getData(baseBean) as VersionBean?
            if (versionBean != null) {
                withContext(Dispatchers.Main) {
                    // LiveData.value may only be set on the main thread, which is why this is
                    // inside withContext(Main).
                    versionLiveData.value = versionBean
                }
            }
        }
    }

    /**
     * Returns null for an empty response or when parsing throws JsonSyntaxException. The exception is only
     * printed.
     */
    private fun fetchVersion(): BaseBean<VersionBean>? {
        val json =
            ApiClient.instance.getWithAuth("${AppGlobals.baseUrl}/hello-business/upgradePacket/checkUpdate?terminalTyp=2")
        if (json.isNotEmpty()) {
            try {
                return JsonUtils.parseBean(json, VersionBean::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
