/*
 * Fetches the current user's team list with an authenticated GET and exposes it as read-only
 * LiveData. loadTeam does the request and JSON parsing on the IO dispatcher, passes the parsed
 * wrapper to getData from BaseViewModel, and posts any non-null list on the main dispatcher, so a
 * null result keeps the previous value.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.AppGlobals
import app.json.JsonUtils
import app.network.ApiClient

import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.main.mine.TeamDataBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 团队界面的 ViewModel
 */
class TeamViewModel2 : BaseViewModel() {

    private val teamData = MutableLiveData<List<TeamDataBean>>()

    val teamLiveData: LiveData<List<TeamDataBean>> get() = this.teamData

    private fun requestTeamData(): BaseBean<List<TeamDataBean>>? {
        val url = AppGlobals.baseUrl + "/hello-user/team/getUserTeam"
        val data = ApiClient.instance
            .getWithAuth(url)

        // An empty response body skips parsing, and malformed JSON is logged and returned as null,
        // so both cases reach loadTeam as the same null.
        return if (data.isNotEmpty()) try {
            JsonUtils.parseBeanOfList(
                data,
                TeamDataBean::class.java
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
        else null
    }

    fun loadTeam() {
        viewModelScope.launch(Dispatchers.IO) {
            val templateBean = requestTeamData()
            getData<List<TeamDataBean>>(templateBean)?.let {
                withContext(Dispatchers.Main)
                { this@TeamViewModel2.teamData.postValue(it) }
            }
        }
    }
}
