/*
 * Loads the user's teams and leaves a team, posting outcomes through LiveData. loadUserTeam() GETs
 * through requestUserTeam and unwraps the list with getListData before posting it to teamList.
 * logoutTeam() POSTs through postLogoutTeam and, when getData returns non-null, posts the caller's
 * type code to teamActionResult. Network calls run on Dispatchers.IO inside viewModelScope, and
 * LiveData is written only after switching to Dispatchers.Main. Empty or malformed replies yield
 * null and no emission.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppGlobals
import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.main.mine.TeamDataBean
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient
import org.json.JSONObject

class TeamViewModel:BaseViewModel() {

    private val teamList = MutableLiveData<Any>()
    /**
     * Holds the type passed to logoutTeam, so one observer can tell which action finished.
     */
    private val teamActionResult = MutableLiveData<Int>()

    fun getTeamList(): LiveData<Any> {
        return teamList
    }

    fun getTeamActionResult(): LiveData<Int> {
        return teamActionResult
    }

    /**
     * type is never sent to the server; it is echoed to teamActionResult on success, e.g.
     * logoutTeam(id, name, 2) emits 2.
     */
    fun logoutTeam(teamId: String, teamName: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = postLogoutTeam(teamId, teamName)
            val data = getData(baseBean)
            data?.let {
                withContext(Dispatchers.Main) {
                    teamActionResult.value = type
                }
            }
        }
    }

    /**
     * The body is {"id": teamId, "teamName": teamName}. A JsonSyntaxException is printed and
     * turned into null.
     */
    private fun postLogoutTeam(teamId: String, teamName: String): BaseBean<*>? {
        val url = AppGlobals.baseUrl + "/hello-user/team/logoutTeam"
        val boundJson = JSONObject()
        boundJson.put("id", teamId)
        boundJson.put("teamName", teamName)
        val json = ApiClient.postJson(url, boundJson.toString())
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

    fun loadUserTeam() {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = requestUserTeam()
            // The payload is a list, hence getListData rather than getData.
            val data = getListData(baseBean)
            data?.let {
                withContext(Dispatchers.Main) {
                    // The unchecked cast depends on the element type that parseBeanOfList sets in
                    // requestUserTeam.
                    teamList.value = it as List<TeamDataBean>?
                }
            }
        }
    }

    /**
     * The URL carries no user id; the request goes through getWithAuth instead.
     */
    private fun requestUserTeam(): BaseBean<List<TeamDataBean>>? {
        val url = AppGlobals.baseUrl + "/hello-user/team/getUserTeam"
        val json = ApiClient.getWithAuth(url)
        return if (json.isNotEmpty()) {
            return try {
                val baseBean: BaseBean<List<TeamDataBean>>? = JsonUtils.parseBeanOfList(json, TeamDataBean::class.java)
                baseBean
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        } else null
    }
}
