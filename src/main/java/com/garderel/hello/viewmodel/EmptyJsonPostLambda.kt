/*
 * When invoked, posts an empty string to the view model's backgrounds.
 */
package com.garderel.hello.viewmodel

class EmptyJsonPostLambda(
    private val viewModel: EditViewModel
) {
    suspend operator fun invoke() {
        viewModel.backgrounds.postValue("")
    }
}
