/*
 * Wraps a page of CustomizedBean results and, when invoked, posts it unchanged to the view model's
 * renameSceneResult.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.character.CustomizedBean
import com.garderel.hello.bean.json.PagingBean

class CustomizedPagePostLambda(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<CustomizedBean>
) {
    suspend operator fun invoke() {
        viewModel.renameSceneResult.postValue(bean)
    }
}
