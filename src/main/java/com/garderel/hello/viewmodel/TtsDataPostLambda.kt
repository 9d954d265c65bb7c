/*
 * When invoked, posts the held TtsData to the view model's voiceDetails.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.full.TtsData

class TtsDataPostLambda(
    private val viewModel: EditViewModel,
    private val data: TtsData
) {
    suspend operator fun invoke() {
        viewModel.voiceDetails.postValue(data)
    }
}
