/*
 * Creates a live entry with a fixed default title on the IO dispatcher. When the reply carries an
 * id, it publishes a CreateLiveBean on the main thread for observers of getCreateLiveData.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.main.create.CreateLiveBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateLiveViewModel : BaseViewModel() {
    private val createLiveData = MutableLiveData<CreateLiveBean?>()

    fun createLive(liveType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val title = "未命名项目"
            val baseBean = MaterialApi().createLive(title, liveType)
            // The result is cast to String? and used as the new liveId. A null result publishes
            // nothing, so observers get no update.
            val data = getData(baseBean, error = "数据提交失败") as String?
            if (data != null) {
                withContext(Dispatchers.Main) {
                    // LiveData.value must be set on the main thread, which is why this runs in
                    // withContext(Main). The templateId is left empty.
                    createLiveData.value = CreateLiveBean(liveId = data, liveName = title, templateId = "")
                }
            }
        }
    }


    fun getCreateLiveData(): LiveData<CreateLiveBean?> {
        return createLiveData
    }
}
