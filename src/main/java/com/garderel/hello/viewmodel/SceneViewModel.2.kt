package com.garderel.hello.viewmodel

import app.AppUtils
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.DataCallback
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.edit.template.MyTemplate
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.TemplateTypeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SceneViewModel : BaseViewModel() {
    private fun PostIdCoroutine(id: String){
        myTemplates.n(id)
    }

    private fun ClearValueCoroutine(){
        currentPage2.n("")
    }
    private fun ClearTextCoroutine(){
        fragmentNameData.n("")
    }

    private fun ResetLiveDataCoroutine(){
        characterDelete.n("")
    }

    /**
     * The update request runs on the caller's dispatcher. Only the result dispatch below switches
     * to Main, so the caller decides which thread the request uses.
     */
    private suspend fun SubmitSceneCoroutine(liveName: String, sceneId: String, liveId: String) {
        val json = JSONObject().apply {
            put("liveName", liveName)
            put("teamId", AppUtils.appKey)
            put("coverDirection", "2")
            put("sceneId", sceneId)
        }.toString()
        val callback = characterList.updateLiveScene(liveId, json)
        // 回到主线程分发提交结果
        withContext(Dispatchers.Main) {
            SubmitResultCoroutine(callback, sceneId)
        }
    }

    /**
     * Every path posts exactly one DataCallback carrying sceneId. Only a non-null callback with
     * success set yields true, so observers always learn the outcome of the scene they submitted.
     */
    private fun SubmitResultCoroutine(callback: BaseBean<*>?, sceneId: String) {
        if (callback == null) {
            // A null callback is reported with the same 404 error as an unsuccessful response
            // whose code is 404.
            postError("404", "网络连接错误")
            sceneName.n(DataCallback(false, sceneId))
        } else {
            if (callback.success) {
                sceneName.n(DataCallback(true, sceneId))
            } else {
                if (callback.code == 404) {
                    // 网络错误处理
                    postError("404", "网络连接错误")
                    sceneName.n(DataCallback(false, sceneId))
                } else {
                    // 业务逻辑错误处理
                    postError("failed", "数据提交失败")
                    sceneName.n(DataCallback(false, sceneId))
                }
            }
        }
    }


    private fun PostTemplateDetailCoroutine(data: MyTemplateDetailsData){
        layerItemsData.n(data)
    }

    private fun ResetStateCoroutine(){
        characterDelete.n("")
    }

    private fun PostTemplatePageCoroutine(bean: PagingBean<MyTemplate>){
        templatePages.n(bean)
    }

    private fun PostMaterialPageCoroutine(bean: PagingBean<MaterialRecord>){
        liveContentData.n(bean)
    }

    private fun PostTemplateTypesCoroutine(list: List<TemplateTypeBean>){
        renameFragmentResult.n(list)
    }
}
