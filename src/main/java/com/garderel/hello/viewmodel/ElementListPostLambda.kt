/*
 * Holds a list of ElementBean and, when invoked, posts it to the view model's programId.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.element.ElementBean

class ElementListPostLambda(
    private val viewModel: EditViewModel,
    private val list: List<ElementBean>
) {
    suspend operator fun invoke() {
        viewModel.programId.postValue(list)
    }
}
