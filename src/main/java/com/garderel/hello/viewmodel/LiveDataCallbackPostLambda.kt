/*
 * Builds a LiveDataCallback from the type and the bean's fragment, then posts it to the view
 * model's hotRecords.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.LiveDataCallback
import com.garderel.hello.bean.full.LiveDataBean

class LiveDataCallbackPostLambda(
    private val bean: LiveDataBean,
    private val type: Int,
    private val viewModel: EditViewModel
) {
    suspend operator fun invoke() {
        // The flag is false only when the bean's fragment is empty; otherwise it is true.
        val callback = if (bean.fragment.isEmpty()) {
            LiveDataCallback(type, false)
        } else {
            LiveDataCallback(type, true)
        }
        viewModel.hotRecords.postValue(callback)
    }
}
