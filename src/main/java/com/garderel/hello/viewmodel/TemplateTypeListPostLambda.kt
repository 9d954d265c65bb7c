/*
 * Holds a list of TemplateTypeBean and posts it unchanged to the view model's liveIdState.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.main.TemplateTypeBean

class TemplateTypeListPostLambda(
    private val viewModel: EditViewModel,
    private val list: List<TemplateTypeBean>
) {
    suspend operator fun invoke() {
        viewModel.liveIdState.postValue(list)
    }
}
