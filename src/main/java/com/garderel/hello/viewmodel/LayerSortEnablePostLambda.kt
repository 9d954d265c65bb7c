package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.layer.LayerSortBean

/**
 * Posts a LayerSortBean with the id, target index and a true flag to the view model's recordId.
 */
class LayerSortEnablePostLambda(
    private val viewModel: EditViewModel,
    private val id: String,
    private val targetIndex: Int
) {
    suspend operator fun invoke() {
        viewModel.recordId.postValue(LayerSortBean(id, true, targetIndex))
    }
}
