/*
 * Invoking publishes a whole page of character beans, with its paging wrapper kept, to
 * EditViewModel's submitResultData.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.character.CharacterBean
import com.garderel.hello.bean.json.PagingBean

internal class CharacterPageDispatch(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<CharacterBean>,
) {
    suspend operator fun invoke() {
        viewModel.submitResultData.setValue(bean)
    }
}
