/*
 * Holds a VoiceDetails object and posts it unchanged to the view model's sendStatus.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.timbre.VoiceDetails

class VoiceDetailsPostLambda(
    private val viewModel: EditViewModel,
    private val details: VoiceDetails
) {
    suspend operator fun invoke() {
        viewModel.sendStatus.postValue(details)
    }
}
