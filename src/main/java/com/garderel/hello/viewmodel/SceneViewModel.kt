package com.garderel.hello.viewmodel

import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.layer.LayerSortBean
import com.garderel.hello.bean.edit.live.LiveDetailsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SceneViewModel : BaseViewModel() {

    // The following helpers publish their results on the main thread.

    private suspend fun selectSceneAction(sceneId: String) {
        withContext(Dispatchers.Main) {
            liveListData.setValue(sceneId)
        }
    }

    private suspend fun updateIconUrlAction(iconUrl: String) {
        withContext(Dispatchers.Main) {
            publishStatus.setValue(iconUrl)
        }
    }

    private suspend fun modifyLiveContentAction() {
        withContext(Dispatchers.Main) {
            modifyContent.setValue("modifyLiveContent")
        }
    }

    private suspend fun publishLiveDetailsAction(data: LiveDetailsData) {
        withContext(Dispatchers.Main) {
            detailsState.setValue(data)
        }
    }

    private suspend fun sortLayerSuccess(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            // The flag is true only here; every failure helper below sends false with the same id
            // and targetIndex.
            recordId.setValue(LayerSortBean(id, true, targetIndex))
        }
    }

    private suspend fun sortLayerSubmitFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            // The error is posted before the failed record, within the same main-thread block.
            postError("failed", "数据提交失败")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun sortLayerNetworkFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun sortLayerRetrySubmitFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("failed", "数据提交失败")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun sortLayerRetryNetworkError(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun sortLayerRetryNetworkFailure(id: String, targetIndex: Int) {
        withContext(Dispatchers.Main) {
            postError("404", "网络连接错误")
            recordId.setValue(LayerSortBean(id, false, targetIndex))
        }
    }

    private suspend fun clearLayerAndResetAction(id: String) {
        withContext(Dispatchers.Main) {
            // myTemplates receives the id before backgrounds is reset to an empty string.
            myTemplates.setValue(id)
            backgrounds.setValue("")
        }
    }

    private suspend fun removeLayerByIdAction(id: String) {
        withContext(Dispatchers.Main) {
            myTemplates.setValue(id)
        }
    }

    private suspend fun clearLayerByIdAction(id: String) {
        withContext(Dispatchers.Main) {
            characterUpdate.setValue(id)
        }
    }

    /**
     * Sends all ids in one request that runs on the caller's dispatcher; only the callback
     * switches to Main.
     */
    private suspend fun submitLayerIdsAction(ids: Array<String>) {
        // Comma-separated list of the ids
        val layerJoined = StringBuilder().apply {
            // Ids keep array order, joined by commas: ["a", "b", "c"] gives "a,b,c", a single id
            // stays unchanged, and an empty array gives an empty string.
            ids.forEachIndexed { index, value ->
                if (index == 0) {
                    append(value)
                } else {
                    append(",").append(value)
                }
            }
        }.toString()
        val response = repository.deleteUserTemplates(layerJoined)
        // Callbacks is set only when getPagingData returns non-null; otherwise nothing is
        // published here.
        getPagingData(response, null, "数据提交失败")?.let {
            withContext(Dispatchers.Main) {
                callbacks.value = ""
            }
        }
    }
}
