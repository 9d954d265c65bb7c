/*
 * Reports an error through the view model, then posts to recordId a LayerSortBean with the id,
 * target index and a false flag.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.layer.LayerSortBean

class LayerSortDisablePostLambda(
    private val viewModel: EditViewModel,
    private val id: String,
    private val targetIndex: Int
) {
    suspend operator fun invoke() {
        viewModel.postError("404", "网络连接错误")
        viewModel.recordId.postValue(LayerSortBean(id, false, targetIndex))
    }
}
