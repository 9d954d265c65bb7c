/*
 * Unlike the other page dispatches, only the scene page's records reach ttsAudio, and the paging
 * fields are dropped.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.json.PagingBean

internal class ScenePageDispatch(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<SceneBean>,
) {
    suspend operator fun invoke() {
        viewModel.ttsAudio.setValue(bean.records)
    }
}
