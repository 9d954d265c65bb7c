package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.element.ElementBean

internal class ElementListSceneDispatch(
    private val viewModel: SceneViewModel,
    private val list: List<ElementBean>,
) {
    /**
     * Element lists go to relevancyListData here, unlike the other element dispatches.
     */
    suspend operator fun invoke() {
        viewModel.relevancyListData.setValue(list)
    }
}
