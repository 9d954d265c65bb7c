/*
 * Invoking publishes the given template type list, passed as is, to EditViewModel's sceneStatus
 * target.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.main.TemplateTypeBean

internal class TemplateTypeListDispatch(
    private val viewModel: EditViewModel,
    private val list: List<TemplateTypeBean>,
) {
    suspend operator fun invoke() {
        viewModel.sceneStatus.setValue(list)
    }
}
