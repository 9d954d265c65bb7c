/*
 * Holds a JSON string and posts it unchanged to the view model's backgrounds.
 */
package com.garderel.hello.viewmodel

class JsonPostLambda(
    private val viewModel: EditViewModel,
    private val json: String
) {
    suspend operator fun invoke() {
        viewModel.backgrounds.postValue(json)
    }
}
