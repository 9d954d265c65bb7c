/*
 * Holds a JSON string and, when invoked, posts it unchanged to backgrounds.
 */
package com.garderel.hello.viewmodel

class JsonPostRetryLambda(
    private val viewModel: EditViewModel,
    private val json: String
) {
    suspend operator fun invoke() {
        viewModel.backgrounds.postValue(json)
    }
}
