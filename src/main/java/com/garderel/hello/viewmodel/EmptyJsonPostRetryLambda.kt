/*
 * Each time it is invoked, posts an empty string to the view model's backgrounds.
 */
package com.garderel.hello.viewmodel

class EmptyJsonPostRetryLambda(
    private val viewModel: EditViewModel
) {
    suspend operator fun invoke() {
        viewModel.backgrounds.postValue("")
    }
}
