/*
 * Routes one CharacterDetails object to one of three EditViewModel targets when invoked, picking
 * the target by the type value.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.character.CharacterDetails

internal class CharacterDetailsDispatch(
    private val type: Int,
    private val viewModel: EditViewModel,
    private val details: CharacterDetails,
) {
    suspend operator fun invoke() {
        // Any type other than 1, 2 or 3 publishes nothing.
        when (type) {
            2 -> viewModel.liveDetailsData.setValue(details)
            3 -> viewModel.digitalVoiceClassify.setValue(details)
            1 -> viewModel.layerScenes.setValue(details)
        }
    }
}
