/*
 * Runs the current user's account cancellation off the main thread and reports the result through
 * LiveData. logout() sends a PUT through postLogout, and loadLogOutInfo() fetches details through
 * fetchLogOutInfo. Each step runs inside viewModelScope on Dispatchers.IO and passes its parsed
 * bean to getData. Only a non-null result is switched to Dispatchers.Main and written, so empty or
 * malformed replies produce no emission.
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
import com.garderel.hello.bean.main.mine.LogOutInfo
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient
import org.json.JSONObject

/**
 * 注销
 */
class LogoutViewModel:BaseViewModel() {

    /**
     * Carries "" as a completion signal, so observers should react to the emission itself, not its
     * value.
     */
    private val logoutResult = MutableLiveData<Any>()
    private val logOutInfo = MutableLiveData<Any>()

    fun getLogOutInfo(): LiveData<Any> {
        return logOutInfo
    }

    fun getLogoutResult(): LiveData<Any> {
        return logoutResult
    }


    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = postLogout()
            val data = getData(baseBean)
            data?.let {
                withContext(Dispatchers.Main) {
                    logoutResult.value = ""
                }
            }
        }
    }

    /**
     * The user id goes both in the URL path and in the JSON body as "id". Returns null for an
     * empty reply or one Gson rejects with JsonSyntaxException.
     */
    private fun postLogout(): BaseBean<*>? {
        val url = AppGlobals.baseUrl + "/hello-user/logout/" + AppUtils.userId
        val boundJson = JSONObject()
        boundJson.put("id", AppUtils.userId)
        val json = ApiClient.putJson(url, boundJson.toString())
        return if (json.isNotEmpty()) {
            return try {
                val baseBean: BaseBean<*>? = JsonUtils.parseObject(json, BaseBean::class.java)
                baseBean
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        } else null
    }

    fun loadLogOutInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = fetchLogOutInfo()
            val data = getData(baseBean)
            data?.let {
                withContext(Dispatchers.Main) {
                    // The cast relies on getData handing back the LogOutInfo payload parsed by
                    // fetchLogOutInfo.
                    logOutInfo.value = it as LogOutInfo
                }
            }
        }
    }

    /**
     * Uses an authenticated GET, and parseBean types the payload as LogOutInfo, unlike the raw
     * BaseBean parse in postLogout.
     */
    private fun fetchLogOutInfo(): BaseBean<LogOutInfo>? {
        val url = AppGlobals.baseUrl + "/hello-user/getLogOutInfo/" + AppUtils.userId
        val json = ApiClient.getWithAuth(url)
        return if (json.isNotEmpty()) {
            return try {
                val baseBean: BaseBean<LogOutInfo>? = JsonUtils.parseBean(json, LogOutInfo::class.java)
                baseBean
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        } else null
    }
}
