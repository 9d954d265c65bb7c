package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.element.ElementBean

internal class ElementListApplyDispatch(
    private val viewModel: EditViewModel,
    private val list: List<ElementBean>,
) {
    /**
     * Fills imageUrlData, the same target that type 2 coverage loading publishes to.
     */
    suspend operator fun invoke() {
        viewModel.imageUrlData.setValue(list)
    }
}
