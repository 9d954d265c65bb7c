/*
 * Invoking publishes the given LiveDataBean as is to EditViewModel's sceneResult target.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.full.LiveDataBean

internal class LiveDataDispatch(
    private val viewModel: EditViewModel,
    private val bean: LiveDataBean,
) {
    suspend operator fun invoke() {
        viewModel.sceneResult.setValue(bean)
    }
}
