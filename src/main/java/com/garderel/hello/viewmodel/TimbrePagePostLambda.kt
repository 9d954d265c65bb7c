/*
 * Holds a page of TimbreRecord results and posts it unchanged to the view model's
 * currentSceneData.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.timbre.TimbreRecord
import com.garderel.hello.bean.json.PagingBean

class TimbrePagePostLambda(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<TimbreRecord>
) {
    suspend operator fun invoke() {
        viewModel.currentSceneData.postValue(bean)
    }
}
