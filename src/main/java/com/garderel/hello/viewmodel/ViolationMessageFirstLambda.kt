/*
 * When invoked, posts a fixed message string to the view model's scenes.
 */
package com.garderel.hello.viewmodel

class ViolationMessageFirstLambda(
    private val viewModel: EditViewModel
) {
    suspend operator fun invoke() {
        viewModel.scenes.postValue("含有违规内容")
    }
}
