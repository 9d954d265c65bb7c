package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppGlobals
import app.AppUtils
import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.main.create.AddLiveBean
import com.garderel.hello.bean.main.create.CreateLiveBean
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient

class CreateLiveViewModel : BaseViewModel() {
    private val createLiveData = MutableLiveData<CreateLiveBean?>()

    fun createLive(liveType: Int) {
        // Every new live starts with the fixed placeholder title below.
        viewModelScope.launch(Dispatchers.IO) {
            val title = "未命名项目"
            val baseBean = postCreateLive(title, liveType)
            // A custom failure message is passed to getData. The data is read as the new live's
            // id.
            val data = getData(baseBean, msg = "数据提交失败") as String?
            if (data != null) {
                withContext(Dispatchers.Main) {
                    // The id comes from the server, the title is the one that was sent, and there
                    // is no image yet.
                    createLiveData.value = CreateLiveBean(id = data, title = title, imageUrl = "")
                }
            }
        }
    }


    private fun postCreateLive(title: String, liveType: Int): BaseBean? {
        val json =
            ApiClient.instance.postJson(
                "${AppGlobals.baseUrl}/hello-material/live",
                JsonUtils.toJson(
                    AddLiveBean(
                        "2",
                        title,
                        liveType,
                        1,
                        AppUtils.appKey.toLong()
                    )
                )!!
            )
        if (json.isNotEmpty()) {
            try {
                // The response data is parsed as a plain String, the id used above.
                return JsonUtils.parseBean(json, String::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getCreateLiveData(): LiveData<CreateLiveBean?> {
        return createLiveData
    }
}
