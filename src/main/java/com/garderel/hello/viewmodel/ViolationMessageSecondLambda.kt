/*
 * Posts the same fixed message string to the view model's scenes when invoked.
 */
package com.garderel.hello.viewmodel

class ViolationMessageSecondLambda(
    private val viewModel: EditViewModel
) {
    suspend operator fun invoke() {
        viewModel.scenes.postValue("含有违规内容")
    }
}
