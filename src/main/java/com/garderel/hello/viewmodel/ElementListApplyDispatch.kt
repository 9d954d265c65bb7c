package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.element.ElementBean

internal class ElementListApplyDispatch(
    private val viewModel: SceneViewModel,
    private val list: List<ElementBean>,
) {
    /**
     * Fills elementCoverages, the same target that type 2 coverage loading publishes to.
     */
    suspend operator fun invoke() {
        viewModel.elementCoverages.setValue(list)
    }
}
