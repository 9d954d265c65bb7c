/*
 * Invoking publishes the given element list, as passed in, to EditViewModel's
 * characterDetailsState.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.element.ElementBean

internal class ElementListDispatch(
    private val viewModel: EditViewModel,
    private val list: List<ElementBean>,
) {
    suspend operator fun invoke() {
        viewModel.characterDetailsState.setValue(list)
    }
}
